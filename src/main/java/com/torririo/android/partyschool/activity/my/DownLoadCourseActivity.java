/*
 * Lists downloaded courses from the local database, newest download first, in a swipe-menu list.
 * Its two swipe actions re-download or delete one course after a confirm dialog. The same list
 * object backs the adapter, so reload refills it in place and then posts a delayed message to
 * emptyStateHandler saying whether any rows exist. The dialog listeners and handlers all receive
 * this activity. onDestroy clears the pending messages, the dialog and the references.
 */
package com.torririo.android.partyschool.activity.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.adapter.IAdapter;
import com.torririo.android.partyschool.adapter.ItemRenderer;
import com.torririo.android.partyschool.base.BaseActivity;
import com.torririo.android.partyschool.client.DownloadCourse;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.DownLoadState;
import com.torririo.android.partyschool.render.DownloadCourseStore;
import com.torririo.android.utils.NetworkUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.xhong.android.widget.view.KeepOutView;
import com.xhong.android.widget.view.OnKeepOutClickListener;
import com.xhong.android.widget.view.dialog.CommonDialog;
import com.xhong.android.widget.view.dialog.DialogFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownLoadCourseActivity extends BaseActivity implements
		OnClickListener, OnMenuItemClickListener, OnKeepOutClickListener {

	/**
	 * Filled in place by onCreate and reload; it is the same list the adapter was given.
	 */
	List<DownLoadState> downloadStates = new ArrayList<>();
	RuntimeExceptionDao<DownLoadState, Integer> dlstateDao = DatabaseHelper
			.getDlstateDao();

	private ItemRenderer dataSource;
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the live screen through
	 * it.
	 */
	public static DownLoadCourseActivity activityInstance;
	IAdapter adapter;

	private SwipeMenuListView listView;
	private Button removeAllButton;

	KeepOutView keepOutView;

	/**
	 * Holds the most recently shown dialog; each click replaces it, so onDestroy dismisses
	 * whichever one is current.
	 */
	CommonDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_course);
		activityInstance = this;

		listView = (SwipeMenuListView) findViewById(R.id.smlv_listView);
		keepOutView = (KeepOutView) findViewById(R.id.keepOutView);
		keepOutView.setOnKeepOutClickListener(this);

		// 菜单创建器
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The order of these two calls fixes the indices used in onMenuItemClick: 0 is
				// re-download and 1 is delete.
				addSwipeMenuItem(
						menu,
						new ColorDrawable(Color.rgb(0x38, 0x97, 0xE5)),
						"重新下载", 200);
				addSwipeMenuItem(menu, new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)), "删除", 200);
			}
		};

		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(this);

		removeAllButton = (Button) findViewById(R.id.btn_remove_all);
		removeAllButton.setOnClickListener(this);
		dataSource = new DownloadCourseStore();
		try {
			// Passing false sorts descending, so the latest downloadTime comes first. On
			// SQLException the list stays empty.
			downloadStates
					.addAll(dlstateDao.queryBuilder().orderBy("downloadTime", false)
							.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		adapter = new IAdapter(this, dataSource, downloadStates);
		listView.setAdapter(adapter);
		

		// With no rows, the overlay is shown and immediately switched out of its progress state
		// using the empty-list arguments.
		if(downloadStates.size() <=0){
			keepOutView.showProgress();
			keepOutView.hideProgress(true, 2, false);
		}
	}

	/**
	 * Builds one menu item with the given background and width, a fixed title size of 18 and white
	 * text, and appends it. Call order therefore decides the item's index.
	 */
	private void addSwipeMenuItem(SwipeMenu menu, ColorDrawable colorDrawable,
			String title, int width) {
		SwipeMenuItem item = new SwipeMenuItem(this);
		item.setBackground(colorDrawable);
		item.setWidth(width);
		item.setTitle(title);
		item.setTitleSize(18);
		item.setTitleColor(Color.WHITE);
		menu.addMenuItem(item);
	}

	@Override
	public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

		// position indexes downloadStates, which is also the adapter's data, so the course id
		// matches the swiped row.
		final String courseId = downloadStates.get(position).getCourseId();
		switch (index) {
		// 重新下载
		case 0:
			// Re-download is offered only with a network connection; otherwise a message dialog is
			// shown instead of the confirm dialog.
			if (NetworkUtils.isNetConnected(getApplicationContext())) {

				dialog = DialogFactory.createConfirmDialog(this,
						"确定要重新下载该课程吗？")
						.setOnConfirmListener(new ServerConnectDialogListener(this, courseId));
				dialog.show();

			} else {
				dialog = DialogFactory.createMessageDialog(this,
						"未连接网络");
				dialog.show();
			}
			break;
			// 删除该课程
		case 1:
			dialog = DialogFactory.createConfirmDialog(this,
					"确定要删除该课程吗？").setOnConfirmListener(new DeleteCourseListener(this, courseId, position));
			dialog.show();
			break;
		default:
			break;
		}

		// Returning false lets the swipe list close the opened menu after the click.
		return false;
	}

	/**
	 * Removes the course's downloaded files first and then its database rows, both through
	 * DownloadCourse.
	 */
	void deleteCourseData(String courseId) {
		DownloadCourse.deleteFileData(courseId);
		DownloadCourse.deleteSqlData(courseId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are removed before the handler is dropped, so none runs against the
		// fields nulled below.
		if (delayHandler != null) {
			delayHandler.removeCallbacksAndMessages(null);
			delayHandler = null;
		}
		if (emptyStateHandler != null) {
			emptyStateHandler.removeCallbacksAndMessages(null);
			emptyStateHandler = null;
		}

		activityInstance = null;
		listView = null;
		downloadStates = null;
		adapter = null;
		dataSource = null;
		keepOutView = null;

		dlstateDao = null;
		// Dismissed here so the dialog's window does not outlive the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * All three handlers are field initializers, created when the activity is constructed, so they
	 * exist before onCreate or reload runs.
	 */
	Handler updateHandler = new DownloadDialogHandler(this);

	Handler delayHandler = new DownloadListHandler(this);

	@Override
	public void reload() {
		// Cleared and refilled with the same newest-first query, so the adapter keeps the same
		// list object.
		downloadStates.clear();

		try {
			downloadStates.addAll(dlstateDao.queryBuilder().orderBy("downloadTime", false)
					.query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// what is 0 when rows were found and 1 when the list is empty. The message is delivered
		// 1000 ms later.
		Message msg = emptyStateHandler.obtainMessage();
		if (downloadStates.size() > 0) {
			msg.what = 0;
		} else {
			msg.what = 1;
		}
		emptyStateHandler.sendMessageDelayed(msg, 1000);
	}

	/**
	 * Although declared after reload, it is initialized at construction with the other fields,
	 * before any method can call reload.
	 */
	private Handler emptyStateHandler = new DownloadProgressHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_remove_all:
			// Skips the dialog once onDestroy has nulled the list, and also when there is nothing
			// to reset.
			if (downloadStates != null && downloadStates.size() > 0) {
				dialog = DialogFactory.createConfirmDialog(
						DownLoadCourseActivity.this, "确定要重置所有课程吗？").setOnConfirmListener(new ResetAllListener(this));
				dialog.show();
			}
			break;

		}

	}

}
