/*
 * Shows a question-and-answer screen as a pullable list of five identical fixed strings, rendered
 * through IAdapter with a DefaultItemRenderer. onCreate builds the renderer, the items and the
 * adapter before initView hands the adapter to the list, and onDestroy drops all references.
 */
package com.torririo.android.partyschool.activity.serve;

import android.os.Bundle;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.adapter.IAdapter;
import com.torririo.android.partyschool.adapter.ItemRenderer;
import com.torririo.android.partyschool.renderer.DefaultItemRenderer;
import com.torririo.android.partyschool.base.BaseActivity;
import com.xhong.android.widget.view.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名 : QuestionAndAnsweringActivity.java<br/>
 * 说明 : 问答<br/>
 */
public class QuestionAndAnsweringActivity extends BaseActivity {

    private PullableListView listView;// 列表视图
    private List<String> items = new ArrayList<String>();

    private IAdapter adapter;
    private ItemRenderer renderer;


    private void initView() {

        listView = (PullableListView) findViewById(R.id.list_view);
        // The adapter must already exist here, so initView has to run after the adapter is created
        // in onCreate or the list gets null.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);

        renderer = new DefaultItemRenderer();

        // Fixed content; no data source is queried.
        items.add("aaaa");
        items.add("aaaa");
        items.add("aaaa");
        items.add("aaaa");
        items.add("aaaa");

        adapter = new IAdapter(this, renderer, items);



        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        listView = null;
        items = null;
        adapter = null;
        renderer = null;

    }

}
