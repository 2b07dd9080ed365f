/*
 * Drives the member list tab of MainActivity against the server's seeded members, using the static
 * helpers of Members for start-up, rows, dialogs and settling. Before each test the server's
 * follows and blocks are copied, and after it the session is logged out and they are put back, so
 * tests can follow and block freely. In the list, adapter position 0 is the own-profile row and
 * the last position is the reload row, so member rows sit in between. menu() long-presses one of
 * those rows, taps an item of the popup and lets the app finish its requests.
 */
package kr.co.weltalio.amasia.members;

import static kr.co.weltalio.amasia.members.Members.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.memberlist.MemberListAdapter;
import kr.co.weltalio.amasia.main.memberlist.MemberListFragment;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.util.PrefsManager;
import session.AppSession;
import stubserver.State;

/** Member list tab, its menu, follow / unfollow, block, from MainActivity tab 0. */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {
    /**
     * Set by open(), which every test calls first; the helpers below read both fields.
     */
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void keepState() throws Exception {
        // Copied before the test changes anything, so restore() in endSession has the seeded state
        // to put back.
        keep();
    }

    @After
    public void endSession() throws Exception {
        // The logout runs before the server state is put back, so the next test starts a new
        // session from a saved login.
        AppSession.getInstance().logout();
        restore();
    }

    private void open(String user) throws Exception {
        main = main(user);
        list = fragment(main, MemberListFragment.class).getView().findViewById(R.id.member_recyclerview);
    }

    /** The listed members' ids, in order (between the own-profile row and the reload row). */
    private List<String> ids() {
        MemberListAdapter a = (MemberListAdapter) list.getAdapter();
        List<String> out = new ArrayList<>();
        // Skips position 0 and the last position; with 6 items the loop reads positions 1 to 4 and
        // returns 4 ids.
        for (int i = 1; i < a.getItemCount() - 1; i++) out.add(a.getUser(i).getUserId());
        return out;
    }

    private void tab(int position) throws Exception {
        // The category tabs sit in the same fragment as the list; clicking one reloads the list
        // for that category.
        RecyclerView tabs = fragment(main, MemberListFragment.class).getView().findViewById(R.id.tab_recyclerview);
        row(main, tabs, position).performClick();
        settle(main);
    }

    /** Long-presses a member's row and taps a menu item. */
    private void menu(String userId, int item) throws Exception {
        // The message lists the ids actually shown, so a missing member is easy to see when the
        // test fails.
        assertTrue(userId + " in " + ids(), ids().contains(userId));
        // The index in ids() plus 1 is the adapter position, because position 0 is the own-profile
        // row.
        row(main, list, ids().indexOf(userId) + 1).performLongClick();
        tap(item);
        settle(main);
    }

    /**
     * Runs the main looper until the block reply is handled (BlockManager knows it), and no
     * further, so the row is still listed. The chat socket's own failure while it has no
     * connection (ChatSocketManager, the realtime area) is let through.
     */
    private static void awaitBlock(String userId) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The loop stops on the first check that BlockManager reports the block, before later
        // looper turns can remove the row.
        while (!BlockManager.getInstance().isBlocked(userId)) {
            if (System.currentTimeMillis() > end) throw new AssertionError(userId + " not blocked");
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                if (!Arrays.toString(e.getStackTrace()).contains("ChatSocketManager.joinChat")) throw e;
            }
            // The short sleep lets wall-clock time pass toward the deadline and gives the reply
            // time to arrive between idles.
            Thread.sleep(5);
        }
    }

    @Test
    public void listShowsTheOppositeGenderByCategory() throws Exception {
        open("minjun");
        // HOT: the ranked women, shuffled; yuna (suspended, and blocked by minjun) is never listed
        assertEquals(new HashSet<>(Arrays.asList("seoyeon", "jiwoo", "sujin")), new HashSet<>(ids()));

        // tab(1) clicks the second tab and waits for the reload.
        tab(1); // LOGIN: latest login first, with the category title on the first row
        State st = state();
        List<String> byLogin = new ArrayList<>(Arrays.asList("sujin", "admin3", "seoyeon", "jiwoo"));
        // Sorts newest first by comparing the timestamp strings; this matches time order because
        // they share one ISO format, as the values set through nowIso below do.
        byLogin.sort((a, b) -> st.user(b).lastLoggedInTime.compareTo(st.user(a).lastLoggedInTime));
        assertEquals(byLogin, ids());
        View first = row(main, list, 1);
        // Only the first member row of a category carries the title.
        assertEquals(text(R.string.member_list_title0), ((TextView) first.findViewById(R.id.item_title_textview)).getText().toString());

        first.performClick();
        // nextStarted() removes the intent from the queue of started activities, so the next call
        // sees only later starts.
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(byLogin.get(0), profile.getStringExtra("INTENT_PROFILE_ACTIVITY"));
        // The own-profile row opens ProfileActivity for the logged-in member.
        row(main, list, 0).performClick(); // own row: own profile
        assertEquals("minjun", nextStarted().getStringExtra("INTENT_PROFILE_ACTIVITY"));

        // the refresh button's hint shows until it is first used
        View hint = main.findViewById(R.id.refresh_hint_textview);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Members.restore() puts back only follows and blocks, so these login times are saved here
        // and reset at the end of the test.
        String jiwooLogin = st.user("jiwoo").lastLoggedInTime;
        String seoyeonLogin = st.user("seoyeon").lastLoggedInTime;
        // Changes to State are made under its lock, as Members does for its own changes.
        synchronized (st) {
            st.user("jiwoo").lastLoggedInTime = st.nowIso();
        }
        main.findViewById(R.id.refresh_btn).performClick();
        settle(main);
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(PrefsManager.getInstance().getBoolean2("REFRESH_BTN_CLICKED"));
        // jiwoo now has the newest login, so the reload puts her first.
        assertEquals("jiwoo", ids().get(0));

        // pull from the top reloads the same category
        synchronized (st) {
            st.user("seoyeon").lastLoggedInTime = st.nowIso();
        }
        SwipyRefreshLayout swipy = main.findViewById(R.id.swipy);
        ((SwipyRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipy, "mListener")).onRefresh(SwipyRefreshLayoutDirection.TOP);
        settle(main);
        // seoyeon's login is now newer than jiwoo's, so the reloaded list starts with the two of
        // them in that order.
        assertEquals(Arrays.asList("seoyeon", "jiwoo"), ids().subList(0, 2));
        synchronized (st) {
            st.user("jiwoo").lastLoggedInTime = jiwooLogin;
            st.user("seoyeon").lastLoggedInTime = seoyeonLogin;
        }
    }

    @Test
    public void womanSeesMenAndTheGuideOnce() throws Exception {
        open("jiwoo");
        // jihoon is blocked by jiwoo, dongho withdrew, admin has no ranking
        assertEquals(new HashSet<>(Arrays.asList("minjun", "hyunwoo")), new HashSet<>(ids()));
        // The guide opens on the first load for this member.
        assertEquals("kr.co.weltalio.amasia.ui.GuideImageActivity", nextStarted().getComponent().getClassName());
        main.findViewById(R.id.refresh_btn).performClick();
        settle(main);
        // null means refreshing the list started no activity, so the guide is shown only once.
        assertNull(nextStarted());
    }

    @Test
    public void menuShowsTheMembersStateAndOpensReport() throws Exception {
        open("minjun");
        // jiwoo's row is opened directly, without menu(), so the popup can be checked before any
        // item is tapped.
        row(main, list, ids().indexOf("jiwoo") + 1).performLongClick();
        assertEquals("지우", ((TextView) dialog().findViewById(R.id.name_textview)).getText().toString());
        assertEquals(text(R.string.member_list_popup_unfollowing), ((TextView) dialog().findViewById(R.id.following_text_view)).getText().toString());
        assertEquals(text(R.string.member_list_popup_block), ((TextView) dialog().findViewById(R.id.menu_block_text)).getText().toString());
        // The album entry is hidden in this member's popup.
        assertEquals(View.GONE, dialog().findViewById(R.id.menu_album).getVisibility());
        tap(R.id.menu_report);
        Intent report = nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("jiwoo", report.getStringExtra("INTENT_REPORT_USERID"));
        // The report carries the screen it came from, which the server stores as reportTo.
        assertEquals("memberRecommendList", report.getStringExtra("INTENT_REPORT_REPORT_TO"));

        // menu() first asserts that sujin is listed.
        menu("sujin", R.id.menu_chat);
        Intent chat = nextStarted();
        assertEquals("kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity", chat.getComponent().getClassName());
        assertEquals("sujin", chat.getStringExtra("INTENT_CHAT_ROOM_RECEIVER"));
    }

    @Test
    public void followAndUnfollowFromTheMenu() throws Exception {
        open("minjun");
        State st = state();
        menu("seoyeon", R.id.menu_following);
        // The follow is checked on both sides: the server's record and the app's FollowingManager.
        assertTrue(st.findFollow("minjun", "seoyeon") != null);
        assertTrue(FollowingManager.getInstance().isFollowing("seoyeon"));
        assertEquals(text(R.string.following_start, "서연"), ShadowToast.getTextOfLatestToast());

        // The same menu item now ends the follow.
        menu("seoyeon", R.id.menu_following);
        assertNull(st.findFollow("minjun", "seoyeon"));
        assertFalse(FollowingManager.getInstance().isFollowing("seoyeon"));
        assertEquals(text(R.string.following_end, "서연"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfollowingSomeoneNoLongerFollowedChangesNothing() throws Exception {
        open("minjun");
        State st = state();
        synchronized (st) {
            // Only the server record is removed; the app's FollowingManager still counts jiwoo as
            // followed.
            st.follows.remove(st.findFollow("minjun", "jiwoo")); // ended on another device
        }
        // Cleared so that the null check below proves no toast was shown by this tap.
        ShadowToast.reset();
        menu("jiwoo", R.id.menu_following);
        // The app keeps its local follow, shows no toast, and the server stays without the record.
        assertTrue(FollowingManager.getInstance().isFollowing("jiwoo"));
        assertNull(ShadowToast.getLatestToast());
        assertNull(st.findFollow("minjun", "jiwoo"));
    }

    @Test
    public void blockFromTheMenuThenAgainIsAlreadyBlocked() throws Exception {
        open("minjun");
        // The login category is used because, unlike the first tab, it lists admin3, whom a later
        // test blocks from the same tab.
        tab(1);
        menu("jiwoo", R.id.menu_block);
        // Blocking asks for confirmation in a BasicDialog before any request is sent.
        assertEquals(text(R.string.block_check, "지우"), message());
        tap(R.id.basic_dialog_right_btn);
        // awaitBlock stops the looper as soon as the block is known, so jiwoo's row is still there
        // for the second attempt.
        awaitBlock("jiwoo");
        assertTrue(state().isBlocked("minjun", "jiwoo"));

        // the row stays until the system_blocked notice comes back over the chat socket
        int blocks = state().blocks.size();
        menu("jiwoo", R.id.menu_block);
        assertEquals(text(R.string.block_already_blocked), message());
        assertEquals(blocks, state().blocks.size());
    }

    @Test
    public void masterIdsAndSubscribedPublishersAreNotBlocked() throws Exception {
        open("minjun");
        tab(1);
        int blocks = state().blocks.size();
        // A master id is refused with a toast alone, with no dialog and no request.
        menu("admin3", R.id.menu_block);
        assertEquals(text(R.string.masterid_block), ShadowToast.getTextOfLatestToast());

        menu("seoyeon", R.id.menu_block); // minjun subscribes to seoyeon
        // Blocking a publisher the member subscribes to shows a dialog that leads to the publisher
        // screen instead.
        assertEquals(text(R.string.pub_block_info), message());
        tap(R.id.basic_dialog_right_btn);
        Intent publish = nextStarted();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("seoyeon", publish.getStringExtra("PUB_USER"));
        // Neither attempt added a block on the server.
        assertEquals(blocks, state().blocks.size());
    }
}
