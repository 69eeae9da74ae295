package com.torririo.android.partyschool.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xhong.android.widget.view.PullToRefreshLayout;

/**
 * 类名 : BaseActivity<br/>
 * 说明 : 界面基类, 后台任务在新线程运行, 结果经主线程Handler交回<br/>
 */
public abstract class BaseActivity extends Activity {

    /** 服务器返回状态 */
    public int statusCode;
    /** true: 下拉刷新, false: 上拉加载 */
    public boolean refreshing;
    /** 加载状态 */
    public int loadState;

    /**
     * 功能: runInBackground 在新线程运行, 其结果在主线程交给 onTaskResult<br/>
     */
    public void startTask(Object... params) {
        new Thread(() -> {
            Object result = runInBackground(params);
            new Handler(Looper.getMainLooper()).post(() -> onTaskResult(result));
        }).start();
    }

    public Object runInBackground(Object... params) {
        return null;
    }

    public void onTaskResult(Object result) {
    }

    /**
     * 功能: doInBackground 在新线程运行, 其结果在主线程交给 onPostExecute<br/>
     */
    public void execute(Object... params) {
        new Thread(() -> {
            Object result = doInBackground(params);
            new Handler(Looper.getMainLooper()).post(() -> onPostExecute(result));
        }).start();
    }

    public Object doInBackground(Object... params) {
        return null;
    }

    public void onPostExecute(Object result) {
    }

    /**
     * 功能: 结束下拉刷新或上拉加载<br/>
     */
    public void finishLoading(PullToRefreshLayout layout) {
        if (layout == null) {
            return;
        }
        if (refreshing) {
            layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
