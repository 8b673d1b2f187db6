/*
 * Drives a form that creates or edits one service package. onCreate reads the package_action
 * extra, wires the fields and, in edit mode, fetches the package by package_id through
 * dataService. Tapping an attribute row opens SelectAttrActivity with request code 1 and the
 * current selection. onActivityResult stores the returned list in packageData.attributes under the
 * Detail registered in attributeMap, clears dependent choices, then calls fillForm to redraw the
 * labels. Exam site must be chosen before class, and class before class attributes. validate
 * copies the text inputs into packageData and gates the static submit helpers, which send
 * packageData through dataService with the school id read from prefs.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.ServicePackage;
import com.melvevia.carschool.model.ServicePackage.Detail;
import com.melvevia.carschool.model.ServicePackage.UserItem;
import com.melvevia.carschool.view.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Form to create or edit one package. Selected attributes live in packageData.attributes, keyed
 * by Detail objects. attributeMap maps each attribute name ("People", "LicenseType", "SiteExam",
 * "Class", "ClassAttributeForShow", "PassCycle") to the Detail instance used as that key, so
 * attributes lookups must always go through attributeMap.
 */
public class PackageEditActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    // 2 creates a new package, 1 edits an existing one
    int action = 2;
    /**
     * Set to true by fillForm once the form has been filled.
     */
    boolean loaded;
    /**
     * Starts empty, which is the create case; validate writes the text fields into it and the
     * submit helpers send it.
     */
    ServicePackage packageData = new ServicePackage();
    EditText nameEdit;
    EditText priceEdit;
    private LinearLayout personTypeLayout;
    private TextView personTypeText;
    private LinearLayout carTypeLayout;
    private TextView carTypeText;
    private LinearLayout siteLayout;
    private TextView siteText;
    private LinearLayout classLayout;
    private TextView classText;
    LinearLayout classPropertyLayout;
    TextView classPropertyText;
    private LinearLayout periodLayout;
    private TextView periodText;
    TextView countText;
    EditText descriptionEdit;
    /**
     * A name missing here makes attributes.get(attributeMap.get(name)) look up null, which reads as
     * "not selected".
     */
    HashMap attributeMap = new HashMap();
    String savedValue;
    private ImageView nameArrow;
    private ImageView priceArrow;
    private View nameLine;
    private View priceLine;
    private View classPropertyLine;
    private ScrollView scrollView;
    /**
     * Focus sink: onClick moves focus here before opening a selector, so the name, price and
     * description fields lose focus and onFocusChange restores their hints.
     */
    EditText focusEdit;

    /**
     * Static entry that lets code outside the class run the private loadPackage on a given
     * activity.
     */
    static void startLoadPackage(PackageEditActivity activity, int packageId) {
        activity.loadPackage(packageId);
    }

    /**
     * validate returns false only when every required field is present, so the saving dialog and
     * createPackage run only then. A missing user_school_id is sent as -1.
     */
    static void submitNewPackage(PackageEditActivity activity) {
        if (!activity.validate()) {
            activity.showLoadingDialog("正在保存");
            int schoolId = activity.prefs.getInt("user_school_id", -1);
            activity.dataService.createPackage(schoolId, activity.packageData, new PackageCreateCallback(activity));
        }
    }

    /**
     * Same gate as submitNewPackage, but sends through updatePackage with PackageSaveCallback.
     */
    static void submitPackageChanges(PackageEditActivity activity) {
        if (!activity.validate()) {
            activity.showLoadingDialog("正在保存");
            int schoolId = activity.prefs.getInt("user_school_id", -1);
            activity.dataService.updatePackage(schoolId, activity.packageData, new PackageSaveCallback(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_edit);
        // package_action defaults to 2, so an intent without it opens the create form and skips
        // the load below.
        action = getIntent().getIntExtra("package_action", 2);
        String title = action == 2 ? "新建套餐" : "编辑套餐";
        setToolbarWithIconAndText(getResources().getDrawable(R.mipmap.ic_arrow_left), new PackageEditBackClickListener(this),
              "保存", new PackageEditSubmitClickListener(this), title);
        focusEdit = (EditText) findViewById(R.id.et_focuse);
        scrollView = (ScrollView) findViewById(R.id.scv_package_edit);
        scrollView.setOnTouchListener(new PackageEditTouchListener(this));
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameArrow = (ImageView) findViewById(R.id.iv_name_arrow);
        nameLine = findViewById(R.id.v_name_line);
        nameEdit.setOnFocusChangeListener(this);
        priceEdit = (EditText) findViewById(R.id.et_price);
        priceArrow = (ImageView) findViewById(R.id.iv_price_arrow);
        priceLine = findViewById(R.id.v_price_line);
        priceEdit.setOnFocusChangeListener(this);
        personTypeLayout = (LinearLayout) findViewById(R.id.lyt_package_person_type);
        personTypeText = (TextView) findViewById(R.id.tv_person_type);
        personTypeLayout.setOnClickListener(this);
        carTypeLayout = (LinearLayout) findViewById(R.id.lyt_package_car_type);
        carTypeText = (TextView) findViewById(R.id.tv_car_type);
        carTypeLayout.setOnClickListener(this);
        siteLayout = (LinearLayout) findViewById(R.id.lyt_site);
        siteText = (TextView) findViewById(R.id.tv_site);
        siteLayout.setOnClickListener(this);
        classLayout = (LinearLayout) findViewById(R.id.lyt_package_class);
        classText = (TextView) findViewById(R.id.tv_class_type);
        classLayout.setOnClickListener(this);
        classPropertyLayout = (LinearLayout) findViewById(R.id.lyt_package_class_property);
        classPropertyText = (TextView) findViewById(R.id.tv_class_property);
        classPropertyLine = findViewById(R.id.v_class_property_line);
        classPropertyLayout.setOnClickListener(this);
        periodLayout = (LinearLayout) findViewById(R.id.lyt_package_period);
        periodText = (TextView) findViewById(R.id.tv_period);
        periodLayout.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tv_count);
        descriptionEdit = (EditText) findViewById(R.id.et_description);
        descriptionEdit.setOnFocusChangeListener(this);
        descriptionEdit.addTextChangedListener(new PackageEditTextWatcher(this));
        // Only edit mode binds the retry handler and loads the package; a missing package_id loads
        // id -1.
        if (action == 1) {
            bindLoadingAndErrorViews(null, new PackageDetailRetryClickListener(this));
        }
        if (action == 1) {
            int packageId = getIntent().getIntExtra("package_id", -1);
            loadPackage(packageId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // Returns true when a required field is missing; otherwise copies the inputs into packageData.
    final boolean validate() {
        // Trimmed, so a name of only spaces counts as missing.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CustomToast.showText(this, "请填写套餐名称");
            nameEdit.requestFocus();
            return true;
        }

        // The price stays a String and is not parsed, so any non-blank text passes this check.
        String price = priceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            CustomToast.showText(this, "请填写套餐价格");
            priceEdit.requestFocus();
            return true;
        }

        // Checks run in the order name, price, People, LicenseType, SiteExam, Class, PassCycle,
        // description, and the first gap wins the toast. An attribute counts as set only when its
        // Detail is registered and attributes has a non-empty list under it. ClassAttributeForShow
        // is never required.
        Detail detail = (Detail) attributeMap.get("People");
        if (!(detail == null || packageData == null || packageData.attributes == null
              || packageData.attributes.get(detail) == null || ((ArrayList) packageData.attributes.get(detail)).isEmpty())) {
            detail = (Detail) attributeMap.get("LicenseType");
            if (!(detail == null || packageData == null || packageData.attributes == null
                  || packageData.attributes.get(detail) == null || ((ArrayList) packageData.attributes.get(detail)).isEmpty())) {
                detail = (Detail) attributeMap.get("SiteExam");
                if (!(detail == null || packageData == null || packageData.attributes == null
                      || packageData.attributes.get(detail) == null || ((ArrayList) packageData.attributes.get(detail)).isEmpty())) {
                    // PassCycle is required only while periodLayout is visible, which fillForm
                    // arranges when the first selected class is named "市外班" or when a PassCycle
                    // entry exists.
                    detail = (Detail) attributeMap.get("Class");
                    if (detail == null || packageData == null || packageData.attributes == null
                          || packageData.attributes.get(detail) == null || ((ArrayList) packageData.attributes.get(detail)).isEmpty()) {
                        CustomToast.showText(this, "请选择班别");
                        return true;
                    } else if (periodLayout.getVisibility() == View.VISIBLE
                          && ((detail = (Detail) attributeMap.get("PassCycle")) == null || packageData == null
                          || packageData.attributes == null || packageData.attributes.get(detail) == null
                          || ((ArrayList) packageData.attributes.get(detail)).isEmpty())) {
                        CustomToast.showText(this, "请选择拿证时长");
                        return true;
                    }
                } else {
                    CustomToast.showText(this, "请选择考试地点");
                    return true;
                }
            } else {
                CustomToast.showText(this, "请选择驾照类型");
                return true;
            }
        } else {
            CustomToast.showText(this, "请选择适宜人群");
            return true;
        }

        // The description is checked only after all the attribute checks have passed.
        String desc = descriptionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            CustomToast.showText(this, "请填写套餐服务标准");
            descriptionEdit.requestFocus();
            return true;
        } else {
            // The trimmed texts are written only on success. After a failed check, packageData
            // keeps the untrimmed texts that onActivityResult last copied.
            packageData.name = name;
            packageData.price = price;
            packageData.description = desc;
            new StringBuilder("NAME=>").append(packageData.name);
            new StringBuilder("PRICE=>").append(packageData.price);
            new StringBuilder("DESC=>").append(packageData.description);
            return false;
        }
    }

    /**
     * Shows the loading view first; the request is asynchronous and PackageDetailCallback receives
     * this activity.
     */
    private void loadPackage(int packageId) {
        showLoading();
        dataService.loadPackage(packageId, new PackageDetailCallback(this));
    }

    /**
     * Rebuilds every attribute label from packageData.attributes, which must be non-null here. Each
     * entry re-registers its Detail in attributeMap, so Details loaded from the server become the
     * keys later lookups use.
     */
    final void fillForm() {
        // Overwrites the text fields from packageData, which is why onActivityResult copies the
        // current inputs into packageData before calling this.
        nameEdit.setText(packageData.name);
        priceEdit.setText(packageData.price);
        loaded = true;
        descriptionEdit.setText(packageData.description);
        Iterator iterator = packageData.attributes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Detail detail = (Detail) entry.getKey();
            String values = detail.code;
            // ClassAttributeForShow names are joined with "、"; every other attribute uses two
            // spaces.
            String divider = "ClassAttributeForShow".contentEquals(values) ? "、" : "  ";
            ArrayList es = (ArrayList) entry.getValue();
            StringBuilder string = new StringBuilder();
            int pos = 0;
            // With four or more items, except for ClassAttributeForShow, the item at index
            // size/2-1 is followed by a newline instead of the divider. For example, 5 items A to
            // E give "A  B\nC  D  E  ".
            int size = es.size();
            while (pos < size) {
                UserItem info = (UserItem) es.get(pos);
                if (size < 4) {
                    string.append(info.name).append(divider);
                } else if (pos == (size / 2) - 1 && !"ClassAttributeForShow".contentEquals(values)) {
                    string.append(info.name).append("\n");
                } else {
                    string.append(info.name).append(divider);
                }
                pos++;
            }
            // Only the last character is dropped, so the two-space divider leaves one trailing
            // space, which trim removes. For example, "A  B  C  " becomes "A  B  C". An empty list
            // leaves an empty string, and nothing is deleted.
            if (string.length() > 1) {
                string.deleteCharAt(string.length() - 1);
            }
            // Registering the entry's own Detail here makes later attributes lookups use the same
            // key object that is already in the map.
            if ("People".contentEquals(values)) {
                attributeMap.put("People", detail);
                personTypeText.setText(string.toString().trim());
            } else if ("LicenseType".contains(values)) {
                attributeMap.put("LicenseType", detail);
                carTypeText.setText(string.toString().trim());
            } else if ("SiteExam".contains(values)) {
                attributeMap.put("SiteExam", detail);
                siteText.setText(string.toString().trim());
            } else if ("Class".contentEquals(values)) {
                attributeMap.put("Class", detail);
                classText.setText(string.toString().trim());
                // The period row and class property line are shown only when the first class item
                // is named exactly "市外班". HashMap order is unspecified, so a PassCycle entry may
                // be handled before or after this one.
                if (es == null || es.size() <= 0
                      || !((UserItem) es.get(0)).name.contentEquals("市外班")) {
                    periodLayout.setVisibility(View.GONE);
                    classPropertyLine.setVisibility(View.GONE);
                } else {
                    periodLayout.setVisibility(View.VISIBLE);
                    classPropertyLine.setVisibility(View.VISIBLE);
                }
            } else if ("ClassAttributeForShow".contentEquals(values)) {
                attributeMap.put("ClassAttributeForShow", detail);
                // A blank joined label hides the class property row instead of showing an empty
                // value.
                if (!TextUtils.isEmpty(string.toString().trim())) {
                    classPropertyText.setText(string.toString().trim());
                    classPropertyLayout.setVisibility(View.VISIBLE);
                } else {
                    classPropertyLayout.setVisibility(View.GONE);
                }
            } else if ("PassCycle".contentEquals(values)) {
                attributeMap.put("PassCycle", detail);
                // Any PassCycle entry forces the period row and line visible.
                periodLayout.setVisibility(View.VISIBLE);
                classPropertyLine.setVisibility(View.VISIBLE);
                periodText.setText(string.toString().trim());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, and request code 1 matches the startActivityForResult call in
        // onClick.
        if (resultCode == -1 && requestCode == 1) {
            // attr_type tells which attribute the returned list belongs to; the codes match those
            // onClick sends: 7 site, 0 class, 1 class attributes, 2 people, 6 license type, 3 pass
            // cycle.
            ArrayList users = (ArrayList) data.getSerializableExtra("selected_fields");
            int type = data.getIntExtra("attr_type", -1);
            // Creates any missing containers so a result can be stored even if nothing has been
            // loaded yet.
            if (packageData == null) {
                packageData = new ServicePackage();
            }
            if (packageData.attributes == null) {
                packageData.attributes = new HashMap();
            }
            if (attributeMap == null) {
                attributeMap = new HashMap();
            }
            Detail detail;
            if (type == 7) {
                detail = (Detail) attributeMap.get("SiteExam");
                // With no registered Detail (new package), a placeholder with id -1 is registered
                // so attributeMap and attributes share the same key object.
                if (detail == null) {
                    detail = new Detail();
                    detail.id = -1;
                    detail.code = "SiteExam";
                    detail.title = "考试地点";
                    attributeMap.put("SiteExam", detail);
                }
                // fillForm only relabels entries still in the map, so a removed attribute's label
                // has to be blanked here.
                if (users == null || users.isEmpty()) {
                    packageData.attributes.remove(detail);
                    siteText.setText("");
                } else {
                    packageData.attributes.put(detail, users);
                }
                // Changing the exam site drops the class and class-attribute choices, because
                // onClick builds the class list from the first site's id.
                Detail tmpDetail = (Detail) attributeMap.get("Class");
                if (tmpDetail != null) {
                    packageData.attributes.remove(tmpDetail);
                    classText.setText("");
                }
                tmpDetail = (Detail) attributeMap.get("ClassAttributeForShow");
                if (tmpDetail != null) {
                    packageData.attributes.remove(tmpDetail);
                    classPropertyText.setText("");
                    classPropertyLayout.setVisibility(View.GONE);
                }
            } else if (type == 0) {
                detail = (Detail) attributeMap.get("Class");
                if (detail == null) {
                    detail = new Detail();
                    detail.id = -1;
                    detail.code = "Class";
                    detail.title = "班别";
                    attributeMap.put("Class", detail);
                }
                if (users == null || users.isEmpty()) {
                    packageData.attributes.remove(detail);
                    classText.setText("");
                } else {
                    // A class other than "市外班" makes PassCycle irrelevant, so that selection and
                    // its label are cleared.
                    if (!((ServicePackage.UserItem) users.get(0)).name.contentEquals("市外班")) {
                        packageData.attributes.remove(attributeMap.get("PassCycle"));
                        periodText.setText("");
                    }
                    packageData.attributes.put(detail, users);
                    // Fetches the attributes of the first selected class;
                    // PackageClassAttributeCallback receives this activity.
                    loadClassAttributes(((ServicePackage.UserItem) users.get(0)).id);
                }
            } else if (type == 1) {
                detail = (Detail) attributeMap.get("ClassAttributeForShow");
                if (detail == null) {
                    detail = new Detail();
                    detail.id = -1;
                    detail.code = "ClassAttributeForShow";
                    detail.title = "班别属性";
                    attributeMap.put("ClassAttributeForShow", detail);
                }
                if (users == null || users.isEmpty()) {
                    packageData.attributes.remove(detail);
                    classPropertyText.setText("");
                    classPropertyLayout.setVisibility(View.GONE);
                } else {
                    // Unlike the site and class branches, a non-empty selection here clears no
                    // other attribute.
                    packageData.attributes.put(detail, users);
                }
                new StringBuilder("attributes size=>").append(packageData.attributes.size());
            } else if (type == 2) {
                detail = (Detail) attributeMap.get("People");
                if (detail == null) {
                    detail = new Detail();
                    detail.id = -1;
                    detail.code = "People";
                    detail.title = "适宜人群";
                    attributeMap.put("People", detail);
                }
                if (users == null || users.isEmpty()) {
                    packageData.attributes.remove(detail);
                    personTypeText.setText("");
                } else {
                    packageData.attributes.put(detail, users);
                }
            } else if (type == 6) {
                detail = (Detail) attributeMap.get("LicenseType");
                if (detail == null) {
                    detail = new Detail();
                    detail.id = -1;
                    detail.code = "LicenseType";
                    detail.title = "驾照类型";
                    attributeMap.put("LicenseType", detail);
                }
                if (users == null || users.isEmpty()) {
                    packageData.attributes.remove(detail);
                    carTypeText.setText("");
                } else {
                    packageData.attributes.put(detail, users);
                }
            } else if (type == 3) {
                detail = (Detail) attributeMap.get("PassCycle");
                if (detail == null) {
                    detail = new Detail();
                    detail.id = -1;
                    detail.code = "PassCycle";
                    detail.title = "拿证时长";
                    attributeMap.put("PassCycle", detail);
                }
                if (users == null || users.isEmpty()) {
                    packageData.attributes.remove(detail);
                    periodText.setText("");
                } else {
                    packageData.attributes.put(detail, users);
                }
            }
            // Captures the current, unsaved text so fillForm's setText calls put it back rather
            // than older values.
            packageData.name = nameEdit.getText().toString();
            packageData.price = priceEdit.getText().toString();
            packageData.description = descriptionEdit.getText().toString();
            fillForm();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (R.id.et_name == id) {
            // A focused field gets the theme-colour underline and an empty hint; an unfocused
            // field gets the gray line and its hint back.
            nameLine.setBackgroundColor(getResources().getColor(!hasFocus ? R.color.base_color_gray_light : R.color.base_color_theme));
            nameEdit.setHint(hasFocus ? "" : "输入名称");
        } else if (R.id.et_price == id) {
            priceLine.setBackgroundColor(getResources().getColor(!hasFocus ? R.color.base_color_gray_light : R.color.base_color_theme));
            priceEdit.setHint(hasFocus ? "" : "输入价格");
        } else if (R.id.et_description == id) {
            descriptionEdit.setHint(hasFocus ? "" : "填写服务标准");
        }
    }

    @Override
    public void onClick(View v) {
        // -2 is sent as attr_pid unless the class row replaces it with the first exam site's id.
        int attrPid = -2;
        // A clicked view that matches none of the rows still opens the selector, with type -1.
        int type = -1;
        ArrayList users = null;
        focusEdit.requestFocus();
        int id = v.getId();
        if (R.id.lyt_package_person_type == id) {
            type = 2;
            // With no attributes at all, the selector opens with nothing preselected.
            if (packageData.attributes != null && !packageData.attributes.isEmpty()) {
                users = (ArrayList) packageData.attributes.get(attributeMap.get("People"));
            }
        } else if (R.id.lyt_package_car_type == id) {
            type = 6;
            if (packageData.attributes != null && !packageData.attributes.isEmpty()) {
                users = (ArrayList) packageData.attributes.get(attributeMap.get("LicenseType"));
            }
        } else if (R.id.lyt_site == id) {
            type = 7;
            if (packageData.attributes != null && !packageData.attributes.isEmpty()) {
                users = (ArrayList) packageData.attributes.get(attributeMap.get("SiteExam"));
            }
        } else if (R.id.lyt_package_class == id) {
            type = 0;
            // The class selector needs a site id as its parent, so it refuses to open until an
            // exam site is chosen.
            if (packageData.attributes == null || packageData.attributes.isEmpty()) {
                CustomToast.showTextWithIcon(this, "请先选择考试地点", R.mipmap.ic_alert);
                return;
            }
            ArrayList es = (ArrayList) packageData.attributes.get(attributeMap.get("SiteExam"));
            if (es == null || es.isEmpty()) {
                CustomToast.showTextWithIcon(this, "请先选择考试地点", R.mipmap.ic_alert);
                return;
            }
            // Only the first selected site is used as the parent, even when several are chosen.
            attrPid = ((UserItem) ((ArrayList) packageData.attributes.get(attributeMap.get("SiteExam"))).get(0)).id;
            if (packageData.attributes != null && !packageData.attributes.isEmpty()) {
                users = (ArrayList) packageData.attributes.get(attributeMap.get("Class"));
            }
        } else if (R.id.lyt_package_class_property == id) {
            // This row does not open the selector directly; it fetches the class's attributes by
            // the first class id and returns.
            ArrayList es = (ArrayList) packageData.attributes.get(attributeMap.get("Class"));
            if (es == null || es.isEmpty()) {
                CustomToast.showTextWithIcon(this, "请先选择班别", R.mipmap.ic_alert);
                return;
            } else {
                loadClassAttributes(((UserItem) es.get(0)).id);
                return;
            }
        } else if (R.id.lyt_package_period == id) {
            type = 3;
            if (packageData.attributes != null && !packageData.attributes.isEmpty()) {
                users = (ArrayList) packageData.attributes.get(attributeMap.get("PassCycle"));
            }
        }
        Intent intent = new Intent(this, SelectAttrActivity.class);
        intent.putExtra("attr_type", type);
        // users is null when the attribute is unset or the map is empty, and the selector then
        // opens with nothing preselected.
        intent.putExtra("selected_fields", users);
        intent.putExtra("attr_pid", attrPid);
        startActivityForResult(intent, 1);
    }

    /**
     * The service takes the class id as a String.
     */
    private void loadClassAttributes(int classId) {
        dataService.loadAttributes(String.valueOf(classId), new PackageClassAttributeCallback(this));
    }
}
