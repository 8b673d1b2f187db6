/*
 * Drives the app in a test the way a person and the platform would. Started activities are picked
 * up from Robolectric's record of started intents, one at a time and in order. Time moves on by
 * idling the paused main looper, and rows and screens are laid out 720 px wide before they are
 * tapped or drawn. The calls build on one another, so a test flow reads launch, pass, follow, open
 * and returnResult in turn.
 */
package com.melvevia.carschool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melvevia.carschool.ui.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: it launches the launcher activity as a
 * launcher would, creates each activity the app starts, lets time pass, and draws screens to PNG.
 */
public final class AppHost {

    /** Starts the app from its launcher entry, as a user does. */
    public static WelcomeActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        // setup takes the activity through create, start, resume and visible, so its onCreate
        // work, such as posting the welcome delay, has run by the time this returns.
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** Creates the activity the app started last, with the intent it used; null when none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() throws ClassNotFoundException {
        // Each call takes the oldest start not yet taken, so repeated calls walk the screens in
        // the order they were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // The cast is unchecked, so the caller's T must match the started class or the assignment
        // throws ClassCastException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Lets the given time pass on the main thread, running what falls due and what background requests post. */
    public static void pass(long millis) throws InterruptedException {
        // The wall-clock window is capped at 3 s and counted from before the virtual jump.
        // pass(2100) moves the clock 2.1 s and then polls for about 2.1 s; pass(5000) moves it 5 s
        // but polls only 3 s.
        long end = System.currentTimeMillis() + Math.min(millis, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        while (System.currentTimeMillis() < end) {
            // Polling every 20 ms runs messages that other threads have posted since, which the
            // virtual jump alone would miss.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main thread until the condition holds, or 10 s pass. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Only messages already due run. The clock is not moved, so a delayed message never fires
        // here. A timeout returns false rather than throwing.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Starts the app and logs in with the stand-in server's admin account: the main screen. */
    public static com.melvevia.carschool.ui.MainActivity loginToMain() throws Exception {
        launch();
        // 2100 ms passes the 2000 ms delay that WelcomeActivity posts in onCreate.
        pass(2100);
        Activity login = follow();
        ((android.widget.EditText) login.findViewById(R.id.et_account)).setText("13800000000");
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The result of waitFor is not checked; follow then takes whatever start comes next in the
        // record.
        waitFor(login::isFinishing);
        com.melvevia.carschool.ui.MainActivity main = follow();
        pass(500);
        return main;
    }

    /** Taps a view of the activity and creates the activity it starts. */
    public static <T extends Activity> T open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        // The 300 ms lets work posted by the click run. follow returns null if the tap started
        // nothing.
        pass(300);
        return follow();
    }

    /**
     * Back to the caller once an activity it started for a result has finished: the result is
     * handed back and the caller, paused meanwhile, resumes.
     */
    public static void returnResult(Activity caller, Activity finished) throws InterruptedException {
        org.robolectric.shadows.ShadowActivity done = shadowOf(finished);
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        // The caller is paused first and resumed after the result, the order the platform keeps,
        // so its onActivityResult runs before onResume. The finished activity's own intent tells
        // which request the result answers.
        instrumentation.callActivityOnPause(caller);
        shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        instrumentation.callActivityOnResume(caller);
        pass(300);
    }

    /** Creates and starts, as the platform would, each service the app started since the last call. */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            // Calls create, then onStartCommand with flags 0 and start id 1, for each service. The
            // loop drains the record, so a service started twice is built twice. The intent must
            // name its class.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** The text of the last toast the app showed (its toasts carry their own layout). */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. The text is read from the R.id.text view
        // inside the toast's own view.
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** The app's message dialogs shown so far, oldest first. */
    public static java.util.List<com.melvevia.carschool.view.CustomDialog> dialogs() {
        java.util.List<com.melvevia.carschool.view.CustomDialog> found = new java.util.ArrayList<>();
        // getShownDialogs lists dialogs in the order they were shown; only the CustomDialog ones
        // are kept.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.melvevia.carschool.view.CustomDialog) {
                found.add((com.melvevia.carschool.view.CustomDialog) dialog);
            }
        }
        return found;
    }

    /** The message dialog the app showed last, or null. */
    public static com.melvevia.carschool.view.CustomDialog lastDialog() {
        java.util.List<com.melvevia.carschool.view.CustomDialog> shown = dialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The rows of a list or grid (of a pull-to-refresh list, its own list), laid out 720 px wide. */
    public static android.widget.AbsListView rows(View list) {
        android.widget.AbsListView rows = list instanceof com.handmark.pulltorefresh.library.PullToRefreshListView
                ? ((com.handmark.pulltorefresh.library.PullToRefreshListView) list).getRefreshableView() : (android.widget.AbsListView) list;
        // A height spec of 0 means UNSPECIFIED, so the rows measure at their natural height. The
        // layout then gives them 4000 px, and every row that fits gets a child view that
        // getChildAt can reach.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 720, 4000);
        return rows;
    }

    /** Drags a finger up (or down) the list, again until it pulls past the end (or start), and lets go. */
    public static void pull(com.handmark.pulltorefresh.library.PullToRefreshListView list, boolean up) throws InterruptedException {
        // Up to 20 tries, stopping as soon as the list reports that it is refreshing.
        for (int drag = 0; drag < 20 && !list.isRefreshing(); drag++) {
            long t = android.os.SystemClock.uptimeMillis();
            // Each drag starts 20 px from the edge and moves 10 steps of 50 px over 200 ms.
            // Pulling up on a 1000 px list goes from y 980 to 480, then lifts at 220 ms.
            float x = list.getWidth() / 2f, y = up ? list.getHeight() - 20 : 20, step = up ? -50 : 50;
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y + step * i, 0));
            }
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, x, y + step * 10, 0));
            if (!list.isRefreshing()) {
                pass(100);
            }
        }
        pass(300);
    }

    /** Taps the row at the adapter position. */
    public static void clickRow(android.widget.AbsListView rows, int position) throws InterruptedException {
        // getChildAt counts from the first visible row, so position 5 with row 3 shown first is
        // child 2. A row off screen gives a null view.
        rows.performItemClick(rows.getChildAt(position - rows.getFirstVisiblePosition()), position, position);
        pass(300);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File png(Activity activity, String name) throws Exception {
        return png(activity.getWindow().getDecorView(), name);
    }

    /** Draws a view (a dialog's or a toast's) into target/screens/NAME.png. */
    public static File png(View root, String name) throws Exception {
        // A view not yet laid out, with width or height 0, falls back to 720 by 1280.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The view is measured and laid out again at the chosen size even if it was laid out
        // already, so the drawing matches the PNG size.
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a file of the same name is
        // overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
