/*
 * Runs the screen for adding a driving-school coach or editing an existing one. By default it
 * opens in add mode; with coach_action 2 it loads the coach named by coach_id and fills the form.
 * Text fields are edited in place. Gender, licence types, fields, packages, the avatar and the
 * certificate photo go through other activities started for a result, and onActivityResult writes
 * each result into the shared coachInfo. Any edit sets changeState to 1, which shows the save
 * button and makes Back ask before leaving. Submitting validates the fields in a fixed order,
 * copies them into coachInfo and hands it to dataService.saveCoach.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Photo;
import com.melvevia.carschool.model.DrivingField;
import com.melvevia.carschool.model.CoachInfo;
import com.melvevia.carschool.model.ServicePackage;
import com.melvevia.carschool.util.DensityUtil;
import com.melvevia.carschool.util.FormatUtils;
import com.melvevia.carschool.view.CustomDialog;
import com.melvevia.carschool.view.CustomToast;
import com.melvevia.carschool.view.ExLinearLayout;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Registers itself as the text watcher, click listener and focus listener for the form's fields,
 * so each callback below tells views apart by their id.
 */
public class CoachEditActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
	
	/**
	 * Mode read from the coach_action extra: 1, the default, means add, and 2 means edit and
	 * triggers loadCoachInfo; the toolbar title and save button depend on it too.
	 */
	int action;
	/**
	 * Coach to edit, from coach_id; it stays -1 when the extra is absent, and loadCoachInfo then
	 * does nothing.
	 */
	private int coachId;
	private Handler handler;
	
	ScrollView scrollView;
	EditText focusEdit;//用作获得焦点
	
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	/**
	 * Single model shared by the form; it is null until a load finishes or a picker result or
	 * submit creates an empty one, so handlers null-check it before reading.
	 */
	CoachInfo coachInfo;
	
	//教练私照
	private LinearLayout photoLayout;
	ImageView photoView;
	TextView photoHint;
	
	//教练头像
	private LinearLayout avatarLayout;
	ImageView avatarView;
	
	/**
	 * Starts at 2; the first edit sets it to 1, and 1 is the only value onBackPressed and the
	 * handlers check.
	 */
	public int changeState = 2;
	
	//姓名，手机，性别，身份证，教证
	EditText nameEdit;
	EditText phoneEdit;
	EditText idCardEdit;
	EditText trCardEdit;
	EditText juniorEdit;
	private ImageView nameArrow;
	private ImageView phoneArrow;
	private ImageView idCardArrow;
	private ImageView trCardArrow;
	private ImageView juniorArrow;
	private View nameLine;
	private View phoneLine;
	private View idCardLine;
	private View trCardLine;
	private View juniorLine;
	
	//车辆类型
	private LinearLayout carTypeLayout;
	private ImageView carNoArrow;
	private ImageView carBrandArrow;
	private View carNoLine;
	private View carBrandLine;
	TextView sexText;
	//车牌好，品牌，车型
	EditText carNoEdit;
	TextView carTypeText;
	EditText carBrandEdit;
	
	//场地和套餐
	private LinearLayout placeLayout;
	private LinearLayout packageLayout;
	ExLinearLayout placeSelected;
	ExLinearLayout packageSelected;
	
	//个人简介
	EditText descEdit;
	TextView descCount;
	boolean modified;
	String extraText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_action);
		
		// Unknown or missing values fall to the else branches below, so anything other than 2
		// behaves as add mode.
		action = getIntent().getIntExtra("coach_action", 1);
		coachId = getIntent().getIntExtra("coach_id", -1);
		
		handler = new Handler();
		
		//初始化标题条
		setToolbar(R.mipmap.ic_arrow_left, new CoachEditBackListener(this), 0, null,R.string.edit_message);
		// In add mode the save button shows from the start; in edit mode it appears only once a
		// change sets changeState to 1.
		if(action == 1){
			getToolbar().setTitle("添加教练");
			getToolbar().setRightBtnText(R.string.save);
		} else {
			getToolbar().setTitle("教练编辑");
		}
		getToolbar().setOnRightTextClickListener(new CoachEditSubmitListener(this));
		
		
		//初始化异步加载器
		imageLoader = ImageLoader.getInstance();
		// Each onCreate initialises the shared loader with a default configuration; the display
		// options below add only disk caching.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		//初始化图片加载选项
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		displayOptions = builder.build();
		
		//初始化表单
		focusEdit = (EditText) findViewById(R.id.et_focuse);
		
		scrollView = (ScrollView) findViewById(R.id.scv_coach_manager);
		// Touches on the scroll area go to HideKeyboardOnTouchListener, which is given this
		// activity.
		scrollView.setOnTouchListener(new HideKeyboardOnTouchListener(this));
		
		avatarLayout = (LinearLayout) findViewById(R.id.lyt_coach_avatar);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		avatarView.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		
		nameEdit = (EditText) findViewById(R.id.et_name);
		nameArrow = (ImageView) findViewById(R.id.iv_name_arrow);
		nameLine = findViewById(R.id.v_name_line);
		nameEdit.setOnFocusChangeListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		phoneArrow = (ImageView) findViewById(R.id.iv_phone_arrow);
		phoneLine = findViewById(R.id.v_phone_line);
		phoneEdit.setOnFocusChangeListener(this);
		
		sexLayout = (LinearLayout) findViewById(R.id.lyt_coach_sex);
		sexText = (TextView) findViewById(R.id.tv_sex);
		sexLayout.setOnClickListener(this);
		
		idCardEdit = (EditText) findViewById(R.id.et_idcard);
		idCardArrow = (ImageView) findViewById(R.id.iv_idcard_arrow);
		idCardLine = findViewById(R.id.v_idcard_line);
		idCardEdit.setOnFocusChangeListener(this);
		
		trCardEdit = (EditText) findViewById(R.id.et_trcard);
		trCardArrow = (ImageView) findViewById(R.id.iv_trcard_arrow);
		trCardLine = findViewById(R.id.v_trcard_line);
		trCardEdit.setOnFocusChangeListener(this);
		
		photoLayout = (LinearLayout) findViewById(R.id.lyt_coach_trCard_photo);
		photoHint = (TextView)findViewById(R.id.tv_photo);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		photoView.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		
		juniorEdit = (EditText) findViewById(R.id.et_junior);
		juniorArrow = (ImageView) findViewById(R.id.iv_junior_arrow);
		juniorLine = findViewById(R.id.v_junior_line);
		juniorEdit.setOnFocusChangeListener(this);
		
		carTypeLayout = (LinearLayout) findViewById(R.id.lyt_coach_car_type);
		carTypeText = (TextView) findViewById(R.id.tv_car_type);
		carTypeLayout.setOnClickListener(this);
		
		carNoEdit = (EditText) findViewById(R.id.et_car_no);
		carNoArrow = (ImageView) findViewById(R.id.iv_car_no_arrow);
		carNoLine = findViewById(R.id.v_car_no_line);
		carNoEdit.setOnFocusChangeListener(this);
		
		carBrandEdit = (EditText) findViewById(R.id.et_car_brand);
		carBrandArrow = (ImageView) findViewById(R.id.iv_car_brand_arrow);
		carBrandLine = findViewById(R.id.v_car_brand_line);
		carBrandEdit.setOnFocusChangeListener(this);
		
		placeLayout = (LinearLayout) findViewById(R.id.lyt_coach_place);
		placeSelected = (ExLinearLayout) findViewById(R.id.elyt_place_selected);
		placeLayout.setOnClickListener(this);
		
		packageLayout = (LinearLayout) findViewById(R.id.lyt_coach_package);
		packageSelected = (ExLinearLayout) findViewById(R.id.elyt_package_selected);
		packageLayout.setOnClickListener(this);
		
		descEdit = (EditText) findViewById(R.id.et_self_desc);
		descCount = (TextView) findViewById(R.id.tv_count);
		descEdit.setOnFocusChangeListener(this);
		// EmojiInputWatcher is added to descEdit on top of the focus listener; in edit mode
		// descEdit also gets this activity as a watcher later, so both run on each change.
		descEdit.addTextChangedListener(new EmojiInputWatcher(this));
		
		//绑定界面状态控制
		bindLoadingAndErrorViews(null, new CoachEditClickListener(this));
		
		
		// In edit mode, watchers are added only by showCoachInfo, after the loaded values are set,
		// so filling the form does not count as a change.
		if(action == 2){
			loadCoachInfo();
		} else {
			// A new coach's form has nothing to load, so typing marks it as changed at once.
			for (EditText edit : new EditText[] { juniorEdit, trCardEdit, idCardEdit, phoneEdit, nameEdit, descEdit, carBrandEdit, carNoEdit }) {
				edit.addTextChangedListener(this);
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		//如果修改过数据，就提示保存
		if(changeState == 1){
			new CustomDialog.AlertDialogBuilder(this).
			setMessage(R.string.tips_info_changed).setCancelable(false).setNegativeButton("放弃", new FinishOnClickListener(this, true)).
			setPositiveButton("去保存", new EmptyClickListener(this)).show();
		} else {
			finish();
			// Runs after finish() so the closing screen slides out to the right.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * 提交教练数据
	 * @param action
	 */
	final void submitCoach(String action){
		// Moving focus to the hidden field first fires onFocusChange on whichever field had it;
		// for the seniority field this appends the "年" suffix that the parse below strips.
		focusEdit.requestFocus();
		
		if(coachInfo == null || coachInfo == null){
			coachInfo = new CoachInfo();
		}
		String nameTxt = nameEdit.getText().toString().trim();
		String idCardTxt = idCardEdit.getText().toString().trim();
		String trCardTxt = trCardEdit.getText().toString().trim();
		String juniorTxt = juniorEdit.getText().toString().trim();
		String phoneTxt = phoneEdit.getText().toString().trim();
		String descTxt = descEdit.getText().toString().trim();
		String carNo = carNoEdit.getText().toString().trim();
		String carBrand = carBrandEdit.getText().toString().trim();
		
		// The school id comes from preferences, not from coachInfo, and is -1 when none is stored.
		int schoolId = prefs.getInt("user_school_id", -1);
		//表单提交检查
		if(TextUtils.isEmpty(coachInfo.avatarFileName)){
			CustomToast.showTextWithIcon(this, "请设置教练头像", R.mipmap.ic_alert);
			return;
		}
		if(TextUtils.isEmpty(nameTxt)){
			CustomToast.showTextWithIcon(this, "请填写教练姓名", R.mipmap.ic_alert);
			nameEdit.requestFocus();
			return;
		} else if(TextUtils.isEmpty(phoneTxt)){
			CustomToast.showTextWithIcon(this, "请填写手机号", R.mipmap.ic_alert);
			phoneEdit.requestFocus();
			return;
		} else if(coachInfo.gender <= 0){
			CustomToast.showTextWithIcon(this, "请选择性别", R.mipmap.ic_alert);
			return;
		} else if(TextUtils.isEmpty(idCardTxt)){
			CustomToast.showTextWithIcon(this, "请填写身份证", R.mipmap.ic_alert);
			idCardEdit.requestFocus();
			return;
		} else if(TextUtils.isEmpty(juniorTxt)){
			CustomToast.showTextWithIcon(this, "请填写教龄", R.mipmap.ic_alert);
			juniorEdit.requestFocus();
			return;
		} else if(TextUtils.isEmpty(carNo)){
			CustomToast.showTextWithIcon(this, "请填写车牌号", R.mipmap.ic_alert);
			carNoEdit.requestFocus();
			return;
		} else if(coachInfo.drivingFields == null || coachInfo.drivingFields.isEmpty()){
			CustomToast.showTextWithIcon(this, "请选择场地", R.mipmap.ic_alert);
			return;
		} else if(coachInfo.packages == null || coachInfo.packages.isEmpty()){
			CustomToast.showTextWithIcon(this, "请选择套餐", R.mipmap.ic_alert);
			return;
		} else if(TextUtils.isEmpty(descTxt)){
			CustomToast.showTextWithIcon(this, "请填写个人简介", R.mipmap.ic_alert);
			descEdit.requestFocus();
			return;
		}
		
		//设置表单内容
		coachInfo.trueName = nameTxt;
		coachInfo.mobile = phoneTxt;
		coachInfo.idCard = idCardTxt;
		coachInfo.coachCardId = trCardTxt;
		coachInfo.introduce = descTxt;
		try{
			// Drops the last character, the "年" suffix: "5年" gives "5" and parses to 5. Text that
			// still fails to parse shows a toast and nothing is submitted.
			coachInfo.seniority = Integer.parseInt(juniorTxt.substring(0, juniorTxt.length()-1));
		}catch(NumberFormatException e){
			CustomToast.showTextWithIcon(this, "教龄格式不正确", R.mipmap.ic_alert);
			return;
		}
		coachInfo.licensePlate = carNo;
		coachInfo.carBrand = carBrand;
		
		//开始上传
		showLoadingDialog("正在提交数据");
		// The action string passes straight to dataService; saveCoach passes "POST". The loading
		// dialog stays up until SaveResultCallback handles the result.
		dataService.saveCoach(action, schoolId, coachInfo, new SaveResultCallback(this));
	}
	
	/**
	 * 以POST方式提交教练数据
	 */
	void saveCoach(){
		// Fixes the request method for submitCoach.
		submitCoach("POST");
	}
	
	/**
	 * 显示教练信息，并开始监听表单修改
	 */
	void showCoachInfo(CoachInfo info){
		// Replaces any coachInfo built earlier, so picker choices made before the load finished
		// are dropped.
		coachInfo = info;
		if(!TextUtils.isEmpty(info.avatar)){
			imageLoader.displayImage(URLDecoder.decode(info.avatar), avatarView, displayOptions);
		}
		nameEdit.setText(info.trueName);
		phoneEdit.setText(info.mobile);
		// Gender 0 shows empty, 1 shows "男", and any other value shows "女".
		String sexTxt = info.gender == 0 ? "" : info.gender == 1 ? "男" : "女";
		sexText.setText(sexTxt);
		idCardEdit.setText(info.idCard);
		trCardEdit.setText(info.coachCardId);
		// With no certificate, the image view is hidden and the hint shown in its place; otherwise
		// CoachImageLoadListener is told about the load.
		if(TextUtils.isEmpty(info.coachCertificate)){
			photoView.setVisibility(View.GONE);
			photoHint.setVisibility(View.VISIBLE);
		} else {
			imageLoader.displayImage(URLDecoder.decode(info.coachCertificate), photoView, displayOptions, new CoachImageLoadListener(this));
		}
		// Seniority is shown with the same "年" suffix that submitCoach strips, so a loaded 3 shows
		// as "3年" and round-trips to 3.
		juniorEdit.setText(info.seniority + "年");
		// Licence types are stored comma-separated and shown one per line, e.g. "C1,C2" becomes
		// "C1\nC2".
		String carTypes = info.quasiDrivingType.replace(",", "\n");
		carTypeText.setText(carTypes);
		carNoEdit.setText(info.licensePlate);
		carBrandEdit.setText(info.carBrand);
		// Empty place or package lists are skipped here, so the layout's own content stays in
		// place.
		if(info.drivingFields != null && !info.drivingFields.isEmpty()){
			showSelectedItems(1, info.drivingFields, placeSelected);
		}
		if(info.packages != null && !info.packages.isEmpty()){
			showSelectedItems(2, info.packages, packageSelected);
		}
		descEdit.setText(info.introduce);
		
		// Watchers are added only after every setText above, so loading the form leaves
		// changeState at 2 and the first real keystroke sets it to 1.
		juniorEdit.addTextChangedListener(this);
		trCardEdit.addTextChangedListener(this);
		idCardEdit.addTextChangedListener(this);
		phoneEdit.addTextChangedListener(this);
		nameEdit.addTextChangedListener(this);
		descEdit.addTextChangedListener(this);
		carBrandEdit.addTextChangedListener(this);
		carNoEdit.addTextChangedListener(this);
	}
	
	/*
	 * 加载教练数据
	 */
	final void loadCoachInfo(){
		// The coach id is -1 when no coach_id extra came in; loading is skipped after a log line,
		// and the form stays empty.
		int coachId = this.coachId;
		if(coachId == -1){
			Log.e("CoachEditActivity", "coach id is -1,cancel get coach info");
			return;
		}
		showLoading();
		// The result arrives later through CoachEditLoadCallback.
		dataService.loadCoachForEdit(coachId, new CoachEditLoadCallback(this));
	}

	private LinearLayout sexLayout;
	
	/**
	 * Type 1 uses the place hint and any other type uses the package hint. Items that are neither
	 * DrivingField nor ServicePackage get a row with no text.
	 */
	private void showSelectedItems(int type, ArrayList list, ViewGroup parent){
		// A null or empty list clears the container and puts a grey hint with 20dp of bottom
		// padding in its place.
		if(list == null || list.isEmpty()){
			parent.removeAllViews();
			TextView hintView = new TextView(this);
			if(type == 1){
				hintView.setText("点击选择场地");
			} else {
				hintView.setText("点击选择套餐");
			}
			
			hintView.setTextColor(Color.parseColor("#646464"));
			hintView.setPadding(0, 0, 0, DensityUtil.dip2px(this, 20f));
			parent.addView(hintView);
			return;
		}
		// Old rows are removed before the list is added again, so repeat calls with a new
		// selection replace the rows rather than adding to them.
		parent.removeAllViews();
		for(Object obj: list){
			// Each item gets its own inflated row; the name goes into tv_attr_value.
			LinearLayout itemlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.field_item_layout, null);
			TextView tv = (TextView) itemlayout.findViewById(R.id.tv_attr_value);
			if(obj instanceof DrivingField){
				tv.setText(((DrivingField)obj).name);
			} else if(obj instanceof ServicePackage){
				tv.setText(((ServicePackage)obj).name);
			}
			parent.addView(itemlayout);
		}
	}
	
	@Override 
	public void onClick(View v) {
		int vId= v.getId();
		// Tapping the avatar row opens the image picker in single-select mode with the camera
		// shown. Its result under request 1 leads to cropping and upload.
		if(R.id.lyt_coach_avatar == vId){
			Intent intent = new Intent(this,MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", true);
			intent.putExtra("select_count_mode", 0);
			startActivityForResult(intent, 1);
		} else if(R.id.iv_avatar == vId ||R.id.iv_photo == vId){
			focusEdit.requestFocus();
			
			// Tapping an image only previews it, and only when coachInfo exists and the URL for
			// that image is set; otherwise the tap does nothing.
			if(coachInfo == null || (R.id.iv_photo == vId && TextUtils.isEmpty(coachInfo.coachCertificate))
					||(R.id.iv_avatar == vId && TextUtils.isEmpty(coachInfo.avatar)))return;
			Intent intent = new Intent(this,BrowseImageActivity.class);
			ArrayList<Photo> flPhotoList = new ArrayList<Photo>(1);
			Photo item = new Photo();
			if(R.id.iv_photo == vId){
				// The same decoded URL serves as full and thumbnail URL for the one-photo preview
				// list.
				item.url = item.thumbnailUrl = URLDecoder.decode(coachInfo.coachCertificate);
			} else {
				item.url = item.thumbnailUrl = URLDecoder.decode(coachInfo.avatar);
			}
			flPhotoList.add(item);
			intent.putExtra("photo_list", flPhotoList);
			startActivity(intent);
		} else if(R.id.lyt_coach_sex == vId){
			focusEdit.requestFocus();
			
			Intent intent = new Intent(this, SelectAttrActivity.class);
			// The current gender goes to the attribute picker as one selected item, with id 0 when
			// no coach is loaded; attr_type 4 selects gender and the result comes back under
			// request 3.
			ArrayList flSelectedItem = new ArrayList(1);
			ServicePackage.UserItem item = new ServicePackage.UserItem();
			if(coachInfo != null){
				item.id = coachInfo.gender;
			} else {
				item.id = 0;
			}
			
			flSelectedItem.add(item);
			intent.putExtra("selected_fields", flSelectedItem);
			intent.putExtra("attr_type", 4);
			startActivityForResult(intent, 3);
		} else if(R.id.lyt_coach_trCard_photo == vId){
			focusEdit.requestFocus();
			
			Intent intent = new Intent(this,MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", true);
			intent.putExtra("select_count_mode", 0);
			// Request 6 marks the certificate photo, so its result is cropped as type 2 rather
			// than as the avatar.
			startActivityForResult(intent, 6);
		} else if(R.id.lyt_coach_place == vId) {
			focusEdit.requestFocus();
			
			Intent placeIntent = new Intent(CoachEditActivity.this, SelectPlaceActivity.class);
			if(coachInfo != null && coachInfo.drivingFields != null){
				// Place and package selections are sent and read back under the key "selected
				// fields", with a space; onActivityResult reads requests 5 and 9 under that same
				// key.
				placeIntent.putExtra("selected fields", coachInfo.drivingFields);
			}
			placeIntent.putExtra("school_id", prefs.getInt("user_school_id", -1));
			startActivityForResult(placeIntent, 5);
		} else if(R.id.lyt_coach_car_type == vId){
			focusEdit.requestFocus();
			
			openCarTypePicker();
		} else if(R.id.lyt_coach_package == vId){
			focusEdit.requestFocus();
			
			Intent flintent = new Intent(this,SelectPackageActivity.class);
			if(coachInfo != null && coachInfo.packages != null){
				flintent.putExtra("selected fields", coachInfo.packages);
			}
			startActivityForResult(flintent, 9);
		} 
	}
	
	
	/**
	 * 显示车型选择菜单
	 */
	private void openCarTypePicker() {
		Intent intent = new Intent(this, SelectAttrActivity.class);
		if(coachInfo != null && !TextUtils.isEmpty(coachInfo.quasiDrivingType)){
			// Each stored type containing "C1" is sent as item id 1 named "C1"; any other becomes
			// id 2 named "C2". So "C1,C2" sends ids [1, 2].
			String[] items = coachInfo.quasiDrivingType.split(",");
			ArrayList selectedList = new ArrayList(items.length);
			int len = items.length;
			for (int i = 0; i <len;++i) {
				ServicePackage.UserItem userItem = new ServicePackage.UserItem();
				if(items[i].contains("C1")){
					userItem.id = 1;
					userItem.name = "C1";
				} else {
					userItem.id = 2;
					userItem.name = "C2";
				}
				selectedList.add(userItem);
			}
			intent.putExtra("selected_fields", selectedList);
		}
		
		
		// attr_type 5 selects licence types; the result returns under request 8.
		intent.putExtra("attr_type", 5);
		startActivityForResult(intent, 8);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 and 6 are picked avatar and certificate images, 2 and 7 their crops, 3
		// gender, 8 licence types, 9 packages, 5 places. Only request 2 has handling when the
		// result is not OK.
		if (resultCode == RESULT_OK){
			if(requestCode == 1){
				List<String> path = data.getStringArrayListExtra("select_result");//只会返回图片的路径
				// Only the first selected path is used; single-select mode was asked for when the
				// picker opened.
				Uri sourceUri = Uri.fromFile(new File(path.get(0)));
				startCropImage(sourceUri, 1);
			} else if(requestCode == 6){
				List<String> path = data.getStringArrayListExtra("select_result");//只会返回图片的路径
				Uri sourceUri = Uri.fromFile(new File(path.get(0)));
				startCropImage(sourceUri, 2);
			} else if (requestCode == 2) {
				if(data != null){
					// The crop screen returns a file path under "avatar_bitmap", not a bitmap; the
					// file is decoded and uploaded as type 1, the avatar.
					Bitmap avatarBitmap = BitmapFactory.decodeFile(data.getStringExtra("avatar_bitmap"));//获取裁剪后的bitmap对象
					uploadImage(avatarBitmap, 1);
				}
			} else if (requestCode == 7) {
				if(data != null){

					Bitmap photoBitmap = BitmapFactory.decodeFile(data.getStringExtra("avatar_bitmap"));//获取裁剪后的bitmap对象
					// Type 2 uploads the certificate photo.
					uploadImage(photoBitmap, 2);
				}
			} else if(requestCode == 3){
				if(coachInfo == null){
					coachInfo = new CoachInfo();
				}
				ArrayList<ServicePackage.UserItem> sexList = (ArrayList<ServicePackage.UserItem>) data.getSerializableExtra("selected_fields");
				// An empty result clears gender to 0 and returns without marking the form changed.
				if(sexList == null || sexList.isEmpty()){
					coachInfo.gender = 0;
					sexText.setText("");
					return;
				}
				// Only a gender that differs from the stored one updates the label and marks the
				// form changed.
				if(sexList.get(0).id != coachInfo.gender){
					coachInfo.gender = sexList.get(0).id;
					sexText.setText(sexList.get(0).name);
		
					if(changeState != 1){
						changeState = 1;
						getToolbar().setRightBtnText(R.string.save);
					}
				}
				
			} else if(requestCode == 8){
				if(coachInfo == null){
					coachInfo = new CoachInfo();
				}
				
				// Appending "" turns a null type into the string "null", so contentEquals below
				// always has a non-null string to compare.
				String oldType = coachInfo.quasiDrivingType + "";
				ArrayList<ServicePackage.UserItem> carList = (ArrayList<ServicePackage.UserItem>) data.getSerializableExtra("selected_fields");
				if(carList == null || carList.isEmpty()){
					coachInfo.quasiDrivingType = "";
					carTypeText.setText("");
				} else {
					StringBuilder sb = new StringBuilder();
					// C1 (id 1) is always put first and other types come after a space. For [C2,
					// C1]: " C2" then "C1 C2", shown as "C1\nC2" and stored as "C1,C2"; trim
					// removes the leading space when C1 is absent.
					for (ServicePackage.UserItem item:carList) {
						if(item.id == 1){
							sb.insert(0, item.name);
						} else {
							sb.append(" ").append(item.name);
						}
					}
					carTypeText.setText(sb.toString().trim().replace(" ", "\n"));
					coachInfo.quasiDrivingType = sb.toString().trim().replace(" ", ",");
				}
				
				if(!oldType.contentEquals(coachInfo.quasiDrivingType) && changeState != 1){
					changeState = 1;
					getToolbar().setRightBtnText(R.string.save);
				}
			} else if(requestCode == 9){
				if(coachInfo == null){
					coachInfo = new CoachInfo();
				}
				// The package list is replaced outright and the form marked changed, even when the
				// selection is the same as before.
				ArrayList packageList = (ArrayList) data.getSerializableExtra("selected fields");
				coachInfo.packages = packageList;
				showSelectedItems(2, packageList, packageSelected);
				if(changeState != 1){
					changeState = 1;
					getToolbar().setRightBtnText(R.string.save);
				}
			} else if(requestCode == 5){
				if(coachInfo == null){
					coachInfo = new CoachInfo();
				}
				ArrayList placeList = (ArrayList) data.getSerializableExtra("selected fields");
				// The place result replaces drivingFields outright; a null or empty result leaves
				// the place hint showing.
				coachInfo.drivingFields = placeList;
				showSelectedItems(1, placeList, placeSelected);
				if(changeState != 1){
					changeState = 1;
					getToolbar().setRightBtnText(R.string.save);
				}
			}
		} else if(requestCode == 2){//重新选择
			Intent intent = new Intent(CoachEditActivity.this,MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", true);
			intent.putExtra("select_count_mode", 0);
			startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * 裁剪图片
	 */
	private void startCropImage(Uri fileUri, int type){
		Intent cropIntent = new Intent(CoachEditActivity.this,CropImageActivity.class);
		cropIntent.putExtra("image_uri", fileUri);
		cropIntent.putExtra("image_type", type);
		// Type 2 crops come back as request 7 and all others as request 2, which is how
		// onActivityResult knows which image it got.
		if(type == 2){
			startActivityForResult(cropIntent, 7);//私照
		} else {
			startActivityForResult(cropIntent, 2);//头像
		}
	}
	
	/**
	 * 上传图片到服务器
	 */
	private void uploadImage(Bitmap bitmap, int type){
		String base64File = FormatUtils.encodeBitmap(bitmap);
		// The certificate photo (type 2) is uploaded with action "School" and the avatar with
		// "Coach"; AvatarUploadCallback gets the type and bitmap to handle the result.
		String action = type == 2 ? "School":"Coach";//上传图片
		showLoadingDialog("正在上传");
		dataService.uploadImage(action,base64File, new AvatarUploadCallback(this, type, bitmap));
	}

	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		int vId= view.getId();
		int color = R.color.base_color_theme;
		
		// Every focus change, gained or lost, posts CoachEditScrollRunnable on a new Handler after
		// 200ms.
		new Handler().postDelayed(new CoachEditScrollRunnable(this), 200);//延迟200ms
		if(R.id.et_name == vId){
			// A focused field gets a theme-coloured underline and no hint; on losing focus the
			// line turns light grey and the hint returns.
			nameLine.setBackgroundColor(getResources().getColor(hasFocus ? color :R.color.base_color_gray_light));
			nameEdit.setHint(hasFocus ? "" : "填写教练姓名");
		} else if(R.id.et_phone == vId){
			phoneLine.setBackgroundColor(getResources().getColor(hasFocus ? color :R.color.base_color_gray_light));
			phoneEdit.setHint(hasFocus ? "" : "填写手机号码");
		} else if(R.id.et_idcard == vId){
			idCardLine.setBackgroundColor(getResources().getColor(hasFocus ? color :R.color.base_color_gray_light));
			// The ID card, seniority and car brand underlines are visible only while focused.
			idCardLine.setVisibility(hasFocus ? View.VISIBLE: View.GONE);
			idCardEdit.setHint(hasFocus ? "" : "填写身份证号");
		} else if(R.id.et_trcard == vId){
			trCardLine.setBackgroundColor(getResources().getColor(hasFocus ? color :R.color.base_color_gray_light));
			trCardEdit.setHint(hasFocus ? "" : "填写教练证号");
		} else if(R.id.et_junior == vId){
			juniorLine.setBackgroundColor(getResources().getColor(hasFocus ? color :R.color.base_color_gray_light));
			juniorLine.setVisibility(hasFocus ? View.VISIBLE: View.GONE);
			juniorEdit.setHint(hasFocus ? "" : "填写教龄");
			// On losing focus, seniority text without "年" gets it appended, e.g. "5" becomes "5年";
			// submitCoach relies on this suffix.
			if(!hasFocus){
				String txt = juniorEdit.getText().toString();
				if(TextUtils.isEmpty(txt)){
					juniorEdit.setText("");
				} else if(!txt.contains("年")) {
					juniorEdit.setText(txt+"年");
				}
			}
		} else if(R.id.et_car_no == vId){
			carNoLine.setBackgroundColor(getResources().getColor(hasFocus ? color :R.color.base_color_gray_light));
			carNoEdit.setHint(hasFocus ? "" : "填写车牌");
		}else if(R.id.et_car_brand == vId){
			carBrandLine.setBackgroundColor(getResources().getColor(hasFocus ? color :R.color.base_color_gray_light));
			carBrandLine.setVisibility(hasFocus ? View.VISIBLE: View.GONE);
			carBrandEdit.setHint(hasFocus ? "" : "填写品牌");
		} else if(R.id.et_self_desc == vId){
			descEdit.setHint(hasFocus ? "" : "填写个人简介");
		} 
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any text edit makes the form dirty only once: the state is set and the save button shown
		// once, and later edits return early.
		if(changeState != 1){
			changeState = 1;
			getToolbar().setRightBtnText(R.string.save);
		}
	}
}
