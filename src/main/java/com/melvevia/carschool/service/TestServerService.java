/*
 * Lets screens run without a network. The process holds one instance, created on the first
 * getInstance call. Requests that do start work launch a fresh local AsyncTask each time, and its
 * outcome reaches the callback on the main thread. loadSchool is the only request that can ever
 * call onSuccess.
 */
package com.melvevia.carschool.service;

import android.os.AsyncTask;

import java.util.ArrayList;

import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.model.LoginInfo;
import com.melvevia.carschool.model.SchoolDetail;
import com.melvevia.carschool.model.ServicePackage;

/**
 * Offline service chosen by TYPE_TEST. Only uploadImage and loadSchool start tasks; every other
 * request returns without calling back, and download returns null.
 */
public class TestServerService extends ServerService {
	/**
	 * Shared by all callers of getInstance, and null until the first call.
	 */
	private static TestServerService instance;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private TestServerService() {

	}

	/**
	 * The lock on the class means two threads calling at once still create only one instance. The
	 * field is read after leaving the block, and by then this thread has either set it or seen it
	 * set.
	 */
	public static ServerService getInstance() {
		synchronized (TestServerService.class) {
			if (instance == null) {
				instance = new TestServerService();
			}
		}
		return instance;
	}

	/**
	 * Nothing is sent, and because logout takes no callback, the caller cannot tell.
	 */
	@Override
	public final void logout(int adminId) {
	}

	@Override
	public final void uploadImage(String type, String image,
			Callback callback) {
		// The image is ignored; TestRequestTask always ends in onError(-1, "test error").
		TestRequestTask requestTask = new TestRequestTask(this, callback);
		// A new task is needed for every call because an AsyncTask instance can run only once, and
		// execute must be called from the main thread.
		requestTask.execute();
	}

	@Override
	public final void deletePackage(int packageId, Callback callback) {
		
	}

	@Override
	public final void loadOrderStatuses(Callback callback) {
		
	}

	@Override
	public final void createPackage(int schoolId, ServicePackage servicePackage, Callback callback) {
		
	}

	@Override
	public final void loadCoaches(int schoolId, int pageNumber, int pageSize, Callback callback) {
		
	}

	@Override
	public final void loadPreorderCoaches(int schoolId, int preorderId, Callback callback) {
		
	}

	@Override
	public final void loadGrabbedPreorders(int schoolId, int pageSize, int pageNumber,
			Callback callback) {
		
	}

	@Override
	public final void loadClassTypes(String siteId, Callback callback) {
		
	}

	@Override
	public final void loadAttributes(String attributeId, Callback callback) {
		
	}

	@Override
	public final void loadPackages(int schoolId, int pageSize, int pageNumber, Callback callback) {
		
	}

	@Override
	public final void loadBanks(Callback callback) {
		
	}

	@Override
	public final void loadProvinces(Callback callback) {
		
	}

	@Override
	public final void updatePackage(int schoolId, ServicePackage servicePackage,
			Callback callback) {
		
	}

	/**
	 * Replaces the base class's empty default with another empty body, so the behaviour is the
	 * same. loadHistory below does likewise.
	 */
	@Override
	public final void saveExam(int subject, ServicePackage servicePackage,
			Callback callback) {
		
	}

	@Override
	public final void loadPackage(int packageId, Callback callback) {
		
	}

	@Override
	public final void deleteCoach(int coachId, Callback callback) {
		
	}

	@Override
	public final void loadSchool(int schoolId, Callback callback) {
		// Each call starts its own task with its own random draw. Two quick calls can therefore
		// finish in either order, and one can succeed while the other fails.
		TestCompanyTask companyTask = new TestCompanyTask(this, callback);
		companyTask.execute();
	}

	@Override
	public final void loadComments(int coachId, int pageSize, int pageNumber, Callback callback) {
		
	}

	@Override
	public final void loadCoach(int coachId, Callback callback) {
		
	}

	@Override
	public final void loadCoachForEdit(int coachId, Callback callback) {
		
	}

	@Override
	public final void loadCoachPhotos(int coachId, Callback callback) {
		
	}

	@Override
	public final void loadOrder(int orderId, Callback callback) {
		
	}

	@Override
	public final void loadCities(int provinceId, Callback callback) {
		
	}

	@Override
	public final void loadDistricts(int cityId, Callback callback) {
		
	}

	@Override
	public final void loadNewPreorders(int schoolId, int pageSize, int pageNumber, Callback callback) {
		
	}

	@Override
	public final void loadHistory(int id, int page, int type, Callback callback) {
		
	}

	/**
	 * No TaskCallback event fires here, not even onStart.
	 */
	@Override
	public final AsyncTask download(String url, boolean resumable, long offset,
			TaskCallback callback) {
		return null;
	}

	@Override
	public final void login(LoginInfo loginInfo,
			Callback callback) {
		
	}

	@Override
	public final void updateSchool(SchoolDetail school,
			Callback callback) {
		
	}

	@Override
	public final void grabPreorder(int schoolId, int coachId, int preorderId,
			String adminMobile, String studentMobile, Callback callback) {
		
	}

	@Override
	public final void loadDrivingFields(int schoolId, int cityId, ArrayList<Integer> districtIds,
			String keywords, Callback callback) {
		
	}

	@Override
	public final void changeOrderPrice(int orderId, float newTotalFee, float oldTotalFee, String remark,
			Callback callback) {
		
	}

	@Override
	public final void checkVersion(String version, Callback callback) {
		
	}

	@Override
	public final void saveCoach(String method, int schoolId, CoachInfo coachInfo,
			Callback callback) {
		
	}

	@Override
	public final void loadStudents(int schoolId, int subjectId, String studentName, int pageSize,
			int pageNumber, Callback callback) {
		
	}

	@Override
	public final void loadOrders(int schoolId, ArrayList<Integer> statuses, String keywords,
			int pageSize, int pageNumber, Callback callback) {
		
	}

	/**
	 * Takes no callback, so, like logout, it has nothing to report.
	 */
	@Override
	public final void updatePushToken(String sessionId, String phoneToken) {
		
	}

}
