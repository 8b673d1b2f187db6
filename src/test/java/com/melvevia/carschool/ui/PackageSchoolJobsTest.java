/*
 * Robolectric tests for the mine tab's package manager and school profile screens, run against
 * StandInServer. Setup logs in and opens the mine tab. Helpers open a screen from a row, tick rows
 * in a picker and hand the picker's result back to its form. Every picker flow needs the same
 * order of steps: open, wait for the rows, click, confirm with the right icon, then
 * AppHost.returnResult into the form. Packages are added, edited and deleted. The school's area,
 * bank, places and phone are changed and saved, and then a freshly opened screen confirms what the
 * server kept.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevia.carschool.AppHost;
import com.melvevia.carschool.R;
import com.melvevia.carschool.StandInServer;
import com.melvevia.carschool.model.ServicePackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs P1-P5: service packages and the school's profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PackageSchoolJobsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        main = AppHost.loginToMain();
        main.findViewById(R.id.lyt_tab_mine).performClick();
        // The 300 ms pause lets the tab switch finish, so the mine tab's rows can be clicked.
        AppHost.pass(300);
    }

    private static AbsListView list(Activity activity, int id) {
        return AppHost.rows(activity.findViewById(id));
    }

    /**
     * The cast to TextView also reads EditText fields, since EditText extends TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens an attribute picker from the row, ticks the rows given, and saves. */
    private static void choose(Activity form, int rowId, int... positions) throws Exception {
        // The 1000 ms pause lets the picker load its rows before any of them is clicked. The
        // positions are clicked in the order they are given.
        Activity picker = AppHost.open(form, rowId);
        AppHost.pass(1000);
        AbsListView rows = list(picker, R.id.lst_attr_list);
        for (int position : positions) {
            AppHost.clickRow(rows, position);
        }
        // The right icon confirms the ticked rows. returnResult then delivers them to the form,
        // and the 500 ms pause lets the form update its labels.
        picker.findViewById(R.id.btn_right_icon).performClick();
        AppHost.returnResult(form, picker);
        AppHost.pass(500);
    }

    private PackageManagerActivity packages() throws Exception {
        PackageManagerActivity packages = AppHost.open(main, R.id.lyt_package_manager);
        // Waits until the list is loaded and not empty. The wait result is not asserted, so a
        // timeout surfaces in the caller's own assertions.
        AppHost.waitFor(() -> packages.packages != null && !packages.packages.isEmpty());
        return packages;
    }

    @Test
    public void p1p2AddAPackageWithItsAttributes() throws Exception {
        PackageManagerActivity packages = packages();
        // The server starts with two packages.
        assertEquals(2, packages.packages.size());
        AppHost.png(packages, "packages");
        PackageEditActivity form = AppHost.open(packages, R.id.ib_right_icon);
        // Saving before a name is entered is refused with a toast asking for the package name.
        form.findViewById(R.id.btn_right_icon).performClick();
        assertEquals("请填写套餐名称", AppHost.lastToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("C1周末班");
        ((EditText) form.findViewById(R.id.et_price)).setText("5200");
        // Each choose call fills one attribute from a single picker row. Taking row 0 for the
        // class sets the class-type label that is checked below.
        choose(form, R.id.lyt_package_person_type, 1);
        choose(form, R.id.lyt_package_car_type, 0);
        choose(form, R.id.lyt_site, 1);
        choose(form, R.id.lyt_package_class, 0);
        assertEquals("周末班", text(form, R.id.tv_class_type));
        ((EditText) form.findViewById(R.id.et_description)).setText("周末练车，包接送");
        AppHost.png(form, "package-add-form");
        form.findViewById(R.id.btn_right_icon).performClick();
        // Creation is confirmed by a toast. Returning the form's result reloads the list from 2 to
        // 3, with the new package last at index 2 and its price kept as the typed string.
        assertTrue(AppHost.waitFor(() -> "新建成功".equals(AppHost.lastToast())));
        AppHost.returnResult(packages, form);
        assertTrue(AppHost.waitFor(() -> packages.packages.size() == 3));
        ServicePackage added = (ServicePackage) packages.packages.get(2);
        assertEquals("C1周末班", added.name);
        assertEquals("5200", added.price);
    }

    @Test
    public void p3p4EditThenDeleteAPackage() throws Exception {
        PackageManagerActivity packages = packages();
        AppHost.clickRow(list(packages, R.id.lst_package_list), 0);
        PackageEditActivity form = AppHost.follow();
        // Tapping row 0 opens the edit form, which fills its fields asynchronously, so the name is
        // waited for before the other fields are read.
        assertTrue(AppHost.waitFor(() -> "C1普通班".equals(text(form, R.id.et_name))));
        assertEquals("四人一车", text(form, R.id.tv_person_type));
        assertEquals("南山考场", text(form, R.id.tv_site));
        AppHost.png(form, "package-edit-form");
        ((EditText) form.findViewById(R.id.et_description)).setText("含😀表情");
        assertEquals("不支持输入表情符号", AppHost.lastToast());
        ((EditText) form.findViewById(R.id.et_price)).setText("4999");
        form.findViewById(R.id.btn_right_icon).performClick();
        assertTrue(AppHost.waitFor(() -> "保存成功".equals(AppHost.lastToast())));
        AppHost.returnResult(packages, form);
        // After the save, returning the result reloads the list, and the first package must carry
        // the new price.
        assertTrue(AppHost.waitFor(() -> "4999".equals(((ServicePackage) packages.packages.get(0)).price)));

        ListView rows = (ListView) list(packages, R.id.lst_package_list);
        // The long-press listener is called directly with row 0. The positive button of the
        // confirm dialog deletes the package, which drops the count from 2 to 1.
        AdapterView.OnItemLongClickListener longPress = rows.getOnItemLongClickListener();
        longPress.onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        AppHost.lastDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(AppHost.waitFor(() -> packages.packages.size() == 1));
    }

    @Test
    public void p5SchoolProfileAreaBankPlacesAndSave() throws Exception {
        SchoolManagerActivity school = AppHost.open(main, R.id.lyt_school_manager);
        // The profile loads asynchronously, so the name is waited for. The other fields are read
        // only after that.
        assertTrue(AppHost.waitFor(() -> "示例驾校".equals(text(school, R.id.et_name))));
        assertEquals("075512345678", text(school, R.id.et_phone));
        assertEquals("南山区科技园示例路1号", text(school, R.id.et_address));
        assertEquals("广东省 深圳市 南山区", text(school, R.id.tv_city));
        assertEquals("建设银行", text(school, R.id.tv_bank));

        SelectCityActivity city = AppHost.open(school, R.id.lyt_school_city);
        AppHost.pass(1500);
        // The city picker opens on the school's current province and city, before any district is
        // taken.
        assertEquals("广东省 深圳市", text(city, R.id.tv_selected_city));
        AppHost.png(city, "school-city-picker");
        // Level 1 picks city position 0 and level 2 picks district position 1, which adds the
        // district to the selected text.
        pickArea(city, 1, 0);
        pickArea(city, 2, 1);
        // Another city and back: only the chosen city is checked, and the district taken again shows.
        pickArea(city, 1, 1);
        assertFalse(((android.widget.CheckedTextView) ((GridView) city.grids.get(1)).getChildAt(0)).isChecked());
        pickArea(city, 1, 0);
        pickArea(city, 2, 1);
        assertEquals("广东省 深圳市 福田区", text(city, R.id.tv_selected_city));
        city.findViewById(R.id.btn_right_icon).performClick();
        AppHost.returnResult(school, city);
        // The returned area replaces the city label and empties the address field.
        assertEquals("广东省 深圳市 福田区", text(school, R.id.tv_city));
        // A new area clears the address, which belonged to the old one.
        assertEquals("", text(school, R.id.et_address));
        ((EditText) school.findViewById(R.id.et_address)).setText("福田区香蜜湖路8号");

        SelectBankActivity bank = AppHost.open(school, R.id.lyt_school_bank);
        AppHost.pass(1000);
        AbsListView banks = list(bank, R.id.lst_bank_list);
        AppHost.png(bank, "school-bank-picker");
        // Bank row 2 becomes the school's bank once the picker's result is returned.
        AppHost.clickRow(banks, 2);
        bank.findViewById(R.id.btn_right_icon).performClick();
        AppHost.returnResult(school, bank);
        assertEquals("招商银行", text(school, R.id.tv_bank));
        ((EditText) school.findViewById(R.id.et_bankcard)).setText("6225880000000000");
        ((EditText) school.findViewById(R.id.et_owner)).setText("示例驾校有限公司");
        ((EditText) school.findViewById(R.id.et_phone)).setText("075587654321");

        SelectPlaceActivity places = AppHost.open(school, R.id.lyt_school_place);
        AppHost.pass(1000);
        // The place picker confirms with its own btn_confirm button, not the right icon.
        AppHost.clickRow(list(places, R.id.lst_select_list), 1);
        places.findViewById(R.id.btn_confirm).performClick();
        AppHost.returnResult(school, places);

        school.findViewById(R.id.btn_right_icon).performClick();
        assertTrue(AppHost.waitFor(() -> "保存成功".equals(AppHost.lastToast())));
        // A second screen is opened from main, so its values can only come from what the server
        // saved.
        SchoolManagerActivity again = AppHost.open(main, R.id.lyt_school_manager);
        assertTrue(AppHost.waitFor(() -> "075587654321".equals(text(again, R.id.et_phone))));
        assertEquals("福田区香蜜湖路8号", text(again, R.id.et_address));
        assertEquals("广东省 深圳市 福田区", text(again, R.id.tv_city));
        assertEquals("招商银行", text(again, R.id.tv_bank));
        AppHost.png(again, "school-after-save");
        // Places are chosen within the school's city: without one they can't be.
        again.school.schoolDetail.cityId = -1;
        again.findViewById(R.id.lyt_school_place).performClick();
        assertEquals("请先选择城市", AppHost.lastToast());
    }

    /**
     * Level 1 opens the city tab and any other level the district tab, and grids is indexed by the
     * same level. The grid is laid out before the click so its cells exist, and again after it so
     * the checked states of the redrawn cells can be read.
     */
    private static void pickArea(SelectCityActivity city, int level, int position) throws Exception {
        city.findViewById(level == 1 ? R.id.rbtn_tab_city : R.id.rbtn_tab_district).performClick();
        AppHost.pass(1000);
        GridView grid = (GridView) city.grids.get(level);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
        AppHost.clickRow(grid, position);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 400);
    }

    /**
     * Bank row 0 must show up in the school's bank label after the result is returned.
     */
    private static void pickFirstBank(SchoolManagerActivity school) throws Exception {
        SelectBankActivity bank = AppHost.open(school, R.id.lyt_school_bank);
        AppHost.pass(1000);
        AppHost.clickRow(list(bank, R.id.lst_bank_list), 0);
        bank.findViewById(R.id.btn_right_icon).performClick();
        AppHost.returnResult(school, bank);
        assertEquals("工商银行", text(school, R.id.tv_bank));
    }

    @Test
    public void p5BankPickerForASchoolWithoutABankYet() throws Exception {
        // The API is called directly with TYPE_REMOTE, so the school's bank name can be emptied on
        // the server before the screen opens. Each await blocks until its callback fires, and code
        // 0 marks the update as accepted.
        com.melvevia.carschool.service.ServerService api = com.melvevia.carschool.service.ServerService.createService(
                org.robolectric.RuntimeEnvironment.getApplication(), com.melvevia.carschool.service.ServerService.TYPE_REMOTE);
        StandInServer.Reply loaded = new StandInServer.Reply();
        api.loadSchool(1, loaded);
        com.melvevia.carschool.model.SchoolDetail detail = ((com.melvevia.carschool.model.AdminInfo) loaded.await().data).schoolDetail;
        detail.bankName = "";
        StandInServer.Reply saved = new StandInServer.Reply();
        api.updateSchool(detail, saved);
        assertEquals(0, (int) saved.await().code);
        SchoolManagerActivity school = AppHost.open(main, R.id.lyt_school_manager);
        // Waits for both a loaded school and an empty bank label, so the picker is tested on a
        // school that has no bank yet.
        assertTrue(AppHost.waitFor(() -> school.school != null && "".equals(text(school, R.id.tv_bank))));
        pickFirstBank(school);

        // A school that failed to load still takes a bank, and its missing logo opens no preview.
        StandInServer.data().remove("school");
        SchoolManagerActivity unloaded = AppHost.open(main, R.id.lyt_school_manager);
        AppHost.pass(1000);
        pickFirstBank(unloaded);
        unloaded.findViewById(R.id.iv_logo).performClick();
        assertNull(AppHost.follow());
    }
}
