/*
 * Drives the account screens through Robolectric: sign-in from the main hub, the first-login
 * password reset, the forgotten-password reset by SMS code, account activation, editing and
 * signing out in the user centre, and changing the password. Each test either builds an activity
 * directly or follows the intent the previous screen started by calling open. It types into fields
 * with type, presses views with click, and then checks the toasts, the UserSession state and the
 * single stored User row. hubName reads the main field, so it only works after startMain.
 * expectToast clears the latest toast after each match, so every call in a row needs a newly shown
 * toast.
 */
package com.torririo.android.partyschool.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import com.torririo.android.partyschool.AppTestBase;
import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.UserSession;
import com.torririo.android.partyschool.activity.MainActivity;
import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * The hub screen built by startMain; hubName reads its header, so tests that check the hub
     * call startMain first.
     */
    private MainActivity main;

    @Test
    public void signInFromTheHubShowsTheUser() {
        startMain();
        assertEquals("点击登录", hubName());
        click(main, R.id.llyt_user_header);
        LoginActivity login = open(LoginActivity.class);
        login(login, "13800000001", "123456");
        // On success the login screen finishes, so the session and database asserts below run only
        // once the screen has closed.
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", UserSession.getUserId());
        // The password typed at login is kept in the local user row.
        assertEquals("123456", storedUser().getUserPassword());
        assertEquals("张三", hubName());
    }

    @Test
    public void loginChecksInputAndReportsServerErrors() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "", "123456");
        expectToast("请输入手机号");
        login(login, "13800000001", "");
        expectToast("请输入密码");
        // A ten-digit number starting with 2 is rejected as malformed, while the next two cases
        // are server answers: a wrong password and an unknown user.
        login(login, "2380000000", "123456");
        expectToast("请输入正确的手机号");
        login(login, "13800000001", "654321");
        expectToast("用户名或密码错误");
        login(login, "13800000003", "123456");
        expectToast("用户不存在");
        // The next reply has status 200 but a user record holding only an id and a sex; the app
        // must report failure, stay signed out and store no user row.
        serverAnswers("{\"status\":200,\"resultdataJson\":{\"data\":[{\"userId\":\"u1\",\"userSex\":\"女\"}]}}");
        login(login, "13800000001", "123456");
        expectToast("登录失败");
        assertFalse(UserSession.isLoggedIn());
        assertEquals(0, DatabaseHelper.getUserDao().countOf());
        // The forgot-password link must start ForgetPasswordActivity, and open fails if it starts
        // another screen.
        click(login, R.id.user_wjmm);
        open(ForgetPasswordActivity.class);
    }

    @Test
    public void firstSignInSetsANewPassword() {
        startMain();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This account does not finish the login screen; it starts ResetPwdActivity with the user
        // id and the typed password, and later the reset screen refuses to reuse that password.
        login(login, "13800000002", "123456");
        ResetPwdActivity reset = open(ResetPwdActivity.class);
        assertEquals("u2", reset.getIntent().getStringExtra("userId"));
        assertEquals("123456", reset.getIntent().getStringExtra("pwd"));
        // No session exists until the new password is saved.
        assertFalse(UserSession.isLoggedIn());
        type(reset, R.id.edit_password, "654321");
        type(reset, R.id.edit_repeat_password, "654321");
        click(reset, R.id.btn_register);
        waitFor(reset::isFinishing);
        // Saving the new password also finishes the login screen behind it, stores the new
        // password and signs the user in.
        assertTrue(login.isFinishing());
        assertEquals("654321", storedUser().getUserPassword());
        assertEquals("u2", UserSession.getUserId());
        assertEquals("李四", hubName());
    }

    @Test
    public void newPasswordChecksRejectBadInput() {
        // Built directly with the extras the login screen would send, so the reset checks run
        // without a server login.
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
                new Intent().putExtra("userId", "u2").putExtra("pwd", "123456")).setup().get();
        // The checks fire in this order: an empty password, then a mismatch with the still-empty
        // repeat field, then equality with the pwd extra.
        click(reset, R.id.btn_register);
        expectToast("请输入密码");
        type(reset, R.id.edit_password, "654321");
        click(reset, R.id.btn_register);
        expectToast("两次输入密码不一致");
        type(reset, R.id.edit_password, "123456");
        type(reset, R.id.edit_repeat_password, "123456");
        click(reset, R.id.btn_register);
        expectToast("该密码与上次设置密码相同，请重新设置");

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // An unknown number fails at the get-code step already.
        type(forget, R.id.user_phone_number, "13900000000");
        click(forget, R.id.get_code);
        expectToast("用户不存在");
        type(forget, R.id.user_phone_number, "13800000001");
        // With a known phone, the two password fields are compared before the code, so the wrong
        // code only surfaces once they match.
        type(forget, R.id.user_code, "000000");
        type(forget, R.id.user_new_pws, "abcdef");
        type(forget, R.id.user_repat_new_pws, "abcdeg");
        click(forget, R.id.ok);
        // The expected text ends with a space and must match the toast exactly.
        expectToast("你两次输入的密码不一致，请重新输入 ");
        type(forget, R.id.user_repat_new_pws, "abcdef");
        click(forget, R.id.ok);
        expectToast("验证码错误");
        assertFalse(forget.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.user_phone_number, "13800000001");
        click(forget, R.id.get_code);
        expectToast("发送成功");
        Button getCode = (Button) forget.findViewById(R.id.get_code);
        // After sending, the button turns into a countdown label such as "60秒后重新发送" and stays
        // disabled.
        assertTrue(getCode.getText().toString().matches("\\d+秒后重新发送"));
        assertFalse(getCode.isEnabled());
        // The code recorded by lastSms for this number is typed, so the ok press succeeds.
        type(forget, R.id.user_code, lastSms("13800000001"));
        type(forget, R.id.user_new_pws, "abcdef");
        type(forget, R.id.user_repat_new_pws, "abcdef");
        click(forget, R.id.ok);
        expectToast("密码设置成功！");
        LoginActivity login = open(LoginActivity.class);
        login(login, "13800000001", "abcdef");
        waitFor(login::isFinishing);
        assertEquals("u1", UserSession.getUserId());
    }

    @Test
    public void accountIsActivatedWithTheSmsCode() {
        startMain();
        click(main, R.id.rlly_active);
        UserActiveActivity active = open(UserActiveActivity.class);
        type(active, R.id.edit_phone, "13800000003");
        // A made-up code entered before any SMS is requested makes activation fail.
        type(active, R.id.edit_active_code, "000000");
        click(active, R.id.btn_active);
        expectToast("激活失败，请重试");
        click(active, R.id.btn_send_message);
        expectToast("验证码发送成功");
        type(active, R.id.edit_active_code, lastSms("13800000003"));
        click(active, R.id.btn_active);
        expectToast("激活成功,使用网上党支部密码登陆");
        // After activation the account signs in with its existing password.
        signIn("13800000003", "123456");
        assertEquals("u3", UserSession.getUserId());
    }

    @Test
    public void userCentreSavesTheNameAndSignsOut() {
        startMain();
        signIn("13800000001", "123456");
        click(main, R.id.llyt_user_header);
        UserCententActivity centre = open(UserCententActivity.class);
        assertEquals("张三", text(centre, R.id.tv_name));
        assertEquals("13800000001", text(centre, R.id.tv_phone));
        // Item 0 of the shadow's options menu is the save action, passed straight to
        // onOptionsItemSelected.
        Menu menu = shadowOf(centre).getOptionsMenu();
        centre.onOptionsItemSelected(menu.findItem(0));
        expectToast("你没有对个人信息进行修改，不需要进行保存");
        type(centre, R.id.tv_name, "张三丰");
        centre.onOptionsItemSelected(menu.findItem(0));
        expectToast("修改成功");
        assertEquals("张三丰", storedUser().getUserTrueName());
        assertEquals("张三丰", hubName());
        // After a successful save the save item is hidden again.
        assertFalse(menu.findItem(0).isVisible());

        // The exit row asks for confirmation in an AlertDialog; its positive button signs out,
        // empties the user table and resets the hub header.
        click(centre, R.id.rlly_exit);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        expectToast("退出成功");
        assertFalse(UserSession.isLoggedIn());
        assertEquals(0, DatabaseHelper.getUserDao().countOf());
        assertEquals("点击登录", hubName());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        startMain();
        signIn("13800000001", "123456");
        click(main, R.id.llyt_user_header);
        click(open(UserCententActivity.class), R.id.rlly_change_pwd);
        UpdatePassWordActivity update = open(UpdatePassWordActivity.class);
        // The user centre passes the signed-in user's id to the change-password screen.
        assertEquals("u1", update.getIntent().getStringExtra("userId"));
        type(update, R.id.edit_old_password, "000000");
        type(update, R.id.edit_new_password, "abcdef");
        type(update, R.id.edit_repeat_new_password, "abcdef");
        click(update, R.id.btn_submit);
        // A wrong old password is refused; the right one then saves, finishes the screen and
        // updates the stored password.
        expectToast("旧密码错误");
        type(update, R.id.edit_old_password, "123456");
        click(update, R.id.btn_submit);
        expectToast("修改成功");
        assertTrue(update.isFinishing());
        assertEquals("abcdef", storedUser().getUserPassword());
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String hubName() {
        return text(main, R.id.tv_user_name);
    }

    private static User storedUser() {
        // Reads the first row of the user table; it throws if the table is empty, so it is only
        // called after a sign-in.
        return DatabaseHelper.getUserDao().queryForAll().get(0);
    }

    private static String text(Activity activity, int id) {
        // Throws NullPointerException for an id missing from the layout and ClassCastException if
        // the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void login(LoginActivity login, String phone, String password) {
        // Fills both fields and presses login; the result arrives later, so callers wait through
        // expectToast, waitFor or open.
        type(login, R.id.edit_username, phone);
        type(login, R.id.edit_password, password);
        click(login, R.id.btn_user_login);
    }

    /** Waits for the toast, then clears it so the next wait sees only a new one. */
    private static void expectToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Waits for the screen the app starts next, checks which it is and runs it with the app's intent. */
    private static <T extends Activity> T open(Class<T> screen) {
        // A one-element array lets the lambda hand out the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each open consumes one
        // start and the next call sees the following one.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // The screen is built with the app's own intent so that its extras reach onCreate.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }
}
