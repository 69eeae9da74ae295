/*
 * The personal tab shows the stored user's name and phone, or a login prompt, with the number of
 * cached selected courses, and opens a screen for each tapped row. A static instance lets
 * MessageCache.refresh redraw this fragment from outside. initData draws once when the view is
 * built; later redraws come only through refresh, since lazyLoad does nothing.
 */
package com.torririo.android.partyschool.fragment.courseselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.UserSession;
import com.torririo.android.partyschool.activity.content.WebContentActivity;
import com.torririo.android.partyschool.activity.my.AboutActivity;
import com.torririo.android.partyschool.activity.my.DownLoadCourseActivity;
import com.torririo.android.partyschool.activity.my.LoginActivity;
import com.torririo.android.partyschool.activity.my.UserActiveActivity;
import com.torririo.android.partyschool.activity.my.UserCententActivity;
import com.torririo.android.partyschool.activity.serve.QuestionAndAnsweringActivity;
import com.torririo.android.partyschool.activity.serve.SearchActivity;
import com.torririo.android.partyschool.base.BaseFragment;
import com.torririo.android.partyschool.client.PubData;
import com.torririo.android.partyschool.courseselect.MessageCache;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.User;

import java.util.List;

/**
 * 描述：我的fragment，用户信息和功能入口
 */
public class MyColumnFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreate and reset to null in onDestroy, so users of this reference must check it for
     * null.
     */
    public static MyColumnFragment instance;

    private TextView nameText;
    private TextView phoneText;
    private TextView courseCountText;

    /**
     * Every row shares this fragment as its click listener. onClick switches on these ids, and any
     * id without a case, rlly_about included, opens AboutActivity, so a new row here needs its own
     * case.
     */
    private static final int[] ROW_IDS = {R.id.llyt_user_header, R.id.rlly_search, R.id.rlly_download,
            R.id.rlly_active, R.id.rlly_question, R.id.rlly_website, R.id.rlly_about};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected View initView(View convertView, LayoutInflater inflater) {
        convertView = inflater.inflate(R.layout.fragment_my_column, null);
        nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
        phoneText = (TextView) convertView.findViewById(R.id.tv_user_phone);
        courseCountText = (TextView) convertView.findViewById(R.id.tv_course_count);
        for (int id : ROW_IDS) {
            convertView.findViewById(id).setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    protected void initData() {
        // Needs MessageCache.instance already set, which MainActivity does before adding this
        // fragment.
        refresh();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 描述：按本地存储的用户和已选课程重绘界面
     */
    public void refresh() {
        List<User> users = DatabaseHelper.getUserDao().queryForAll();
        // Both a login and a stored user row are needed; if either is missing, the prompt shows
        // and the phone is blanked. Only the first stored user is read.
        if (UserSession.isLoggedIn() && users.size() > 0) {
            nameText.setText(users.get(0).getUserTrueName());
            phoneText.setText(users.get(0).getUserPhone());
        } else {
            nameText.setText("点击登录");
            phoneText.setText("");
        }
        // Zero when logged out, because MessageCache then loads no courses.
        courseCountText.setText(String.valueOf(MessageCache.instance.getCourses().size()));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.llyt_user_header:
                // The header opens the user page when logged in and the login page otherwise.
                intent = new Intent(getActivity(),
                        UserSession.isLoggedIn() ? UserCententActivity.class : LoginActivity.class);
                break;
            case R.id.rlly_search:
                intent = new Intent(getActivity(), SearchActivity.class);
                break;
            case R.id.rlly_download:
                intent = new Intent(getActivity(), DownLoadCourseActivity.class);
                break;
            case R.id.rlly_active:
                intent = new Intent(getActivity(), UserActiveActivity.class);
                break;
            case R.id.rlly_question:
                intent = new Intent(getActivity(), QuestionAndAnsweringActivity.class);
                break;
            case R.id.rlly_website:
                intent = new Intent(getActivity(), WebContentActivity.class);
                // WebContentActivity takes its title and page from these two extras.
                intent.putExtra("title", "党校网站");
                intent.putExtra("url", PubData.ZSDX_BASE_URL);
                break;
            default:
                intent = new Intent(getActivity(), AboutActivity.class);
                break;
        }
        // Every branch, the default included, sets intent, so one startActivity covers all rows.
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that MessageCache.refresh stops reaching a destroyed fragment and the static
        // field does not keep it alive.
        instance = null;
    }
}
