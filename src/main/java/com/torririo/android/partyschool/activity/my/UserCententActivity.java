/*
 * Profile screen that shows the locally stored user and offers saving edits, password change and
 * logout. onCreate binds the views and loads the first User row from the local database into them.
 * The 保存 options item compares the fields with that row, validates them and passes an edited clone
 * to startTask as operation 0, while the logout confirmation starts operation 1. runInBackground
 * makes the server call for the chosen operation and records the result in the inherited
 * statusCode field. onTaskResult, keyed by the operation number it receives back, cancels the
 * progress dialog and updates the screen, local data and static fragment instances.
 */
package com.torririo.android.partyschool.activity.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.UserSession;
import com.torririo.android.partyschool.base.BaseActivity;
import com.torririo.android.partyschool.client.JsonClient;
import com.torririo.android.partyschool.client.PubData;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.courseselect.CourseSelectFragment;
import com.torririo.android.partyschool.courseselect.MessageCache;
import com.torririo.android.partyschool.fragment.courseselect.MyColumnFragment;
import com.torririo.android.partyschool.model.User;
import com.torririo.android.utils.DisplayImageUtils;
import com.torririo.android.utils.T;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

/**
 * 用户基本信息
 * 
 */
public class UserCententActivity extends BaseActivity implements
		OnClickListener {
	private TextView nameText;
	TextView genderText;
	private TextView phoneText;
	private EditText emailEdit;
	private View changePwdView, exitView;// 修改密码,点击退出

	/**
	 * Created in onCreateOptionsMenu with group 0 and id 0, the pair onOptionsItemSelected checks.
	 */
	private MenuItem saveMenuItem;

	ProgressDialog progressDialog;
	private RuntimeExceptionDao<User, Integer> userDao = DatabaseHelper
			.getUserDao();
	/**
	 * The row shown on screen; a successful save writes the edited copy to the database but does
	 * not reassign this field.
	 */
	private User user;

	/**
	 * Index matches the stored sex value, 0 for 男 and 1 for 女; loadUser, the gender picker and the
	 * save path all rely on this order.
	 */
	String[] genders = { "男", "女" };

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

	private void bindViews() {
		nameText = (TextView) findViewById(R.id.tv_name);
		genderText = (TextView) findViewById(R.id.tv_gender);
		phoneText = (TextView) findViewById(R.id.tv_phone);

		emailEdit = (EditText) findViewById(R.id.et_email);

		changePwdView = findViewById(R.id.rlly_change_pwd);
		exitView = findViewById(R.id.rlly_exit);
		genderText.setOnClickListener(this);

		changePwdView.setOnClickListener(this);
		exitView.setOnClickListener(this);
	}

	/**
	 * Takes the first of all stored users, so at least one User row must exist; an empty table
	 * makes get(0) throw.
	 */
	private void loadUser() {
		List<User> list = userDao.queryForAll();
		user = list.get(0);
		nameText.setText(user.getUserTrueName());
		genderText.setText(genders[user.getUserSex()]);
		phoneText.setText(user.getUserPhone());
		emailEdit.setText(user.getUserEmail());
	}

	@Override
	public Object runInBackground(Object... params) {
		// params[0] selects the operation: 0 with the edited User in params[1], 1 for logout;
		// returning type lets onTaskResult branch the same way.
		int type = (Integer) params[0];
		switch (type) {
		case 0:
			User editedUser = (User) params[1];
			statusCode = JsonClient.updateUser(editedUser);
			// The local row is written only after the server accepts the change.
			if (statusCode == PubData.OK)
				userDao.createOrUpdate(editedUser);
			break;
		case 1:
			// Logout uses the id of the loaded user; the local session is ended only on OK.
			statusCode = JsonClient.userLogout(user.getUserId());
			if (statusCode == PubData.OK)
				UserSession.logout();
			break;
		default:
			break;
		}
		return type;
	}

	public void hideKeyboard() {
		nameText.clearFocus();
		emailEdit.clearFocus();
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
	}

	@Override
	public void onTaskResult(Object result) {
		switch ((Integer) result) {
		case 0:
			progressDialog.cancel();
			if (statusCode == PubData.OK) {
				MyColumnFragment.instance.refresh();
				
				// After a successful save the save item is hidden and the fields are made
				// non-editable.
				saveMenuItem.setVisible(false);
				nameText.setFocusable(false);
				genderText.setEnabled(false);
				emailEdit.setFocusable(false);
				T.showShort(this, "修改成功");
			} else
				T.showShort(this, "修改失败");
			break;
		case 1:
			progressDialog.cancel();
			if (statusCode == PubData.OK) {
				T.showShort(this, "退出成功");
				// 清空本地数据
				DatabaseHelper.deleteAllDataAndDownload();
				// After local data is deleted, the image disk cache is cleared and the message
				// cache and fragments are told to refresh.
				DisplayImageUtils.clearDiskCache();
				MessageCache.instance.refresh();
				if (CourseSelectFragment.instance != null) {
					CourseSelectFragment.instance.refreshCourses();
				}
				MyColumnFragment.instance.refresh();
				finish();
			} else
				T.showShort(this, "退出失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gender:
			// The picker opens with the current gender preselected: index 1 when the label reads
			// 女, otherwise 0.
			int which=0;
			if (genderText.getText().equals("女"))
				which=1;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择性别");
			builder.setSingleChoiceItems(genders, which,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choosing only changes the label; nothing is saved until the save
							// item is used.
							genderText.setText(genders[which]);
							dialog.dismiss();
						}
					});
			builder.show();

			break;
		case R.id.rlly_change_pwd:
			Intent intent = new Intent(this, UpdatePassWordActivity.class);
			// UpdatePassWordActivity reads this userId extra in loadUserId.
			intent.putExtra("userId", user.getUserId());
			startActivity(intent);
			break;
		case R.id.rlly_exit:
			AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog closes only through 是 or 否.
			exitBuilder.setCancelable(false);
			exitBuilder.setTitle("提示");
			exitBuilder.setMessage("是否退出登录？");
			exitBuilder.setPositiveButton("是",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 开始用户退出登录
							progressDialog = createProgressDialog("退出登录中...");
							progressDialog.show();
							startTask(1);
						}
					});
			exitBuilder.setNegativeButton("否", null);
			AlertDialog exitDialog = exitBuilder.create();
			exitDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_content);
		bindViews();
		loadUser();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		saveMenuItem = menu.add(0, 0, 0, "保存");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		nameText = null;
		genderText = null;
		phoneText = null;

		emailEdit = null;

		changePwdView = null;
		exitView = null;

		saveMenuItem = null;

		progressDialog = null;

		userDao = null;
		user = null;

		genders = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getGroupId() == 0 && item.getItemId() == 0) {
			hideKeyboard();
			String name = nameText.getText().toString().trim();
			String gender = genderText.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			String phone = phoneText.getText().toString().trim();

			// Null stored values are treated as empty so they compare equal to blank fields.
			String storedName = user.getUserTrueName(), storedEmail = user
					.getUserEmail(), storedPhone = user.getUserPhone();
			if (storedName == null)
				storedName = "";
			if (storedEmail == null)
				storedEmail = "";
			if (storedPhone == null)
				storedPhone = "";
			// Example: a stored email of null becomes "", so an empty email field with the other
			// three unchanged counts as no change and nothing is sent.
			if (name.equals(storedName)
					&& gender.equals(genders[user.getUserSex()])
					&& email.equals(storedEmail) && phone.equals(storedPhone))
				T.showShort(this, "你没有对个人信息进行修改，不需要进行保存");
			else {
				// A field that had a stored value may not be cleared, and the phone must match 1
				// followed by ten digits even when it was stored empty.
				if (!storedName.equals("") && name.equals(""))
					T.showShort(this, "姓名不能为空");
				else if (!storedEmail.equals("") && email.equals(""))
					T.showShort(this, "邮箱地址不能为空");
				else if (!storedPhone.equals("") && phone.equals(""))
					T.showShort(this, "电话号码不能为空");
				else if (!phone.matches("^[1][0-9]{10}$"))
					T.showShort(this, "不是正确的电话号码");
				else {
					User editedUser = (User) user.clone();
					editedUser.setUserTrueName(name);
					// Any label other than 男 maps to 1, the index of 女 in genders.
					if (gender.equals("男"))
						editedUser.setUserSex(0);
					else
						editedUser.setUserSex(1);
					editedUser.setUserEmail(email);
					editedUser.setUserPhone(phone);
					progressDialog = createProgressDialog("修改中...");
					progressDialog.show();
					startTask(0, editedUser);
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

}
