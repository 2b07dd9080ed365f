/*
 * Sends a paid message to many members through MultiMessageActivity and MultiMessageEditActivity,
 * reached by editor from the main screen's send button. The successful test checks which rooms
 * appear on the stub server, their first messages, the pins taken from the sender, and the result
 * dialog, then restores the server state in finally. The other test walks the refusals in order
 * and checks that nothing on the server changed. shownMessage reads the text of whichever
 * BasicDialog is open.
 */
package kr.co.weltalio.amasia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.multimessage.MultiMessageActivity;
import kr.co.weltalio.amasia.main.multimessage.MultiMessageEditActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialog;
import session.AppSession;
import stubserver.Channel;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

/** A paid message to many members (MultiMessageActivity → MultiMessageEditActivity). */
@RunWith(RobolectricTestRunner.class)
public class MultiMessageTest {

    @After
    public void endSession() throws Exception {
        ChatDriver.endApp();
    }

    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Only valid once a BasicDialog is showing, which is why the first test waits for the view
     * before calling it.
     */
    private static String shownMessage() {
        return ((TextView) ChatDriver.dialog(BasicDialog.class).findViewById(R.id.basic_dialog_info_text)).getText().toString();
    }

    /** The editor for the first kind (members with the most pins), 10 of them, aged 20-29, from the main screen's send button. */
    private static MultiMessageEditActivity editor(String userId) throws Exception {
        MainActivity main = ChatDriver.loggedIn(userId);
        ChatDriver.click(main.findViewById(R.id.send_img_btn)); // the app keeps this button hidden
        MultiMessageActivity kinds = ChatDriver.next(MultiMessageActivity.class);
        ChatDriver.click(kinds.findViewById(R.id.multimsg_next_btn));
        return ChatDriver.next(MultiMessageEditActivity.class);
    }

    @Test
    public void sentOneByOneToNewMembersAndPaidOnce() throws Exception {
        StubServer server = ChatDriver.server();
        State st = server.state();
        User hyunwoo = st.user("hyunwoo");
        // Room ids taken before sending, used in finally to drop every room the test creates.
        List<String> rooms = new ArrayList<>(st.channels.keySet());
        // Starting pins of the sender and the two expected recipients, put back in finally.
        int[] pins = {hyunwoo.pin, st.user("jiwoo").pin, st.user("yuna").pin};
        hyunwoo.lastLoggedInTime = st.nowIso(); // already logged in today: this login pays no daily pin, at any hour
        try {
            MultiMessageEditActivity edit = editor("hyunwoo");
            ChatDriver.receiving("hyunwoo");
            ((EditText) edit.findViewById(R.id.mult_msg_edit_text)).setText("안녕하세요, 반가워요");
            ChatDriver.click(edit.findViewById(R.id.ok));
            // women of 20-29 with the most pins, less hyunwoo's own chat partners (수진, 서연): 지우 and 유나
            assertTrue(ChatDriver.until(15000, () -> st.channel("hyunwoo_jiwoo") != null && st.channel("hyunwoo_yuna") != null
                    && st.channel("hyunwoo_yuna").messages.size() == 1 && hyunwoo.pin == pins[0] - 10 - 10 - 20));
            for (String room : new String[] {"hyunwoo_jiwoo", "hyunwoo_yuna"}) {
                Channel.Message m = st.channel(room).messages.get(0);
                assertEquals("hyunwoo", m.senderId);
                assertEquals("안녕하세요, 반가워요", m.message);
            }
            // The result dialog reports 2 members reached and "20", formatted with the rich-kind
            // label.
            assertTrue(ChatDriver.until(5000, () -> ChatDriver.dialog(BasicDialog.class).findViewById(R.id.basic_dialog_info_text) != null
                    && shownMessage().equals(text(R.string.send_multi_msg, text(R.string.mainscreens_multimsg_type_rich), 2, "20"))));
            // The session's own copy of the user shows the same 40-pin drop, written as 20 + 20.
            assertEquals(pins[0] - 20 - 20, AppSession.getInstance().user.getPin());
        } finally {
            // Holds the state's monitor while undoing, so other code that locks st never sees
            // half-restored pins or rooms.
            synchronized (st) {
                // Drops every channel that was not present before the test.
                st.channels.keySet().retainAll(rooms);
                hyunwoo.pin = pins[0];
                st.user("jiwoo").pin = pins[1];
                st.user("yuna").pin = pins[2];
            }
        }
    }

    /**
     * Three refusals in order: a restricted word gives a toast, empty text a dialog with the edit
     * hint, and valid text with too few pins a dialog; none leaves the editor or changes the
     * server.
     */
    @Test
    public void restrictedWordEmptyTextAndTooFewPinsAreRefused() throws Exception {
        State st = ChatDriver.server().state();
        int rooms = st.channels.size();
        MultiMessageEditActivity edit = editor("jihoon"); // 20 pins (30 with today's login pin); 10 members cost 100
        // Read after editor has logged jihoon in, so any pin given at login is already in the
        // baseline and the final equality covers only the send attempts.
        int pins = st.user("jihoon").pin;
        EditText text = edit.findViewById(R.id.mult_msg_edit_text);

        text.setText("카톡으로 연락 주세요");
        ChatDriver.click(edit.findViewById(R.id.ok));
        assertEquals(text(R.string.restrict_word_warning), ShadowToast.getTextOfLatestToast());
        // After a refusal the x button still clears the field to an empty string.
        ChatDriver.click(edit.findViewById(R.id.mult_msg_edit_x_button)); // the x still clears it
        assertEquals("", text.getText().toString());

        text.setText("");
        ChatDriver.click(edit.findViewById(R.id.ok));
        assertEquals(text(R.string.multimsg_edit_hint), shownMessage());

        text.setText("주말에 만나요");
        ChatDriver.click(edit.findViewById(R.id.ok));
        // Valid text with too few pins is turned down by a dialog, and the editor stays open.
        assertEquals(text(R.string.multimsg_edit_dialog_hint), shownMessage());
        assertFalse(edit.isFinishing());
        assertEquals(rooms, st.channels.size());
        assertEquals(pins, st.user("jihoon").pin);
    }
}
