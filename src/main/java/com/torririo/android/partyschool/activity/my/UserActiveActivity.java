/*
 * Account activation screen: the user enters a phone number, asks the server for a verification
 * code, then submits that code to activate. Both buttons validate input, show a non-cancelable
 * progress dialog and call startTask with an operation code, 0 for sending the code and 1 for
 * activation. runInBackground branches on that code, stores the server status in the inherited
 * statusCode field and the text to show in the message field. onTaskResult then cancels the
 * dialog, clears the code entry and shows that message.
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
import com.torririo.android.partyschool.client.ResponseData;
import com.torririo.android.utils.StrUtils;
import com.torririo.android.utils.T;

/**
 * 用户激活
 */
public class UserActiveActivity extends BaseActivity implements OnClickListener {
	/**
	 * Public static reference to the screen, set in onCreate and cleared in onDestroy.
	 */
	public static UserActiveActivity instance;
	private Button sendCodeButton,activeButton;
	private EditText phoneEdit, activeCodeEdit;
	private ProgressDialog progressDialog;
	/**
	 * message starts empty, which onTaskResult treats as nothing to show; each operation in
	 * runInBackground overwrites it.
	 */
	private String phone, activeCode, message = "";

	private int activated = 0;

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
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		phoneEdit.clearFocus();
		activeCodeEdit.clearFocus();
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(activeCodeEdit.getWindowToken(), 0);
	}
	
	@Override
	public Object runInBackground(Object... params) {
		if (params != null && params.length > 0) {
			// params[0] is the operation code passed by startTask in onClick; any other value does
			// nothing.
			switch ((Integer) params[0]) {
			case 0://获取验证码
				ResponseData<String> response = JsonClient.getActiveCode(phone);
				statusCode = response.getStatus();
				// On OK a fixed success text is shown; otherwise the server's obj is shown as the
				// error text.
				if (statusCode == PubData.OK)
					message = "验证码发送成功";
				else 
					message = response.getObj();
				break;
			case 1://激活
				ResponseData<String> activateResponse = JsonClient.accountActive(phone, activeCode);
				statusCode = activateResponse.getStatus();
				message = activateResponse.getObj();
				// 激活成功标识
				activated = 1;
				break;
			default:
				break;
			}
		}
		return params;
	}
	
	@Override
	public void onTaskResult(Object result) {
		progressDialog.cancel();
		// The code entry is cleared after every request, so a resend or a failed activation needs
		// the code typed again.
		activeCodeEdit.setText("");
		if (message != null && message.length() > 0)
			T.showLong(this, message);
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();

		switch (v.getId()) {
		case R.id.btn_send_message:
			phone = phoneEdit.getText().toString().trim();
			activeCode = activeCodeEdit.getText().toString().trim();
			// Example: "12345678901" passes the pattern, a 1 followed by ten digits; "2345678901"
			// or "+8612345678901" fail it.
			if (StrUtils.isNull(phone))
				T.showShort(this, "请输入手机号");
			else if (!phone.matches("^[1][0-9]{10}$"))
				T.showShort(this, "请输入正确的手机号");
			else {
				progressDialog = createProgressDialog("发送验证码...");
				progressDialog.show();
				startTask(0);
			}
			break;
		case R.id.btn_active:
			phone = phoneEdit.getText().toString().trim();
			activeCode = activeCodeEdit.getText().toString().trim();
			if (StrUtils.isNull(phone))
				T.showShort(this, "请输入手机号");
			else if (StrUtils.isNull(activeCode))
				T.showShort(this, "请输入验证码");
			else if (!phone.matches("^[1][0-9]{10}$"))
				T.showShort(this, "请输入正确的手机号");
			else {
				progressDialog = createProgressDialog("正在激活...");
				progressDialog.show();
				startTask(1);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active);
		instance = this;
		sendCodeButton = (Button) findViewById(R.id.btn_send_message);
		sendCodeButton.setOnClickListener(this);
		activeButton = (Button) findViewById(R.id.btn_active);
		activeButton.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		activeCodeEdit = (EditText) findViewById(R.id.edit_active_code);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		activeButton = null;
		phoneEdit = null;
		activeCodeEdit = null;
		progressDialog = null;
		phone = null;
		activeCode = null;
	}
}
