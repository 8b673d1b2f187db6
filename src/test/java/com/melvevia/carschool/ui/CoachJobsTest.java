/*
 * UI tests for coach management, reached from MainActivity's mine tab. setUp logs in, opens
 * CoachManagerActivity and waits for its coach list. openCoach opens CoachDetailActivity from a
 * list row. pickAndCrop and choose drive the picker and crop screens that CoachEditActivity opens
 * and pass their results back through AppHost.returnResult. touch builds multi-pointer
 * MotionEvents. Tests grow the server's data through StandInServer.data to reach paging, then
 * check list sizes, view text, dialogs, toasts and intents.
 */
package com.melvevia.carschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvevia.carschool.AppHost;
import com.melvevia.carschool.R;
import com.melvevia.carschool.StandInServer;
import com.melvevia.carschool.model.Coach;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs K1-K8: the coach list, a coach's detail with its three tabs, adding and editing a coach. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoachJobsTest {
    private ApiServer server;
    private MainActivity main;
    private CoachManagerActivity coaches;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        main = AppHost.loginToMain();
        main.findViewById(R.id.lyt_tab_mine).performClick();
        AppHost.pass(300);
        coaches = AppHost.open(main, R.id.lyt_coach_manager);
        // The wait's result is not checked; an empty list surfaces in the tests' first assertions.
        AppHost.waitFor(() -> coaches.coaches != null && !coaches.coaches.isEmpty());
    }

    private static AbsListView list(Activity activity, int id) {
        return AppHost.rows(activity.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The +1 skips the list's leading child, so index 0 is the first coach. The extra 500 ms gives
     * the detail's first tab time to load after coach is set.
     */
    private CoachDetailActivity openCoach(int index) throws Exception {
        AppHost.clickRow(list(coaches, R.id.lst_coach_manager), index + 1);
        CoachDetailActivity detail = AppHost.follow();
        AppHost.waitFor(() -> detail.coach != null);
        AppHost.pass(500);
        return detail;
    }

    @Test
    public void k1CoachListAndPullToRefresh() throws Exception {
        assertEquals(3, coaches.coaches.size());
        assertEquals("王建国", ((Coach) coaches.coaches.get(0)).name);
        AppHost.png(coaches, "coaches");
        org.json.JSONArray all = StandInServer.data().getJSONArray("coaches");
        // Nine copies of the first coach, with ids 900 to 908, make 3 + 9 = 12 coaches. A refresh
        // then shows the first page of 10, and pulling up adds the last 2.
        for (int id = 900; id < 909; id++) {
            all.put(new org.json.JSONObject(all.getJSONObject(0).toString()).put("Id", id));
        }
        AppHost.pull(coaches.listView, false);
        assertTrue(AppHost.waitFor(() -> coaches.coaches.size() == 10));
        AppHost.pull(coaches.listView, true);
        assertTrue(AppHost.waitFor(() -> coaches.coaches.size() == 12));
    }

    @Test
    public void k3k4k6CoachHeaderDescriptionAndComments() throws Exception {
        CoachDetailActivity detail = openCoach(0);
        assertEquals("王建国", text(detail, R.id.tv_coach_name));
        // The count and its label sit on two lines, as in "8年\n教龄".
        assertEquals("8年\n教龄", text(detail, R.id.tv_junior));
        assertEquals("15条\n评价", text(detail, R.id.tv_comment_count));
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.tv_self_desc) != null && text(detail, R.id.tv_self_desc).equals("耐心细致，通过率高。")));
        assertEquals("男", text(detail, R.id.tv_sex));
        assertEquals("C1手动档,C2自动档", text(detail, R.id.tv_carType));
        AppHost.png(detail, "coach-description");
        detail.findViewById(R.id.iv_coach_phone).performClick();
        assertEquals("tel:13900000001", shadowOf(detail).getNextStartedActivity().getDataString());

        org.json.JSONArray all = StandInServer.data().getJSONArray("comments");
        // A hundred copied comments (ids 900 to 999) guarantee at least two full pages. The first
        // load then equals pageSize, and pulling up doubles it.
        for (int id = 900; id < 1000; id++) {
            all.put(new org.json.JSONObject(all.getJSONObject(0).toString()).put("Id", id));
        }
        detail.findViewById(R.id.rbtn_tab_comment).performClick();
        AppHost.pass(300);
        CoachCommentFragment comments = (CoachCommentFragment) detail.getSupportFragmentManager().findFragmentByTag("CoachCommentFragment");
        assertTrue(AppHost.waitFor(() -> comments != null && comments.comments != null && !comments.comments.isEmpty()));
        assertEquals(comments.pageSize, comments.comments.size());
        AppHost.png(detail, "coach-comments");
        AppHost.pull(comments.commentListView, true);
        assertTrue(AppHost.waitFor(() -> comments.comments.size() == 2 * comments.pageSize));
    }

    @Test
    public void k5PhotosOpenTheViewer() throws Exception {
        CoachDetailActivity detail = openCoach(0);
        detail.findViewById(R.id.rbtn_tab_photo).performClick();
        AppHost.pass(1500);
        AppHost.png(detail, "coach-photos");
        AbsListView grid = list(detail, R.id.gv_photos);
        assertEquals(2, grid.getCount());
        // Clicking the second photo opens the viewer on that photo, so the pager starts at item 1.
        AppHost.clickRow(grid, 1);
        BrowseImageActivity viewer = AppHost.follow();
        AppHost.pass(1500);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.vp_photos_list);
        assertEquals(1, pager.getCurrentItem());
        AppHost.png(viewer, "coach-photo-viewer");
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
        // A single tap through the pager's gesture listener finishes the viewer.
        new ImagePagerGestureListener(viewer).onSingleClick();
        assertTrue(viewer.isFinishing());
    }

    /**
     * Writes a 400x400 solid PNG into the public Pictures folder so the picker has an image to
     * list. It opens the picker from rowId, takes row 0 and returns the picker's result to edit,
     * which starts CropImageActivity. It then pinches the crop frame wider, confirms, and returns
     * the crop result to edit.
     */
    private Activity pickAndCrop(CoachEditActivity edit, int rowId) throws Exception {
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3d7bd9);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "face.png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity picker = AppHost.open(edit, rowId);
        AppHost.clickRow(list(picker, android.R.id.list), 0);
        AppHost.returnResult(edit, picker);
        CropImageActivity crop = AppHost.follow();
        AppHost.png(crop, "coach-crop");
        // Two fingers on the image, and only the second one moves out: the image grows.
        android.view.View cropView = crop.findViewById(R.id.civ_avatar);
        // The private cropFrame Rect is read by reflection. The size check after the move relies
        // on the view changing this same Rect in place.
        android.graphics.Rect frame = org.robolectric.util.ReflectionHelpers.getField(cropView, "cropFrame");
        int width = frame.width();
        float x = frame.centerX(), y = frame.centerY();
        // Pointer 0 goes down 50 px left of centre and pointer 1 goes down 50 px right (index 1
        // shifted into the action). Pointer 1 then moves to +100, widening the gap from 100 to 150
        // px, a 1.5x spread.
        touch(cropView, android.view.MotionEvent.ACTION_DOWN, x - 50, y);
        touch(cropView, android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y);
        touch(cropView, android.view.MotionEvent.ACTION_MOVE, x - 50, y, x + 100, y);
        assertTrue(frame.width() > width);
        crop.findViewById(R.id.btn_right_icon).performClick();
        AppHost.returnResult(edit, crop);
        return crop;
    }

    /** A touch event with a pointer at each (x, y) pair. */
    private static void touch(android.view.View view, int action, float... xy) {
        // Pointers get ids 0 to n-1 in pair order. With an odd number of values the last one is
        // dropped.
        int count = xy.length / 2;
        android.view.MotionEvent.PointerProperties[] ids = new android.view.MotionEvent.PointerProperties[count];
        android.view.MotionEvent.PointerCoords[] at = new android.view.MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new android.view.MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new android.view.MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long t = android.os.SystemClock.uptimeMillis();
        // Down time and event time are both now; precision is 1 and meta state, buttons, device,
        // edge flags, source and flags are all 0.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Opens the picker from rowId and gives its list a second to load. It then clicks position,
     * confirms with confirmId (the pickers use different buttons) and hands the result back to
     * edit.
     */
    private void choose(CoachEditActivity edit, int rowId, int listId, int position, int confirmId) throws Exception {
        Activity picker = AppHost.open(edit, rowId);
        AppHost.pass(1000);
        AppHost.clickRow(list(picker, listId), position);
        picker.findViewById(confirmId).performClick();
        AppHost.returnResult(edit, picker);
    }

    @Test
    public void k7k2AddThenDeleteACoach() throws Exception {
        CoachEditActivity edit = AppHost.open(coaches, R.id.ib_right_icon);
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000009");
        // Leaving after typing a phone number brings up the unsaved-changes dialog.
        edit.onBackPressed();
        assertEquals("教练资料已修改，是否保存？", AppHost.lastDialog().messageView.getText().toString());
        AppHost.lastDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // Saving checks the avatar before the name. The first attempt gets the avatar toast, and
        // after cropping the next attempt gets the name toast.
        edit.findViewById(R.id.btn_right_icon).performClick();
        assertEquals("请设置教练头像", AppHost.lastToast());
        pickAndCrop(edit, R.id.lyt_coach_avatar);
        assertTrue(AppHost.waitFor(() -> edit.coachInfo != null && edit.coachInfo.avatar != null));
        edit.findViewById(R.id.btn_right_icon).performClick();
        assertEquals("请填写教练姓名", AppHost.lastToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("赵新");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000009");
        choose(edit, R.id.lyt_coach_sex, R.id.lst_attr_list, 0, R.id.btn_right_icon);
        ((EditText) edit.findViewById(R.id.et_idcard)).setText("440301199001010099");
        ((EditText) edit.findViewById(R.id.et_junior)).setText("6年");
        ((EditText) edit.findViewById(R.id.et_car_no)).setText("粤B99999");
        // The place picker confirms with btn_confirm, while the sex and package pickers use
        // btn_right_icon.
        choose(edit, R.id.lyt_coach_place, R.id.lst_select_list, 0, R.id.btn_confirm);
        choose(edit, R.id.lyt_coach_package, R.id.lst_select_list, 1, R.id.btn_right_icon);
        ((EditText) edit.findViewById(R.id.et_self_desc)).setText("新来的教练");
        AppHost.png(edit, "coach-add-form");
        edit.findViewById(R.id.btn_right_icon).performClick();
        assertTrue(AppHost.waitFor(() -> "保存成功".equals(AppHost.lastToast())));
        assertTrue(edit.isFinishing());
        // Returning edit's result to the list makes it reload to 4 coaches, with the new one last.
        // trim drops any whitespace around its place text.
        AppHost.returnResult(coaches, edit);
        assertTrue(AppHost.waitFor(() -> coaches.coaches.size() == 4));
        Coach added = (Coach) coaches.coaches.get(3);
        assertEquals("赵新", added.name);
        assertEquals("南山训练场", added.drivingFields.trim());
        AppHost.png(coaches, "coaches-after-add");

        ListView rows = (ListView) list(coaches, R.id.lst_coach_manager);
        AdapterView.OnItemLongClickListener longPress = rows.getOnItemLongClickListener();
        // The long-press handler is called directly for child 4, the fourth coach after the
        // leading child. Confirming the dialog deletes that coach, leaving 3.
        longPress.onItemLongClick(rows, rows.getChildAt(4), 4, 4);
        AppHost.lastDialog().findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(AppHost.waitFor(() -> coaches.coaches.size() == 3));
        AppHost.png(coaches, "coaches-after-delete");
    }

    @Test
    public void k8EditACoachAndLeaveWithChangesAsks() throws Exception {
        CoachDetailActivity detail = openCoach(1);
        // Showing the photo tab first lets the later fragment count prove the reload replaced it.
        detail.findViewById(R.id.rbtn_tab_photo).performClick();
        AppHost.pass(300);
        CoachEditActivity edit = AppHost.open(detail, R.id.btn_right_icon);
        assertTrue(AppHost.waitFor(() -> "李秀英".equals(text(edit, R.id.et_name))));
        assertEquals("女", text(edit, R.id.tv_sex));
        ((EditText) edit.findViewById(R.id.et_name)).setText("李秀英2");
        edit.onBackPressed();
        assertEquals("教练资料已修改，是否保存？", AppHost.lastDialog().messageView.getText().toString());
        AppHost.lastDialog().findViewById(R.id.btn_dialog_positive).performClick();
        edit.findViewById(R.id.btn_right_icon).performClick();
        assertTrue(AppHost.waitFor(() -> "保存成功".equals(AppHost.lastToast())));
        AppHost.returnResult(detail, edit);
        assertTrue(AppHost.waitFor(() -> "李秀英2".equals(text(detail, R.id.tv_coach_name))));
        // The reload shows the description alone, not over the photos shown before.
        assertEquals(1, detail.getSupportFragmentManager().getFragments().size());
        // Three coaches after a fresh load show that saving an edit changed an existing coach
        // rather than adding one.
        assertEquals(3, coachCount());
    }

    private int coachCount() throws Exception {
        // Calls the list's pull-down refresh handler directly instead of pulling, then waits 1.5 s
        // before counting.
        new CoachListRefreshListener(coaches).onPullDownToRefresh(null);
        AppHost.pass(1500);
        return coaches.coaches.size();
    }
}
