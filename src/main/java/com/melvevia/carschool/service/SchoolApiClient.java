/*
 * Implements the ServerService request methods against the school server. Each public method
 * builds query parameters or a JSON body, fills a URL template from AppConfig.apiUrls, and starts
 * a RequestTask with a parser for that endpoint. RequestTask runs on a background thread: it reads
 * the stored session id, calls HttpUtils for the HTTP verb, turns the reply into a Result through
 * parseResult and the parser, and posts it to the handler. The single instance comes from
 * getInstance, so the context and handler are those of the first caller.
 */
package com.melvevia.carschool.service;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.DrivingField;
import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.model.LoginInfo;
import com.melvevia.carschool.model.SchoolDetail;
import com.melvevia.carschool.model.ServicePackage;
import com.melvevia.carschool.util.HttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SchoolApiClient extends ServerService {
	/**
	 * Context from the first getInstance call; RequestTask reads SharedPreferences through it on a
	 * background thread.
	 */
	Context context;
	/**
	 * Created in the constructor, so it is bound to the Looper of the thread that first called
	 * getInstance; every Result is delivered through it.
	 */
	private final Handler handler;
	
    /**
     * Simple helper class for making requests
     * 
    */
    final class RequestTask extends AsyncTask<String, Void, Result> {
    	/**
    	 * Null for logout and updatePushToken, which ignore the reply.
    	 */
    	final Callback callback;
        final SchoolApiClient client = SchoolApiClient.this;
        /**
         * Passed to parseResult so that each endpoint's JSON is turned into its own model object.
         */
        private final DataParser parser;

        public RequestTask(Callback callback, DataParser parser) {
             this.callback = callback;
             this.parser = parser;
        }
        
        /**
         * From Honeycomb on, plain execute() runs all AsyncTasks one at a time on a single thread,
         * so the thread pool executor is chosen so that requests run side by side; on older
         * releases execute() already uses a pool.
         */
        public final void start(String... params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            	executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }else{
            	execute(params);
            }
		}
        
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Result doInBackground(String... params) {
            // perform request
            return performRequest(params);
        }

        /**
         * params are the verb, the URL and an optional body. The Result is posted to the handler
         * here and also returned from doInBackground.
         */
        private Result performRequest(String... params) {
        	Result result = null;
        	String text = null;
        	// Both the verb and the URL are required; a shorter array throws
        	// ArrayIndexOutOfBoundsException on the background thread.
        	String method = params[0];
			String url = params[1];
			String entity = "";
			// With no stored session, the literal "INVALID SESSION" is sent in its place.
			String session_id = context.getSharedPreferences(AppConfig.appPackage, Context.MODE_PRIVATE).
					getString("session_id", "INVALID SESSION");
			// GET never sends a body, even if one is passed. Other verbs send an empty string when
			// no third element is given, as in deletePackage.
			if(! "GET".contentEquals(method)){
				if(params.length > 2){
					entity = params[2];
				}
			}
			byte[] buf = null;
			try{
				// Verbs are matched case-sensitively. A verb other than these four leaves buf
				// null, so the request ends with code -56.
				if("POST".contentEquals(method)){
					buf = HttpUtils.httpPost(url, entity, session_id);
				}else if("GET".contentEquals(method)){
					buf = HttpUtils.httpGet(url, session_id);
				}else if("PUT".contentEquals(method)){
					buf = HttpUtils.httpPut(url, entity, session_id);
				}else if("DELETE".contentEquals(method)){
					buf = HttpUtils.httpDelete(url, entity, session_id);
				}
			}catch(IOException ex){
				 // An IOException gives code -54 with the exception text, and writes a level "2"
				 // log entry with the request details. buf stays null, so the branch below keeps
				 // this result.
				 result = new Result();
				 result.code = -54;
				 result.message = ex.getMessage();
				 Log.e("ApiService", result.code+","+result.message);
				 ex.printStackTrace();
				 log("2", "Network Info",
                     "detail:IOException occurred:"+ex.getMessage()+"\nrequest method:"+method+"\nrequest url:"+url+"\nrequest entity:"+entity
                 );
			}
			
			 // Only a non-empty body is decoded and parsed. UTF-8 is a charset every Java platform
			 // must support, so the catch below should not run.
			 if(buf != null && buf.length > 0){
				 try {
					 text = new String(buf, "UTF-8");
				 } catch (UnsupportedEncodingException e) {
					 e.printStackTrace();
				 }
				 // The Result from parseResult replaces any earlier one.
				 result = parseResult(text, parser);
			}else{
				// Reached for a null or empty body. A -54 result from an IOException is kept;
				// otherwise code -56 is set with a fixed message for the user.
				if(result == null){
					result = new Result();
					result.code = -56;
					result.message = "服务器繁忙，请稍后重试";
					Log.e("ApiService", result.code+","+result.message);
				}
			} 
			 // When parseResult gives code -52 or -51, a level "5" log entry is written with the
			 // method, URL and body.
			 if(result.code == -52 || result.code == -51){
				log("5", "Server Error", 
						"detail:server data not valid json \nrequest method:"+method+"\nrequest url:"+url+"\nrequest entity:"+entity);
			 }
			 //调度回调
			handler.post(new ResultDispatchRunnable(this, result));
        	return result;
        }

        /**
         * Left empty because the Result has already been posted in performRequest.
         */
        @Override
        protected final void onPostExecute(Result result) {
        }

		@Override
		protected final void onCancelled() {
			super.onCancelled();
		}
    }
	
    /**
     * Only getInstance calls this. A no-argument Handler needs a Looper on the calling thread, so
     * the first call must come from a thread that has one, such as the main thread.
     */
    private SchoolApiClient(final Context context) {
		this.context = context;
		this.handler = new Handler();
	}
	
    /**
     *< 获取最新版本
     */
	@Override
	public final void checkVersion(String version, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("AppName", "SchoolApp");
		params.put("AppType", "Android");
		params.put("VersionName", version);
		String url = buildUrl(AppConfig.apiUrls.appVersionUrl, params);
		RequestTask task = new RequestTask(callback, new VersionInfoParser(this));
		task.start("GET", url);
	}
    
	@Override
	public final void login(LoginInfo entity, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Mobile", entity.mobile);
		// A non-empty password is sent as Password; otherwise authCode is sent as AuthCode
		// instead.
		if(!TextUtils.isEmpty(entity.password)){
			params.put("Password", entity.password);
		}else{
			params.put("AuthCode", entity.authCode);
		}
		params.put("PhoneToken", entity.token);
		
		String json = toJson(params);
		RequestTask task = new RequestTask(callback, new LoginInfoParser(this));
		task.start("PUT", AppConfig.apiUrls.loginUrl, json);
	}

	/**
	 *< 退出登录
	 */
	@Override
	public final void logout(int adminId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("AdminId", String.valueOf(adminId));
		String json = toJson(params);
		RequestTask task = new RequestTask(null, new SuccessFlagParser(this));
		task.start("PUT", AppConfig.apiUrls.logoutUrl, json);
	}
	
	@Override
	public final void grabPreorder(int schoolId, int coachId, int preorderId, String adminMobile, String studentMobile, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SchoolId", String.valueOf(schoolId));
		params.put("CoachId", String.valueOf(coachId));
		params.put("PreorderId", String.valueOf(preorderId));
		params.put("AdminMobile", adminMobile);
		params.put("StudentMobile", studentMobile);
		String json = toJson(params);
		RequestTask task = new RequestTask(callback, new EmptyCodeResponseParser(this));
		task.start("POST", AppConfig.apiUrls.grabOrderSubmitUrl, json);
	}

	@Override
	public final void loadNewPreorders(int schoolId, int pageSize, int pageNumber, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SchoolId", String.valueOf(schoolId));
		params.put("PageNumber", String.valueOf(pageNumber));
		params.put("PageSize", String.valueOf(pageSize));
		String url = buildUrl(AppConfig.apiUrls.newPreordersUrl, params);
		RequestTask task = new RequestTask(callback, new PreorderListParser(this));
		task.start("GET", url);
	}

	@Override
	public final void loadGrabbedPreorders(int schoolId, int pageSize, int pageNumber, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SchoolId", String.valueOf(schoolId));
		params.put("PageNumber", String.valueOf(pageNumber));
		params.put("PageSize", String.valueOf(pageSize));
		String url = buildUrl(AppConfig.apiUrls.myPreordersUrl, params);
		RequestTask task = new RequestTask(callback, new PreorderSummaryListParser(this));
		task.start("GET", url);
	}

	@Override
	public final void loadCoaches(int schoolId, int pageNumber, int pageSize, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SchoolId", String.valueOf(schoolId));
		params.put("PageNumber", String.valueOf(pageNumber));
		params.put("PageSize", String.valueOf(pageSize));
    	// Removing "/{id}" from the coach template gives the list endpoint used here.
    	String url = buildUrl(AppConfig.apiUrls.coachUrl.replace("/{id}", ""), params);
    	RequestTask task = new RequestTask(callback, new CoachListParser(this));
		task.start("GET", url);
	}

	@Override
	public final void loadPreorderCoaches(int schoolId, int preorderId, Callback callback) {
		// The '=' and schoolId are appended after the filled template, e.g. preorderId 7, schoolId
		// 3 gives "...7...=3".
		String url = AppConfig.apiUrls.preorderCoachsUrl.replace("{$PreorderId}", String.valueOf(preorderId)) 
				+ "=" + String.valueOf(schoolId);
		
		RequestTask task = new RequestTask(callback, new CoachSummaryListParser(this));
		task.start("GET", url);
	}

	/**
	 *< 提交上传头像信息
	*/
	@Override
	public final void uploadImage(String type, String image, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Type", type);
		params.put("Image", image);
		String json = toJson(params);
		RequestTask task = new RequestTask(callback, new ImageUrlParser(this));
		task.start("PUT", AppConfig.apiUrls.imageUploadUrl, json);
	}

	/**
	 * 获取自己的驾校信息
	 */
	@Override
	public final void loadSchool(int schoolId, Callback callback) {
		String url = AppConfig.apiUrls.schoolUrl.replace("{id}", String.valueOf(schoolId));
		RequestTask task = new RequestTask(callback, new SchoolInfoParser(this));
		task.start("GET", url);
	}

	/**
	 *< 修改驾校信息
	 */
	@Override
	public final void updateSchool(SchoolDetail school, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Name", school.schoolName);
		params.put("Phone", school.contactPhone);
		params.put("Address", school.address);
		params.put("Logo", school.logoName);
		params.put("BankName", school.bankName);
		params.put("BankUserName", school.bankUserName);
		params.put("BankAccount", school.bankAccount);
		params.put("ProvinceId", "" + school.provinceId);
		params.put("CityId", "" + school.cityId);
		params.put("DistrictId", "" + school.districtId);
		String json = toJson(params);
		StringBuilder idsJson = new StringBuilder();
		idsJson.append("[");
		if(school.drivingFields != null){
			for(DrivingField field : school.drivingFields){
				// Each driving field id is quoted: for ids 2 and 5 the loop gives ["2","5",, and
				// the comma removal below turns it into ["2","5"].
				idsJson.append("\""+field.id+"\"").append(",");
			}
		}
		// drop the trailing comma only when at least one id was added
		if(idsJson.length() > 1){
			idsJson.deleteCharAt(idsJson.length() - 1);
		}
		idsJson.append("]");
		String _fields = idsJson.toString();
		params.clear();
		params.put("Data", json);
		params.put("Fileds", _fields);
		String _url = AppConfig.apiUrls.schoolUrl.replace("{id}", ""+school.schoolId);
		// The body is built by hand from the two strings, for example
		// {"Data":{...},"Fileds":["2","5"]}; an empty or null list gives "Fileds":[].
		String _json = "{" + "\"Data\":" + json + "," + "\"Fileds\":" + _fields + "}";
		
		RequestTask task = new RequestTask(callback, new SuccessTextParser(this));
		task.start("PUT", _url, _json);
	}

	@Override
	public final void loadBanks(Callback callback) {
		RequestTask task = new RequestTask(callback, new BankListParser(this));
		String url = AppConfig.apiUrls.banksUrl;
		task.start("GET", url);
	}

	@Override
	public final void loadDrivingFields(int schoolId, int cityId, ArrayList<Integer> districtIds, String keywords, Callback callback) {
		HashMap<String, Object> entity = new HashMap<String, Object>();
		entity.put("PageNumber", "0");
		entity.put("PageSize", Integer.MAX_VALUE);
		if(cityId != -1)
			entity.put("CityId", cityId);
		// Keywords take precedence: when present, the district list is not sent at all.
		if(!TextUtils.isEmpty(keywords)){
			entity.put("Keywords", keywords);
		}else {
			boolean districtsFiltered = districtIds != null && districtIds.size() > 0;
			if(districtsFiltered){
				StringBuilder idsJson = new StringBuilder();
				idsJson.append("[");
				// District ids are not quoted: for [4, 7] the value becomes "[4,7]", and buildUrl
				// then URL-encodes it.
				for (int index = 0, size = districtIds.size(); index < size; index++) {
					idsJson.append(districtIds.get(index)+",");
				}
				// Safe only because districtsFiltered guarantees at least one id was appended.
				idsJson.deleteCharAt(idsJson.length() - 1);
				idsJson.append("]");
				entity.put("DistrictId", idsJson.toString());
			}
		}
    	String url = AppConfig.apiUrls.drivingFieldsUrl;
    	if(schoolId != -1)
    		url = AppConfig.apiUrls.schoolUrl.replace("{id}", schoolId+"/fields");
    	url = buildUrl(url, entity);
    	RequestTask task = new RequestTask(callback, new DrivingFieldListParser(this));
		task.start("GET", url);
	}

	@Override
	public final void loadAttributes(String attributeId, Callback callback) {
		// attributeId is put into the URL as given, without encoding.
		String url = AppConfig.apiUrls.packageChildAttributeUrl.replace("{id}", attributeId);
		RequestTask task = new RequestTask(callback, new AttributeListParser(this));
		task.start("GET", url);
	}

	@Override
	public final void loadClassTypes(String siteId, Callback callback) {
		String url = AppConfig.apiUrls.classTypeUrl.replace("{id}", siteId);
		RequestTask task = new RequestTask(callback, new ClassTypeListParser(this));
    	task.start("GET", url);
    }
    
    /**
     *获取指定驾校ID的服务套餐列表信息
     */
	@Override
	public final void loadPackages(int schoolId, int pageSize, int pageNumber, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("PageSize", String.valueOf(pageSize));
		params.put("PageNumber", String.valueOf(pageNumber));
		params.put("SchoolId", String.valueOf(schoolId));
		String url = buildUrl(AppConfig.apiUrls.packagesUrl.replace("/{id}", ""), params);
		RequestTask task = new RequestTask(callback, new PackageListParser(this));
		task.start("GET", url);
	}
    /**
     * 获取服务套餐详情
     */
	@Override
	public final void loadPackage(int packageId, Callback callback) {
		String url = AppConfig.apiUrls.packagesUrl.replace("{id}", String.valueOf(packageId));
		RequestTask task = new RequestTask(callback, new PackageDetailParser(this));
		task.start("GET", url);
	}
	/**
	 * 驾校服务套餐申请
	 */
	@Override
	public final void createPackage(int schoolId, ServicePackage entity, Callback callback) {
		// Body: {"Data":<package json>,"SchoolId":schoolId}.
		String json = packageToJson(entity);
		// packageToJson needs at least one attribute value; otherwise its comma removal deletes
		// the opening bracket.
		StringBuilder info = new StringBuilder();
		info.append("{\"Data\":").append(json);
		info.append(",\"SchoolId\":").append(schoolId);
		info.append("}");
		String url = AppConfig.apiUrls.packagesUrl.replace("{id}", "");
		RequestTask task = new RequestTask(callback, new SuccessAckParser(this));
		task.start("POST", url, info.toString());
    }
	/**
	 * 取消套餐申请
	 */
	@Override
	public final void deletePackage(int packageId, Callback callback) {
		String url = AppConfig.apiUrls.packagesUrl.replace("{id}", String.valueOf(packageId));
		RequestTask task = new RequestTask(callback, new SuccessReplyParser(this));
		task.start("DELETE", url);
	}

	/**
	 * 删除教练
	 */
	@Override
	public final void deleteCoach(int id, Callback callback) {
		String url = AppConfig.apiUrls.coachUrl.replace("{id}", String.valueOf(id));
		RequestTask task = new RequestTask(callback, new SuccessNoticeParser(this));
		task.start("DELETE", url);
	}

	@Override
	public final void updatePackage(int schoolId, ServicePackage entity, Callback callback) {
		// Builds the same body as createPackage but sends a PUT instead of a POST.
		String json = packageToJson(entity);
		StringBuilder info = new StringBuilder();
		info.append("{\"Data\":").append(json);
		info.append(",\"SchoolId\":").append(schoolId);
		info.append("}");
		// The package id in the URL comes from entity.id.
		String url = AppConfig.apiUrls.packagesUrl.replace("{id}", ""+entity.id);
		RequestTask task = new RequestTask(callback, new SuccessStatusParser(this));
		task.start("PUT", url, info.toString());
	}

	/**
	 * 增加或修改教练
	 */
	@Override
	public final void saveCoach(String method, int schoolId, CoachInfo entity, Callback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DrivingSchoolId", schoolId);
		params.put("TrueName", entity.trueName);
		params.put("Mobile", entity.mobile);
		params.put("BirthDay", entity.birthday);
		params.put("Gender", entity.gender);
		params.put("Avatar", entity.avatar);
		params.put("IdCard", entity.idCard);
		params.put("Introduce", entity.introduce);
		params.put("CoachCardId", entity.coachCardId);
		params.put("Seniority", entity.seniority);
		params.put("QuasiDrivingType", entity.quasiDrivingType);
		params.put("CarBrand", entity.carBrand);
		params.put("LicensePlate", entity.licensePlate);
		params.put("CoachCertificate", entity.coachCertificate);
		String json = toJson(params);
		// Driving fields and packages go into the body as quoted id arrays, next to the Data
		// object.
		String fields = toFieldIdJson(entity.drivingFields);
		String packages = toIdArrayJson(entity.packages);
		StringBuilder info = new StringBuilder();
		info.append("{\"Data\":").append(json);
		info.append(",\"Fields\":").append(fields);
		info.append(",\"Packages\":").append(packages);
		info.append("}");
		// For example, method "PUT" with entity.id 12 puts "12" in place of "{id}", while "POST"
		// removes "/{id}" altogether.
		String url = "POST".contentEquals(method) ?
				AppConfig.apiUrls.coachUrl.replace("/{id}", "")
				: AppConfig.apiUrls.coachUrl.replace("{id}", ""+entity.id);
		RequestTask task = new RequestTask(callback, new SuccessSignalParser(this));
		task.start(method, url, info.toString());
	}
	
    /**
     * Sends each package id quoted, e.g. 4 and 9 give ["4","9"]; null or empty gives [].
     */
    private static String toIdArrayJson(final ArrayList<ServicePackage> packages){
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
    	if(packages != null && !packages.isEmpty()){
			for(int index = 0, size = packages.size(); index < size; index++){
				final ServicePackage servicePackage = packages.get(index);
				builder.append("\"" + servicePackage.id + "\"").append(",");
			}
			// Runs only after at least one id was added, so it always removes a trailing comma and
			// never the "[".
			builder.deleteCharAt(builder.length() - 1);
    	}
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Same shape as toIdArrayJson, using DrivingField.id.
	 */
	private static String toFieldIdJson(final ArrayList<DrivingField> fields){
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		if(fields != null && !fields.isEmpty()){
			for(int index = 0, size = fields.size(); index < size; index++){
				final DrivingField field = fields.get(index);
				builder.append("\"" + field.id + "\"").append(",");
			}
			builder.deleteCharAt(builder.length() - 1);
		}
		builder.append("]");
		return builder.toString();
	}
    
    /**
     * Puts the chosen attribute value ids inside the toJson object as an "Attribute" array. This
     * depends on the toJson output ending with its closing brace.
     */
    private static String packageToJson(final ServicePackage servicePackage){
    	HashMap<String, Object> params = new HashMap<String, Object>();
    	params.put("Name", servicePackage.name);
		params.put("TotalPrice", servicePackage.price);
		params.put("Description", servicePackage.description);
		String info = toJson(params);
		
		StringBuilder attrValues = new StringBuilder();
		attrValues.append("[");
		// attributes must be non-null, and at least one item is needed for the comma removal below.
		for(Map.Entry<ServicePackage.Detail, ArrayList<ServicePackage.UserItem>> entry : servicePackage.attributes.entrySet()){
			ArrayList<ServicePackage.UserItem> values = entry.getValue();
			for(int index = 0, size = values.size(); index < size; index++){
				ServicePackage.UserItem value = values.get(index);
				// Ids from every attribute go into one flat list: values 11 and 12 under one
				// attribute and 20 under another give ["11","12","20"].
				attrValues.append("\"" + value.id + "\"").append(",");
			}
		}
		attrValues.deleteCharAt(attrValues.length() - 1);
		attrValues.append("]");
		StringBuilder builder = new StringBuilder(info);
		// Removes the closing brace from info so that "Attribute" can be added, giving
		// {...,"Attribute":["11","12","20"]}.
		builder.deleteCharAt(builder.length() - 1);
		builder.append(",");
		builder.append("\"Attribute\":").append(attrValues);
		builder.append("}");
		
		return builder.toString();
    }
	/**
	 * 获取省份记录
	 */
	@Override
	public final void loadProvinces(Callback callback) {
		String url = AppConfig.apiUrls.provincesUrl;
		RequestTask task = new RequestTask(callback, new ProvinceListParser(this));
		task.start("GET", url);
	}

	/**
	 * 获取指定省份ID的城市记录
	 */
	@Override
	public final void loadCities(int provinceId, Callback callback) { 
		HashMap<String, String> entity = new HashMap<String, String>(1);
		entity.put("ProvincelId", String.valueOf(provinceId));
		String url = buildUrl(AppConfig.apiUrls.citysUrl, entity);
		RequestTask task = new RequestTask(callback, new CityListParser(this));
		task.start("GET", url);
	}

	/**
	 * 获取指定城市ID的区县记录
	 */
	@Override
	public final void loadDistricts(int cityId, Callback callback) {
		HashMap<String, String> entity = new HashMap<String, String>(1);
		if(cityId != -1)
			entity.put("CityId", String.valueOf(cityId));
		String url = buildUrl(AppConfig.apiUrls.districtsUrl, entity);
		RequestTask task = new RequestTask(callback, new DistrictListParser(this));
		task.start("GET", url);
	}

	/**
	 * 获取点评数据
	 */
	@Override
	public final void loadComments(int coachId, int pageSize, int pageNumber, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("PageNumber", String.valueOf(pageNumber));
		params.put("PageSize", String.valueOf(pageSize));
		String url = buildUrl(AppConfig.apiUrls.coachCommentsUrl.replace("{id}", String.valueOf(coachId)), params);
		RequestTask task = new RequestTask(callback, new CommentListParser(this));
		task.start("GET", url);
	}

	/**
	 *< 获取个人资料信息
	 */
	@Override
    public final void loadCoach(int coachId, Callback callback) {
		String url = AppConfig.apiUrls.coachUrl.replace("{id}", ""+coachId);
		RequestTask task = new RequestTask(callback, new CoachInfoParser(this));
		task.start("GET", url);
	}
	
	/**
	 *< 获取编辑教练信息
	 */
	@Override
	public final void loadCoachForEdit(int coachId, Callback callback) {
		String url = AppConfig.apiUrls.coachUrl.replace("{id}", coachId+"/edit");
		RequestTask task = new RequestTask(callback, new CoachDetailParser(this));
		task.start("GET", url);
	}
	
    /**
     *< 更新推送标识
     */
	@Override
	public final void updatePushToken(String sessionId, String phoneToken) {
		HashMap<String, String> params = new HashMap<String, String>();
    	params.put("PhoneToken", phoneToken);
    	params.put("CustomSessionId", sessionId);
    	String url = AppConfig.apiUrls.loginInfoUrl;
    	String json = toJson(params);
    	RequestTask task = new RequestTask(null, new SuccessPlainParser(this));
    	task.start("PUT", url, json);
	}

	@Override
	public final void loadCoachPhotos(int coachId, Callback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		String imageType = null;
		if(TextUtils.isEmpty(imageType))
			params.put("ImageType", "LifePphotos");
		else params.put("ImageType", imageType);
		String url = buildUrl(AppConfig.apiUrls.coachImagesUrl.replace("{id}", String.valueOf(coachId)), params);
		RequestTask task = new RequestTask(callback, new ImageListParser(this));
		task.start("GET", url);
	}

	@Override
	public final void loadStudents(int schoolId, int subjectId, String studentName, int pageSize,
            int pageNumber, Callback callback) {
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("SchoolId", String.valueOf(schoolId));
    	params.put("PageNumber", String.valueOf(pageNumber));
    	params.put("PageSize", String.valueOf(pageSize));
    	if(!TextUtils.isEmpty(studentName))
    		params.put("StudentName", studentName);
    	if(subjectId != -1)
    		params.put("SubjectId", subjectId+"");
    	String url = buildUrl(AppConfig.apiUrls.studentsUrl, params);
    	RequestTask task = new RequestTask(callback, new StudentListParser(this));
    	task.start("GET", url);
	}

	@Override
	public final void loadOrderStatuses(Callback callback) {
		// "status_code" takes the place of an order id to form the status list URL.
		String url = AppConfig.apiUrls.ordersUrl.replace("{id}", "status_code");
    	RequestTask task = new RequestTask(callback, new StatusListParser(this));
		task.start("GET", url);
	}

	@Override
	public final void loadOrders(int schoolId, ArrayList<Integer> statuses, String keywords, int pageSize, 
			int pageNumber, Callback callback) {
    	HashMap<String, String> entity = new HashMap<String, String>();
    	entity.put("PageNumber", String.valueOf(pageNumber));
    	entity.put("PageSize", String.valueOf(pageSize));
		if(!TextUtils.isEmpty(keywords)){
			entity.put("Keywords", keywords);
		}else {
			boolean statusFiltered = statuses != null && statuses.size() > 0;
			if(statusFiltered){
				StringBuilder idsJson = new StringBuilder();
				idsJson.append("[");
				for (int index = 0, size = statuses.size(); index < size; index++) {
					idsJson.append(statuses.get(index)+",");
				}
				idsJson.deleteCharAt(idsJson.length() - 1);
				idsJson.append("]");
				entity.put("StatusCode", idsJson.toString());
			}
		}
    	String url = AppConfig.apiUrls.schoolUrl.replace("{id}", schoolId+"/orders");
    	url = buildUrl(url, entity);
    	RequestTask task = new RequestTask(callback, new OrderListParser(this));
		task.start("GET", url);
	}

	/**
	 * 获取订单信息
	 */
	@Override
	public final void loadOrder(int orderId, Callback callback) {
		String url = AppConfig.apiUrls.ordersUrl.replace("{id}", String.valueOf(orderId));
    	RequestTask task = new RequestTask(callback, new OrderDetailParser(this));
    	task.start("GET", url);
	}

	/**
	 * 更新订单费用
	 */
	@Override
	public final void changeOrderPrice(int orderId, float newTotalFee, float oldTotalFee, String remark,
			Callback callback) {
		// The URL uses "<orderId>/total_fee". The fees are sent as Float.toString text, so 199.5f
		// becomes "199.5".
		String url = AppConfig.apiUrls.ordersUrl.replace("{id}", orderId+"/total_fee");
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("NewTotalFee", String.valueOf(newTotalFee));
    	params.put("OldTotalFee", String.valueOf(oldTotalFee));
    	params.put("Remark", remark);
    	String json = toJson(params);
    	RequestTask task = new RequestTask(callback, new SuccessResponseParser(this));
		task.start("PUT", url, json);
	}
	
	@Override
	public final AsyncTask download(String url, boolean resumable, long offset, TaskCallback callback) {
		FileDownloadTask task = new FileDownloadTask(this, offset, resumable, callback);
		return task.execute(url);
	}

	// appends the params, URL-encoded, as a query string; returns null for an empty path
	private static String buildUrl(final String path, HashMap<String, ?> params){
		String targetUrl = null;
		if(TextUtils.isEmpty(path))
			targetUrl = null;
		else if(!params.isEmpty()){
			StringBuilder builder = new StringBuilder(path);
			builder.append("?");
			// Only values are URL-encoded, not keys, and the order follows HashMap iteration. For
			// example, SchoolId 3 and PageSize 10 can give path?PageSize=10&SchoolId=3.
			for(Map.Entry<String, ?> param : params.entrySet()){
				String key = param.getKey();
				Object val = param.getValue();
				builder.append(key);
				builder.append("=");
				builder.append(Uri.encode(String.valueOf(val)));
				builder.append("&");
			}
			// Removes the trailing "&" left by the last parameter.
			builder.deleteCharAt(builder.length() - 1);
			targetUrl = builder.toString();
		}else targetUrl = path;
		return targetUrl;
	}

    /**
     * Set once inside the class lock in getInstance and kept for the life of the process.
     */
    private static SchoolApiClient instance = null;
    /**
     * Factory for {@link ServerService}
     */
	public static ServerService getInstance(final Context context) {
		synchronized (SchoolApiClient.class) {  
	        if (instance == null) {  
	            instance = new SchoolApiClient(context);  
	        }
	    }  
	    return instance;
	}

}
