/*
 * Checks the member-discovery screens under Robolectric, run against the stub server: the member
 * grid fragment, age recommendations with a 20-pin extension, the refusal of distance without a
 * location, a paid event, and search by region, age and style. loggedIn, open, start, row, front,
 * frontText, text, confirm and nextStarted come from the static import of Screens. Tests change
 * server state directly: they add members, move a member's coordinates and read pins. The
 * Snapshot, taken when the test instance is made, is restored in endSession after logout and
 * socket disconnect.
 */
package kr.co.weltalio.amasia.search;

import static kr.co.weltalio.amasia.publish.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ahing.korean.R;
import com.squareup.picasso.PicassoProvider;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.main.membergrid.MemberGridFragment;
import kr.co.weltalio.amasia.main.membergrid.event.EventDetailActivity;
import kr.co.weltalio.amasia.main.membergrid.event.EventResultActivity;
import kr.co.weltalio.amasia.main.membergrid.event.EventsActivity;
import kr.co.weltalio.amasia.main.membergrid.recommend.MemberRecommendActivity;
import kr.co.weltalio.amasia.main.membergrid.recommend.RecommendType;
import kr.co.weltalio.amasia.main.search.SearchDetailActivity;
import kr.co.weltalio.amasia.main.search.SearchResultActivity;
import kr.co.weltalio.amasia.main.search.SearchStyleActivity;
import kr.co.weltalio.amasia.publish.Screens;
import kr.co.weltalio.amasia.start.AppDriver;
import session.AppSession;
import stubserver.State;
import stubserver.User;

/** The member grid (other flavours' tab 0), recommendations with paid extension, events, member search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Taken before the test body changes anything, since field initializers run when the test
     * instance is made; restore() runs in endSession.
     */
    private final Screens.Snapshot saved = new Screens.Snapshot();

    @After
    public void endSession() {
        AppSession.getInstance().logout();
        if (ChatSocketManager.peekInstance() != null) ChatSocketManager.peekInstance().disconnect(); // the next test's app logs in anew
        saved.restore();
    }

    @Test
    public void memberGridShowsNoticesRecommendedUserBannersAndTiles() throws Exception {
        MainActivity main = loggedIn("minjun");
        // as on a device, Picasso's provider (manifest) hands it the context before the app uses it
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ahing.korean.com.squareup.picasso");
        MemberGridFragment grid = new MemberGridFragment();
        // commitNow attaches the fragment synchronously to the activity's content view; the 1.5 s
        // run lets its server answers arrive.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        AppDriver.run(1500);

        String sep = "             ";
        // Each notice is followed by the separator, the last one included.
        assertEquals("봄맞이 이벤트가 시작되었습니다!" + sep + "새 퍼블리셔를 구독해 보세요." + sep,
                ((TextView) main.findViewById(R.id.notiTextView)).getText().toString());
        assertEquals("서연", ((TextView) main.findViewById(R.id.recommendUserNameTextView)).getText().toString());
        assertEquals("/ 2", ((TextView) main.findViewById(R.id.bannerTotalTextView)).getText().toString());
        // The grid's 17 tile views, item0 to item16.
        int[] items = {R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7,
                R.id.item8, R.id.item9, R.id.item10, R.id.item11, R.id.item12, R.id.item13, R.id.item14, R.id.item15, R.id.item16};
        int shown = 0;
        int counted = 0;
        for (int id : items) {
            View tile = main.findViewById(id);
            if (tile.getVisibility() == View.VISIBLE) shown++;
            if (tile.findViewById(R.id.itemCountTextView).getVisibility() == View.VISIBLE) counted++;
        }
        // 14 of the 17 tiles are visible.
        assertEquals(14, shown);
        assertEquals(3, counted); // jiwoo, sujin, seoyeon each fill one drawn tile

        main.findViewById(R.id.item7).performClick();
        // Tile 7 opens recommendations by age; nextStarted returns the intent the click started.
        assertEquals(RecommendType.AGE, nextStarted().getSerializableExtra("INTENT_RECOMMEND_METHOD"));
        main.findViewById(R.id.allEventBtn).performClick();
        assertEquals(EventsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the banners slide on by themselves every 10 s, though the grid resumed before its answer came
        AppDriver.run(10_500);
        // One slide from page 0 in the 10.5 s gives page index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        main.getSupportFragmentManager().beginTransaction().remove(grid).commitNow();
    }

    /**
     * Adds count women of the given age under the state lock, with ids f<age>_<i>; addMembers(2,
     * 35) adds f35_0 and f35_1, the ids the block check looks for. Each one uses sujin's image
     * URL.
     */
    private static void addMembers(int count, int age) throws Exception {
        State st = AppDriver.server().state();
        synchronized (st) {
            for (int i = 0; i < count; i++) {
                User u = new User();
                u.userId = "f" + age + "_" + i;
                u.token = "tok-" + u.userId;
                u.nickname = "회원" + age + "_" + i;
                u.gender = "F";
                u.age = age;
                u.country = "KR";
                u.province = "부산";
                u.city = "해운대구";
                u.latitude = 35.16;
                u.longitude = 129.16;
                u.level = 1;
                u.imageUrl = st.user("sujin").imageUrl;
                u.createdAt = st.nowIso();
                u.lastLoggedInTime = st.nowIso();
                st.users.put(u.userId, u);
            }
        }
    }

    @Test
    public void recommendationTabsListMembersExtendForTwentyPinsAndBlockFromTheMenu() throws Exception {
        // The 45 aged 25 fill more than two pages of 20; the 2 aged 35 make up the thirties tab.
        addMembers(45, 25);
        addMembers(2, 35);
        MainActivity main = loggedIn("jihoon");
        MemberRecommendActivity screen = open(MemberRecommendActivity.class,
                new Intent(main, MemberRecommendActivity.class).putExtra("INTENT_RECOMMEND_METHOD", RecommendType.AGE));
        int pins = AppSession.getInstance().user.getPin(); // 20, and the day's login pins if not yet received today
        RecyclerView list = screen.findViewById(R.id.listRecyclerView);
        assertEquals(21, list.getAdapter().getItemCount()); // 20 of 47 in their twenties, then "extend"

        // Row 20 is the extend row. Confirming its dialog charges 20 pins and adds 20 rows, so 21
        // becomes 41.
        row(list, 20).findViewById(R.id.extendButton).performClick();
        AppDriver.run(100);
        front().findViewById(R.id.ok_btn).performClick();
        AppDriver.run(1500);
        assertEquals(41, list.getAdapter().getItemCount());
        // The charge must show both on the server and in the session.
        assertEquals(pins - 20, AppDriver.server().state().user("jihoon").pin);
        assertEquals(pins - 20, AppSession.getInstance().user.getPin());

        // an extension with too few pins: offered the offer wall or a pin purchase, nothing charged
        row(list, 40).findViewById(R.id.extendButton).performClick();
        AppDriver.run(100);
        front().findViewById(R.id.ok_btn).performClick();
        AppDriver.run(500);
        // The second extension is refused with the not-enough-pins dialog, and the list stays at
        // 41 rows.
        assertEquals(text(R.string.member_extend_not_enough_pin), frontText(R.id.basic_dialog_info_text));
        assertEquals(41, list.getAdapter().getItemCount());

        // Spaces the taps 100 ms apart, as ButterKnife's debounce ignores clicks that come too
        // close together.
        AppDriver.run(100);
        // Tab 1 holds the thirties.
        row(screen.findViewById(R.id.tabRecyclerView), 1).performClick();
        AppDriver.run(1500);
        assertEquals(2, list.getAdapter().getItemCount()); // the two in their thirties

        // the menu blocks a member (stored; the chat notice and the list update follow the chat's answer)
        row(list, 0).performLongClick();
        AppDriver.run(100);
        front().findViewById(R.id.menu_block).performClick();
        confirm();
        State st = AppDriver.server().state();
        // Either new member may be the first row, so a block of either one passes.
        assertTrue(st.isBlocked("jihoon", "f35_0") || st.isBlocked("jihoon", "f35_1"));
    }

    @Test
    public void distanceWithoutALocationIsRefused() throws Exception {
        User jihoon = AppDriver.server().state().user("jihoon");
        // Set on the server before login, so the session loads a zero location.
        jihoon.latitude = 0;
        jihoon.longitude = 0;
        MainActivity main = loggedIn("jihoon");
        MemberRecommendActivity screen = open(MemberRecommendActivity.class,
                new Intent(main, MemberRecommendActivity.class).putExtra("INTENT_RECOMMEND_METHOD", RecommendType.DISTANCE));
        // The distance screen shows the GPS toast and finishes at once.
        assertEquals(text(R.string.permission_denied_gps), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eventNeedsAnOptionThenCostsItsPinsAndShowsTheResult() throws Exception {
        MainActivity main = loggedIn("minjun");
        int pins = AppSession.getInstance().user.getPin();
        EventsActivity events = open(EventsActivity.class, new Intent(main, EventsActivity.class));
        RecyclerView list = events.findViewById(R.id.bannerRecyclerView);
        // The seed holds two events.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        EventDetailActivity detail = open(EventDetailActivity.class, nextStarted());
        // Opening the detail is counted once as a view on the server for event 1.
        assertEquals(1, stubserver.SearchRoutes.viewCountOf(1));

        // an event without a chosen option
        detail.findViewById(R.id.submitBtn).performClick();
        assertEquals(text(R.string.main_event_detail_select_no_opt), frontText(R.id.basic_dialog_info_text));
        front().dismiss();
        AppDriver.run(100); // one tap at a time (ButterKnife's debounce)

        detail.findViewById(R.id.selectBtn).performClick();
        // The option picker is an AlertDialog list; item 1 is chosen and its label shows on the
        // button.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker.getListView()).performItemClick(1);
        assertEquals("산", ((TextView) detail.findViewById(R.id.selectBtn)).getText().toString());
        AppDriver.run(100);
        detail.findViewById(R.id.submitBtn).performClick();
        // The confirm dialog quotes the cost of 30 pins, which confirm() then charges on the
        // server and in the session alike.
        assertEquals(text(R.string.main_event_detail_submit_info, 30), frontText(R.id.basic_dialog_info_text));
        confirm();
        assertEquals(text(R.string.main_event_detail_submit_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(pins - 30, AppDriver.server().state().user("minjun").pin);
        assertEquals(pins - 30, AppSession.getInstance().user.getPin());
        Intent result = nextStarted();
        assertEquals(EventResultActivity.class.getName(), result.getComponent().getClassName());
        open(EventResultActivity.class, result);

        // A fresh detail screen for the same event must show it as already paid.
        EventDetailActivity again = open(EventDetailActivity.class, new Intent(main, EventDetailActivity.class)
                .putExtra("event", (java.io.Serializable) detail.getIntent().getSerializableExtra("event")));
        assertEquals(text(R.string.main_event_detail_paid), ((TextView) again.findViewById(R.id.submitBtn)).getText().toString());
    }

    /**
     * Searches depth-first, children in index order, and returns the view itself if it is a
     * RecyclerView, else the first one found. Returns null when there is none, e.g. for a leaf
     * view.
     */
    static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static SearchDetailActivity searchScreen(String user) throws Exception {
        MainActivity main = loggedIn(user);
        main.findViewById(R.id.search_img_btn).performClick();
        // Opens the SearchDetailActivity that the search button's click started.
        return open(SearchDetailActivity.class, nextStarted());
    }

    /**
     * Selects the province by index and waits 300 ms for the city spinner to follow, then selects
     * the city by its label. If no label matches, the city selection is left as it is; a repeated
     * label ends on its last match. Finally it taps OK in the action bar's custom view and gives
     * the search 1.5 s.
     */
    private static void choose(SearchDetailActivity search, int provinceIndex, String city) throws Exception {
        ((Spinner) search.findViewById(R.id.search_detail_spinner_province)).setSelection(provinceIndex);
        AppDriver.run(300);
        Spinner cities = search.findViewById(R.id.search_detail_spinner_city);
        for (int i = 0; i < cities.getCount(); i++) {
            if (city.equals(cities.getItemAtPosition(i).toString())) cities.setSelection(i);
        }
        search.getSupportActionBar().getCustomView().findViewById(R.id.ok).performClick();
        AppDriver.run(1500);
    }

    @Test
    public void searchByRegionAgeAndStyleShowsTheMatches() throws Exception {
        SearchDetailActivity search = searchScreen("minjun");
        search.findViewById(R.id.search_detail_style_text).performClick();
        Intent pick = nextStarted();
        assertEquals(SearchStyleActivity.class.getName(), pick.getComponent().getClassName());
        // Answers the style picker with result code 1 and the chosen style under "result".
        shadowOf(search).receiveResult(pick, 1, new Intent().putExtra("result", text(R.string.profile_style_cute)));
        assertEquals(text(R.string.profile_style_cute), ((TextView) search.findViewById(R.id.search_detail_style_text)).getText().toString());

        choose(search, 0, "마포구"); // 서울특별시, twenties by default
        // start() keeps the controller, so recreate() below can rebuild the activity.
        ActivityController<SearchResultActivity> results = start(SearchResultActivity.class, nextStarted());
        // jiwoo is the only match for this region and age.
        assertEquals(Arrays.asList("jiwoo"), Arrays.asList(AppSession.getInstance().previewUsers.get(0).getUserId()));
        assertEquals(1, AppSession.getInstance().previewUsers.size());
        // The back view stays GONE while there are results; the no-result test expects it VISIBLE.
        assertEquals(View.GONE, results.get().findViewById(R.id.search_result_back_view).getVisibility());
        RecyclerView shown = firstList(results.get().findViewById(R.id.search_result_container));
        assertTrue(shown.getAdapter().getItemCount() > 0);
        results.recreate(); // turning the phone keeps the results
        assertEquals(View.GONE, results.get().findViewById(R.id.search_result_back_view).getVisibility());
    }

    @Test
    public void searchWhoseOnlyMatchIsBlockedShowsNoResult() throws Exception {
        SearchDetailActivity search = searchScreen("jiwoo");
        choose(search, 4, "해운대구"); // 부산광역시: jihoon, whom jiwoo blocked
        SearchResultActivity results = open(SearchResultActivity.class, nextStarted());
        assertEquals(View.VISIBLE, results.findViewById(R.id.search_result_back_view).getVisibility());
        // The blocked member is filtered out, which leaves searchResults empty and the no-result
        // view visible.
        assertEquals(0, AppSession.getInstance().searchResults.size());
    }
}
