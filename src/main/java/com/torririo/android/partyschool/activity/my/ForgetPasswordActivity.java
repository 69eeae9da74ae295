/*
 * Resets a forgotten password in two server steps: request a verification code for the phone
 * number, then submit the phone, code and new password. onClick copies all four inputs into
 * fields, validates them and starts a background task named by its argument. runInBackground calls
 * JsonClient and turns the JSON reply into a state string. onTaskResult shows toasts, dismisses
 * the submit dialog or returns to login. A 60-second countdown keeps the code button disabled
 * between requests.
 */
package com.torririo.android.partyschool.activity.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.base.BaseActivity;
import com.torririo.android.partyschool.client.JsonClient;
import com.torririo.android.partyschool.client.PubData;
import com.torririo.android.utils.StrUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码模块
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements
		OnClickListener {

	private EditText phoneEdit;
	private EditText codeEdit;
	Button getCodeButton;
	private EditText newPwdEdit;
	private EditText repeatPwdEdit;
	private Button okButton;

	private String phone;
	private String code;
	private String newPassword;
	private String repeatPassword;

	private ProgressDialog progressDialog;

	/**
	 * Raw server replies. errorInfo keeps the StateInfo text of the latest failed reply and is
	 * shown by onTaskResult.
	 */
	private String getCodeResponse;
	private String changePwdResponse;
	private String errorInfo;
	private CountDownTimer countDownTimer;

	private void bindViews() {
		phoneEdit = (EditText) findViewById(R.id.user_phone_number);
		codeEdit = (EditText) findViewById(R.id.user_code);
		getCodeButton = (Button) findViewById(R.id.get_code);
		newPwdEdit = (EditText) findViewById(R.id.user_new_pws);
		repeatPwdEdit = (EditText) findViewById(R.id.user_repat_new_pws);
		okButton = (Button) findViewById(R.id.ok);

		getCodeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public Object runInBackground(Object... params) {
		// Stays null when the reply is null, empty or not valid JSON; onTaskResult handles that in
		// its last branch.
		String state = null;
		// params[0] is the string onClick passes to startTask: "getCode" or "changePassword".
		if ("getCode".equals(params[0])) {
			getCodeResponse = JsonClient.getCode(phone);
			if (getCodeResponse != null && !"".equals(getCodeResponse)) {
				JSONObject responseCodeObj;
				try {
					responseCodeObj = new JSONObject(getCodeResponse);
					// A StateCode equal to PubData.OK means success. Any other code makes
					// StateInfo the message shown to the user.
					int stateCode = responseCodeObj.getInt("StateCode");
					if (stateCode == PubData.OK) {// 发送验证码成功
						state = "getCodeSuccess";
					} else {// 获取验证码失败
						errorInfo = responseCodeObj.getString("StateInfo");
						state = "getCodeDefeat";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if ("changePassword".equals(params[0])) {// 修改密码
			// Uses the phone, new password and code captured by the onClick that started this
			// task.
			changePwdResponse = JsonClient.userPwsManagement(phone, newPassword,
					code);
			if (changePwdResponse != null && !"".equals(changePwdResponse)) {
				JSONObject changePwdResponseObj;
				try {
					changePwdResponseObj = new JSONObject(changePwdResponse);
					int stateCode = changePwdResponseObj.getInt("StateCode");
					if (stateCode == PubData.OK) {// 密码重置成功
						state = "changePasswordSuccess";
					} else {// 密码重置失败
						errorInfo = changePwdResponseObj.getString("StateInfo");
						state = "changePasswordDefeat";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return state;
	}

	@Override
	public void onTaskResult(Object result) {
		String response = (String) result;
		// Each string matches one state produced by runInBackground; a null result falls through
		// to the last branch.
		if (response != null && "getCodeSuccess".equals(response)) {// 发送验证码成功
			Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_LONG)
					.show();
		} else if (response != null && "getCodeDefeat".equals(response)) {// 获取验证码失败
			Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_LONG)
					.show();
		} else if (response != null && "changePasswordSuccess".equals(response)) {// 密码重置成功
			// Only the change-password path creates the submit dialog, which onClick shows right
			// after starting the task.
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(), "密码设置成功！",
					Toast.LENGTH_SHORT).show();
			Intent loginIntent = new Intent(getApplicationContext(),
					LoginActivity.class);
			// CLEAR_TOP closes the activities above an existing LoginActivity in the task instead
			// of stacking another one on top. This screen then finishes.
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent);
			finish();
		} else if (response != null && "changePasswordDefeat".equals(response)) {// 密码重置失败
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(), errorInfo,
					Toast.LENGTH_SHORT).show();
		} else {
			// 请求失败时关闭仍在显示的提交进度框
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Reached on a null state, such as a failed request or bad JSON. In that case
			// errorInfo still holds the message of an earlier failure, if there was one.
			Toast.makeText(getApplicationContext(), errorInfo,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		// All four inputs are read on every click, so the background task sees the values present
		// when it was started.
		phone = phoneEdit.getText().toString();
		code = codeEdit.getText().toString();
		newPassword = newPwdEdit.getText().toString();
		repeatPassword = repeatPwdEdit.getText().toString();

		// Accepts exactly 11 characters: a 1, then one character from the class [3,4,5,8], then
		// nine digits.
		boolean validPhone = phone.matches("^[1][3,4,5,8][0-9]{9}$");
		switch (v.getId()) {
		case R.id.get_code:// 获取验证码
			if ("".equals(phone) || phone.length() <= 0) {
				Toast.makeText(getApplicationContext(), "请输入手机号码",
						Toast.LENGTH_SHORT).show();
			} else if (!validPhone) {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				// The countdown starts before the request, so the button stays locked even if
				// sending fails.
				countDownTimer.start();
				startTask("getCode");
			}
			break;
		case R.id.ok:// 完成
			if ("".equals(phone) || phone.length() <= 0) {
				Toast.makeText(getApplicationContext(), "请输入手机号码",
						Toast.LENGTH_SHORT).show();
			} else if (!validPhone) {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				break;
			} else if ("".equals(code) || code.length() <= 0) {
				Toast.makeText(getApplication(), "请输入验证码 ", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The empty-password message appears only when both fields are empty. If just one
				// is empty, the mismatch message appears instead.
				if (StrUtils.isNull(newPassword)
						&& StrUtils.isNull(repeatPassword)) {
					Toast.makeText(getApplication(), "请输入新密码 ",
							Toast.LENGTH_SHORT).show();
				} else if (!newPassword.equals(repeatPassword)) {
					Toast.makeText(getApplication(), "你两次输入的密码不一致，请重新输入 ",
							Toast.LENGTH_SHORT).show();
				} else {
					startTask("changePassword");
					// Shown indeterminate and not cancelable. onTaskResult dismisses it in every
					// changePassword outcome.
					progressDialog = ProgressDialog
							.show(ForgetPasswordActivity.this, null,
									"正在提交，请稍候...", true, false);
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		bindViews();

		// Counts down 60000 ms in 1000 ms ticks. A tick with 59000 ms left shows 59 seconds and
		// keeps the button disabled. onFinish restores the button's text, colors and clickability.
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
				getCodeButton
						.setBackgroundResource(R.drawable.order_details_pip_bg_off);
				getCodeButton.setTextColor(getResources().getColor(
						R.color.common_gray_color));
				getCodeButton.setEnabled(false);
			}

			@Override
			public void onFinish() {
				getCodeButton.setText("重新获取");
				getCodeButton
						.setBackgroundResource(R.drawable.order_details_pip_bg_on);
				getCodeButton.setTextColor(getResources().getColor(
						R.color.bg_red));
				getCodeButton.setEnabled(true);
			}
		};

	}

	@Override
	protected void onPause() {
		super.onPause();
		// cancel does not call onFinish, so it is called here directly to re-enable the button
		// when the screen is left mid-countdown.
		countDownTimer.cancel();
		countDownTimer.onFinish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
