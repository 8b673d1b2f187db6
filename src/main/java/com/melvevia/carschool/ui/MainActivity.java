/*
 * Hosts four tab fragments in one container and switches between them with a bottom tab bar.
 * OrderFragment is added at start; showFragment hides the current fragment and shows the target
 * one, creating and adding it under its tag the first time. Each tab click resets all icons before
 * highlighting the chosen one. onResume checks the static JPushReceiver.newOrderOpened flag and,
 * if it is set, jumps to the OrderFragment tab and clears the flag. Back goes to the home screen
 * instead of finishing the activity.
 */
package com.melvevia.carschool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvevia.carschool.R;
import com.melvevia.carschool.service.JPushReceiver;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout newTab, orderTab, mineTab, studentTab;

    private ImageView newIcon, orderIcon, mineIcon, studentIcon;

    private android.support.v4.app.FragmentManager fragmentManager;

    private Fragment currentFragment;

    private String currentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initDisconnectView();

        newTab = (LinearLayout) findViewById(R.id.lyt_tab_new);
        orderTab = (LinearLayout) findViewById(R.id.lyt_tab_order);
        mineTab = (LinearLayout) findViewById(R.id.lyt_tab_mine);
        studentTab = (LinearLayout) findViewById(R.id.lyt_tab_student);

        newIcon = (ImageView) findViewById(R.id.iv_new);
        orderIcon = (ImageView) findViewById(R.id.iv_order);
        mineIcon = (ImageView) findViewById(R.id.iv_mine);
        studentIcon = (ImageView) findViewById(R.id.iv_student);

        newTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        studentTab.setOnClickListener(this);

        // The "new" tab is highlighted first because OrderFragment is the fragment shown at start.
        newIcon.setImageResource(R.drawable.ic_tab_new_selected);
        fragmentManager = getSupportFragmentManager();
        currentTag = "OrderFragment";
        currentFragment = OrderFragment.newInstance();
        new StringBuilder("show default fragment ").append(currentFragment.getClass().getSimpleName());
        fragmentManager.beginTransaction().add(R.id.fragment_container, currentFragment, currentTag).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Switches only when not already on OrderFragment; the flag is cleared only inside this
        // branch, so it stays set while that tab is showing.
        if (JPushReceiver.newOrderOpened != -1 && !"OrderFragment".equals(currentTag)) {
            resetTabIcons();
            newIcon.setImageResource(R.drawable.ic_tab_new_selected);
            showFragment("OrderFragment");
            JPushReceiver.newOrderOpened = -1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_tab_new:
                resetTabIcons();
                newIcon.setImageResource(R.drawable.ic_tab_new_selected);
                showFragment("OrderFragment");
                break;
            case R.id.lyt_tab_order:
                resetTabIcons();
                orderIcon.setImageResource(R.mipmap.ic_tab_home_selected);
                // The order tab maps to the "OrderCenterFragment" tag and the mine tab to the
                // "UserInfoFragment" tag, which showFragment resolves to SchoolMineFragment.
                showFragment("OrderCenterFragment");
                break;
            case R.id.lyt_tab_student:
                resetTabIcons();
                studentIcon.setImageResource(R.drawable.ic_tab_student_selected);
                showFragment("StudentFragment");
                break;
            case R.id.lyt_tab_mine:
                resetTabIcons();
                mineIcon.setImageResource(R.mipmap.ic_tab_mine_selected);
                showFragment("UserInfoFragment");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen, leaving this activity and its fragments alive in the
        // back stack.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void resetTabIcons() {
        newIcon.setImageResource(R.drawable.ic_tab_new);
        orderIcon.setImageResource(R.mipmap.ic_tab_home);
        mineIcon.setImageResource(R.mipmap.ic_tab_mine);
        studentIcon.setImageResource(R.drawable.ic_tab_student_gray);
    }

    private void showFragment(String tag) {
        // Selecting the tab that is already showing does nothing.
        if (!tag.contentEquals(currentTag)) {
            // Fragments are only hidden, never removed, so a fragment added once is found again by
            // its tag and keeps its state.
            Fragment newFragment = fragmentManager.findFragmentByTag(tag);
            if (newFragment == null) {
                if (tag.contentEquals("OrderFragment")) {
                    newFragment = OrderFragment.newInstance();
                } else if (tag.contentEquals("OrderCenterFragment")) {
                    newFragment = OrderCenterFragment.newInstance();
                } else if (tag.contentEquals("UserInfoFragment")) {
                    newFragment = SchoolMineFragment.newInstance();
                } else if (tag.contentEquals("StudentFragment")) {
                    newFragment = StudentFragment.newInstance();
                }
                new StringBuilder("ADD new fragment ").append(newFragment.getClass().getSimpleName());
                fragmentManager.beginTransaction().add(R.id.fragment_container, newFragment, tag).commit();
            }
            new StringBuilder("hide fragment ").append(currentFragment.getClass().getSimpleName());
            new StringBuilder("show another fragment").append(newFragment.getClass().getSimpleName());
            // Hide and show run in their own transaction after any add, and the current fields are
            // updated afterwards so the next switch hides this fragment.
            fragmentManager.beginTransaction().hide(currentFragment).show(newFragment).commit();
            currentFragment = newFragment;
            currentTag = tag;
        }
    }
}
