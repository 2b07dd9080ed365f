/*
 * Drives the My Info screen and the screens it opens, for a male and a female member. Each test
 * opens My Info for one member, taps a control, checks which screen starts, works that screen's
 * widgets, then checks the member record read through user(...) and the session user.
 * Settings-grid entries are found by their view tag inside the settings container. Started screens
 * are read back from Robolectric's record of started activities. The assertions depend on each
 * member's seeded data, such as two already chosen styles and two push messages.
 */
package kr.co.weltalio.amasia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ahing.korean.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.constants.FlavorConfig;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.MyInfoChangeFirstMsgActivity;
import kr.co.weltalio.amasia.main.myinfo.MyInfoChangeLocationActivity;
import kr.co.weltalio.amasia.main.myinfo.MyInfoChangeStyleActivity;
import kr.co.weltalio.amasia.main.myinfo.RecommendCodeActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.faq.FaqActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.NotiSettingActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.PushMessageViewActivity;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.ui.GuideImageActivity;
import kr.co.weltalio.amasia.ui.MyPinSettingActivity;
import session.AppSession;

/** My Info and its settings grid, the style choice, the recommend code. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest extends AppSteps {

    /**
     * Taps the settings entry with the given tag and returns the class name of the next activity
     * Robolectric recorded as started, or null when that tap started nothing. Each call takes one
     * entry off Robolectric's queue of started activities. So a call sees its own tap's result
     * only if every earlier tap started at most one screen.
     */
    private static String startedBy(MainActivity main, String tag) throws InterruptedException {
        tap(myInfoView(main, R.id.setting_container).findViewWithTag(tag));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void maleSettingsGoWhereTheirTagsSayAndTheLocationChanges() throws Exception {
        MainActivity main = myInfoOf("minjun");
        assertEquals(NotiSettingActivity.class.getName(), startedBy(main, "setting_noti"));
        assertEquals(RecommendCodeActivity.class.getName(), startedBy(main, "setting_recommend"));
        assertEquals(GuideImageActivity.class.getName(), startedBy(main, "setting_guide"));
        assertEquals(FaqActivity.class.getName(), startedBy(main, "setting_faq"));
        assertEquals(CSActivity.class.getName(), startedBy(main, "setting_cs"));
        assertEquals(ReportActivity.class.getName(), startedBy(main, "setting_report"));
        assertEquals(ETCActivity.class.getName(), startedBy(main, "setting_etc"));
        // The free entry is expected to start no activity, so startedBy returns null here.
        assertNull(startedBy(main, "setting_free"));

        // The push entry is checked through opened rather than startedBy because the test also
        // inspects the list it shows: two seeded pushes, the first addressed to the member by
        // name.
        tap(myInfoView(main, R.id.setting_container).findViewWithTag("setting_push"));
        ListView pushes = opened(PushMessageViewActivity.class).findViewById(R.id.cs_listview);
        assertEquals(2, pushes.getAdapter().getCount());
        assertEquals("민준님, 새 팬이 생겼어요!", ((kr.co.weltalio.amasia.model.PushModel) pushes.getAdapter().getItem(0)).getMessage());

        tap(myInfoView(main, R.id.edit_location_btn));
        MyInfoChangeLocationActivity location = opened(MyInfoChangeLocationActivity.class);
        Spinner province = location.findViewById(R.id.location_province_spinner);
        // Picks the third province, then runs the app for 300 ms before either spinner is read.
        // The province and city read afterwards are the values the OK tap is expected to store on
        // the member.
        province.setSelection(2);
        AppDriver.run(300);
        String chosen = province.getSelectedItem().toString();
        String city = ((Spinner) location.findViewById(R.id.location_city_spinner)).getSelectedItem().toString();
        tap(location.findViewById(R.id.location_ok_btn));
        assertEquals(chosen, user("minjun").province);
        assertEquals(city, user("minjun").city);
        assertTrue(location.isFinishing());
    }

    @Test
    public void femaleSetsChatPinAndFirstMessageButNotOnTheDefaultPhoto() throws Exception {
        MainActivity main = myInfoOf("jiwoo");
        tap(myInfoView(main, R.id.pin));
        MyPinSettingActivity pin = opened(MyPinSettingActivity.class);
        ((SeekBar) pin.findViewById(R.id.my_pin_seekbar)).setProgress(40);
        tap(pin.findViewById(R.id.my_pin_ok_btn));
        assertEquals(50, user("jiwoo").chatPin);

        tap(myInfoView(main, R.id.first_msg));
        MyInfoChangeFirstMsgActivity first = opened(MyInfoChangeFirstMsgActivity.class);
        ((EditText) first.findViewById(R.id.first_msg_edittext)).setText("반가워요, 지우예요");
        tap(first.findViewById(R.id.first_msg_ok_btn));
        // Uses contains rather than equals, so the stored greeting only has to include the typed
        // text; the assertion message prints the stored value on failure.
        assertTrue(user("jiwoo").greetingMessage, user("jiwoo").greetingMessage.contains("반가워요, 지우예요"));

        // With the session user switched to the default female avatar, tapping the first-message
        // control must show the empty-image message and start no screen.
        AppSession.getInstance().user.setImageUrl(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl());
        tap(myInfoView(main, R.id.first_msg));
        assertEquals(text(R.string.profile_empty_img), shownMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Counts the child views of the tag layout that report isSelected, giving how many styles are
     * chosen at that moment.
     */
    private static int selected(TagFlowLayout tags) {
        int n = 0;
        for (int i = 0; i < tags.getChildCount(); i++) if (tags.getChildAt(i).isSelected()) n++;
        return n;
    }

    @Test
    public void stylesStopAtFive() throws Exception {
        MainActivity main = myInfoOf("minjun");
        tap(myInfoView(main, R.id.edit_style_btn));
        MyInfoChangeStyleActivity style = opened(MyInfoChangeStyleActivity.class);
        TagFlowLayout tags = style.findViewById(R.id.id_flowlayout);
        assertEquals(2, selected(tags));
        // Taps the first four unselected tags in order and skips the selected ones. Starting from
        // two chosen styles, the third tap reaches five, and the fourth is expected to be refused
        // with the max-choices toast, leaving five selected. The loop needs at least four
        // unselected tags among the children.
        for (int i = 0, added = 0; added < 4; i++) {
            if (tags.getChildAt(i).isSelected()) continue;
            tap(tags.getChildAt(i));
            added++;
        }
        assertEquals(5, selected(tags));
        assertEquals(text(R.string.profile_style_max_choices), ShadowToast.getTextOfLatestToast());
        tap(style.findViewById(R.id.style_next_btn));
        // Five styles are expected both on the session user and in the stored record, whose styles
        // field is a comma-separated string, so split gives five parts.
        assertEquals(5, AppSession.getInstance().user.getStyles().size());
        assertEquals(5, user("minjun").styles.split(",").length);
        assertTrue(style.isFinishing());
    }

    @Test
    public void recommendCodeIsMadeShownAndCopied() throws Exception {
        MainActivity main = myInfoOf("jihoon");
        tap(myInfoView(main, R.id.setting_container).findViewWithTag("setting_recommend"));
        RecommendCodeActivity recommend = opened(RecommendCodeActivity.class);
        TextView code = recommend.findViewById(R.id.code_textview);
        assertTrue(code.getText().toString(), code.getText().toString().matches("[1-9A-HJ-NP-Z]{7}"));
        // A freshly made code has been used by nobody, so the count text is expected to be
        // formatted with 0.
        assertEquals(text(R.string.recommend_code_count, 0), ((TextView) recommend.findViewById(R.id.count_textview)).getText().toString());

        // Tapping the code must put the shown text into the clipboard's first clip item and show
        // the copied toast.
        tap(code);
        ClipboardManager clip = (ClipboardManager) recommend.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(text(R.string.recommend_code_clipboard), ShadowToast.getTextOfLatestToast());
    }
}
