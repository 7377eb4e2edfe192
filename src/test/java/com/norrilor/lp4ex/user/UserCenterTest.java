/*
 * Robolectric tests of the user centre and of the parent gate in front of it, which asks for the
 * product of two numbers from 4 to 9. Helpers read the equation, key in digits and open the centre
 * the way the home screen does, through the mine button and a solved gate. Another helper follows
 * a page button to the URL its WebActivity loads. The tests cover the gate's check, what a visitor
 * and a member see, logging out, and profile edits that are stored locally and then read back from
 * the server.
 */
package com.norrilor.lp4ex.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.lp4ex.AppTestRunner;
import com.norrilor.lp4ex.Await;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.MainActivity;
import com.norrilor.lp4ex.activity.ParentLockActivity;
import com.norrilor.lp4ex.activity.WebActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.norrilor.lp4ex.Ui.next;
import static com.norrilor.lp4ex.Ui.open;
import static com.norrilor.lp4ex.Ui.started;
import static com.norrilor.lp4ex.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class UserCenterTest {

    /**
     * Clicks every keyboard key whose label equals the digit's text. A digit with no key clicks
     * nothing.
     */
    static void key(ParentLockActivity gate, int digit) {
        ViewGroup keyboard = gate.findViewById(R.id.keyboard);
        for (int i = 0; i < keyboard.getChildCount(); i++)
            if (((TextView) keyboard.getChildAt(i)).getText().toString().equals("" + digit))
                keyboard.getChildAt(i).performClick();
    }

    static int product(ParentLockActivity gate) {
        // The equation reads like "7 x 8 = ", so splitting on " x " or " = " gives "7" and "8".
        // The trim strips any spaces left around the second number.
        String[] ab = ((TextView) gate.findViewById(R.id.equation)).getText().toString().split(" x | = ");
        int a = Integer.parseInt(ab[0]), b = Integer.parseInt(ab[1].trim());
        // Both factors lie in 4 to 9, so the product is 16 to 81 and always has exactly two
        // digits, which solve relies on.
        assertTrue(a >= 4 && a <= 9 && b >= 4 && b <= 9);
        return a * b;
    }

    /** Keys in the product's two digits. */
    static void solve(ParentLockActivity gate) {
        // For 7 x 8 the product 56 is keyed as 5, then 6, and the right answer finishes the gate.
        int p = product(gate);
        key(gate, p / 10);
        key(gate, p % 10);
        assertTrue(gate.isFinishing());
    }

    /** Home, the mine button, the gate solved: the user centre as the app opens it. */
    static ActivityController<UserCenterActivity> openUserCentre() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.mine).performClick();
        ParentLockActivity gate = next(main, ParentLockActivity.class);
        solve(gate);
        return open(gate, UserCenterActivity.class);
    }

    static String webUrl(Activity from, int button) {
        // Clicks the button, takes the WebActivity it started and returns the last URL that
        // activity's WebView loaded.
        from.findViewById(button).performClick();
        WebView web = next(from, WebActivity.class).findViewById(R.id.my_webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void gateOpensOnlyForTheProduct() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The star button leads through the same gate, and once it is solved it leads to the user
        // centre.
        main.findViewById(R.id.star).performClick();
        ParentLockActivity gate = next(main, ParentLockActivity.class);
        TextView equation = gate.findViewById(R.id.equation);
        int p = product(gate);
        key(gate, p / 10);
        // After one digit, the equation shows that digit after the equals sign.
        assertTrue(equation.getText().toString().endsWith("= " + p / 10));
        // (p + 1) % 10 always differs from p % 10, so this second digit is wrong; for 56 it keys
        // 7. The equation then shows an unanswered question again and nothing is started.
        key(gate, (p + 1) % 10);
        assertTrue(equation.getText().toString().matches("\\d x \\d = "));
        assertNull(started(gate));
        // solve reads the equation again, so it answers whatever question is now shown.
        solve(gate);
        assertEquals(UserCenterActivity.class.getName(), started(gate));
    }

    @Test
    public void visitorSeesLoginAndPagesAndSharing() {
        UserCenterActivity centre = openUserCentre().get();
        // No one is signed in, so the visitor block is shown and the member block is kept
        // INVISIBLE.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.visitor).getVisibility());
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.user).getVisibility());
        centre.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), started(centre));
        centre.findViewById(R.id.user_setting).performClick();
        assertEquals(UserSettingActivity.class.getName(), started(centre));
        assertEquals("https://at.umtrack.com/GfKnmC", webUrl(centre, R.id.btn_intro));
        assertEquals("https://www.jianshu.com/p/340a22bc49cc", webUrl(centre, R.id.btn_usr_agreement));
        assertEquals(centre.getString(R.string.uer_center_courses_arch), webUrl(centre, R.id.btn_learn_more));

        // Neither WeChat nor a market is installed here.
        centre.findViewById(R.id.btn_share).performClick();
        centre.findViewById(R.id.btn_buy).performClick();
        centre.findViewById(R.id.btn_comment).performClick();
        // Only the comment button reports a missing market. The toast is waited for, and none of
        // the three buttons started an activity.
        Await.until(() -> "没有找到对应的应用市场".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(centre));

        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "market.app";
        market.activityInfo.name = "Market";
        shadowOf(centre.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=")), market);
        centre.findViewById(R.id.btn_comment).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals("market://details?id=com.norrilor.lp4ex", opened.getDataString());
        assertEquals("market.app", opened.getPackage());
    }

    @Test
    public void memberSeesIdAndAvatarThenLogsOut() {
        UserBean.Data user = LoginTest.signIn("13800000201");
        UserCenterActivity centre = openUserCentre().get();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.user).getVisibility());
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.visitor).getVisibility());
        // The id shown is the one the sign-in returned, and a fresh profile shows the
        // mine_1_head_demo_2 avatar.
        assertEquals("用户编号: " + user.user_id, text(centre, R.id.user_id));
        assertEquals(R.drawable.mine_1_head_demo_2, avatar(centre));

        MyApp.getInstance().mState.setNeedReload(false); // as after the home screen has loaded
        // Logging out clears the stored user, flags a reload and switches the centre back to the
        // visitor block.
        centre.findViewById(R.id.btn_logout).performClick();
        assertNull(Config.getUserInfo());
        assertTrue(MyApp.getInstance().mState.isNeedReload());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.visitor).getVisibility());
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.user).getVisibility());
    }

    static int avatar(Activity centre) {
        // Returns the resource id the avatar drawable was created from, so the tests compare
        // resources rather than bitmaps.
        return shadowOf(((ImageView) centre.findViewById(R.id.user_avatar)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void userInfoEditsAreSavedAndUploaded() {
        LoginTest.signIn("13800000202");
        ActivityController<UserCenterActivity> centre = openUserCentre();
        centre.get().findViewById(R.id.btn_edit_userinfo).performClick();
        UserInfoActivity info = next(centre.get(), UserInfoActivity.class);
        ((EditText) info.findViewById(R.id.user_name)).setText("Tom");
        // The male button is stored as gender 1, and the third age option, index 2, is stored as
        // age 5.
        info.findViewById(R.id.user_gender_man).performClick();
        ((ViewGroup) info.findViewById(R.id.layout_age)).getChildAt(2).performClick();
        info.findViewById(R.id.confirm_btn).performClick();
        // Confirming saves the profile locally and closes the editor at once; the upload answer is
        // only awaited further down.
        assertTrue(info.isFinishing());
        UserBean.Data saved = Config.getUserInfo();
        assertEquals("Tom", saved.user_name);
        assertEquals(1, saved.gender);
        assertEquals(5, saved.age);
        // Pausing and resuming the centre makes it show the saved profile, and after the edit the
        // avatar becomes mine_1_head_demo_1.
        centre.pause().resume();
        assertEquals(R.drawable.mine_1_head_demo_1, avatar(centre.get()));

        Await.until(() -> ShadowLog.getLogsForTag("UserInfoActivity").stream().anyMatch(l -> l.msg.startsWith("onResponse = ")));
        // A new password sign-in returns the server's record, which shows that the edits were
        // uploaded and not only kept locally.
        UserBean.Data fromServer = LoginTest.signInByPassword("13800000202");
        assertEquals("Tom", fromServer.user_name);
        assertEquals(1, fromServer.gender);
        assertEquals(5, fromServer.age);
    }
}
