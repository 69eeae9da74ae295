/*
 * Screen for changing the signed-in user's password, with the user id taken from the intent extras
 * in onCreate. Submitting validates the old, new and repeated entries, shows a non-cancelable
 * progress dialog and calls startTask with the old and new passwords. runInBackground asks the
 * server to change the password, records the result in the inherited statusCode field and, on
 * success, writes the new password into the matching local User row. onTaskResult then reports
 * success, a wrong old password or a generic failure from that same field.
 */
package com.torririo.android.partyschool.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.base.BaseActivity;
import com.torririo.android.partyschool.client.JsonClient;
import com.torririo.android.partyschool.client.PubData;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.User;
import com.torririo.android.utils.StrUtils;
import com.torririo.android.utils.T;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.List;

/**
 * 修改密码
 */
public class UpdatePassWordActivity extends BaseActivity implements
		OnClickListener {
	/** 请输入旧密码 */
	private EditText oldPasswordEdit;
	/** 请输入新密码 */
	private EditText newPasswordEdit;
	/** 再次输入新密码 */
	private EditText repeatNewPasswordEdit;
	/** 提交修改 */
	private Button submitButton;

	private ProgressDialog progressDialog;

	/**
	 * Obtained when the activity object is constructed, before onCreate runs.
	 */
	private RuntimeExceptionDao<User, Integer> userDao = DatabaseHelper
			.getUserDao();

	private String userId;

	private ProgressDialog createProgressDialog(String str) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}
			}
		});
		progressDialog.setMessage(str);
		return progressDialog;
	}

	/**
	 * Leaves userId null when the intent has no extras; the server call then receives null.
	 */
	private void loadUserId() {
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			userId = extras.getString("userId");
	}

	private void hideKeyboard() {
		oldPasswordEdit.clearFocus();
		newPasswordEdit.clearFocus();
		repeatNewPasswordEdit.clearFocus();
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(oldPasswordEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(newPasswordEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(repeatNewPasswordEdit.getWindowToken(), 0);
	}

	@Override
	public Object runInBackground(Object... params) {
		// params follow startTask(oldPwd, newPwd) in onClick: index 0 is the old password, index 1
		// the new one.
		String oldPwd = (String) params[0];
		String pwd = (String) params[1];

		statusCode = JsonClient.changePasswd(userId, oldPwd, pwd);
		if (statusCode == PubData.OK) {
			try {
				// Only the first row with this userId is updated; if none matches, the local copy
				// stays unchanged while the status remains OK.
				List<User> list = userDao.queryBuilder().where()
						.eq("userId", userId).query();
				if (list != null && list.size() > 0) {
					User user = list.get(0);
					user.setUserPassword(pwd);
					userDao.createOrUpdate(user);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// The return value is not used by onTaskResult, which reads statusCode instead.
		return params;
	}

	@Override
	public void onTaskResult(Object result) {

		progressDialog.cancel();
		// OLD_PWD_ERR and other failures keep the screen open for another try; only OK finishes
		// it.
		switch (statusCode) {
		case PubData.OK:
			T.showShort(this, "修改成功");
			finish();
			break;
		case PubData.OLD_PWD_ERR:
			T.showShort(this, "旧密码错误");
			break;
		default:
			T.showShort(this, "修改失败");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.btn_submit:// 提交
			String oldPwd = oldPasswordEdit.getText().toString().trim();
			String newPwd = newPasswordEdit.getText().toString().trim();
			String repeatNewPwd = repeatNewPasswordEdit.getText().toString()
					.trim();
			// Validation order: old empty, new empty, new differs from repeat. Unlike the reset
			// screen, a new password equal to the old one is not rejected here.
			if (StrUtils.isNull(oldPwd))
				T.showShort(this, "请输入旧密码");// 密码不能为空
			else if (StrUtils.isNull(newPwd))
				T.showShort(this, "请输入新密码");// 密码不能为空
			else if (!newPwd.equals(repeatNewPwd))
				T.showShort(this, "两次输入的密码不一致");
			else {
					// 开始提交修改密码
				progressDialog = createProgressDialog("修改密码中...");
				progressDialog.show();
				startTask(oldPwd, newPwd);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_psw);

		oldPasswordEdit = (EditText) findViewById(R.id.edit_old_password);
		newPasswordEdit = (EditText) findViewById(R.id.edit_new_password);
		repeatNewPasswordEdit = (EditText) findViewById(R.id.edit_repeat_new_password);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		// Runs after the views are bound; userId is only read once a submit starts the task.
		loadUserId();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		oldPasswordEdit = null;
		newPasswordEdit = null;
		repeatNewPasswordEdit = null;
		submitButton = null;
		progressDialog = null;
		userDao = null;
		userId = null;
	}

}
