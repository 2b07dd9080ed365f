/*
 * Walks one session in the room between minjun and jiwoo: opening it, read receipts, sending,
 * receiving, deleting one message and deleting all. Every count is relative to stored, the
 * channel's message total taken before the app starts, so the test does not depend on how many
 * messages are seeded. All changes to the channel happen inside a ChatDriver.keep block, and
 * endSession ends the app after the test.
 */
package kr.co.weltalio.amasia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.util.dialog.ChatGuideDialog;
import stubserver.Channel;
import stubserver.StubServer;

/** The one-to-one chat room between two seeded members, the second acting through the replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @After
    public void endSession() throws Exception {
        ChatDriver.endApp();
    }

    @Test
    public void roomLoadsReadsSendsReceivesAndDeletes() throws Exception {
        StubServer server = ChatDriver.server();
        Channel ch = server.state().channel("minjun_jiwoo");
        // Baseline for every count: after one send and one receive, the room and the server are
        // expected at stored + 2, for example 7 with 5 seeded messages.
        int stored = ch.messages.size();
        try (AutoCloseable restore = ChatDriver.keep(ch.channelId)) {
            MainActivity main = ChatDriver.loggedIn("minjun");
            ChatDriver.receiving("minjun");
            RecyclerView list = ChatDriver.chatList(main);
            ChatDriver.click(list.getChildAt(0)); // 지우's room, the newest
            ChatRoomActivity room = ChatDriver.next(ChatRoomActivity.class);
            // The room must show every stored message before the read check and the guide dialog
            // are handled.
            assertTrue(ChatDriver.until(5000, () -> ChatDriver.messages(room).getItemCount() == stored));
            // opening the room read 지우's messages
            assertTrue(ChatDriver.until(3000, () -> ch.messages.stream().filter(m -> m.senderId.equals("jiwoo")).allMatch(m -> m.isRead)));
            ChatDriver.click(ChatDriver.dialog(ChatGuideDialog.class).findViewById(R.id.ok_btn)); // the first-visit guide

            EditText input = room.findViewById(R.id.message_edittext);
            // With the input still empty, the following run only gives a wrongly sent message time
            // to arrive; the server count must stay at stored.
            ChatDriver.click(room.findViewById(R.id.send_btn)); // empty: nothing is sent
            AppDriver.run(500);
            assertEquals(stored, ch.messages.size());

            input.setText("주말에 같이 가요");
            ChatDriver.click(room.findViewById(R.id.send_btn));
            assertTrue(ChatDriver.until(5000, () -> ch.messages.size() == stored + 1));
            // The new message is appended, so it sits at index stored in the server's list.
            assertEquals("주말에 같이 가요", ch.messages.get(stored).message);
            assertTrue(ChatDriver.until(5000, () -> ChatDriver.messages(room).getItemCount() == stored + 1));

            server.sendChatAs("jiwoo", "minjun", "좋아요!");
            assertTrue(ChatDriver.until(5000, () -> ChatDriver.messages(room).getItemCount() == stored + 2));
            assertEquals("좋아요!", ChatDriver.messages(room).getLastMessage().getMessage());

            // long press the first message (minjun's own) → delete for minjun only
            MessageModel first = ChatDriver.messages(room).getMessageAt(0);
            ChatDriver.bubble(room, 0).performLongClick();
            AppDriver.run(300);
            ChatDriver.confirm();
            assertTrue(ChatDriver.until(5000, () -> ch.male.deletedIds.contains(first.getId())));
            // After one of the stored + 2 messages is deleted, the room shows stored + 1.
            assertEquals(stored + 1, ChatDriver.messages(room).getItemCount());
            // Deletion is recorded per side: only the male side's deletedIds gain the id.
            assertFalse(ch.female.deletedIds.contains(first.getId()));

            // drawer: delete all
            ChatDriver.click(room.findViewById(R.id.delete_all_btn));
            ChatDriver.confirm();
            assertTrue(ChatDriver.until(5000, () -> ChatDriver.messages(room).getItemCount() == 0));
            // Deleting all hides every message from minjun only; jiwoo still sees all stored + 2,
            // including the one minjun deleted singly.
            assertEquals(0, ch.visibleMessages("minjun").size());
            assertEquals(stored + 2, ch.visibleMessages("jiwoo").size());
        }
    }
}
