/*
 * Tests the purchased-album grid and its expiry labels, including buying an expired album again
 * and deleting every purchase, plus the purchased-album viewer, all against the stub server's
 * state. Purchases are read back from the server, and grid rows are matched to purchases by album
 * id wherever a fixed position is not relied on. Time is tested by shifting the server's clock and
 * shifting it back in a finally block, because the state outlives each test.
 */
package kr.co.weltalio.amasia.albums;

import static kr.co.weltalio.amasia.albums.AlbumScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.common.album.purchased.PurchasedAlbumActivity;
import kr.co.weltalio.amasia.common.album.purchased.PurchasedAlbumAdapter;
import kr.co.weltalio.amasia.common.album.purchased.PurchasedAlbumImageActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.memberlist.PurchasedAlbumFragment;
import kr.co.weltalio.amasia.start.AppDriver;
import session.AppSession;
import stubserver.Channel;
import stubserver.State;

/** Purchased albums (48 hours, buying again, delete all) and the purchased album viewer. */
@RunWith(RobolectricTestRunner.class)
public class PurchasedAlbumsTest {

    @After
    public void end() throws Exception {
        logout();
    }

    private static RecyclerView grid(android.app.Activity screen) {
        return screen.findViewById(R.id.recyclerview);
    }

    private static String timeLabel(RecyclerView grid, int position) {
        return ((TextView) item(grid, position).findViewById(R.id.time_textview)).getText().toString();
    }

    /** The grid row of the member's purchase of the album. */
    private static int rowOf(RecyclerView grid, long albumId) {
        // Scans the adapter for the album id and fails with an assertion when none matches, so a
        // missing purchase shows as a test failure rather than a bad index.
        PurchasedAlbumAdapter adapter = (PurchasedAlbumAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getAlbumId() == albumId) return i;
        }
        throw new AssertionError("no purchase of album " + albumId);
    }

    private static JsonObject purchaseOf(String userId, long albumId) throws Exception {
        // Looks through the server's purchase records rather than the grid, so like flags are
        // checked where they are stored.
        for (JsonElement p : purchases(userId)) {
            if (p.getAsJsonObject().get("albumId").getAsLong() == albumId) return p.getAsJsonObject();
        }
        throw new AssertionError("no purchase of album " + albumId);
    }

    @Test
    public void expiredAlbumIsBoughtAgainAndTheOwnerToldThenAllDeleted() throws Exception {
        login("hyunwoo");
        PurchasedAlbumFragment tab = new PurchasedAlbumFragment();
        RecyclerView grid = grid(host(tab));
        // The member has two purchases seeded.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Newest purchase first: the premium album stays open, the other is past its 48 hours.
        assertEquals(text(R.string.purchased_album_premium), timeLabel(grid, 0));
        assertEquals(text(R.string.purchased_album_expired), timeLabel(grid, 1));

        // Pins are read before the buy so the exact charge can be checked.
        int pins = server().state().user("hyunwoo").pin;
        item(grid, 1).performClick();
        // Tapping the expired row offers to buy it again for 150 pins.
        assertEquals(text(R.string.open_album_buy_dialog_desc, 150), shownMessage());
        confirm();
        AppDriver.run(1500);

        // The charge must show both on the server and in the session's copy of the user: 400 pins
        // before would leave 250.
        assertEquals(pins - 150, server().state().user("hyunwoo").pin);
        assertEquals(pins - 150, AppSession.getInstance().user.getPin());
        // Row 0 is checked because the grid lists the newest purchase first, and the renewed one
        // is now the newest.
        assertFalse(text(R.string.purchased_album_expired).equals(timeLabel(grid, 0)));
        // The owner is told through a system message in the shared channel, and its body carries
        // the price paid.
        Channel.Message told = lastMessage("hyunwoo_sujin", "system_album_buy");
        assertTrue(told.message, told.message.contains("\"pin\":150"));

        // The tab's more action, once confirmed, deletes every purchase, leaving the server's list
        // empty.
        tab.onMoreClicked();
        confirm();
        assertEquals(0, purchases("hyunwoo").size());
    }

    @Test
    public void viewerLikesUnlikesAndOpensTheChat() throws Exception {
        login("minjun");
        PurchasedAlbumActivity list = open(PurchasedAlbumActivity.class);
        RecyclerView grid = grid(list);
        assertEquals(purchases("minjun").size(), grid.getAdapter().getItemCount());
        item(grid, rowOf(grid, 501)).performClick();
        PurchasedAlbumImageActivity viewer = (PurchasedAlbumImageActivity) follow(PurchasedAlbumImageActivity.class);
        // The viewer numbers images from 1, so the first of two shows 1/2.
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.count_textview)).getText().toString());

        // Like toggles: the first tap sets isLiked on the server's purchase record and the second
        // clears it, each after a wait for the request.
        viewer.findViewById(R.id.like_btn).performClick();
        AppDriver.run(1000);
        assertEquals(text(R.string.purchased_album_liked), ShadowToast.getTextOfLatestToast());
        assertTrue(purchaseOf("minjun", 501).get("isLiked").getAsBoolean());
        viewer.findViewById(R.id.like_btn).performClick();
        AppDriver.run(1000);
        assertEquals(text(R.string.purchased_album_unliked), ShadowToast.getTextOfLatestToast());
        assertFalse(purchaseOf("minjun", 501).get("isLiked").getAsBoolean());

        viewer.findViewById(R.id.talk_btn).performClick();
        // Talk opens a chat room with the album owner's id as the receiver extra.
        assertEquals("jiwoo", started(ChatRoomActivity.class).getStringExtra("INTENT_CHAT_ROOM_RECEIVER"));
    }

    @Test
    public void buyingWithTooFewPinsOffersPinsAndBuysNothing() throws Exception {
        login("jihoon");
        int pins = server().state().user("jihoon").pin;
        PurchasedAlbumActivity list = open(PurchasedAlbumActivity.class);
        item(grid(list), 0).performClick();
        confirm();
        // Confirming a 150-pin buy with fewer pins than that shows the not-enough-pins message,
        // leaves the server's pins unchanged and keeps the row expired.
        assertEquals(text(R.string.chat_room_not_enough_pin), shownMessage());
        assertEquals(pins, server().state().user("jihoon").pin);
        assertTrue(pins < 150);
        assertEquals(text(R.string.purchased_album_expired), timeLabel(grid(list), 0));
    }

    @Test
    public void albumPastFortyEightHoursOfServerTimeIsNotOpened() throws Exception {
        login("minjun");
        State state = server().state();
        // Moves only the server's clock 40 hours ahead; the finally block moves it back by the
        // same amount so later tests see the seeded times.
        state.advanceClock(40 * 3_600_000L);
        try {
            RecyclerView grid = grid(host(new PurchasedAlbumFragment()));
            // Bought 10 hours ago by the device clock, 50 by the server's.
            assertEquals(text(R.string.purchased_album_expired), timeLabel(grid, rowOf(grid, 501)));
            item(grid, rowOf(grid, 501)).performClick();
            AppDriver.run(300);
            // The row still offers a 100-pin buy and no viewer starts, so expiry is judged by
            // server time, not by the device clock.
            assertEquals(text(R.string.open_album_buy_dialog_desc, 100), shownMessage());
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            state.advanceClock(-40 * 3_600_000L);
        }
    }
}
