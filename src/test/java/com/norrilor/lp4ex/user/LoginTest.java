/*
 * Drives the login screen's SMS-code, password and password-reset flows against the test server,
 * whose accepted code in these tests is "1234". All input goes through the view of whatever
 * fragment the screen holds in view_holder, so page is looked up afresh on every call after a
 * switch. signIn and signInByPassword are public so other tests can get a saved user.
 */
package com.norrilor.lp4ex.user;

import android.view.View;
import android.widget.EditText;

import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.Await;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.data.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LoginTest {

    /** The view of the login screen's current fragment. */
    static View page(LoginActivity login) {
        // Looked up on each call, because the screen swaps fragments, for example after
        // btn_go_pwd.
        return login.getSupportFragmentManager().findFragmentById(R.id.view_holder).getView();
    }

    static void type(LoginActivity login, int id, String text) {
        ((EditText) page(login).findViewById(id)).setText(text);
    }

    static void click(LoginActivity login, int id) {
        page(login).findViewById(id).performClick();
        // An always-true condition, so this makes one pass through Await.until after the click
        // before any checks.
        Await.until(() -> true);
    }

    static void awaitToast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in by SMS code through the login screen and returns the saved user. */
    public static UserBean.Data signIn(String mobile) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.user, mobile);
        // "1234" is the code the server accepts; "12" is refused in the test below.
        type(login, R.id.code, "1234");
        click(login, R.id.btn_confirm);
        // Login is done once Config holds a user, and that user is what is returned.
        Await.until(() -> Config.getUserInfo() != null);
        return Config.getUserInfo();
    }

    /** Signs in by password through the login screen and returns the saved user. */
    public static UserBean.Data signInByPassword(String mobile) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btn_go_pwd);
        type(login, R.id.user, mobile);
        // Confirm stays disabled with a mobile number but no password.
        assertFalse(page(login).findViewById(R.id.btn_confirm).isEnabled());
        type(login, R.id.pwd, "secret");
        click(login, R.id.btn_confirm);
        // The screen finishing marks a successful login here.
        Await.until(login::isFinishing);
        return Config.getUserInfo();
    }

    @Test
    public void smsCodeLoginSavesUnpaidUser() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        View send = page(login).findViewById(R.id.btn_send_sms);
        // Send is off while the field is empty and on once any digits are typed; the 11-digit rule
        // is only checked on click, with a toast.
        assertFalse(send.isEnabled());
        type(login, R.id.user, "12345");
        assertTrue(send.isEnabled());
        click(login, R.id.btn_send_sms);
        awaitToast("手机号码为11位数字~");
        assertEquals(View.VISIBLE, send.getVisibility());

        type(login, R.id.user, "13800000101");
        click(login, R.id.btn_send_sms);
        // A valid number swaps the send button for the countdown.
        Await.until(() -> send.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page(login).findViewById(R.id.btn_resend_count).getVisibility());

        View confirm = page(login).findViewById(R.id.btn_confirm);
        // Confirm needs a code; with "12" the server refuses and no user is saved.
        assertFalse(confirm.isEnabled());
        type(login, R.id.code, "12");
        click(login, R.id.btn_confirm);
        awaitToast("bad mobile or code");
        assertNull(Config.getUserInfo());
        assertFalse(login.isFinishing());

        type(login, R.id.code, "1234");
        click(login, R.id.btn_confirm);
        Await.until(login::isFinishing);
        UserBean.Data user = Config.getUserInfo();
        assertTrue(user.user_id > 0);
        assertEquals(13800000101L, user.mobile);
        // A new user comes back with is_vip and can_unlock both 0.
        assertEquals(0, user.is_vip);
        assertEquals(0, user.can_unlock);
    }

    @Test
    public void leavingDuringTheResendCountdownStopsIt() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.user, "13800000104");
        click(login.get(), R.id.btn_send_sms);
        Await.until(() -> page(login.get()).findViewById(R.id.btn_send_sms).getVisibility() == View.GONE);
        login.pause().stop().destroy();
        // Idles 2 s after destroy, so any countdown ticks after the screen is gone run inside this
        // test.
        Await.idle(2000);
    }

    @Test
    public void resetPasswordLogsInAndSetsPassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btn_go_pwd);
        click(login, R.id.btn_reset_pwd);
        // Reset mode shows a new-password field, and confirm stays off until that field is filled.
        assertEquals(View.VISIBLE, page(login).findViewById(R.id.new_pwd).getVisibility());
        type(login, R.id.user, "13800000102");
        type(login, R.id.code, "1234");
        assertFalse(page(login).findViewById(R.id.btn_confirm).isEnabled());
        type(login, R.id.new_pwd, "secret");
        click(login, R.id.btn_confirm);
        awaitToast("密码重设成功");
        assertTrue(login.isFinishing());
        // A reset also signs the user in, so a user is saved.
        assertTrue(Config.getUserInfo().user_id > 0);
    }

    @Test
    public void passwordLoginSavesUser() {
        UserBean.Data user = signInByPassword("13800000103");
        assertTrue(user.user_id > 0);
        assertEquals(0, user.can_unlock);
    }
}
