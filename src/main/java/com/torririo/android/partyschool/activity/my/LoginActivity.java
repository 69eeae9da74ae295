/*
 * Logs a user in by phone number and password. onClick validates the trimmed inputs, shows a
 * non-cancelable dialog and starts the background task. runInBackground calls JsonClient.login and
 * saves the user locally when the account's password status is 1; otherwise it records RESET_PWD
 * so that onTaskResult opens ResetPwdActivity. The outcome travels through the statusCode field,
 * not the task's return value. On success, onTaskResult clears old data and refreshes any open
 * course screens before finishing.
 */
package com.torririo.android.partyschool.activity.my;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.UserSession;
import com.torririo.android.partyschool.base.BaseActivity;
import com.torririo.android.partyschool.client.JsonClient;
import com.torririo.android.partyschool.client.PubData;
import com.torririo.android.partyschool.client.ResponseData;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.User;
import com.torririo.android.partyschool.fragment.courseselect.MyColumnFragment;
import com.torririo.android.partyschool.courseselect.CourseSelectFragment;
import com.torririo.android.partyschool.courseselect.MessageCache;
import com.torririo.android.utils.StrUtils;
import com.torririo.android.utils.T;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class LoginActivity extends BaseActivity implements OnClickListener{
	
	public static LoginActivity activityInstance;
	
	private EditText phoneEdit;
	private EditText passwordEdit;
	
	private Button loginButton;
	private TextView forgotPasswordView;
	
	private ProgressDialog progressDialog;
	
	/**
	 * saveUser inserts the logged-in user through this DAO.
	 */
	private RuntimeExceptionDao<User, Integer> userDao = DatabaseHelper.getUserDao();
	
	private String userId;
	private String phone;
	private String password;
	
	/**
	 * Set by a successful login in runInBackground; saveUser and saveUserPassword need it to be
	 * filled.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		activityInstance = this;
		
		this.loginButton = (Button) findViewById(R.id.btn_user_login);
		this.loginButton.setOnClickListener(this);
		
		this.phoneEdit = (EditText) findViewById(R.id.edit_username);
		this.passwordEdit = (EditText) findViewById(R.id.edit_password);
		
		this.forgotPasswordView = (TextView) findViewById(R.id.user_wjmm);
		this.forgotPasswordView.setOnClickListener(this);
	}
	
	/**
	 * Clears focus and hides the soft keyboard for both fields' windows, so it is gone before the
	 * dialog or a toast appears.
	 */
	private void hideKeyboard() {
		phoneEdit.clearFocus();
		passwordEdit.clearFocus();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}
	
	private ProgressDialog createProgressDialog(String message){
		ProgressDialog dialog = new ProgressDialog(this);
		// Not cancelable, so the back key cannot dismiss it. The key listener also consumes the
		// search key by returning true, which leaves onTaskResult as the place that closes the
		// dialog.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_SEARCH)
					return true;
				return false;
			}
		});
		dialog.setMessage(message);
		return dialog;
	}
	
	/**
	 * Inserts the user row and then stores its id in UserSession.
	 */
	private void saveUser(){
		this.userDao.create(this.user);
		UserSession.setUserId(this.user.getUserId());
	}
	
	@Override
	public Object runInBackground(Object... arguments) {
		
		// Uses the password captured by onClick. The same value is stored on the user when no
		// reset is needed.
		String loginPassword = password;
		
		ResponseData<User> rd = JsonClient.login(phone, loginPassword);
		
		// statusCode carries the outcome to onTaskResult; the returned arguments are not used for
		// it.
		this.statusCode = rd.getStatus();
		if(this.statusCode == PubData.OK){
			this.user = rd.getObj();
			// A password status other than 1 skips saving and turns the outcome into RESET_PWD,
			// keeping the user id for the reset screen.
			if(this.user.getPasswdStatus() == 1){
				this.user.setUserPassword(loginPassword);
				saveUser();
			}else{
				this.userId = this.user.getUserId();
				this.statusCode = PubData.RESET_PWD;
			}
		}
		
		return arguments;
	}

	@Override
	public void onTaskResult(Object result) {
		// The dialog from onClick is closed and the password field cleared for every outcome.
		progressDialog.cancel();
		
		passwordEdit.setText("");
		
		switch(this.statusCode){

		case PubData.OK:
			//清除所有数据
			DatabaseHelper.deleteAllDataAndDownload();
			if(CourseSelectFragment.instance != null){
				CourseSelectFragment.instance.refreshCourses();
			}
			if(MessageCache.instance != null){
				MessageCache.instance.refresh();
			}
			if(MyColumnFragment.instance != null){
				MyColumnFragment.instance.refresh();
			}
			T.showLong(this, "登录成功");
			finish();
			break;
		case PubData.RESET_PWD:
			Intent resetPwdActivity = new Intent(this, ResetPwdActivity.class);
			resetPwdActivity.putExtra("userId", this.userId);
			// The reset screen receives the user id and the password just entered. This activity
			// stays open so saveUserPassword can finish it later.
			resetPwdActivity.putExtra("pwd", this.password);
			startActivity(resetPwdActivity);
			break;
		case PubData.ADM_OR_PWD_ERR:
			T.showLong(this, "用户名或密码错误");
			break;
		case PubData.USER_NOT_EXIST:
			T.showLong(this, "用户不存在");
			break;
		case PubData.NO_NETWORK:
			T.showLong(this, "无网络连接");
			break;
		default:
			T.showLong(this, "登录失败");
			break;
		}
	}
	
	/**
	 * Completes the reset path: stores the given password on the user from the last login, saves
	 * the user and closes the screen. It requires a login result that filled user.
	 */
	public void saveUserPassword(String password){
		this.user.setUserPassword(password);
		saveUser();
		finish();
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		
		switch(v.getId()){
		case R.id.btn_user_login:
			phone = phoneEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			if(StrUtils.isNull(phone)){
				T.showShort(LoginActivity.this, "请输入手机号");
				break;
			}else if(StrUtils.isNull(password)){
				T.showShort(LoginActivity.this, "请输入密码");
				break;
			}else if(!phone.matches("^[1][0-9]{10}$")){
				T.showShort(LoginActivity.this, "请输入正确的手机号");
				break;
			}
			
			progressDialog = createProgressDialog("正在登录...");
			progressDialog.show();
			
			startTask();
			break;
		
		case R.id.user_wjmm :
			startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static reference and the fields are cleared so nothing keeps the finished activity
		// reachable.
		activityInstance = null;
		loginButton = null;
		phoneEdit = null;
		passwordEdit = null;
		progressDialog = null;
		userId = null;
		phone = null;
		password = null;
		user = null;
	}

}
