/*
 * Drives a cold start from SplashActivity through AppDriver and checks where each saved-login case
 * ends. A valid login reaches MainActivity with four tabs. No login, a wrong password or a
 * withdrawn user (with the withdraw toast) end on IntroActivity, and a suspended user ends on
 * UsageRestrictionActivity. Each test stores credentials with saveLogin before launching, and
 * endSession logs out after every test. The last test aims the hello URL property at a missing
 * path and polls until HelloFetchTask answers.
 */
package kr.co.weltalio.amasia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ahing.korean.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.support.HelloFetchTask;
import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.account.UsageRestrictionActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import session.AppSession;

/** Launch and auto-login, from SplashActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Logging out after each test keeps the AppSession instance's user from carrying into the next
     * test's launch.
     */
    @After
    public void endSession() {
        AppSession.getInstance().logout();
    }

    /**
     * Waits up to 30 s for any of the three screens a splash start can end on; each test then
     * checks which one it got.
     */
    private Activity launch() throws Exception {
        return new AppDriver().launch(SplashActivity.class, 30_000,
                IntroActivity.class, MainActivity.class, UsageRestrictionActivity.class);
    }

    @Test
    public void savedLoginReachesMainWithFourTabs() throws Exception {
        // Called before saveLogin with its result unused; noSavedLoginGoesToIntro launches without
        // this call.
        AppDriver.server();
        AppDriver.saveLogin("minjun", "minjun1234");
        Activity front = launch();
        assertTrue(front.getClass().getName(), front instanceof MainActivity);
        assertEquals("minjun", AppSession.getInstance().user.getUserId());
        TabLayout tabs = ((MainActivity) front).getTabLayout();
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void noSavedLoginGoesToIntro() throws Exception {
        assertTrue(launch() instanceof IntroActivity);
    }

    @Test
    public void wrongSavedPasswordGoesToIntro() throws Exception {
        AppDriver.server();
        AppDriver.saveLogin("minjun", "not-the-password");
        assertTrue(launch() instanceof IntroActivity);
    }

    @Test
    public void withdrawnUserIsToldAndGoesToIntro() throws Exception {
        AppDriver.server();
        AppDriver.saveLogin("dongho", "dongho1234");
        assertTrue(launch() instanceof IntroActivity);
        // The expected text comes from the string resources through the Robolectric application,
        // so it follows R.string.withdraw rather than a fixed literal.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.withdraw), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suspendedUserSeesUsageRestriction() throws Exception {
        AppDriver.server();
        AppDriver.saveLogin("yuna", "yuna1234");
        assertTrue(launch() instanceof UsageRestrictionActivity);
    }

    @Test
    public void helloThatIsNotThereAnswersNullWithoutACrash() throws Exception {
        String url = AppDriver.server().helloUrl();
        // Appending ".missing" keeps the same host but asks for a path that is not there; the
        // finally block puts the original URL back for later tests.
        System.setProperty("amasia.hello.url", url + ".missing");
        try {
            // A one-element array lets the lambda write the result, and the "none" sentinel tells
            // "no answer yet" apart from a null answer.
            Object[] got = {"none"};
            new HelloFetchTask(r -> got[0] = r).execute("");
            // At most 250 rounds of idling the main looper, so the callback can run, then sleeping
            // 20 ms, which gives about 5 s before the assert.
            for (int i = 0; i < 250 && "none".equals(got[0]); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNull(got[0]);
        } finally {
            System.setProperty("amasia.hello.url", url);
        }
    }
}
