/*
 * Shows a pull-to-refresh grid of courses kept in a local ORMLite table that is synced from the
 * server page by page, and offers a select mode for adding courses. Loads go through startTask:
 * doInBackground fetches and saves, then returns a local query, and onPostExecute replaces the
 * shown list with it. isRefresh, lastCreateTime and pageIndex choose first page or next page, and
 * loadState carries the end-of-data state to keepOutView. Adding goes through AddConfirmListener,
 * ChooseCoursesTask and CourseSelectHandler, which share selectedIds, selectedCourses,
 * progressDialog and handler.
 */
package com.torririo.android.partyschool.courseselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.UserSession;
import com.torririo.android.partyschool.activity.mycourse.CourseDetailActivity;
import com.torririo.android.partyschool.adapter.CourseSelectAdapt;
import com.torririo.android.partyschool.base.BaseFragment;
import com.torririo.android.partyschool.client.JsonClient;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.Course;
import com.torririo.android.utils.DisplayImageUtils;
import com.torririo.android.utils.NetworkUtils;
import com.torririo.android.utils.T;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.xhong.android.widget.view.KeepOutView;
import com.xhong.android.widget.view.PullToRefreshLayout;
import com.xhong.android.widget.view.OnKeepOutClickListener;
import com.xhong.android.widget.view.OnRefreshListener;
import com.xhong.android.widget.view.dialog.CommonDialog;
import com.xhong.android.widget.view.dialog.DialogFactory;
import com.xhong.android.widget.view.pullableview.PullableGridView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选课fragment
 */
public class CourseSelectFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnKeepOutClickListener, OnRefreshListener {

    private View okLayout;
    private View cancelLayout;

    /**
     * Set in onAttach and cleared in onDestroy.
     */
    public static CourseSelectFragment instance;

    private PullToRefreshLayout refreshLayout;
    private PullableGridView courseGrid;

    private View bottomBar;

    KeepOutView keepOutView;

    private CourseSelectAdapt adapter;

    /**
     * Backs every adapter this fragment builds; the handler and tasks also read it, and it becomes
     * null in onDestroy.
     */
    List<Course> courses = new ArrayList<>();

    /**
     * Static, so it outlives the fragment; it is cleared on every select-mode toggle and on pause.
     */
    public static ArrayList<Course> selectedCourses = new ArrayList<Course>();

    private RuntimeExceptionDao<Course, Integer> courseDao = DatabaseHelper.getCourseDao();

    /**
     * Paging cursor: 0 and 0 request the first page, while onLoadMore sets the last shown course's
     * createTime and 1.
     */
    private long lastCreateTime = 0;
    private int pageIndex = 0;
    private View actionBarButton;
    /**
     * Flipped by toggleSelectMode and onPause; true while the bottom bar is visible.
     */
    private boolean selectMode = false;

    @Override
    public void reload() {
        // Task 0 also purges courses the server reports as deleted before fetching the first page.
        isRefresh = true;
        lastCreateTime = 0;
        pageIndex = 0;
        startTask(0);
    }

    /**
     * Same reset as reload(), but when online it also empties the memory and disk image caches so
     * images are fetched again.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        if (NetworkUtils.isNetConnected(getActivity())) {
            DisplayImageUtils.clearMemoryCache(0);
            DisplayImageUtils.clearDiskCache();
        }
        isRefresh = true;
        lastCreateTime = 0;
        pageIndex = 0;
        startTask(0);
    }

    @Override
    protected View initView(View convertView, LayoutInflater inflater) {

        convertView = inflater.inflate(R.layout.fragment_main_course, null);
        refreshLayout = (PullToRefreshLayout) convertView.findViewById(
                R.id.refreshCourse);
        courseGrid = (PullableGridView) convertView.findViewById(R.id.plvMyCourse);
        // Turns on the pull-up gesture that leads to onLoadMore.
        courseGrid.setPullUp(true);
        keepOutView = (KeepOutView) convertView.findViewById(R.id.keepOutView);

        refreshLayout.setOnRefreshListener(this);
        keepOutView.setOnKeepOutClickListener(this);

        bottomBar = convertView.findViewById(R.id.llyt_bottom);
        okLayout = convertView.findViewById(R.id.llyt_course_ok);
        cancelLayout = convertView.findViewById(R.id.llyt_course_cancel);

        //确定、取消按钮事件
        okLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        courseGrid.setOnItemClickListener(this);

        return convertView;
    }

    @Override
    public Object doInBackground(final Object... objects) {

        // objects[0] picks the mode: 0 is the first page or a refresh and purges deleted courses,
        // 1 fetches the next page, and any other value skips the network and only queries locally.
        switch (((Integer) objects[0]).intValue()) {
            case 0: {                                                    //首次获取数据、下拉刷新
                // 从本地删除服务器返回的已删除课程
                List<String> deleteCourse = JsonClient.getDeleteCourse();
                // A null reply skips purging; a delete error is only logged, and the course fetch
                // still runs.
                if (deleteCourse != null) {
                    try {
                        if (deleteCourse.size() > 0) {
                            deleteCoursesByIds(deleteCourse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 1:                                                      //上拉更多
                break;
            default:
                return queryCourses();
        }

        // 获取选课列表
        List<Course> moreCourse = null;
        // The first argument of the request differs by login state; both calls pass the same
        // paging cursor.
        if (UserSession.isLoggedIn()) {
            moreCourse = JsonClient.getCourse(
                    4, lastCreateTime, pageIndex, "");
        } else {
            moreCourse = JsonClient.getCourse(
                    2, lastCreateTime, pageIndex, "");
        }

        // The fragment was destroyed while the request ran.
        if (courseDao == null) {
            return null;
        }
        // 存储获取的数据
        if (moreCourse != null && moreCourse.size() > 0) {
            saveCourses(moreCourse);
        } else if (moreCourse != null && moreCourse.size() == 0) {
            // An empty page sets loadState to 2; a null reply leaves loadState unchanged.
            loadState = 2;
        }
        return queryCourses();          //返回选课列表查询
    }

    @Override
    public void onPostExecute(Object result) {
        List list = (List) result;
        // courses is null once onDestroy has run.
        if (courses == null) {
            return;
        }
        // A null result keeps the list already shown; an empty one clears it.
        if (list != null) {
            courses.clear();
            courses.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // With items shown, keepOutView gets the loadState from the query; with none, it gets true
        // and 2.
        if (courses.size() > 0) {
            keepOutView.hideProgress(false, loadState);
        } else {
            keepOutView.hideProgress(true, 2);
        }
        finishRefresh(refreshLayout);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // The cursor is the createTime of the last course shown, and pageIndex 1 marks a following
        // page; task 1 skips the purge of deleted courses.
        lastCreateTime = courses.get(courses.size() - 1).getCreateTime();
        pageIndex = 1;
        startTask(1);
    }

    @Override
    protected void initData() {

        // Local rows are shown first so the grid has content before task 0 returns; the progress
        // view appears only when the database had none.
        courses.addAll(queryCourses());     //查询课程
        courseGrid.setAdapter(adapter);//设置适配器

        if (courses.size() <= 0) {
            keepOutView.showProgress();
        }
        startTask(0);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        instance = this;
        // The adapter is created here, before initData puts it on the grid, and wraps the same
        // courses list, so changes to that list show after notifyDataSetChanged.
        adapter = new CourseSelectAdapt(activity, courses, false);

        // This button lives in the host activity's action bar; onClick sends message 1 for it,
        // which toggles select mode.
        actionBarButton = activity.findViewById(R.id.actionBarRightButton);
        actionBarButton.setOnClickListener(this);
    }

    /**
     * Empties the grid, shows the progress view and loads the first page again.
     */
    public void refreshCourses() {

        // 清空课程队列
        courses.clear();
        adapter.notifyDataSetChanged();

        // 显示进度框
        keepOutView.showProgress();
        // 获取第一页数据
        isRefresh = true;
        lastCreateTime = 0;
        pageIndex = 0;
        startTask(0);
    }

    /**
     * 描述：按当前已加载的数量重新查询本地数据库中的课程并刷新界面
     */
    public void loadLocalCourses() {

        // 查询本地数据库  并显示到UI
        List<Course> localCourses = null;
        try {
            if (UserSession.isLoggedIn()) {
                // The limit is the number of courses already displayed, so the count stays the
                // same while the contents are re-read. Logged-in users don't see courses with
                // isSelect 1.
                localCourses = courseDao
                        .queryBuilder().orderBy("createTime", false)
                        .limit(adapter.getCount() + 0L)
                        .where().ne("isSelect", 1)
                        .query();
            } else {
                localCourses = courseDao
                        .queryBuilder().orderBy("createTime", false)
                        .limit(adapter.getCount() + 0L).query();
            }

            courses.clear();
            courses.addAll(localCourses);
            adapter.notifyDataSetChanged();

            // When nothing remains, keepOutView switches to its click state.
            if (adapter.getCount() <= 0) {
                keepOutView.showClick();
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询本地数据库中的课程列表信息
     *
     * @return List<Course>
     */
    private List<Course> queryCourses() {
        List<Course> queryCourses = null;
        try {
            if (UserSession.isLoggedIn()) {
                // A refresh reads the newest 10 rows; a load-more reads the shown count plus 10,
                // so 20 shown gives a limit of 30.
                if (isRefresh) {
                    //查询本地数据库
                    queryCourses = courseDao
                            .queryBuilder().orderBy("createTime", false)
                            .limit(10L).where().ne("isSelect", 1)
                            .query();
                } else {
                    int dataSize = adapter.getCount();
                    // 查询本地数据库
                    queryCourses = courseDao
                            .queryBuilder().orderBy("createTime", false)
                            .limit(dataSize + 10L).where().ne("isSelect", 1)
                            .query();

                    // If the larger limit returned no more rows than are already shown, the table
                    // holds nothing further and loadState becomes 1.
                    if (queryCourses.size() == dataSize) {
                        loadState = 1;
                    }
                }
            } else {
                if (isRefresh) {
                    //查询本地数据库
                    queryCourses = courseDao
                            .queryBuilder().orderBy("createTime", false)
                            .limit(10L).query();
                } else {
                    int dataSize = adapter.getCount();
                    // 查询本地数据库
                    queryCourses = courseDao
                            .queryBuilder().orderBy("createTime", false)
                            .limit(dataSize + 10L).query();

                    if (queryCourses.size() == dataSize) {

                        loadState = 1;
                    }
                }
            }

            // Any non-empty result sets loadState to 0 unless it is 1, so a 2 set by
            // doInBackground for an empty page becomes 0 when local rows exist.
            if (queryCourses != null && queryCourses.size() > 0 && loadState != 1) {
                loadState = 0;
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        // Null when the query threw; onPostExecute then keeps the current list.
        return queryCourses;
    }

    /**
     * 保存新的课程信息，保留本地已有课程的排序
     */
    private void saveCourses(List<Course> courses) {
        for (Course queryCourse : courses) {

            // The stored row with the same id keeps its order value, copied onto the server copy
            // so that createOrUpdate does not reset the local ordering.
            Course course = courseDao.queryForSameId(queryCourse);

            if (course != null) {
                queryCourse.setOrder(course.getOrder());
            }

            courseDao.createOrUpdate(queryCourse);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Course course = courses.get(position);
        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);

        // CourseDetailActivity receives the course title and id under the extras "title" and
        // "cId".
        intent.putExtra("title", course.getCourseTitle());
        intent.putExtra("cId", course.getCourseId());

        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_course_ok:
                // With nothing selected, OK only shows a toast. Otherwise a confirm dialog, kept
                // in progressDialog so the handler can cancel it, hands off to AddConfirmListener.
                if (selectedCourses == null || selectedCourses.size() <= 0) {
                    T.showLong(getActivity(), "请选择要添加的课程，按确定选课！");
                } else {
                    progressDialog = DialogFactory.createConfirmDialog(getActivity(), "确定要添加该课程吗？")
                            .setOnConfirmListener(new AddConfirmListener(this));
                    progressDialog.show();
                }
                break;
            case R.id.llyt_course_cancel:
            case R.id.actionBarRightButton:
                // Cancel and the action bar button both send message 1, which the handler turns
                // into toggleSelectMode.
                handler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * Holds the confirm dialog, then the loading dialog; CourseSelectHandler cancels whichever is
     * current.
     */
    CommonDialog progressDialog;
    /**
     * Comma-separated ids written by AddConfirmListener and sent by ChooseCoursesTask.
     */
    String selectedIds = "";
    /**
     * Receives ChooseCoursesTask's state and message 1 for leaving or entering select mode.
     */
    Handler handler = new CourseSelectHandler(this);

    final void toggleSelectMode() {
        // Selection is cleared on every toggle, so both entering and leaving select mode start
        // with nothing selected.
        selectedCourses.clear();
        selectedIds = "";
        selectMode = !selectMode;
        if (selectMode) {
            // A new adapter with the select flag is built and set on the grid, instead of the
            // existing adapter being changed.
            adapter = new CourseSelectAdapt(getActivity(), courses, true);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            adapter = new CourseSelectAdapt(getActivity(), courses, false);
            bottomBar.setVisibility(View.GONE);
        }
        courseGrid.setAdapter(adapter);
    }

    /**
     * 描述：根据id集合删除课程
     *
     * @param ids 课程id集合
     * @return 删除的条数
     * @throws SQLException
     */
    public int deleteCoursesByIds(List<String> ids) throws SQLException {
        DeleteBuilder<Course, Integer> delCouCdb = courseDao.deleteBuilder();
        // Removes every row whose courseId is in ids in a single IN query; the return value is the
        // number of rows deleted.
        delCouCdb.where().in("courseId", ids);
        return delCouCdb.delete();
    }

    @Override
    public void onPause() {
        super.onPause();
        selectedCourses.clear();
        selectedIds = "";
        // A visible bottom bar means select mode is on, so this leaves it the same way
        // toggleSelectMode's else branch does, after the selection has been cleared.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            selectMode = !selectMode;
            adapter = new CourseSelectAdapt(getActivity(), courses, false);
            bottomBar.setVisibility(View.GONE);
            courseGrid.setAdapter(adapter);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Work still running can reach these fields after they are set to null: the load task
        // checks courseDao and courses, and CourseSelectHandler drops ChooseCoursesTask's result.
        instance = null;
        refreshLayout = null;
        keepOutView = null;
        adapter = null;
        courses = null;
        courseDao = null;
    }
}
