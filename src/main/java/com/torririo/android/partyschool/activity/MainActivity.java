/*
 * Shows the course and personal tabs by keeping both fragments in one container and toggling which
 * one is hidden. Both fragments are added once, with the personal one hidden, and each tab click
 * swaps visibility instead of recreating them, so each keeps its state. The shared MessageCache
 * must exist before the fragments are attached, because the personal fragment reads it while
 * building its view.
 */
package com.torririo.android.partyschool.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.base.BaseActivity;
import com.torririo.android.partyschool.courseselect.CourseSelectFragment;
import com.torririo.android.partyschool.courseselect.MessageCache;
import com.torririo.android.partyschool.fragment.courseselect.MyColumnFragment;

/**
 * 主界面：选课中心和我的，两个标签各显示一个fragment
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private Fragment courseFragment;
    private Fragment myFragment;
    private View actionBarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first: CourseSelectFragment.onAttach looks up actionBarRightButton.
        setContentView(R.layout.activity_main);
        // Sets MessageCache.instance; it must run before commitNow below, because
        // MyColumnFragment.initData reads MessageCache.instance.
        new MessageCache();

        actionBarButton = findViewById(R.id.actionBarRightButton);
        findViewById(R.id.tab_course).setOnClickListener(this);
        findViewById(R.id.tab_my).setOnClickListener(this);

        courseFragment = new CourseSelectFragment();
        myFragment = new MyColumnFragment();
        // commitNow attaches both fragments and builds their views before onCreate returns.
        getFragmentManager().beginTransaction()
                .add(R.id.fl_content, courseFragment)
                .add(R.id.fl_content, myFragment)
                .hide(myFragment)
                .commitNow();
    }

    @Override
    public void onClick(View v) {
        // The select button belongs to CourseSelectFragment, so it shows on the course tab only.
        boolean course = v.getId() == R.id.tab_course;
        // Showing a hidden fragment fires onHiddenChanged(false), which BaseFragment routes to
        // lazyLoad.
        getFragmentManager().beginTransaction()
                .hide(course ? myFragment : courseFragment)
                .show(course ? courseFragment : myFragment)
                .commitNow();
        actionBarButton.setVisibility(course ? View.VISIBLE : View.GONE);
    }
}
