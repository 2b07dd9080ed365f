/*
 * Walks the settings reached from My Info: notification choices, customer service, account
 * settings, withdrawal and phone change. The setting helper taps a settings-grid entry by its view
 * tag and returns the screen that opened. Each test then works that screen's widgets and checks
 * the result in three places: preferences read through PrefsManager, the member record on the
 * server, and the session. Each withdrawal is first confirmed while the server holds a different
 * phone number for the member, so the request is refused. It is then repeated with the real number
 * restored, so one test runs both the refused and the accepted path.
 */
package kr.co.weltalio.amasia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ahing.korean.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.account.SignupSmsActivity;
import kr.co.weltalio.amasia.account.SignupSmsCheckActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.NoticeActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.faq.FaqActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.feedback.FeedbackActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.FAQActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.NotiSettingActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs.EmailActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs.FemaleUnregisterActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs.PasswordActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs.PhoneChangeMaleActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs.UnregisterActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockListActivity;
import kr.co.weltalio.amasia.model.FeedbackModel;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.util.PrefsManager;
import session.AppSession;
import stubserver.SignupRoutes;

/** Notifications, customer service and FAQ, account settings, withdrawal, phone change. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppSteps {

    /**
     * Combines the tag lookup in the settings container with opened for the expected screen class.
     * A wrong tag or an unexpected screen fails inside opened.
     */
    private static <T extends android.app.Activity> T setting(MainActivity main, String tag, Class<T> screen) throws Exception {
        tap(myInfoView(main, R.id.setting_container).findViewWithTag(tag));
        return opened(screen);
    }

    @Test
    public void notificationChoicesAreSaved() throws Exception {
        NotiSettingActivity noti = setting(myInfoOf("minjun"), "setting_noti", NotiSettingActivity.class);
        // The test expects the third option of section one to store 2 under the mode key, and the
        // second option of section two to store 1 under the content key.
        tap(noti.findViewById(R.id.noti_setting_section1_view3));
        tap(noti.findViewById(R.id.noti_setting_section2_view2));
        assertEquals(2, PrefsManager.getInstance().getInt2("PREF_NOTI_MODE"));
        assertEquals(1, PrefsManager.getInstance().getInt2("PREF_NOTI_CONTENT"));
        // The current on flag is read first and must flip, so the check holds whatever the stored
        // default is. Afterwards the bottom view is hidden exactly when notifications end up off.
        boolean on = PrefsManager.getInstance().getBoolean2("PREF_NOTI_ON_");
        tap(noti.findViewById(R.id.noti_setting_switch_button).findViewById(R.id.layout));
        assertEquals(!on, PrefsManager.getInstance().getBoolean2("PREF_NOTI_ON_"));
        assertEquals(on ? View.GONE : View.VISIBLE, noti.findViewById(R.id.noti_setting_bottom_view).getVisibility());
    }

    @Test
    public void customerServiceListsNoticesAndFaqsAndTakesAnInquiryButNotAnEmptyOne() throws Exception {
        CSActivity cs = setting(myInfoOf("jiwoo"), "setting_cs", CSActivity.class);
        tap(cs.findViewById(R.id.cs_check_update));
        // The update-check dialog is expected to show 1.0 in its second info text.
        assertEquals("1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.uptate_dialog_text_info2)).getText().toString());
        tap(cs.findViewById(R.id.cs_notice));
        assertEquals(2, ((ListView) opened(NoticeActivity.class).findViewById(R.id.cs_listview)).getAdapter().getCount());
        tap(cs.findViewById(R.id.cs_faq));
        FaqActivity faq = opened(FaqActivity.class);
        // The screen opened for the FAQ entry must be a FaqActivity and also an instance of
        // FAQActivity.
        assertTrue(faq instanceof FAQActivity);
        assertEquals(2, ((ListView) faq.findViewById(R.id.cs_listview)).getAdapter().getCount());

        tap(cs.findViewById(R.id.cs_feedback));
        FeedbackActivity feedback = opened(FeedbackActivity.class);
        ListView thread = feedback.findViewById(R.id.feedback_listview);
        // The seeded inquiry thread shows three rows; a valid send must raise that to four.
        assertEquals(3, thread.getAdapter().getCount());
        EditText message = feedback.findViewById(R.id.feedback_edittext);
        // Text of spaces alone counts as too short. The send is refused with a toast, and the
        // count check after the next send shows the refused one added no row.
        message.setText("   ");
        tap(feedback.findViewById(R.id.feedback_send_btn));
        assertEquals(text(R.string.feedback_chat_too_short), ShadowToast.getTextOfLatestToast());
        message.setText("별 선물이 도착하지 않았어요");
        tap(feedback.findViewById(R.id.feedback_send_btn));
        assertEquals(4, thread.getAdapter().getCount());
        List<FeedbackModel> stored = ApiFactory.INSTANCE.getApi()
                .feedbackList(AppSession.getInstance().getToken(), "jiwoo").execute().body().data;
        assertEquals(3, stored.size());
        assertEquals("별 선물이 도착하지 않았어요", stored.get(2).getMessage());
        // The new inquiry is the third stored message and carries a thread id different from the
        // first stored message's.
        assertFalse(stored.get(2).getThreadId().equals(stored.get(0).getThreadId()));
    }

    @Test
    public void accountSettingsChangeConsentEmailPasswordAndLogOutToTheStart() throws Exception {
        ETCActivity etc = setting(myInfoOf("minjun"), "setting_etc", ETCActivity.class);
        // Confirming the marketing SMS entry must turn the agreement off both in the member record
        // and in the session.
        tap(etc.findViewById(R.id.etc_marketing_sms));
        confirm();
        assertFalse(user("minjun").marketingAgreement);
        assertFalse(AppSession.getInstance().marketingAgreement);

        tap(etc.findViewById(R.id.etc_change_email));
        EmailActivity email = opened(EmailActivity.class);
        ((EditText) email.findViewById(R.id.email_edittext)).setText("minjun@mail.example");
        tap(email.findViewById(R.id.email_ok_btn));
        assertTrue(email.isFinishing());

        tap(etc.findViewById(R.id.etc_change_pw));
        PasswordActivity password = opened(PasswordActivity.class);
        ((EditText) password.findViewById(R.id.password_current_edittext)).setText("minjun1234");
        ((EditText) password.findViewById(R.id.password_new_edittext)).setText("minjun5678");
        ((EditText) password.findViewById(R.id.password_confirm_edittext)).setText("minjun5678");
        // The current password typed matches the seeded one and the new one is typed twice the
        // same, after which the record must hold the new password.
        tap(password.findViewById(R.id.password_ok_btn));
        assertEquals("minjun5678", user("minjun").password);

        tap(etc.findViewById(R.id.etc_block));
        opened(BlockListActivity.class);

        // Logging out takes two confirmations. After them, the saved user id and the member's
        // device token are cleared and the splash screen is started.
        tap(etc.findViewById(R.id.etc_logout));
        confirm();
        confirm();
        assertNull(PrefsManager.getInstance().getString2(AppSession.USER_ID_KEY));
        assertNull(user("minjun").deviceToken);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void menAndWomenWithdraw() throws Exception {
        ETCActivity etc = setting(myInfoOf("hyunwoo"), "setting_etc", ETCActivity.class);
        tap(etc.findViewById(R.id.etc_withdrawal));
        UnregisterActivity unregister = opened(UnregisterActivity.class);
        tap(unregister.findViewById(R.id.unregister_unregister_btn));
        assertEquals(text(R.string.etc_unregister_dialog_info1), shownMessage());
        // a number changed meanwhile on another phone: the server refuses, and no withdrawal notice shows
        String phone = user("hyunwoo").phone;
        user("hyunwoo").phone = "01099990000";
        confirm();
        assertFalse(user("hyunwoo").isWithdraw);
        assertEquals(0, messagesShowing());
        user("hyunwoo").phone = phone;
        // With the real number back on the server, the second attempt withdraws the member, and
        // one more confirm closes the notice and clears the saved user id.
        tap(unregister.findViewById(R.id.unregister_unregister_btn));
        confirm();
        assertTrue(user("hyunwoo").isWithdraw);
        confirm();
        assertNull(PrefsManager.getInstance().getString2(AppSession.USER_ID_KEY));

        etc = setting(myInfoOf("sujin"), "setting_etc", ETCActivity.class);
        tap(etc.findViewById(R.id.etc_withdrawal));
        // The female withdrawal screen refuses with the need-agree message until its agree box is
        // checked, and only then goes through the same refused and accepted attempts.
        FemaleUnregisterActivity female = opened(FemaleUnregisterActivity.class);
        tap(female.findViewById(R.id.female_unregister_btn));
        assertEquals(text(R.string.mainscreens_female_unregister_need_agree), shownMessage());
        confirm();
        ((CheckBox) female.findViewById(R.id.female_unregister_agree_checkbox)).setChecked(true);
        tap(female.findViewById(R.id.female_unregister_btn));
        phone = user("sujin").phone;
        user("sujin").phone = "01099990000";
        confirm();
        assertEquals(0, messagesShowing());
        user("sujin").phone = phone;
        tap(female.findViewById(R.id.female_unregister_btn));
        confirm();
        assertTrue(user("sujin").isWithdraw);
    }

    @Test
    public void phoneChangeFromTheAccountSettingsTakesTheCheckedNumber() throws Exception {
        // The SIM country is set to kr before the SMS screen opens, and the stored country code is
        // later expected to be +82.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso("kr");
        ETCActivity etc = setting(myInfoOf("jiwoo"), "setting_etc", ETCActivity.class);
        tap(etc.findViewById(R.id.etc_change_phone));
        SignupSmsActivity sms = opened(SignupSmsActivity.class);
        ((EditText) sms.findViewById(R.id.sms_phone_editText)).setText("01055556666");
        tap(sms.findViewById(R.id.send_code_btn));
        SignupSmsCheckActivity check = opened(SignupSmsCheckActivity.class);
        ((EditText) check.findViewById(R.id.certcode_edittext)).setText(SignupRoutes.lastCodeSentTo(server(), "01055556666"));
        tap(check.findViewById(R.id.sms_check_checkout_btn));
        assertEquals("01055556666", user("jiwoo").phone);
        assertEquals("+82", user("jiwoo").countryCode);
        assertEquals(text(R.string.change_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(check.isFinishing());
    }

    @Test
    public void manChangesHisPhoneNumber() throws Exception {
        myInfoOf("minjun");
        // This screen is built directly rather than reached from the settings grid; the myInfoOf
        // call above sets up minjun's session for it.
        PhoneChangeMaleActivity phone = Robolectric.buildActivity(PhoneChangeMaleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneChangeMaleActivity.class)).setup().get();
        EditText number = phone.findViewById(R.id.phone_edit);
        // Two digits must leave send disabled and a full eleven-digit number must enable it. The
        // test checks only these two cases, not the exact length limit.
        number.setText("01");
        assertFalse(phone.findViewById(R.id.send_btn).isEnabled());
        number.setText("01099998888");
        assertTrue(phone.findViewById(R.id.send_btn).isEnabled());
        tap(phone.findViewById(R.id.send_btn));
        assertEquals("01099998888", user("minjun").phone);
        assertEquals(text(R.string.change_ok), ShadowToast.getTextOfLatestToast());
    }
}
