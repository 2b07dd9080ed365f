/*
 * Logs in as a member whose language is set to English, opens the chat room with a partner who
 * writes Korean, and checks that the partner's bubbles show English while the member's own bubble
 * keeps its Korean text. A new message is then sent from the server side and shows with the
 * English language tag in front of its text. Switching translation off through the translate view
 * and its confirm dialog brings the original Korean back. The member's language is reset in
 * finally because the User object is shared server state that later tests read.
 */
package kr.co.weltalio.amasia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ahing.korean.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import stubserver.StubServer;
import stubserver.User;

/** Received texts of a partner of another language come translated (the service answered by the replacement). */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    @After
    public void endSession() throws Exception {
        ChatDriver.endApp();
    }

    /**
     * Reads the text of the bubble at an adapter position; position 0 is the oldest message, the
     * member's own greeting.
     */
    private static String shown(ChatRoomActivity room, int position) {
        return ((TextView) ChatDriver.bubble(room, position).findViewById(R.id.message_textview)).getText().toString();
    }

    @Test
    public void partnersTextsComeTranslatedUntilTranslationIsSwitchedOff() throws Exception {
        StubServer server = ChatDriver.server();
        User minjun = server.state().user("minjun");
        // The resource returned by keep is closed as the try ends, before the finally block resets
        // the language.
        try (AutoCloseable restore = ChatDriver.keep("minjun_jiwoo")) {
            minjun.lang = "en"; // 지우 writes Korean
            MainActivity main = ChatDriver.loggedIn("minjun");
            ChatDriver.receiving("minjun");
            ChatRoomActivity room = ChatDriver.openRoom(main, "jiwoo");
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chat_translate_first_info), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, room.findViewById(R.id.translate_view).getVisibility());
            // Taken once, before the new message arrives, so last + 1 below addresses the bubble
            // that message adds.
            int last = ChatDriver.messages(room).getItemCount() - 1; // "연남동에 있는 곳인데 분위기 좋아요"
            // The translation arrives after the room is drawn, so the bubble is polled for up to
            // 5000 ms instead of read once.
            assertTrue(ChatDriver.until(5000, () -> shown(room, last).equals("It is a place in Yeonnam-dong with a nice mood")));
            assertTrue(ChatDriver.until(5000, () -> shown(room, 1).equals("Hello! Nice to meet you")));
            assertEquals("안녕하세요 지우님, 프로필 보고 연락드려요", shown(room, 0)); // minjun's own

            server.sendChatAs("jiwoo", "minjun", "좋아요!");
            // One more message grows the count from last + 1 to last + 2, and it lands at position
            // last + 1.
            assertTrue(ChatDriver.until(5000, () -> ChatDriver.messages(room).getItemCount() == last + 2));
            // The text sent here has no prepared English form, so the server's answer is the
            // original text with the target language tag in front.
            assertTrue(ChatDriver.until(5000, () -> shown(room, last + 1).equals("[en] 좋아요!")));

            // The click only asks for confirmation; nothing changes until confirm() accepts it.
            ChatDriver.click(room.findViewById(R.id.translate_view));
            ChatDriver.confirm();
            assertEquals(View.GONE, room.findViewById(R.id.on).getVisibility());
            // With translation off, the same bubble shows the partner's original Korean again.
            assertEquals("연남동에 있는 곳인데 분위기 좋아요", shown(room, last));
        } finally {
            minjun.lang = "ko";
        }
    }
}
