/*
 * Loads the school record for the id stored in preferences, fills an editable form with it, and
 * sends the edited record back through dataService when submitSchool runs. The field school holds
 * the record. Text edits and the results of the logo, region, bank and driving-field pickers write
 * into it and set editState to ACTION_SAVE. onBackPressed reads that state before leaving the
 * screen. The logo flow is a chain: image selection, then cropping, then a base64 upload. Choosing
 * a new region clears the address and selected fields, and choosing a new bank clears the card
 * number and holder. The place picker only opens once a city id has been chosen.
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
import com.melvevia.carschool.model.AdminInfo;
import com.melvevia.carschool.model.Bank;
import com.melvevia.carschool.model.Region;
import com.melvevia.carschool.model.SchoolDetail;
import com.melvevia.carschool.util.DensityUtil;
import com.melvevia.carschool.util.FormatUtils;
import com.melvevia.carschool.view.CustomDialog;
import com.melvevia.carschool.view.CustomToast;
import com.melvevia.carschool.view.ExLinearLayout;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class SchoolManagerActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Request codes that onActivityResult uses to tell picker results apart. The logo path always
     * runs REQUEST_IMAGE first and REQUEST_IMAGE_CROP second.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_IMAGE_CROP = 2;
    private static final int REQUEST_CODE_EDIT_CITY = 3;
    private static final int REQUEST_CODE_EDIT_BANK = 4;
    private static final int REQUEST_CODE_EDIT_PLACE = 5;

    // ACTION_SAVE: there are unsaved changes; ACTION_CHECK: nothing changed yet
    private static final int ACTION_SAVE = 1;
    private static final int ACTION_CHECK = 2;

    /**
     * Starts at ACTION_CHECK. Watched text edits and changed picker results move it to
     * ACTION_SAVE, and onBackPressed then asks before discarding the changes.
     */
    int editState = ACTION_CHECK;

    private LinearLayout logoLayout;
    ImageView logoImage;

    /**
     * Takes focus before a picker opens or the logo is tapped, so the input being edited loses
     * focus and onFocusChange puts back its grey underline and hint.
     */
    EditText focusEt;
    private Handler handler;

    EditText nameEt;

    private View nameLine;

    EditText phoneEt;

    private View phoneLine;

    private LinearLayout cityLayout;
    TextView cityText;

    EditText addressEt;

    private View addressLine;

    private LinearLayout bankLayout;
    TextView bankText;

    EditText bankCardEt;

    private View bankCardLine;

    EditText ownerEt;

    private View ownerLine;

    private LinearLayout placeLayout;

    private ExLinearLayout placeSelectedLayout;

    ScrollView scrollView;

    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;

    /**
     * Checks the form in a fixed order: logo, name, phone, region ids with address, card number
     * with holder, then driving fields. The first failure shows one alert toast and stops. For
     * example, a filled name with an empty phone shows the phone alert and sends nothing.
     */
    void submitSchool() {
        // Creates an empty model when nothing has loaded yet, so the checks below can read its
        // fields instead of failing on null.
        if (school == null || school.schoolDetail == null) {
            school = new AdminInfo();
            school.schoolDetail = new SchoolDetail();
        }
        String name = nameEt.getText().toString().trim();
        String address = addressEt.getText().toString().trim();
        String bankCard = bankCardEt.getText().toString().trim();
        String owner = ownerEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(school.schoolDetail.logoName)) {
            CustomToast.showTextWithIcon(this, "请设置驾校Logo", R.mipmap.ic_alert);
        } else if (TextUtils.isEmpty(name)) {
            CustomToast.showTextWithIcon(this, "请填写驾校名称", R.mipmap.ic_alert);
        } else if (TextUtils.isEmpty(phone)) {
            CustomToast.showTextWithIcon(this, "请填写驾校电话", R.mipmap.ic_alert);
        } else if (school.schoolDetail.provinceId != -1 && school.schoolDetail.cityId != -1 && school.schoolDetail.districtId != -1 && !TextUtils.isEmpty(address)) {
            if (!TextUtils.isEmpty(bankCard) && !TextUtils.isEmpty(owner)) {
                if (school.schoolDetail.drivingFields != null && !school.schoolDetail.drivingFields.isEmpty()) {
                    // Text fields are copied into the model only after validation passes, so a
                    // rejected submit leaves these fields of school.schoolDetail as they were.
                    school.schoolDetail.schoolName = name;
                    school.schoolDetail.contactPhone = phone;
                    school.schoolDetail.address = address;
                    school.schoolDetail.bankAccount = bankCard;
                    school.schoolDetail.bankUserName = owner;
                    // The loading dialog goes up before the request starts;
                    // SchoolManagerSaveCallback gets this activity to handle the reply.
                    showLoadingDialog("正在提交数据");
                    dataService.updateSchool(school.schoolDetail, new SchoolManagerSaveCallback(this));
                } else {
                    CustomToast.showTextWithIcon(this, "请选择场地", R.mipmap.ic_alert);
                }
            } else {
                CustomToast.showTextWithIcon(this, "请填写银行开户信息", R.mipmap.ic_alert);
            }
        } else {
            CustomToast.showTextWithIcon(this, "请填写驾校地址", R.mipmap.ic_alert);
        }
    }

    /**
     * Replaces school with info and copies its fields into the views, so info.schoolDetail must
     * not be null. The watchers are removed first and re-added last so these setText calls do not
     * trigger afterTextChanged and mark the form as edited.
     */
    void showSchool(AdminInfo info) {
        // detach watchers so filling the form does not mark it as edited
        ownerEt.removeTextChangedListener(this);
        bankCardEt.removeTextChangedListener(this);
        addressEt.removeTextChangedListener(this);
        phoneEt.removeTextChangedListener(this);
        nameEt.removeTextChangedListener(this);
        school = info;
        // The stored logo URL is URL-decoded before display, the same way as when the full-size
        // preview opens.
        imageLoader.displayImage(URLDecoder.decode(info.schoolDetail.logoUrl), logoImage, imageOptions);
        nameEt.setText(info.schoolDetail.schoolName);
        phoneEt.setText(info.schoolDetail.contactPhone);
        // The region label joins province, city and district with single spaces. onActivityResult
        // builds the same string and compares it with cityText to detect a changed selection, so
        // the two formats must stay identical.
        StringBuilder builder = new StringBuilder();
        builder.append(info.schoolDetail.provinceName).append(" ")
                .append(info.schoolDetail.cityName).append(" ")
                .append(info.schoolDetail.districtName);
        cityText.setText(builder);
        addressEt.setText(info.schoolDetail.address);
        bankText.setText(info.schoolDetail.bankName);
        bankCardEt.setText(info.schoolDetail.bankAccount);
        ownerEt.setText(info.schoolDetail.bankUserName);
        showSelectedPlaces(info.schoolDetail.drivingFields);
        ownerEt.addTextChangedListener(this);
        bankCardEt.addTextChangedListener(this);
        addressEt.addTextChangedListener(this);
        phoneEt.addTextChangedListener(this);
        nameEt.addTextChangedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_manager);

        setToolbar(R.mipmap.ic_arrow_left, new SchoolManagerBackClickListener(this), 0, null, R.string.edit_message);
        getToolbar().setOnRightTextClickListener(new SchoolManagerRetryClickListener(this));

        handler = new Handler();

        imageLoader = ImageLoader.getInstance();
        // Sets up the shared ImageLoader instance with a default configuration each time the
        // screen is created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(SchoolManagerActivity.this));

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Disk caching lets the logo show again without downloading it a second time.
        builder.cacheOnDisk(true);
        imageOptions = builder.build();

        focusEt = (EditText) findViewById(R.id.et_focuse);

        scrollView = (ScrollView) findViewById(R.id.scv_school_manager);
        scrollView.setOnTouchListener(new SchoolManagerTouchListener(this));

        logoLayout = (LinearLayout) findViewById(R.id.lyt_school_logo);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        logoImage.setOnClickListener(this);
        logoLayout.setOnClickListener(this);

        nameEt = (EditText) findViewById(R.id.et_name);
        nameLine = findViewById(R.id.v_name_line);
        nameEt.setOnFocusChangeListener(this);

        phoneEt = (EditText) findViewById(R.id.et_phone);
        phoneLine = findViewById(R.id.v_phone_line);
        phoneEt.setOnFocusChangeListener(this);

        cityLayout = (LinearLayout) findViewById(R.id.lyt_school_city);
        cityText = (TextView) findViewById(R.id.tv_city);
        cityLayout.setOnClickListener(this);

        addressEt = (EditText) findViewById(R.id.et_address);
        addressLine = findViewById(R.id.v_address_line);
        addressEt.setOnFocusChangeListener(this);

        bankLayout = (LinearLayout) findViewById(R.id.lyt_school_bank);
        bankText = (TextView) findViewById(R.id.tv_bank);
        bankLayout.setOnClickListener(this);

        bankCardEt = (EditText) findViewById(R.id.et_bankcard);
        bankCardLine = findViewById(R.id.v_bankcard_line);
        bankCardEt.setOnFocusChangeListener(this);

        ownerEt = (EditText) findViewById(R.id.et_owner);
        ownerLine = findViewById(R.id.v_owner_line);
        ownerEt.setOnFocusChangeListener(this);

        placeLayout = (LinearLayout) findViewById(R.id.lyt_school_place);
        placeSelectedLayout = (ExLinearLayout) findViewById(R.id.elyt_place_selected);
        placeLayout.setOnClickListener(this);

        bindLoadingAndErrorViews(null, new SchoolManagerActionListener(this));

        // The watchers are attached before the first load, and showSchool detaches them around its
        // own updates.
        ownerEt.addTextChangedListener(this);
        bankCardEt.addTextChangedListener(this);
        addressEt.addTextChangedListener(this);
        phoneEt.addTextChangedListener(this);
        nameEt.addTextChangedListener(this);

        loadSchool();
    }

    /**
     * Null until a load reaches showSchool, or until a picker result or submitSchool creates an
     * empty model. Every reader either checks it for null or runs after it has been set.
     */
    AdminInfo school;

    @Override
    public void onBackPressed() {
        // Unsaved changes open a dialog that cannot be dismissed by cancelling, so the user must
        // choose discard or go to save. With no changes the screen closes at once with a slide-out
        // animation.
        if (editState == ACTION_SAVE) {
            new CustomDialog.AlertDialogBuilder(this)
                    .setMessage(R.string.tips_school_info_changed)
                    .setCancelable(false)
                    .setNegativeButton("放弃", new SchoolManagerBackListener(this))
                    .setPositiveButton("去保存", new SchoolManagerNoOpClickListener(this))
                    .show();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * A stored id of -1 means no school is linked. The request is then skipped and only logged,
     * without showing the loading state.
     */
    final void loadSchool() {
        int schoolId = prefs.getInt("user_school_id", -1);

        if (schoolId == -1) {
            Log.e("SchoolManagerActivity", "school id is -1,cancel get school info");
        } else {

            showLoading();

            dataService.loadSchool(schoolId, new SchoolManagerUserInfoCallback(this));
        }
    }

    /**
     * Always clears the container first, so repeated calls replace the content instead of stacking
     * it. A null or empty list shows one grey placeholder text with 20dp of bottom padding.
     * Otherwise it inflates one field_item_layout row per field, showing that field's name.
     */
    private void showSelectedPlaces(ArrayList<DrivingField> selectedPlaces) {

        if (selectedPlaces == null || selectedPlaces.isEmpty()) {
            placeSelectedLayout.removeAllViews();
            TextView descText = new TextView(SchoolManagerActivity.this);
            descText.setText("点击选择场地");
            descText.setTextColor(Color.parseColor("#646464"));
            descText.setPadding(0, 0, 0, DensityUtil.dip2px(SchoolManagerActivity.this,20f));
            placeSelectedLayout.addView(descText);
        } else {
            placeSelectedLayout.removeAllViews();
            for (DrivingField place : selectedPlaces) {
                LinearLayout item = (LinearLayout) LayoutInflater.from(SchoolManagerActivity.this).inflate(R.layout.field_item_layout, null);
                TextView valueText = (TextView) item.findViewById(R.id.tv_attr_value);
                valueText.setText(place.name);
                placeSelectedLayout.addView(item);
            }
        }
    }

    @Override
    public void onClick(View view) {


        int id = view.getId();

        if (R.id.lyt_school_logo == id) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // Single mode (0), here and where the crop-cancel path reopens the selector.
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, REQUEST_IMAGE);
        } else if (R.id.iv_logo == id) {
            focusEt.requestFocus();
            // The preview needs a school with a logo. Before that, the tap only moves focus.
            if (school != null && !TextUtils.isEmpty(school.schoolDetail.logoUrl)) {
                Intent intent = new Intent(this, BrowseImageActivity.class);
                ArrayList<Photo> images = new ArrayList<>(1);
                Photo image = new Photo();
                // One decoded URL serves as both thumbnail and full image in a one-element list
                // for the browser screen.
                String uri = URLDecoder.decode(school.schoolDetail.logoUrl);
                image.thumbnailUrl = uri;
                image.url = uri;
                images.add(image);
                intent.putExtra("photo_list", images);
                startActivity(intent);
                overridePendingTransition(R.anim.scale_right_top, 0);
            }
        } else if (R.id.lyt_school_city == id) {
            focusEt.requestFocus();
            Intent intent = new Intent(this, SelectCityActivity.class);
            // Passes the current province, city and district ids so the picker can start from
            // them. With no model yet, no extras are sent.
            if (school != null && school.schoolDetail != null) {
                intent.putExtra("province_id", school.schoolDetail.provinceId);
                intent.putExtra("city_id", school.schoolDetail.cityId);
                intent.putExtra("district_id", school.schoolDetail.districtId);
            }
            startActivityForResult(intent, REQUEST_CODE_EDIT_CITY);
        }else if (R.id.lyt_school_bank == id){

            focusEt.requestFocus();
            Intent intent = new Intent(this, SelectBankActivity.class);
            if (school != null && school.schoolDetail != null && !TextUtils.isEmpty(school.schoolDetail.bankName)) {
                intent.putExtra("selected_bank_name", school.schoolDetail.bankName);
            }
            startActivityForResult(intent, REQUEST_CODE_EDIT_BANK);

        }else if (R.id.lyt_school_place == id){

            focusEt.requestFocus();

            // Fields are tied to a city, so a city id above 0 is required. A cityId of -1, the
            // unset marker checked in submitSchool, shows the choose-city toast instead.
            if(school != null && school.schoolDetail != null && school.schoolDetail.cityId > 0) {
                Intent intent = new Intent(this, SelectPlaceActivity.class);
                if(school.schoolDetail.drivingFields != null) {
                    // The key "selected fields", with a space, is also the key the
                    // REQUEST_CODE_EDIT_PLACE result is read from, so both must match.
                    intent.putExtra("selected fields", school.schoolDetail.drivingFields);
                }
                intent.putExtra("city_id", school.schoolDetail.cityId);
                startActivityForResult(intent, REQUEST_CODE_EDIT_PLACE);
            }else{
                CustomToast.showText(this,"请先选择城市");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Of the non-OK results only a cancelled crop is handled: it reopens the image selector so
        // the user can pick again. Every other cancelled picker is ignored.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_IMAGE) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                // The selector runs in single mode, so the chosen image is the first path in the
                // list.
                String path = paths.get(0);
                Uri fileUri = Uri.fromFile(new File(path));
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("image_uri", fileUri);
                startActivityForResult(intent, REQUEST_IMAGE_CROP);
            } else if (requestCode == REQUEST_IMAGE_CROP) {
                if (data != null) {
                    // The crop screen returns a file path under "avatar_bitmap". The file is
                    // decoded, base64-encoded and uploaded with the "School" type, and the decoded
                    // bitmap is handed to the callback.
                    String avatarPath = data.getStringExtra("avatar_bitmap");
                    Bitmap avatarBmp = BitmapFactory.decodeFile(avatarPath);
                    String base64 = FormatUtils.encodeBitmap(avatarBmp);
                    prefs.getInt("user_id", -1);
                    showLoadingDialog("正在上传");
                    dataService.uploadImage("School", base64, new SchoolManagerAvatarCallback(this, avatarBmp));
                }
            } else if (requestCode == REQUEST_CODE_EDIT_CITY) {
                if (school == null) {
                    school = new AdminInfo();
                    school.schoolDetail = new SchoolDetail();
                }
                Object[] selected = (Object[]) data.getSerializableExtra("selected_city");
                // The city picker returns three Region objects in province, city, district order.
                // keyword carries the name and pageNo the id.
                Region[] areas = {(Region) selected[0], (Region) selected[1], (Region) selected[2]};
                // Names and ids are copied from the three entries in province, city, district
                // order.
                school.schoolDetail.provinceName = areas[0].name;
                school.schoolDetail.cityName = areas[1].name;
                school.schoolDetail.districtName = areas[2].name;
                school.schoolDetail.provinceId = areas[0].id;
                school.schoolDetail.cityId = areas[1].id;
                school.schoolDetail.districtId = areas[2].id;
                StringBuilder builder = new StringBuilder();
                builder.append(school.schoolDetail.provinceName).append(" ")
                        .append(school.schoolDetail.cityName).append(" ")
                        .append(school.schoolDetail.districtName);
                // Only a label that differs from the one shown counts as a change. Picking the
                // same region again leaves the address, fields and editState untouched. A new
                // region clears the address and moves focus to it.
                if(!builder.toString().contentEquals(cityText.getText().toString())) {
                    editState = ACTION_SAVE;
                    getToolbar().setRightBtnText(R.string.save);
                    cityText.setText(builder);
                    addressEt.setText("");
                    addressEt.requestFocus();

                    // The list is cleared in place and redrawn, which shows the placeholder,
                    // because fields chosen for the old city no longer apply.
                    if (school.schoolDetail.drivingFields != null) {
                        school.schoolDetail.drivingFields.clear();
                        showSelectedPlaces(school.schoolDetail.drivingFields);
                    }
                }
            }else if (requestCode == REQUEST_CODE_EDIT_BANK){
                if (school == null) {
                    school = new AdminInfo();
                    school.schoolDetail = new SchoolDetail();
                }
                Bank bank = (Bank) data.getSerializableExtra("selected_bank");
                // TextUtils.equals also handles a null bankName, so a first choice counts as a
                // change. A new bank stores its id and name, clears the card number and holder,
                // and focuses the card field.
                if(!TextUtils.equals(school.schoolDetail.bankName, bank.name)) {
                    school.schoolDetail.bankId = bank.id;
                    school.schoolDetail.bankName = bank.name;
                    editState = ACTION_SAVE;
                    getToolbar().setRightBtnText(R.string.save);
                    bankText.setText(bank.name);
                    bankCardEt.setText("");
                    ownerEt.setText("");
                    bankCardEt.requestFocus();
                }
            }else if (requestCode == REQUEST_CODE_EDIT_PLACE){
                if (school == null) {
                    school = new AdminInfo();
                    school.schoolDetail = new SchoolDetail();
                }
                // The picker's list replaces the stored one entirely, and the form is marked
                // edited even if the selection is unchanged.
                ArrayList<DrivingField> places = (ArrayList<DrivingField>) data.getSerializableExtra("selected fields");
                school.schoolDetail.drivingFields = places;
                showSelectedPlaces(places);
                editState = ACTION_SAVE;
                getToolbar().setRightBtnText(R.string.save);
            }

        } else if(requestCode == REQUEST_IMAGE_CROP){

            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("select_count_mode", 0);
            startActivityForResult(intent, REQUEST_IMAGE);

        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int id = view.getId();

        int focusLineColor = R.color.base_color_theme;

        // A delayed runnable is posted 200 ms later on every focus gain and every focus loss, for
        // each view using this listener.
        new Handler().postDelayed(new SchoolManagerScrollRunnable(this), 200);

        if (R.id.et_name == id) {
            // A focused input gets the theme-coloured underline and an empty hint. When it loses
            // focus the grey line and hint return. The address and holder lines are also hidden
            // when those fields are not focused.
            nameLine.setBackgroundColor(getResources().getColor(hasFocus ? focusLineColor : R.color.base_color_gray_light));
            nameEt.setHint(hasFocus ? "" : "填写驾校名称");
        } else if (R.id.et_phone == id) {
            phoneLine.setBackgroundColor(getResources().getColor(hasFocus ? focusLineColor : R.color.base_color_gray_light));
            phoneEt.setHint(hasFocus ? "" : "填写号码");
        } else if (R.id.et_address == id) {
            addressLine.setBackgroundColor(getResources().getColor(hasFocus ? focusLineColor : R.color.base_color_gray_light));
            addressLine.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            addressEt.setHint(hasFocus ? "" : "填写详细地址");
        } else if (R.id.et_bankcard == id) {
            bankCardLine.setBackgroundColor(getResources().getColor(hasFocus ? focusLineColor : R.color.base_color_gray_light));
            bankCardEt.setHint(hasFocus ? "" : "填写银行卡号");
        } else if (R.id.et_owner == id) {
            ownerLine.setBackgroundColor(getResources().getColor(hasFocus ? focusLineColor : R.color.base_color_gray_light));
            ownerLine.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            ownerEt.setHint(hasFocus ? "" : "填写持卡人姓名");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The first watched edit switches the state and relabels the toolbar's right button. Later
        // edits skip both steps. This also fires for setText calls made while a watcher is
        // attached, such as clearing the address after a region change.
        if (editState != ACTION_SAVE) {
            editState = ACTION_SAVE;
            getToolbar().setRightBtnText(R.string.save);
        }
    }
}
