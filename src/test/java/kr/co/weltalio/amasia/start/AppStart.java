package kr.co.weltalio.amasia.start;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;

/**
 * The start command (README "Start"): runs the app from SplashActivity against the backend
 * replacement, prints each activity it reaches and saves a PNG of each screen under
 * target/screens/. With -Dstart.user=ID (a seeded user) the app starts with that user's saved login.
 * Not part of the test run (surefire does not pick this name up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            AppDriver.saveLogin(user, AppDriver.server().state().user(user).password);
        }
        AppDriver driver = new AppDriver().saveScreensTo(new File("target/screens"));
        driver.launch(SplashActivity.class, 60_000, MainActivity.class);
        AppDriver.run(3000);
        AppDriver.save(driver.reached.get(driver.reached.size() - 1),
                new File("target/screens", "last.png"));
    }
}
