/*
 * Shows a course's unit tree from the local database, or a download button when no units are
 * stored yet. The title and course id arrive as the "title" and "cId" extras. A button click runs
 * DownloadCourse.download through BaseActivity.startTask on a new thread, and its progress text
 * reaches progressView through handler. The result comes back on the main thread to onTaskResult,
 * which redraws the tree or shows a failure toast.
 */
package com.torririo.android.partyschool.activity.mycourse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.adapter.SimpleTreeAdapter;
import com.torririo.android.partyschool.base.BaseActivity;
import com.torririo.android.partyschool.client.DownloadCourse;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.CourseUnit;
import com.torririo.android.partyschool.model.UnitTree;
import com.torririo.android.utils.T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类名 : CourseDetailActivity<br/>
 * 说明 : 课程详情(单元树),未下载时先下载<br/>
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private View downloadButton;
    private TextView progressView;
    private String title;
    private String courseId;

    /**
     * what 2000 carries the download progress text in obj.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main looper, so progress posted from the download thread
            // updates progressView on the UI thread; other codes are ignored.
            if (msg.what == 2000)
                progressView.setText((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        title = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("cId");
        getActionBar().setTitle(title);

        listView = (ListView) findViewById(R.id.lv_tree);
        downloadButton = findViewById(R.id.btn_download);
        progressView = (TextView) findViewById(R.id.tv_download_progress);
        downloadButton.setOnClickListener(this);
        showTree();
    }

    /**
     * 功能:读取课程单元,有则显示单元树并隐藏下载按钮<br/>
     */
    private void showTree() {
        // Every unit of the course goes in, at any level; each node carries its own id and its
        // parentUnit.
        List<UnitTree> nodes = new ArrayList<UnitTree>();
        for (CourseUnit u : DatabaseHelper.getCourseUnitDao().queryForFieldValuesArgs(
                Collections.<String, Object>singletonMap("courseId", courseId))) {
            nodes.add(new UnitTree(u.getId(), u.getParentUnit(), u.getUnitName(), u.isHasBox(), u.getBoxText()));
        }
        // Any stored unit means the course was downloaded; otherwise the button shows and
        // progressView keeps its current visibility.
        if (nodes.size() > 0) {
            downloadButton.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            listView.setAdapter(new SimpleTreeAdapter(this, listView, nodes));
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        startTask();
    }

    @Override
    public Object runInBackground(Object... params) {
        return DownloadCourse.download(courseId, title, handler);
    }

    @Override
    public void onTaskResult(Object result) {
        // download returns a boxed Boolean; Boolean.TRUE.equals also treats a null result as
        // failure.
        if (Boolean.TRUE.equals(result)) {
            showTree();
        } else {
            T.showShort(this, "下载失败");
        }
    }

}
