/*
 * Covers the blocked list in account settings, the report screen opened from the member menu and
 * from the header, the following tab and the publisher directory, each reached from a logged-in
 * MainActivity. As in MemberListTest, follows and blocks are copied before each test and put back
 * after it. Robolectric only records the activities the app starts, so start() checks the recorded
 * intent's class and builds that activity from the intent. Reports are read from MemberRoutes,
 * which keeps what the server received.
 */
package kr.co.weltalio.amasia.members;

import static kr.co.weltalio.amasia.members.Members.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingListFragment;
import kr.co.weltalio.amasia.main.followinglist.FollowingMemberListAdapter;
import kr.co.weltalio.amasia.main.followinglist.PublisherAdapter;
import kr.co.weltalio.amasia.main.followinglist.PublisherListFragment;
import kr.co.weltalio.amasia.main.memberlist.MemberListAdapter;
import kr.co.weltalio.amasia.main.memberlist.MemberListFragment;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCActivity;
import session.AppSession;
import stubserver.MemberRoutes;

/** Blocked list, report, following tab and publishers, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    @Before
    public void keepState() throws Exception {
        // Copied before the test, so blocks and unfollows made here can be put back in endSession.
        keep();
    }

    @After
    public void endSession() throws Exception {
        // Logs out before the server state is restored, so each test logs in anew through main().
        AppSession.getInstance().logout();
        restore();
    }

    private static <T extends Activity> T start(Class<T> type, Intent started) throws Exception {
        // Fails early if the app started a different screen than the test expects.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Built from the recorded intent, so its extras reach the activity the way they would in a
        // real start.
        T a = Robolectric.buildActivity(type, started).setup().get();
        settle(a);
        return a;
    }

    /** Taps the confirm button of the report screen's action bar. */
    private static void confirm(ReportActivity report) throws Exception {
        ((AppCompatActivity) report).getSupportActionBar().getCustomView().findViewById(R.id.right_img).performClick();
        // Waits for the report request and the toast or finish that follows it.
        settle(report);
    }

    private static MainActivity followingTab(String user) throws Exception {
        MainActivity main = main(user);
        // Tab 1 of the main screen is the following tab.
        main.getTabLayout().getTabAt(1).select();
        settle(main);
        return main;
    }

    @Test
    public void blockedListFromTheAccountSettingsUnblocks() throws Exception {
        // Logs minjun in; ETCActivity is then built directly rather than through the tabs.
        main("minjun");
        Activity etc = Robolectric.buildActivity(ETCActivity.class).setup().get();
        etc.findViewById(R.id.etc_block).performClick();
        Activity blocked = start(kr.co.weltalio.amasia.main.myinfo.setting.block.BlockListActivity.class, nextStarted());
        ListView rows = blocked.findViewById(R.id.setting_block_listview);
        // minjun has exactly one blocked member in the seeded state.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(View.GONE, blocked.findViewById(R.id.setting_block_layout1).getVisibility());
        // performItemClick needs a row view, so one is built from the adapter for position 0.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        assertEquals(text(R.string.block_unblock_check, "유나"), message());
        tap(R.id.basic_dialog_right_btn);
        settle(blocked);
        // Confirming the dialog sends the unblock, which the server applies.
        assertFalse(state().isBlocked("minjun", "yuna"));
    }

    @Test
    public void reportFromTheMemberMenuSendsTheKoreanReason() throws Exception {
        MainActivity main = main("minjun");
        RecyclerView list = fragment(main, MemberListFragment.class).getView().findViewById(R.id.member_recyclerview);
        MemberListAdapter a = (MemberListAdapter) list.getAdapter();
        int pos = 1;
        while (!a.getUser(pos).getUserId().equals("jiwoo")) pos++;
        row(main, list, pos).performLongClick();
        tap(R.id.menu_report);
        ReportActivity report = start(ReportActivity.class, nextStarted());
        assertEquals(text(R.string.member_list_report_title, "지우"),
                ((TextView) report.getSupportActionBar().getCustomView().findViewById(R.id.back_button)).getText().toString());
        // Opened from a member's menu, the report already knows whom it is about, so the nickname
        // input is hidden.
        assertEquals(View.GONE, report.findViewById(R.id.inputNicknameArea).getVisibility());

        // The count before the report lets the test check that exactly one report arrives.
        int before = MemberRoutes.reports().size();
        report.findViewById(R.id.radioBtn02).performClick();
        confirm(report);
        List<JsonObject> reports = MemberRoutes.reports();
        assertEquals(before + 1, reports.size());
        JsonObject r = reports.get(reports.size() - 1);
        assertEquals("jiwoo", r.get("reportedUserId").getAsString());
        assertEquals("memberRecommendList", r.get("reportTo").getAsString());
        // The second reason is sent as its Korean text, whatever the reason buttons show.
        assertEquals("욕설 및 비방", r.get("message").getAsString());
        assertEquals(text(R.string.member_list_report_ok), ShadowToast.getTextOfLatestToast());
        // A sent report closes the screen after its toast.
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportFromTheHeaderTakesANicknameAndFreeText() throws Exception {
        MainActivity main = main("hyunwoo");
        // The header's report button opens the same screen with no member given.
        main.getSupportActionBar().getCustomView().findViewById(R.id.report_btn).performClick();
        ReportActivity report = start(ReportActivity.class, nextStarted());
        // Without a member from a menu, the nickname input is shown.
        assertEquals(View.VISIBLE, report.findViewById(R.id.inputNicknameArea).getVisibility());

        int before = MemberRoutes.reports().size();
        // With no reason and no text the report is refused with a toast, nothing reaches the
        // server, and the screen stays open.
        confirm(report); // nothing chosen or written
        assertEquals(text(R.string.feedback_chat_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(before, MemberRoutes.reports().size());
        assertFalse(report.isFinishing());

        ((EditText) report.findViewById(R.id.inputNicknameEditText)).setText("수진");
        report.findViewById(R.id.radioBtn06).performClick();
        // The sixth reason opens the free-text area.
        assertEquals(View.VISIBLE, report.findViewById(R.id.inputReportArea).getVisibility());
        ((EditText) report.findViewById(R.id.report_edit_text)).setText("채팅에서 계속 연락처를 물어봐요");
        // The counter counts every character: 14 Hangul syllables plus 3 spaces give 17.
        assertEquals("17", ((TextView) report.findViewById(R.id.report_text_count)).getText().toString());
        confirm(report);
        // get(before) is the first report received after the count was taken, the one sent by this
        // confirm.
        JsonObject r = MemberRoutes.reports().get(before);
        assertEquals("hyunwoo", r.get("userId").getAsString());
        assertEquals("sujin", r.get("reportedUserId").getAsString());
        // A report from the header is sent with reportTo set to Header.
        assertEquals("Header", r.get("reportTo").getAsString());
        assertEquals("채팅에서 계속 연락처를 물어봐요", r.get("message").getAsString());

        report.findViewById(R.id.goToGovReportBtn).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The outside report button opens a browser view whose address carries a token query
        // parameter.
        assertTrue(browser.getDataString().startsWith("https://report.example/service/help/input.html?token="));
    }

    @Test
    public void followingTabListsFollowingsAndUnfollows() throws Exception {
        MainActivity main = followingTab("minjun");
        View publishers = main.findViewById(R.id.publisher_fragment_container);
        assertEquals(View.VISIBLE, publishers.getVisibility()); // men see the publishers first
        // The following-list button swaps the publishers for the list of followed members.
        main.findViewById(R.id.followlist_btn).performClick();
        settle(main);
        assertEquals(View.GONE, publishers.getVisibility());

        FollowingListFragment tab = fragment(main, FollowingListFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        FollowingMemberListAdapter a = (FollowingMemberListAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        // Nicknames are read in adapter order, the order the tab shows them.
        for (int i = 0; i < a.getItemCount(); i++) names.add(a.getItem(i).getUser().getNickname());
        assertEquals(Arrays.asList("수진", "지우"), names);

        // Row 1 is jiwoo, the second followed member.
        row(main, list, 1).performClick();
        assertEquals("jiwoo", nextStarted().getStringExtra("INTENT_PROFILE_ACTIVITY"));
        row(main, list, 1).performLongClick();
        tap(R.id.menu_following);
        settle(main);
        assertNull(state().findFollow("minjun", "jiwoo"));
        // Unfollowing removes the row from this tab at once, leaving only sujin.
        assertEquals(1, a.getItemCount());
        assertEquals(text(R.string.following_end, "지우"), ShadowToast.getTextOfLatestToast());

        // block is a toggle here: block, then the menu offers the unblock
        row(main, list, 0).performLongClick();
        // Only one member remains, so she is now at row 0.
        tap(R.id.menu_block);
        assertEquals(text(R.string.block_check, "수진"), message());
        tap(R.id.basic_dialog_right_btn);
        settle(main);
        // The block is sent once the confirm dialog is accepted.
        assertTrue(state().isBlocked("minjun", "sujin"));
        row(main, list, 0).performLongClick();
        // The same menu entry now reads as unblock.
        assertEquals(text(R.string.member_list_popup_unblock), ((TextView) dialog().findViewById(R.id.menu_block_text)).getText().toString());
        tap(R.id.menu_block);
        settle(main);
        // In this tab the unblock needs no confirmation; one tap and a settle clear it on the
        // server.
        assertFalse(state().isBlocked("minjun", "sujin"));
    }

    @Test
    public void womanWithoutFollowingsSeesTheEmptyText() throws Exception {
        MainActivity main = followingTab("sujin");
        FollowingListFragment tab = fragment(main, FollowingListFragment.class);
        // sujin follows no one, so the empty view shows and the tab container is hidden.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty_view).getVisibility());
        assertEquals(text(R.string.following_empty), ((TextView) tab.getView().findViewById(R.id.empty_message)).getText().toString());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tab_container).getVisibility());
        // No publisher directory is added for a woman, unlike for men in the test above.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof PublisherListFragment);
        }
    }

    @Test
    public void publisherDirectoryOpensAndFollowsPublishers() throws Exception {
        MainActivity main = followingTab("minjun");
        PublisherListFragment pubs = fragment(main, PublisherListFragment.class);
        RecyclerView list = pubs.getView().findViewById(R.id.recyclerview);
        PublisherAdapter a = (PublisherAdapter) list.getAdapter();
        // The directory lists one publisher, seoyeon.
        assertEquals(1, a.getItemCount());
        assertEquals("seoyeon", a.getItem(0).getUser().getUserId());

        row(main, list, 0).performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // A tap on a publisher opens that member's profile.
        assertEquals("seoyeon", profile.getStringExtra("INTENT_PROFILE_ACTIVITY"));
        row(main, list, 0).performLongClick();
        tap(R.id.menu_following);
        settle(main);
        assertTrue(state().findFollow("minjun", "seoyeon") != null);
        // Following from the publisher directory creates the server record and shows the same
        // start toast as the member list.
        assertEquals(text(R.string.following_start, "서연"), ShadowToast.getTextOfLatestToast());
    }
}
