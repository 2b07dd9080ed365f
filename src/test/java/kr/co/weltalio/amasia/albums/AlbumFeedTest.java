/*
 * Logs a seeded member in through the app with AlbumScreens and checks three album views. The
 * recommended grid is filtered by country and wraps around on refresh. Another member's albums are
 * bought with pins, and an open one shows the image viewer's menu. The feed fragment's video album
 * plays a short preview until bought, then again once the purchase lapses. Pin balances are
 * compared with the server's state, and purchases with the chat channel's last message.
 */
package kr.co.weltalio.amasia.albums;

import static kr.co.weltalio.amasia.albums.AlbumScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.album.open.OpenAlbumAdapter;
import kr.co.weltalio.amasia.common.album.purchased.PurchasedAlbumImageActivity;
import kr.co.weltalio.amasia.common.album.recommended.RecommendedAlbumActivity;
import kr.co.weltalio.amasia.common.album.recommended.RecommendedAlbumAdapter;
import kr.co.weltalio.amasia.main.memberlist.MemberViewFragment;
import kr.co.weltalio.amasia.model.PurchasedAlbumModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.ui.ImageFlagClickMenuDialog;
import kr.co.weltalio.amasia.util.video.AMVideoActivity;
import session.AppSession;
import stubserver.State;

/** Recommended albums, another member's albums and the PicTok album feed. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFeedTest {

    /**
     * AlbumScreens.logout disconnects the chat socket, ends the session and restores the seeded
     * pins, so one test's purchases don't change another's balances.
     */
    @After
    public void end() throws Exception {
        logout();
    }

    /** Recommended albums, then the row of the given owner's album tapped: OpenAlbumActivity's intent. */
    private static Intent openAlbumsOf(RecommendedAlbumActivity screen, String owner) {
        // Scans the adapter for the first album whose owner has the given id, taps its laid-out
        // row and returns the intent started for OpenAlbumActivity; with no such album it fails
        // with an AssertionError.
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        RecommendedAlbumAdapter adapter = (RecommendedAlbumAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (owner.equals(adapter.getAlbum(i).getUser().getUserId())) {
                item(grid, i).performClick();
                return started(OpenAlbumActivity.class);
            }
        }
        throw new AssertionError("no album of " + owner);
    }

    @Test
    public void recommendedAlbumsFilterByCountryWrapAroundAndOpenTheOwnersAlbums() throws Exception {
        login("minjun");
        RecommendedAlbumActivity screen = open(RecommendedAlbumActivity.class);
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        // The reviewed plain albums of Korean members: two of jiwoo, two of seoyeon, one of sujin.
        assertEquals(5, grid.getAdapter().getItemCount());
        // The other-countries filter must empty the grid before the Korean filter and the refresh
        // bring the five albums back.
        screen.findViewById(R.id.others_btn).performClick();
        AppDriver.run(1000);
        assertEquals(0, grid.getAdapter().getItemCount());
        screen.findViewById(R.id.korean_btn).performClick();
        AppDriver.run(1000);
        // The next page is empty, so the list starts over from the first page.
        screen.findViewById(R.id.refresh_btn).performClick();
        AppDriver.run(1500);
        assertEquals(5, grid.getAdapter().getItemCount());
        // The tapped row's intent carries the owner as a serialized UserModel under
        // INTENT_OPENALBUM_USER.
        UserModel owner = (UserModel) openAlbumsOf(screen, "sujin").getSerializableExtra("INTENT_OPENALBUM_USER");
        assertEquals("sujin", owner.getUserId());
    }

    @Test
    public void anotherMembersAlbumIsBoughtAndAnOpenOneShown() throws Exception {
        login("minjun");
        Intent intent = openAlbumsOf(open(RecommendedAlbumActivity.class), "jiwoo");
        OpenAlbumActivity screen = open(OpenAlbumActivity.class, intent);
        RecyclerView grid = screen.findViewById(R.id.open_album_recyclerview);
        OpenAlbumAdapter adapter = (OpenAlbumAdapter) grid.getAdapter();
        // Statuses are computed against the server's clock read once here, so the check after the
        // purchase uses the same moment.
        long now = server().state().now();
        assertEquals(2, adapter.getItemCount());
        // Album 502 starts locked while the second album is already purchased, so only the first
        // needs buying.
        assertEquals(502, adapter.getItem(0).getAlbum().getId());
        assertEquals(PurchasedAlbumModel.Status.LOCK, adapter.getItem(0).getStatus(now));
        assertEquals(PurchasedAlbumModel.Status.PURCHASED, adapter.getItem(1).getStatus(now));

        // The balance is read before the purchase so the 200-pin drop can be checked both on the
        // server and in the session user.
        int pins = server().state().user("minjun").pin;
        item(grid, 0).performClick();
        assertEquals(text(R.string.open_album_buy_dialog_desc, 200), shownMessage());
        confirm();
        assertEquals(pins - 200, server().state().user("minjun").pin);
        assertEquals(pins - 200, AppSession.getInstance().user.getPin());
        // lastMessage polls the minjun_jiwoo room until its newest message has the
        // system_album_buy type, and that message must name the 200 pins.
        assertTrue(lastMessage("minjun_jiwoo", "system_album_buy").message.contains("\"pin\":200"));
        assertEquals(PurchasedAlbumModel.Status.PURCHASED, adapter.getItem(0).getStatus(now));

        // An open album shows its images, with the owner's report and block menu.
        item(grid, 1).performClick();
        // The purchased row opens the image viewer, whose flag icon opens ImageFlagClickMenuDialog
        // showing the owner's display name.
        PurchasedAlbumImageActivity viewer = (PurchasedAlbumImageActivity) follow(PurchasedAlbumImageActivity.class);
        viewer.findViewById(R.id.flag_imageview).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ImageFlagClickMenuDialog);
        assertEquals("지우", ((TextView) menu.findViewById(R.id.name_textview)).getText().toString());
    }

    /** Swipes the feed until the page whose price label is shown, as a member does. */
    private static void swipeTo(MemberViewFragment feed, String price) throws Exception {
        // item lays out row 0 first. The loop then scrolls to each position in turn and lets the
        // app run, stopping when the price label matches or the positions run out. The final
        // assertion fails if no page showed the price.
        View root = feed.requireView();
        RecyclerView pages = root.findViewById(R.id.recycler_view);
        TextView label = root.findViewById(R.id.chat_pin_textview);
        item(pages, 0);
        for (int i = 0; i < pages.getAdapter().getItemCount() && !price.equals(label.getText().toString()); i++) {
            pages.smoothScrollToPosition(i);
            AppDriver.run(800);
        }
        assertEquals(price, label.getText().toString());
    }

    @Test
    public void feedBuysAndPlaysAVideoAlbumUntilItsFortyEightHoursPass() throws Exception {
        login("minjun");
        MemberViewFragment feed = new MemberViewFragment();
        host(feed);
        View root = feed.requireView();
        // The first list: albums of publishers (seoyeon's three).
        assertEquals(3, ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The feed is swiped to the album priced 150P; the purchase dialog later names the same
        // 150 pins.
        swipeTo(feed, "150P");

        // Not bought: the video plays as a short preview that ends in the purchase question.
        root.findViewById(R.id.play_icon).performClick();
        AppDriver.run(300);
        // started drains every started intent and keeps the last one for AMVideoActivity; a
        // 3-second preview means the album is not owned yet.
        assertEquals(3, started(AMVideoActivity.class).getIntExtra("INTENT_VIDEO_PREVIEW_SECONDS", 0));
        int pins = server().state().user("minjun").pin;
        root.findViewById(R.id.purchase_icon).performClick();
        assertEquals(text(R.string.open_album_buy_dialog_desc, 150), shownMessage());
        confirm();
        assertEquals(pins - 150, server().state().user("minjun").pin);
        assertTrue(lastMessage("minjun_seoyeon", "system_album_buy").message.contains("\"pin\":150"));

        AppDriver.run(1000);
        root.findViewById(R.id.play_icon).performClick();
        Intent play = started(AMVideoActivity.class);
        // After the purchase the play intent carries 0 preview seconds, which is also what
        // getIntExtra returns when the extra is absent.
        assertEquals(0, play.getIntExtra("INTENT_VIDEO_PREVIEW_SECONDS", 0));

        State state = server().state();
        // Moves the server clock 49 × 3,600,000 forward, one hour's worth past 48 × 3,600,000.
        // onFirstLoad then reloads the feed, so play again asks for a 3-second preview, and
        // finally moves the clock back.
        state.advanceClock(49 * 3_600_000L);
        try {
            feed.onFirstLoad();
            AppDriver.run(1500);
            root.findViewById(R.id.play_icon).performClick();
            assertEquals(3, started(AMVideoActivity.class).getIntExtra("INTENT_VIDEO_PREVIEW_SECONDS", 0));
        } finally {
            state.advanceClock(-49 * 3_600_000L);
        }
        // Each started call drained the queue, so any intent left now was started after the last
        // play.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
