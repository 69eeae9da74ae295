/*
 * Screen where the user sets a new password, given a user id and the old password in the launching
 * intent's extras. A click on the submit button validates the two entries, shows a non-cancelable
 * progress dialog and calls startTask with the new password. runInBackground sends the change to
 * the server and stores the result in the inherited statusCode field, which onTaskResult reads
 * afterwards. On success it wipes local data, saves the new password into the login screen if one
 * is live, and asks several static fragment and cache instances to refresh before closing.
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
import com.torririo.android.partyschool.courseselect.CourseSelectFragment;
import com.torririo.android.partyschool.courseselect.MessageCache;
import com.torririo.android.partyschool.fragment.courseselect.MyColumnFragment;
import com.torririo.android.utils.StrUtils;
import com.torririo.android.utils.T;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity implements OnClickListener {
	/** 请输入密码 */
	private EditText passwordEdit;

	/** 再次输入密码 */
	private EditText repeatPasswordEdit;

	/** 提交注册 */
	private Button submitButton;

	private ProgressDialog progressDialog;

	private String userId;

	/**
	 * Defaults to empty so the same-password check in onClick has a value when the intent carries
	 * no extras.
	 */
	private String oldPassword = "";

	/**
	 * Builds a dialog the user cannot cancel; the key listener returns true for the search key,
	 * marking it handled, and lets every other key fall through.
	 */
	private ProgressDialog createProgressDialog(String str) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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

	private void hideKeyboard() {
		passwordEdit.clearFocus();
		repeatPasswordEdit.clearFocus();
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(repeatPasswordEdit.getWindowToken(), 0);
	}

	@Override
	public Object runInBackground(Object... params) {
		// params[0] is the trimmed new password from startTask in onClick; returning it hands it
		// on to onTaskResult.
		String pwd = (String) params[0];
		statusCode = JsonClient.changePasswd(userId, oldPassword, pwd);
		return pwd;
	}

	@Override
	public void onTaskResult(Object result) {
		String pwd = (String) result;
		// The dialog is created and shown before every startTask call, so it is cancelled here
		// whatever the status.
		progressDialog.cancel();
		if (statusCode == PubData.OK) {
			// 清空本地数据
			DatabaseHelper.deleteAllDataAndDownload();
			T.showLong(this, "密码修改成功");
			// Each static instance is null-checked because those screens may not exist at this
			// point.
			if (LoginActivity.activityInstance != null) {
				LoginActivity.activityInstance.saveUserPassword(pwd);
			}
			if (CourseSelectFragment.instance != null) {
				CourseSelectFragment.instance.refreshCourses();
			}
			if (MessageCache.instance != null) {
				MessageCache.instance.refresh();
			}
			if (MyColumnFragment.instance != null) {
				MyColumnFragment.instance.refresh();
			}
			finish();
		} else
			T.showLong(this, "密码修改失败");

	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.btn_register:
			String pwd = passwordEdit.getText().toString().trim();
			String repeatPwd = repeatPasswordEdit.getText().toString().trim();
			// Checks run in order: empty, mismatch, then equal to the old password; only input
			// passing all three is submitted. Example: old "abc" with new and repeat both "abc"
			// gives the same-password message.
			if (StrUtils.isNull(pwd))
				T.showShort(this, "请输入密码");// 密码不能为空
			else if (!pwd.equals(repeatPwd))
				T.showShort(this, "两次输入密码不一致");
			else if (oldPassword.equals(pwd))
				T.showShort(this, "该密码与上次设置密码相同，请重新设置");
			else {// 开始提交修改密码
				progressDialog = createProgressDialog("密码修改中...");
				progressDialog.show();
				startTask(pwd);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			userId = extras.getString("userId");
			oldPassword = extras.getString("pwd");
		}

		passwordEdit = (EditText) findViewById(R.id.edit_password);
		repeatPasswordEdit = (EditText) findViewById(R.id.edit_repeat_password);
		submitButton = (Button) findViewById(R.id.btn_register);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		passwordEdit = null;
		repeatPasswordEdit = null;
		submitButton = null;
		progressDialog = null;
		userId = null;
		oldPassword = null;
	}

}
