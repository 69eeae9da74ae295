/*
 * Base fragment that builds its view through initView, loads data with initData, and calls
 * lazyLoad each time it goes from hidden to shown. startTask reuses BaseActivity.background, so
 * doInBackground runs on a new thread and onPostExecute runs on the main thread.
 */
package com.torririo.android.partyschool.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xhong.android.widget.view.PullToRefreshLayout;

/**
 * 类名 : BaseFragment<br/>
 * 说明 : Fragment基类, 线程模型同 BaseActivity<br/>
 */
public abstract class BaseFragment extends Fragment {

    /** true: 下拉刷新, false: 上拉加载 */
    public boolean isRefresh = true;
    /** 加载状态 */
    public int loadState;

    /**
     * 功能: 创建视图<br/>
     */
    protected abstract View initView(View convertView, LayoutInflater inflater);

    /**
     * 功能: 视图创建后加载数据<br/>
     */
    protected abstract void initData();

    /**
     * 功能: 重新显示时调用<br/>
     */
    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView always gets null as convertView, and initData runs before the view is returned,
        // so it can use the fields initView set but not a parent container.
        View view = initView(null, inflater);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to shown calls lazyLoad; initData covers the first display.
        if (!hidden) {
            lazyLoad();
        }
    }

    /**
     * 功能: doInBackground 在新线程运行, 其结果在主线程交给 onPostExecute<br/>
     */
    public void startTask(Object... params) {
        BaseActivity.background(() -> doInBackground(params), this::onPostExecute);
    }

    public Object doInBackground(Object... params) {
        return null;
    }

    public void onPostExecute(Object result) {
    }

    /**
     * 功能: 结束下拉刷新或上拉加载<br/>
     */
    public void finishRefresh(PullToRefreshLayout layout) {
        if (layout == null) {
            return;
        }
        if (isRefresh) {
            layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
