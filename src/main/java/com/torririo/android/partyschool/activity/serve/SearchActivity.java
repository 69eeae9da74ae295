/*
 * Searches courses by keyword: a click checks the trimmed input, clears the list, shows a
 * non-cancelable progress dialog and calls execute. doInBackground fetches courses from
 * JsonClient, stores them through the ORMLite DAO, then reads matches back from the local database
 * by title. onPostExecute replaces the list contents, toggles the empty hint and ends loading. The
 * local database is the source of what is shown, so stored courses from earlier searches whose
 * titles match also appear.
 */
package com.torririo.android.partyschool.activity.serve;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.activity.mycourse.CourseDetailActivity;
import com.torririo.android.partyschool.adapter.IAdapter;
import com.torririo.android.partyschool.adapter.ItemRenderer;
import com.torririo.android.partyschool.renderer.SearchItemRenderer;
import com.torririo.android.partyschool.base.BaseActivity;
import com.torririo.android.partyschool.client.JsonClient;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.Course;
import com.torririo.android.utils.StrUtils;
import com.torririo.android.utils.T;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.xhong.android.widget.view.KeepOutView;
import com.xhong.android.widget.view.PullToRefreshLayout;
import com.xhong.android.widget.view.pullableview.PullableListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名 : SearchActivity<br/>
 * 说明 : 搜索<br/>
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText searchInput;
    private View searchButton;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private KeepOutView emptyView;
    /**
     * Package-visible so SearchKeyListener can cancel it on Back.
     */
    ProgressDialog progressDialog;

    private IAdapter adapter;
    private ItemRenderer itemRenderer;
    private String keyword;
    private List<Course> courses = new ArrayList<Course>();
    private RuntimeExceptionDao<Course, Integer> courseDao = DatabaseHelper.getCourseDao();
    /**
     * sinceTime and pageNo stay zero in this class and are sent with every server query.
     */
    private long sinceTime = 0L;
    private int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchInput = (EditText) findViewById(R.id.etSearch);
        searchButton = findViewById(R.id.llyt_btn_search);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshCourse);
        listView = (PullableListView) findViewById(R.id.plvMyCourse);
        emptyView = (KeepOutView) findViewById(R.id.keepOutView);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("搜索中...");
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new SearchKeyListener(this));
        listView.setOnItemClickListener(this);
        searchButton.setOnClickListener(this);
        // Pull-down stays off; only pull-up is switched on and off, by loadCourses.
        listView.setPullDown(false);

        itemRenderer = new SearchItemRenderer(this);
        adapter = new IAdapter(this, itemRenderer, courses);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchInput = null;
        searchButton = null;

        refreshLayout = null;

        listView = null;
        emptyView = null;
        progressDialog = null;
        adapter = null;
        itemRenderer = null;
        courses = null;
        courseDao = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_btn_search: // 搜索
                hideKeyboard();
                // Trimmed so surrounding spaces are neither sent nor matched.
                keyword = searchInput.getText().toString().trim();
                if (StrUtils.isNull(keyword)) {
                    T.showShort(this, "请输入关键字");
                    break;
                }
                // Clearing first means a search with no results ends with an empty list and the
                // hint, because onPostExecute only refills on a non-empty read.
                courses.clear();
                adapter.notifyDataSetChanged();
                progressDialog.show();
                execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Course data = courses.get(position);
        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra("title", data.getCourseTitle());
        intent.putExtra("cId", data.getCourseId());
        startActivity(intent);
    }

    @Override
    public Object doInBackground(Object... args) {
        // A null response skips saving and leaves loadState unchanged, but the local database is
        // still read.
        List<Course> results = JsonClient.getCourse(2, sinceTime, pageNo, keyword);
        if (results != null && results.size() > 0) {
            saveCourses(results);
        } else if (results != null && results.size() == 0) {
            // Marks an empty non-null answer with 2; loadCourses turns it into 0 if local matches
            // exist.
            loadState = 2;
        }
        results = loadCourses();
        return results;
    }

    @Override
    public void onPostExecute(Object object) {
        // Unchecked cast; doInBackground returns the result of loadCourses, which is null after a
        // SQLException.
        List<Course> results = (List<Course>) object;
        if (results != null && results.size() > 0) {
            courses.clear();
            courses.addAll(results);
            adapter.notifyDataSetChanged();
        }
        if (courses.size() <= 0) {
            emptyView.showClickHint();
        } else {
            emptyView.hideClick();
        }
        // Runs on every path, so loading ends and the dialog closes even when nothing was found.
        finishLoading(refreshLayout);
        progressDialog.cancel();
    }

    /**
     * 功能:保存课程数据<br/>
     */
    private void saveCourses(List<Course> datas) {
        for (Course course : datas) {
            // Keeps the stored order value of a course already in the database, so createOrUpdate
            // does not replace it with whatever the fetched copy carries.
            Course storedCourse = courseDao.queryForSameId(course);
            if (storedCourse != null) {
                course.setOrder(storedCourse.getOrder());
            }
            courseDao.createOrUpdate(course);
        }
    }

    /**
     * 功能:收起键盘<br/>
     */
    private void hideKeyboard() {
        searchInput.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput
                .getWindowToken(), 0);
    }

    /**
     * 功能:读取本地课程信息<br/>
     * 注意:这里不予处理pageNo<br/>
     */
    private List<Course> loadCourses() {
        List<Course> results = null;
        try {
            // A refresh reads the newest ten matches and turns pull-up back on; otherwise the
            // limit grows to ten past what the adapter already shows.
            if (refreshing) {
                listView.setPullUp(true);
                // The keyword sits between % signs in LIKE, so % or _ typed by the user act as
                // wildcards.
                results = courseDao.queryBuilder().orderBy("createTime", false).limit(10L)
                        .where().like("courseTitle", "%" + keyword + "%").query();
            } else {
                // Example: with 10 rows shown the query asks for up to 20; if exactly 10 come
                // back, nothing new exists, so pull-up is turned off and loadState becomes 1.
                int shownCount = adapter.getCount();
                results = courseDao.queryBuilder().orderBy("createTime", false).limit(shownCount + 10l)
                        .where().like("courseTitle", "%" + keyword + "%").query();
                if (results.size() == shownCount) {
                    listView.setPullUp(false);
                    loadState = 1;
                }
            }
            // A 1 set just above is kept; any other state becomes 0 when matches exist.
            if (results != null && results.size() > 0 && loadState != 1) {
                loadState = 0;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return results;
    }

}
