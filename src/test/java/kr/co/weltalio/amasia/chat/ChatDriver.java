package kr.co.weltalio.amasia.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.ChatListFragment;
import kr.co.weltalio.amasia.start.AppDriver;
import stubserver.StubServer;

/** Steps the chat tests share: a seeded member's saved login to MainActivity, and following what the app opens. */
final class ChatDriver {
    private ChatDriver() {
    }

    static StubServer server() throws Exception {
        return AppDriver.server();
    }

    /** The app from SplashActivity with the member's saved login, up to MainActivity. */
    static MainActivity loggedIn(String userId) throws Exception {
        long t0 = System.currentTimeMillis();
        AppDriver.saveLogin(userId, server().state().user(userId).password);
        System.out.println("TIMING server " + (System.currentTimeMillis() - t0));
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        System.out.println("TIMING main " + (System.currentTimeMillis() - t0));
        AppDriver.run(1000);
        return (MainActivity) front;
    }

    /** The chat tab's list (tab 2). */
    static RecyclerView chatList(MainActivity main) throws Exception {
        main.getTabLayout().getTabAt(2).select();
        AppDriver.run(500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatListFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerview);
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 4000);
                return list;
            }
        }
        throw new AssertionError("no chat list");
    }

    /** Starts the activity the app asked for last (the next one it started), as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) throw new AssertionError("the app did not start " + expected.getSimpleName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        AppDriver.run(500);
        return activity;
    }

    /** The result an activity finished with, handed to the activity that asked for it. */
    static Intent resultOf(Activity finished) {
        return shadowOf(finished).getResultIntent();
    }

    /** The latest dialog that is showing. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        throw new AssertionError("no dialog is showing");
    }

    /** Presses the confirming (right) button of the BasicDialog in front. */
    static void confirm() throws Exception {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View ok = d.findViewById(R.id.basic_dialog_right_btn);
            if (d.isShowing() && ok != null) {
                ok.performClick();
                AppDriver.run(800);
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /** Lets the app work until the condition holds (or the time runs out). */
    static boolean until(long millis, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            AppDriver.run(100);
        }
        return condition.getAsBoolean();
    }
}
