/*
 * Base activity offering two identical background-task hook pairs, built on background: startTask
 * with runInBackground and onTaskResult, and execute with doInBackground and onPostExecute. It
 * also ends a pull-to-refresh gesture according to the refreshing flag.
 */
package com.torririo.android.partyschool.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xhong.android.widget.view.PullToRefreshLayout;

import java.util.function.Consumer;
import java.util.function.Supplier;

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
     * 功能: work 在新线程运行, 其结果在主线程交给 result<br/>
     */
    static void background(Supplier<Object> work, Consumer<Object> result) {
        // Bound to the main looper, so background may be called from any thread and result still
        // runs on the UI thread.
        Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread; if work throws, that thread ends and result is never
        // called.
        new Thread(() -> {
            Object value = work.get();
            main.post(() -> result.accept(value));
        }).start();
    }

    /**
     * 功能: runInBackground 在新线程运行, 其结果在主线程交给 onTaskResult<br/>
     */
    public void startTask(Object... params) {
        background(() -> runInBackground(params), this::onTaskResult);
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
        background(() -> doInBackground(params), this::onPostExecute);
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
        // refreshing true ends a pull-down refresh, and false ends a load-more.
        if (refreshing) {
            layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
