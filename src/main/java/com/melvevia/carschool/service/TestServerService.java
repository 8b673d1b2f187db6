package com.melvevia.carschool.service;

import android.os.AsyncTask;

import java.util.ArrayList;

import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.model.LoginInfo;
import com.melvevia.carschool.model.SchoolDetail;
import com.melvevia.carschool.model.UserInfo;

/**
 * Offline service chosen by TYPE_TEST. Only login and loadInfo start tasks; every other request
 * returns without calling back, and loadData returns null.
 */
public class TestServerService extends ServerService {
	private static TestServerService instance;

	private TestServerService() {

	}

	/**
	 * Lazy singleton; creation happens under the class lock, so concurrent first calls share one
	 * instance.
	 */
	public static ServerService getInstance() {
		synchronized (TestServerService.class) {
			if (instance == null) {
				instance = new TestServerService();
			}
		}
		return instance;
	}

	@Override
	public final void reset(int adcode) {
	}

	@Override
	public final void login(String mobileNumber, String password,
			Callback callback) {
		// The credentials are ignored; TestRequestTask always ends in onError(-1, "test error").
		TestRequestTask requestTask = new TestRequestTask(this, callback);
		requestTask.execute();
	}

	/**
	 * Like the other empty overrides below, this never invokes the callback, so a caller waiting
	 * on it gets no reply.
	 */
	@Override
	public final void loadCategory(int item, Callback callback) {
		
	}

	@Override
	public final void loadHome(Callback callback) {
		
	}

	@Override
	public final void loadCourse(int type, UserInfo userInfo, Callback callback) {
		
	}

	@Override
	public final void loadSummary(int schoolId, int pageNo, int pageSize, Callback callback) {
		
	}

	@Override
	public final void loadPage(int schoolId, int preOrderId, Callback callback) {
		
	}

	@Override
	public final void loadDetail(int type, int pageIndex, int order,
			Callback callback) {
		
	}

	@Override
	public final void loadCity(String adcode, Callback callback) {
		
	}

	@Override
	public final void loadSubject(String subject, Callback callback) {
		
	}

	@Override
	public final void loadStats(int type, int order, int term, Callback callback) {
		
	}

	@Override
	public final void loadConfig(Callback callback) {
		
	}

	@Override
	public final void loadSettings(Callback callback) {
		
	}

	@Override
	public final void loadExam(int subject, UserInfo userInfo,
			Callback callback) {
		
	}

	@Override
	public final void saveExam(int subject, UserInfo userInfo,
			Callback callback) {
		
	}

	@Override
	public final void loadTopic(int topicId, Callback callback) {
		
	}

	@Override
	public final void deleteCoach(int coachId, Callback callback) {
		
	}

	@Override
	public final void loadInfo(int schoolId, Callback callback) {
		// schoolId is ignored; TestCompanyTask succeeds or fails at random.
		TestCompanyTask companyTask = new TestCompanyTask(this, callback);
		companyTask.execute();
	}

	@Override
	public final void loadRank(int schoolId, int page, int type, Callback callback) {
		
	}

	@Override
	public final void loadNotice(int schoolId, Callback callback) {
		
	}

	@Override
	public final void loadBanner(int action, Callback callback) {
		
	}

	@Override
	public final void loadAdvert(int action, Callback callback) {
		
	}

	@Override
	public final void loadHelp(int action, Callback callback) {
		
	}

	@Override
	public final void loadGroup(int coachId, Callback callback) {
		
	}

	@Override
	public final void loadTeam(int coachId, Callback callback) {
		
	}

	@Override
	public final void loadList(int schoolId, int action, int flag, Callback callback) {
		
	}

	@Override
	public final void loadHistory(int id, int page, int type, Callback callback) {
		
	}

	@Override
	public final AsyncTask loadData(String type, boolean onlyCache, long bytesCached,
			TaskCallback callback) {
		// Callers get null here, not a task they could cancel.
		return null;
	}

	@Override
	public final void updateProfile(LoginInfo newLoginInfo,
			Callback callback) {
		
	}

	@Override
	public final void updateCompany(SchoolDetail newCompany,
			Callback callback) {
		
	}

	@Override
	public final void saveRecord(int action, int coachId, int recordId,
			String studentId, String date, Callback callback) {
		
	}

	@Override
	public final void submitAnswers(int action, int detailId, ArrayList<Integer> answers,
			String result, Callback callback) {
		
	}

	@Override
	public final void reportLocation(int schoolId, float lng, float lat, String tname,
			Callback callback) {
		
	}

	@Override
	public final void checkVersion(String Version, Callback callback) {
		
	}

	@Override
	public final void fetchRecords(String adcode, int studentId, CoachInfo coachInfo,
			Callback callback) {
		
	}

	@Override
	public final void searchRecords(int coachId, int studentId, String date, int year,
			int month, Callback callback) {
		
	}

	@Override
	public final void searchItems(int schoolId, ArrayList<Integer> situations, String search,
			int term, int action, Callback callback) {
		
	}

	@Override
	public final void saveAccount(String username, String password) {
		
	}

}
