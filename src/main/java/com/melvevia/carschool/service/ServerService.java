/*
 * Declares the app's server API as abstract request methods that answer through Callback, and
 * createService picks the remote client or the offline test stub by a type constant. The static
 * helpers are shared by every implementation. parseResult turns a JSON reply into a Result through
 * a DataParser that the caller supplies. log serialises a record with toJson and hands the text to
 * a UdpLogSender on a new thread, so the caller never waits on the network.
 */
package com.melvevia.carschool.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.model.LoginInfo;
import com.melvevia.carschool.model.SchoolDetail;
import com.melvevia.carschool.model.ServicePackage;

public abstract class ServerService {
	
	//parses a server response of the form {result, msg, data}
	protected static ServerService.Result parseResult(String text, ServerService.DataParser parser) {
		// Negative codes are made here, not by the server: -53 when the parser is missing, -52
		// when the reply has no numeric "result", -51 when the text is not JSON, and -55 when the
		// parser returns null. Any code the server sends passes through unchanged.
		ServerService.Result result = new ServerService.Result();
		if(parser == null) {
			result.code = -53;
			result.message = "you must implement interface ServerService#CallbackParser";
		} else {
			try {
				JSONObject res = new JSONObject(text);
				// optInt falls back to -52 when "result" is absent or not a number, and optString
				// gives the fixed busy message when "msg" is absent, so a reply of {} gives code
				// -52 without an exception.
				int code = res.optInt("result", -52);
				String msg = res.optString("msg", "服务器繁忙，请稍后再试");
				
				// Data is parsed only on success. A non-zero server code leaves result.data null
				// and passes the server's code and msg straight to the caller.
				if(code == 0) {
					Object data = null;
					// "data" is tried first as an object and then as an array. A missing or scalar
					// value reaches the parser as null, so {"result":0,"data":5} calls
					// parse(null).
					JSONObject jdata = res.optJSONObject("data");
					if(jdata == null) {
						JSONArray jarray = res.optJSONArray("data");
						if(jarray != null)
							data = jarray;
					} else {
						data = jdata;
					}
					result.data = parser.parse(data);
					new StringBuilder("result data =>").append(result.data);
					// A null from the parser turns a success into -55 but keeps the server's msg,
					// so the caller sees an error with the server's text.
					if(result.data == null) {
						code = -55;
						Log.e("ServerSerivce", "data empty:result=" + code + ",msg=" + msg);
					}
				}
				result.code = code;
				result.message = msg;
			} catch (JSONException e) {
				result.code = -51;
				result.message = "服务器繁忙，请稍后再试";
				e.printStackTrace();
				Log.e("ServerSerivce", result.code + "," + result.message);
			}
			new StringBuilder("return data result =>").append(result);
		}
		
		return result;
	}
	
	/**
	 * Builds a record holding the level, context, message, the platform "Android", a system name
	 * and the current Unix time in whole seconds as a string. It sends the record on a fresh
	 * thread and returns at once, and nothing reports whether the datagram arrived.
	 */
	public static void log(String level, String context, String message) {
		String systemName = AppConfig.ApiUrls.baseUrl.substring("http://".length());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("Level", level);
		data.put("Context", context);
		data.put("Message", message);
		data.put("Type", "Android");
		data.put("SystemName", systemName);
		// Integer division drops the milliseconds, so 1500 ms after the epoch becomes "1".
		data.put("Time", "" + System.currentTimeMillis() / 1000);
		String json = toJson(data);
		Thread thread = new Thread(new UdpLogSender(json));
		thread.start();
	}
	
	/**
	 * Keys are turned into strings by concatenation, so a null key becomes "null". If put throws,
	 * the entries already added stay, the rest are dropped, and the partial object is still
	 * returned. HashMap iteration means the order of the fields is not fixed.
	 */
	public static String toJson(HashMap<String, ?> data) {
		JSONObject json = new JSONObject();
		try {
			Iterator iterator = data.entrySet().iterator();
			
			while(iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				json.put("" + entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			Log.e("ServerSerivce", "json data error for post");
			e.printStackTrace();
		}
		
		return json.toString();
	}
	
	/**
	 * Maps the "data" value of a successful reply, which is a JSONObject, a JSONArray or null, to
	 * a model object. Returning null makes parseResult report -55.
	 */
	protected interface DataParser {
		Object parse(Object result);
	}
	
	//interface of asynctask request callback
	public interface Callback {
		void onSuccess(Object result);
		void onError(int errCode, String errMsg);
	}
	
	//callback with extra start and file events
	public interface TaskCallback extends Callback {
		void onStart();
		void onFileReady(String localPath, long fileLength, boolean isSuccess);
		void onData(Object result);
	}
	
	/**
	 * Code 0 means data holds the parser's output. Every other code leaves data null, and message
	 * carries the reason.
	 */
	public final static class Result {
		public int code;
		public String message;
		
		//data parsed from the json response, mapped to your own data model class
		public Object data;
	}
	
	/**
	 * Selectors for createService. Any other value makes it return null, which callers must check
	 * for.
	 */
	public static int TYPE_REMOTE = 0x00;
	public static int TYPE_TEST = 0x01;
	
	/**
	 * A test request always gets the single TestServerService instance, which is created on first
	 * use.
	 */
	public static ServerService createService(Context context, int type) {
		ServerService serverService = null;
		if(ServerService.TYPE_REMOTE == type) {
			serverService = SchoolApiClient.getInstance(context);
		} else if(ServerService.TYPE_TEST == type) {
			serverService = TestServerService.getInstance();
		}
		return serverService;
	}
	/**
	 * logout and updatePushToken take no callback, so the caller never learns whether they
	 * succeeded.
	 */
	public abstract void logout(int adminId);
	public abstract void uploadImage(String type, String image, ServerService.Callback callback);
	public abstract void deletePackage(int packageId, ServerService.Callback callback);
	public abstract void loadOrderStatuses(ServerService.Callback callback);
	public abstract void createPackage(int schoolId, ServicePackage servicePackage, ServerService.Callback callback);
	public abstract void loadGrabbedPreorders(int schoolId, int pageSize, int pageNumber, ServerService.Callback callback);
	public abstract void loadClassTypes(String siteId, ServerService.Callback callback);
	public abstract void loadAttributes(String attributeId, ServerService.Callback callback);
	public abstract void loadPackages(int schoolId, int pageSize, int pageNumber, ServerService.Callback callback);
	public abstract void loadBanks(ServerService.Callback callback);
	public abstract void loadProvinces(ServerService.Callback callback);
	public abstract void updatePackage(int schoolId, ServicePackage servicePackage, ServerService.Callback callback);
	/**
	 * Unlike its neighbours, this method has an empty body rather than being abstract. A subclass
	 * that does not override it never calls back, and loadHistory below works the same way.
	 */
	public void saveExam(int subject, ServicePackage servicePackage, ServerService.Callback callback) {}
	public abstract void loadPackage(int packageId, ServerService.Callback callback);
	public abstract void deleteCoach(int coachId, ServerService.Callback callback);
	public abstract void loadSchool(int schoolId, ServerService.Callback callback);
	public abstract void loadComments(int coachId, int pageSize, int pageNumber, ServerService.Callback callback);
	public abstract void loadCoach(int coachId, ServerService.Callback callback);
	public abstract void loadCoachForEdit(int coachId, ServerService.Callback callback);
	public abstract void loadCoachPhotos(int coachId, ServerService.Callback callback);
	public abstract void loadOrder(int orderId, ServerService.Callback callback);
	public abstract void loadCities(int provinceId, ServerService.Callback callback);
	public abstract void loadDistricts(int cityId, ServerService.Callback callback);
	public abstract void loadNewPreorders(int schoolId, int pageSize, int pageNumber, ServerService.Callback callback);
	public void loadHistory(int id, int page, int type, ServerService.Callback callback) {}
	public abstract void loadCoaches(int schoolId, int pageNumber, int pageSize, ServerService.Callback callback);
	public abstract void loadPreorderCoaches(int schoolId, int preorderId, ServerService.Callback callback);
	/**
	 * This is the only request that returns its task, which gives the caller a handle on the
	 * running download.
	 */
	public abstract AsyncTask download(String url, boolean resumable, long offset, ServerService.TaskCallback callback);
	public abstract void login(LoginInfo loginInfo, ServerService.Callback callback);
	public abstract void updateSchool(SchoolDetail school, ServerService.Callback callback);
	public abstract void grabPreorder(int schoolId, int coachId, int preorderId, String adminMobile, String studentMobile, ServerService.Callback callback);
	public abstract void loadDrivingFields(int schoolId, int cityId, ArrayList<Integer> districtIds, String keywords, ServerService.Callback callback);
	public abstract void changeOrderPrice(int orderId, float newTotalFee, float oldTotalFee, String remark, ServerService.Callback callback);
	public abstract void checkVersion(String version, ServerService.Callback callback);
	public abstract void saveCoach(String method, int schoolId, CoachInfo coachInfo, ServerService.Callback callback);
	public abstract void loadStudents(int schoolId, int subjectId, String studentName, int pageSize, int pageNumber, ServerService.Callback callback);
	public abstract void loadOrders(int schoolId, ArrayList<Integer> statuses, String keywords, int pageSize, int pageNumber, ServerService.Callback callback);
	public abstract void updatePushToken(String sessionId, String phoneToken);
}
