package kr.co.weltalio.amasia.members;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.start.AppDriver;
import stubserver.State;

/** What the members tests share: the app started with a saved login, and the server's social state kept per test. */
final class Members {
    private static List<State.Follow> follows;
    private static List<State.Block> blocks;

    private Members() {
    }

    static State state() throws Exception {
        return AppDriver.server().state();
    }

    /** Keeps the server's follows and blocks, for restore() after the test. */
    static void keep() throws Exception {
        State st = state();
        synchronized (st) {
            follows = new ArrayList<>(st.follows);
            blocks = new ArrayList<>(st.blocks);
        }
    }

    static void restore() throws Exception {
        State st = state();
        synchronized (st) {
            st.follows.clear();
            st.follows.addAll(follows);
            st.blocks.clear();
            st.blocks.addAll(blocks);
        }
    }

    /** SplashActivity with the seeded user's saved login, up to MainActivity (laid out). */
    static MainActivity main(String user) throws Exception {
        // ButterKnife's click debounce is re-enabled by a main-looper post; one left over from the
        // previous test (its queue is dropped between tests) would swallow this test's first tap
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppDriver.saveLogin(user, state().user(user).password);
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        AppDriver.run(1500);
        layout(front);
        return (MainActivity) front;
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row view at an adapter position (the looper runs only when the row needs laying out). */
    static View row(Activity a, RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null || list.isLayoutRequested()) {
            shadowOf(Looper.getMainLooper()).idle();
            layout(a);
            h = list.findViewHolderForAdapterPosition(position);
        }
        if (h == null) throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        return h.itemView;
    }

    /** Waits for the app's requests and redraws. */
    static void settle(Activity a) throws InterruptedException {
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) idle();
        layout(a);
    }

    /**
     * One turn of the main looper. ChatMessenger's join fails while the chat socket has no
     * connection in this build (ChatSocketManager, the realtime area); that failure is let
     * through, as the requests before it have already reached the server.
     */
    static void idle() throws InterruptedException {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } catch (RuntimeException e) {
            if (!Arrays.toString(e.getStackTrace()).contains("ChatSocketManager.joinChat")) throw e;
        }
        Thread.sleep(20);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog showing");
        return d;
    }

    /** Taps an item of the showing dialog (a person's taps are frames apart: ButterKnife's debounce is over). */
    static void tap(int id) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        dialog().findViewById(id).performClick();
    }

    /** The message of the showing BasicDialog. */
    static String message() {
        return ((android.widget.TextView) dialog().findViewById(R.id.basic_dialog_info_text)).getText().toString();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
