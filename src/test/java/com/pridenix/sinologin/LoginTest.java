/*
 * Robolectric tests drive the login module's screens against a fresh StubServer for each test:
 * password login, SMS login, registration and password reset. These screens do their network work
 * off the main thread, so waitFor() polls a condition while idling the main looper and fails if it
 * never holds. login() fills in the phone and password and presses the button; sendCode() requests
 * a code, waits until the server records it, and types it in. The assertions check toasts,
 * dialogs, saved preferences, broadcasts and the Constants fields of both modules.
 */
package com.pridenix.sinologin;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerex.pridenix.activity.HomeActivity;
import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.config.SharedPreferenceUtil;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.pridenix.server.StubServer;
import com.pridenix.sinologin.activity.login.FindPasswordActivity;
import com.pridenix.sinologin.activity.login.LoginActivity;
import com.pridenix.sinologin.activity.login.NoPasswordQuicklyLoginActivity;
import com.pridenix.sinologin.activity.login.ReightActivity;
import com.pridenix.sinologin.bean.LoginVo;
import com.pridenix.sinologin.dialog.AllowPhoneNumDialog;
import com.pridenix.sinologin.dialog.LoginDialog;
import com.pridenix.wallet.app.SinoValueManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        ConnectionUtil.setBaseUrl(server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 250 rounds of 20 ms, about 5 s, idling the main looper each time so background
        // results reach the UI; the assertion then fails if the condition still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private LoginActivity login(String phone, String password) {
        // The button is pressed right after setup; callers wait for the outcome themselves.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        a.findViewById(R.id.login).performClick();
        return a;
    }

    private void expectToast(String toast) throws Exception {
        // Only the latest toast is compared, so an earlier toast matches only if it had the same
        // text.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordLoginSavesUserTellsAppAndShowsDialog() throws Exception {
        LoginActivity a = login("13800000001", "123456");
        // A successful login shows LoginDialog once the background call returns.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(SharedPreferenceUtil.isLogin(a));
        assertEquals("1001", SharedPreferenceUtil.getString(a, "userCenterId"));
        assertEquals("1001", com.pridenix.sinologin.system.Constants.userId);
        // The first broadcast carries flag 4 and the user-centre id; the second carries the whole
        // LoginVo.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(4, sent.get(0).getIntExtra("flag", 0));
        assertEquals("1001", sent.get(0).getStringExtra("userCenterId"));
        assertEquals("小芒", ((LoginVo) sent.get(1).getSerializableExtra("loginvo")).getNick_name());
        // the app's receiver has copied the new user into the app's Constants
        assertEquals("1", Constants.userId);
        assertEquals("1001", Constants.userCenterId);
        assertEquals("小芒", Constants.nickname);
        assertEquals("100", Constants.userIntegral);
        // Confirming the dialog finishes the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_sure).performClick();
        assertTrue(a.isFinishing());
        // HomeActivity opened at index 4 shows the saved nickname once its own load finishes.
        Intent mine = new Intent(a, HomeActivity.class).putExtra("mIndex", 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, mine).setup().get();
        waitFor(() -> "小芒".equals(text(home.findViewById(R.id.tv_username))));
    }

    @Test
    public void passwordLoginFailuresDoWhatTheCodeSays() throws Exception {
        // Each failure code brings its own toast and field effect: a wrong password clears only
        // the password, an unknown user clears the phone, and a refused login keeps both fields.
        LoginActivity a = login("13800000001", "654321");
        expectToast("密码错误");
        assertEquals("", text(a.findViewById(R.id.login_password)));
        assertEquals("13800000001", text(a.findViewById(R.id.login_phone)));
        a = login("13900000000", "123456");
        expectToast("用户不存在");
        assertEquals("", text(a.findViewById(R.id.login_phone)));
        a = login("13800000003", "123456");
        expectToast("没有登录权限");
        assertEquals("123456", text(a.findViewById(R.id.login_password)));
        // With the server stopped, the network-failure toast appears and nothing is saved as
        // logged in.
        server.stop();
        login("13800000001", "123456");
        expectToast(a.getString(R.string.login_net_failed));
        assertFalse(SharedPreferenceUtil.isLogin(a));
    }

    @Test
    public void loginButtonStaysOffUntilPhoneAndPasswordAreValid() {
        // A 10-digit phone keeps the button unclickable, so the press does nothing and no dialog
        // appears.
        LoginActivity a = login("1380000000", "123456");
        Button button = (Button) a.findViewById(R.id.login);
        EditText phone = (EditText) a.findViewById(R.id.login_phone);
        assertFalse(button.isClickable());
        assertNull(ShadowDialog.getLatestDialog());
        // The phone must have 11 digits and start with 1, and a 5-character password disables the
        // button again.
        phone.setText("23800000001");
        assertFalse(button.isClickable());
        phone.setText("13800000001");
        assertTrue(button.isClickable());
        ((EditText) a.findViewById(R.id.login_password)).setText("12345");
        assertFalse(button.isClickable());
        button.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void smsLoginSendsCodeCountsDownAndChecksTheCode() throws Exception {
        NoPasswordQuicklyLoginActivity a = Robolectric.buildActivity(NoPasswordQuicklyLoginActivity.class).setup().get();
        EditText phone = (EditText) a.findViewById(R.id.reight_phone);
        EditText code = (EditText) a.findViewById(R.id.reight_identifyingcode_et);
        Button send = (Button) a.findViewById(R.id.reight_identifyingcode_btn);
        View error = a.findViewById(R.id.forget_pwd_tv);
        // The number is checked locally, and the error text appears without any request being
        // sent.
        phone.setText("1380000");
        send.performClick();
        assertEquals("手机号码格式不正确", text(error));
        assertEquals(View.VISIBLE, error.getVisibility());

        // An unregistered number brings up AllowPhoneNumDialog instead of sending a code.
        phone.setText("13900000000");
        send.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AllowPhoneNumDialog);
        ShadowDialog.getLatestDialog().dismiss();

        phone.setText("13800000002");
        send.performClick();
        waitFor(() -> server.smsCode("13800000002") != null);
        String sms = server.smsCode("13800000002");
        // A successful send starts a countdown on the button, beginning at 59 seconds.
        waitFor(() -> "59秒后重新发送".equals(text(send)));

        code.setText("000000".equals(sms) ? "111111" : "000000");
        a.findViewById(R.id.reight_btn).performClick();
        waitFor(() -> "验证码错误".equals(text(error)));
        assertFalse(SharedPreferenceUtil.isLogin(a));

        code.setText(sms);
        a.findViewById(R.id.reight_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // SMS login saves user 2, stores user-centre 1002 in SinoValueManager and copies the
        // nickname into Constants.
        assertEquals("2", SharedPreferenceUtil.getString(a, "userId"));
        assertEquals("1002", SinoValueManager.getInstance().getIdProductPhone(a)[0]);
        assertEquals("阿果", Constants.nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_login_sure).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedSmsRequestsReEnableTheCodeButtonAndTellTheUser() throws Exception {
        NoPasswordQuicklyLoginActivity a = Robolectric.buildActivity(NoPasswordQuicklyLoginActivity.class).setup().get();
        Button send = (Button) a.findViewById(R.id.reight_identifyingcode_btn);
        ((EditText) a.findViewById(R.id.reight_phone)).setText("13800000002");
        // Stopping the server first means the button is disabled at once and re-enabled, with
        // failure text, once the request fails; a later submit gets the network-failure toast.
        server.stop();
        send.performClick();
        assertFalse(send.isClickable());
        waitFor(send::isClickable);
        assertEquals("验证码发送失败", text(a.findViewById(R.id.forget_pwd_tv)));
        ((EditText) a.findViewById(R.id.reight_identifyingcode_et)).setText("123456");
        a.findViewById(R.id.reight_btn).performClick();
        expectToast(a.getString(R.string.login_net_failed));
    }

    private static void set(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void sendCode(android.app.Activity a, String phone) throws Exception {
        set(a, R.id.acc_phone, phone);
        a.findViewById(R.id.acc_code_btn).performClick();
        // Waits until the server has recorded a code for this phone, then types that code in.
        waitFor(() -> server.smsCode(phone) != null);
        set(a, R.id.acc_code, server.smsCode(phone));
    }

    @Test
    public void registerThenResetPasswordThenLogIn() throws Exception {
        ReightActivity r = Robolectric.buildActivity(ReightActivity.class).setup().get();
        sendCode(r, "13800000009");
        set(r, R.id.acc_first, "新用户");
        set(r, R.id.acc_second, "abcdef");
        // Registration shows a success toast and finishes the screen.
        r.findViewById(R.id.acc_submit).performClick();
        expectToast("注册成功，请登录");
        assertTrue(r.isFinishing());
        FindPasswordActivity f = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        sendCode(f, "13800000009");
        set(f, R.id.acc_first, "111111");
        set(f, R.id.acc_second, "222222");
        f.findViewById(R.id.acc_submit).performClick();
        // A password mismatch is caught locally, so the toast is there without waiting.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        set(f, R.id.acc_second, "111111");
        f.findViewById(R.id.acc_submit).performClick();
        expectToast("密码已重置，请登录");
        // The reset password now logs in, and the nickname set at registration reaches Constants.
        login("13800000009", "111111");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals("新用户", Constants.nickname);
    }
}
