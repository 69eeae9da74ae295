/*
 * Lists the child units of one unit, whose id comes in the "id" extra, and plays the video of a
 * tapped child. The action bar takes the parent unit's name, and the list shows the units whose
 * parentUnit equals that id. A tap passes the video's file path and the child's name to
 * VideoActivity.
 */
package com.torririo.android.partyschool.activity.mycourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.adapter.IAdapter;
import com.torririo.android.partyschool.base.BaseActivity;
import com.torririo.android.partyschool.client.DownloadCourse;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.CourseUnit;
import com.torririo.android.partyschool.renderer.DefaultItemRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类名 : ChapterPointActivity<br/>
 * 说明 : 章节下的知识点,点击播放视频<br/>
 */
public class ChapterPointActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<CourseUnit> points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_point);
        String id = getIntent().getStringExtra("id");
        getActionBar().setTitle(DatabaseHelper.getCourseUnitDao().queryForId(id).getUnitName());

        // points keeps the query order and names is built from it in the same order, so a list
        // position indexes points directly in onItemClick.
        points = DatabaseHelper.getCourseUnitDao().queryForFieldValuesArgs(
                Collections.<String, Object>singletonMap("parentUnit", id));
        List<String> names = new ArrayList<String>();
        for (CourseUnit u : points) {
            names.add(u.getUnitName());
        }
        ListView listView = (ListView) findViewById(R.id.lv_points);
        listView.setAdapter(new IAdapter(this, new DefaultItemRenderer(), names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseUnit unit = points.get(position);
        Intent intent = new Intent(this, VideoActivity.class);
        // The path joins the course's download folder and the unit's videoFile, e.g.
        // course/<courseId>/<videoFile> under the app's files dir, which is where DownloadCourse
        // extracts the package.
        intent.putExtra("path", new File(DownloadCourse.getCourseDir(unit.getCourseId()), unit.getVideoFile()).getAbsolutePath());
        intent.putExtra("title", unit.getUnitName());
        startActivity(intent);
    }

}
