/*
 * Drives the app from SplashActivity with no saved login into the intro, then tests the login
 * screen through the Flow helpers. It checks that the login button follows the fields, that a
 * wrong password shows the warning, and that a good login reaches MainActivity and saves the
 * credentials. A suspended member is sent to the usage restriction screen. Each test reaches the
 * login screen through loginScreen and logs the session out afterwards, so no login carries into
 * the next test.
 */
package kr.co.weltalio.amasia.account;

import static kr.co.weltalio.amasia.account.Flow.click;
import static kr.co.weltalio.amasia.account.Flow.next;
import static kr.co.weltalio.amasia.account.Flow.shown;
import static kr.co.weltalio.amasia.account.Flow.text;
import static kr.co.weltalio.amasia.account.Flow.type;
import static kr.co.weltalio.amasia.account.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ahing.korean.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.util.PrefsManager;
import session.AppSession;

/** The intro and the login: from the start without a saved login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void endSession() {
        // AppSession is read through getInstance, so without this logout a member logged in by one
        // test would still be in session for the next.
        AppSession.getInstance().logout();
    }

    private static LoginActivity loginScreen() throws Exception {
        Activity intro = new AppDriver().launch(SplashActivity.class, 30_000, IntroActivity.class, MainActivity.class);
        // The first screen after the splash must be the intro; any other front screen fails here.
        assertTrue(intro instanceof IntroActivity);
        click(intro, R.id.id_intro_login_button);
        return next(LoginActivity.class);
    }

    @Test
    public void loginChecksItsFieldsAndOpensMainWithTheLoginSaved() throws Exception {
        LoginActivity login = loginScreen();
        // With both fields empty the login button is disabled, and typing an id alone brings up
        // its delete button but still leaves login disabled.
        assertFalse("empty fields", login.findViewById(R.id.login_button).isEnabled());
        type(login, R.id.login_id, "sujin");
        assertEquals(View.VISIBLE, login.findViewById(R.id.bt_delete_id).getVisibility());
        assertFalse("no password", login.findViewById(R.id.login_button).isEnabled());

        type(login, R.id.login_password, "wrong-password");
        click(login, R.id.login_button);
        // until polls instead of reading the visibility once, since the warning may appear only
        // after the click's work completes.
        assertTrue("wrong password", until(() -> login.findViewById(R.id.login_warning_layout).getVisibility() == View.VISIBLE));

        click(login, R.id.bt_delete_pwd);
        // bt_delete_pwd must empty the password field before the correct password is typed.
        assertEquals("", shown(login, R.id.login_password));
        type(login, R.id.login_password, "sujin1234");
        click(login, R.id.login_button);
        next(MainActivity.class);
        // Both the in-memory session user and the id and password stored under AppSession's keys
        // are checked, so the saved pair is tested as well as the live session.
        assertEquals("sujin", AppSession.getInstance().user.getUserId());
        assertEquals("sujin", PrefsManager.getInstance().getString2(AppSession.userIdKey));
        assertEquals("sujin1234", PrefsManager.getInstance().getString2(AppSession.passwordKey));
    }

    @Test
    public void suspendedMemberSeesTheRestrictionInfo() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_id, "yuna");
        type(login, R.id.login_password, "yuna1234");
        click(login, R.id.login_button);
        UsageRestrictionActivity restriction = next(UsageRestrictionActivity.class);
        // The expected reason is read from the server's state for yuna, so the assertion follows
        // whatever the seed holds rather than a literal.
        String reason = AppDriver.server().state().user("yuna").suspendReason;
        assertEquals(text(R.string.account_restriction_reason, reason), shown(restriction, R.id.usage_restriction_info2));
        assertEquals(text(R.string.account_restriction_user, "yuna"), shown(restriction, R.id.usage_restriction_info1));
    }
}
