/*
 * Drives the chat tab as the seeded member minjun against the stub server, checking both the list
 * rows and the server's channel records after each action. Rows are read through names, which
 * rebinds and lays out the RecyclerView so its children match the adapter's current data. Between
 * reads the test renames one room and leaves another from the long-press menu. Both channels are
 * held in ChatDriver.keep handles for the whole test, and endSession ends the app afterwards.
 */
package kr.co.weltalio.amasia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.ChatListLongClickMenuDialog;
import kr.co.weltalio.amasia.main.chatlist.chatroom.side.RoomNameActivity;
import kr.co.weltalio.amasia.start.AppDriver;
import stubserver.Channel;
import stubserver.StubServer;

/** The chat tab's rooms, unread counts and the long-press menu (room name, exit). */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest {

    /**
     * Runs after each test, whether it passed or failed, so the next test does not start inside
     * the previous app session.
     */
    @After
    public void endSession() throws Exception {
        ChatDriver.endApp();
    }

    /**
     * Returns the name text of every row currently attached as a child, in child order, so an
     * index into the result is also a valid getChildAt index on the same list; rows that would
     * fall below the 4000-pixel height are not attached and so are absent.
     */
    private static List<String> names(RecyclerView list) {
        // Rebinding before the forced measure and layout lets rows pick up a rename or a removed
        // room without waiting for the UI loop.
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.name_textview)).getText().toString());
        }
        return out;
    }

    @Test
    public void roomsShowUnreadCountsAndTheMenuNamesAndLeavesARoom() throws Exception {
        StubServer server = ChatDriver.server();
        Channel jiwoo = server.state().channel("minjun_jiwoo");
        Channel sujin = server.state().channel("minjun_sujin");
        // Both handles are closed when the block ends, even if an assertion fails, in reverse
        // order: sujin's first, then jiwoo's.
        try (AutoCloseable a = ChatDriver.keep(jiwoo.channelId); AutoCloseable b = ChatDriver.keep(sujin.channelId)) {
            MainActivity main = ChatDriver.loggedIn("minjun");
            RecyclerView list = ChatDriver.chatList(main);
            List<String> rows = names(list);
            // newest last message first: 지우's photo and text (2 unread), then 수진's room (all read)
            assertEquals("지우", rows.get(0));
            assertTrue(rows.contains("수진"));
            View first = list.getChildAt(0);
            assertEquals("연남동에 있는 곳인데 분위기 좋아요", ((TextView) first.findViewById(R.id.lastmsg_textview)).getText().toString());
            assertEquals("2", ((TextView) first.findViewById(R.id.unread_textview)).getText().toString());
            // This works because names and getChildAt walk the same children in the same order.
            View sujinRow = list.getChildAt(rows.indexOf("수진"));
            assertEquals(View.INVISIBLE, sujinRow.findViewById(R.id.unread_textview).getVisibility());

            // long press 수진 → room name
            sujinRow.performLongClick();
            AppDriver.run(300);
            ChatDriver.click(ChatDriver.dialog(ChatListLongClickMenuDialog.class).findViewById(R.id.menu_room_name));
            RoomNameActivity naming = ChatDriver.next(RoomNameActivity.class);
            ((EditText) naming.findViewById(R.id.room_name_edittext)).setText("요가 선생님");
            ChatDriver.click(naming.findViewById(R.id.room_name_save_btn));
            assertTrue(ChatDriver.until(5000, naming::isFinishing));
            // The new name is stored only on the male member's side of the channel; the female
            // side keeps no name.
            assertEquals("요가 선생님", sujin.male.roomName);
            assertNull(sujin.female.roomName);

            // long press 지우 → exit, confirmed: the room leaves the list here and on the server
            list.getChildAt(0).performLongClick();
            AppDriver.run(300);
            ChatDriver.click(ChatDriver.dialog(ChatListLongClickMenuDialog.class).findViewById(R.id.menu_exit));
            AppDriver.run(300);
            ChatDriver.confirm();
            // Leaving is one-sided: only the male side is marked as left, and the female side
            // stays in the room.
            assertTrue(ChatDriver.until(5000, () -> jiwoo.male.left));
            assertFalse(jiwoo.female.left);
            // Reading again after the exit shows the left room gone and the renamed room listed
            // under its new name.
            rows = names(list);
            assertFalse(rows.contains("지우"));
            assertTrue(rows.contains("요가 선생님"));
        }
    }
}
