package kr.co.weltalio.amasia.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ahing.korean.R;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.start.AppDriver;

/** Walks the account screens as a person would: taps, typing, and the screens the app opens next. */
final class Flow {
    private Flow() {
    }

    static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Starts a screen with the intent the app itself uses for it. */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits for the next screen the app opens (of the given class) and shows it; a screen opened
     * for a result is reported back to {@code parent} when it finishes (see finish).
     */
    static <T extends Activity> T next(Class<T> cls) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                AppDriver.run(50);
            } else if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                T a = Robolectric.buildActivity(cls, intent).setup().get();
                AppDriver.run(100);
                return a;
            }
        }
        throw new AssertionError("the app did not open " + cls.getSimpleName());
    }

    /** Hands the result a finished child screen set back to the screen that asked for it. */
    static void returnResult(Activity parent, Activity child) throws Exception {
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.run(100);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) throws Exception {
        View v = a.findViewById(id);
        if (!v.isEnabled()) throw new AssertionError(a.getResources().getResourceEntryName(id) + " is disabled");
        v.performClick();
        AppDriver.run(600);
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The latest message dialog showing. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.basic_dialog_info_text) != null) return shown.get(i);
        }
        throw new AssertionError("no message dialog is showing");
    }

    static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.basic_dialog_info_text)).getText().toString();
    }

    /** Taps the dialog's confirm (right) button. */
    static void confirm() throws Exception {
        Dialog d = dialog();
        d.findViewById(R.id.basic_dialog_right_btn).performClick();
        AppDriver.run(600);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the app work until the condition holds (the replacement answers on other threads); false after 10 s. */
    static boolean until(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            AppDriver.run(50);
        }
        return true;
    }

    static void expectToast(String expected) throws Exception {
        until(() -> expected.equals(toast()));
        assertEquals(expected, toast());
    }

    static void expectDialog(String expected) throws Exception {
        until(() -> {
            try {
                return expected.equals(dialogText());
            } catch (AssertionError e) {
                return false;
            }
        });
        assertEquals(expected, dialogText());
    }

    static void expectText(Activity a, int id, String expected) throws Exception {
        until(() -> expected.equals(shown(a, id)));
        assertEquals(expected, shown(a, id));
    }
}
