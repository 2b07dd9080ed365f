/*
 * Walks the SMS signup from the intro through the code check, basic info, age, region, profile,
 * styles and the gender-specific photo and voice screens, then checks the member record the server
 * holds. Every test sets a Korean SIM before it starts and logs out after, and each uses its own
 * phone number so the codes sent don't mix. codeScreen brings a test to the code screen, code
 * reads the code the server last sent, and pickPhoto runs the gallery flow that both gender
 * screens share and returns the uploaded photo's URL.
 */
package kr.co.weltalio.amasia.account;

import static kr.co.weltalio.amasia.account.Flow.click;
import static kr.co.weltalio.amasia.account.Flow.confirm;
import static kr.co.weltalio.amasia.account.Flow.expectDialog;
import static kr.co.weltalio.amasia.account.Flow.expectText;
import static kr.co.weltalio.amasia.account.Flow.expectToast;
import static kr.co.weltalio.amasia.account.Flow.next;
import static kr.co.weltalio.amasia.account.Flow.returnResult;
import static kr.co.weltalio.amasia.account.Flow.shown;
import static kr.co.weltalio.amasia.account.Flow.text;
import static kr.co.weltalio.amasia.account.Flow.type;
import static kr.co.weltalio.amasia.account.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.ahing.korean.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.voice.VoiceRecordingFragment;
import kr.co.weltalio.amasia.start.AppDriver;
import session.AppSession;
import stubserver.SignupRoutes;
import stubserver.StubServer;
import stubserver.User;

/** Signup by SMS code from the intro, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    private StubServer server;

    @Before
    public void koreanPhone() throws Exception {
        server = AppDriver.server();
        Context app = RuntimeEnvironment.getApplication();
        // codeScreen asserts +82 as the country code on the SMS screen, which matches this kr SIM
        // country.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("kr");
    }

    @After
    public void endSession() {
        // Logs out after each test so a member created or logged in by one test is not in session
        // for the next.
        AppSession.getInstance().logout();
    }

    /** Intro → signup → phone number → code sent → the code screen. */
    private SignupSmsCheckActivity codeScreen(String phone) throws Exception {
        Activity intro = new AppDriver().launch(SplashActivity.class, 30_000, IntroActivity.class);
        click(intro, R.id.intro_signup_button);
        SignupSmsActivity sms = next(SignupSmsActivity.class);
        assertEquals("+82", shown(sms, R.id.sms_country_number));
        // The send button stays disabled until a phone number is typed; after sending, the code
        // screen opened next is returned.
        assertFalse(sms.findViewById(R.id.send_code_btn).isEnabled());
        type(sms, R.id.sms_phone_editText, phone);
        click(sms, R.id.send_code_btn);
        return next(SignupSmsCheckActivity.class);
    }

    private static String code(StubServer server, String phone) {
        // The code is whatever SignupRoutes recorded as last sent to this number, so after a
        // resend this gives the newest code.
        String code = SignupRoutes.lastCodeSentTo(server, phone);
        assertNotNull("no code sent to " + phone, code);
        return code;
    }

    private static String wrong(String code) {
        // Changes only the sixth character so the result differs from the code but keeps its
        // length: 123459 becomes 123450 and 482716 becomes 482717. A code shorter than six
        // characters makes substring throw, and anything past the sixth character is dropped.
        return code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1));
    }

    /** Lets the 3-minute countdown run out: resend stays off until then. */
    private static void untilExpired(Activity check) {
        // Advances the main looper one second at a time until the resend button is enabled, giving
        // up after 200 seconds. The assertion then requires the button to turn on between 170 and
        // 199 seconds; a button already enabled on entry leaves seconds at 0 and fails.
        int seconds = 0;
        while (!check.findViewById(R.id.sms_check_resend_btn).isEnabled() && seconds < 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            seconds++;
        }
        assertTrue("expired after " + seconds + " s", seconds >= 170 && seconds < 200);
    }

    @Test
    public void codeCheckRefusesWrongAndExpiredCodesAndLimitsResends() throws Exception {
        SignupSmsCheckActivity check = codeScreen("01077770001");
        String code = code(server, "01077770001");
        assertFalse("resend waits for the countdown", check.findViewById(R.id.sms_check_resend_btn).isEnabled());
        // Four digits keep the check button disabled, so a code needs more than that before it can
        // be submitted.
        type(check, R.id.certcode_edittext, "1234");
        assertFalse("four digits", check.findViewById(R.id.sms_check_checkout_btn).isEnabled());

        // A code of the right length with one wrong digit must be refused with the recheck toast.
        type(check, R.id.certcode_edittext, wrong(code));
        click(check, R.id.sms_check_checkout_btn);
        expectToast(text(R.string.profile_SMS_recheck_code));

        // Moves the server clock past the code's validity so the correct code is reported expired;
        // the finally block winds it back by the same amount so later steps and tests see the
        // original clock.
        server.state().advanceClock(181_000);
        try {
            type(check, R.id.certcode_edittext, code);
            click(check, R.id.sms_check_checkout_btn);
            expectToast(text(R.string.profile_SMS_code_expired));
        } finally {
            server.state().advanceClock(-181_000);
        }

        // Four resends here make five codes in all, counting the first one. Each pass waits out
        // the countdown, expects the code field emptied at expiry and confirms the resend dialog.
        // It then sees the button disabled again, with the chronometer reading 02 or 03 minutes.
        for (int sent = 1; sent < 5; sent++) {
            untilExpired(check);
            assertEquals("", shown(check, R.id.certcode_edittext));
            click(check, R.id.sms_check_resend_btn);
            confirm();
            assertTrue("a new code", until(() -> !check.findViewById(R.id.sms_check_resend_btn).isEnabled()));
            assertTrue(shown(check, R.id.sms_check_chronometer_text).matches("0[23]:[0-9]{2}"));
        }
        // The fifth code is kept so the refused sixth request can be shown to have sent nothing:
        // the limit dialog appears and the last code stays the same.
        String fifth = code(server, "01077770001");
        untilExpired(check);
        click(check, R.id.sms_check_resend_btn);
        confirm();
        expectDialog(text(R.string.profile_SMS_dialog_limit_info));
        assertEquals(fifth, code(server, "01077770001"));
    }

    /** Code accepted → basic info → age → region → profile, with the checks of each screen. */
    @Test
    public void maleSignupCreatesAMemberTheLoginAccepts() throws Exception {
        // The number 01077770002 is later checked as the member's phone and inside the welcome
        // text.
        SignupSmsCheckActivity check = codeScreen("01077770002");
        type(check, R.id.certcode_edittext, code(server, "01077770002"));
        click(check, R.id.sms_check_checkout_btn);

        SignupInfoActivity info = next(SignupInfoActivity.class);
        // Submit starts disabled; gender and age are set before the region.
        assertFalse(info.findViewById(R.id.submit_button).isEnabled());
        click(info, R.id.male_button);
        info.findViewById(R.id.age_button).performClick();
        SignupInfoAgeActivity age = next(SignupInfoAgeActivity.class);
        ((NumberPicker) age.findViewById(R.id.age_tens_picker)).setValue(1);
        ((NumberPicker) age.findViewById(R.id.age_ones_picker)).setValue(8);
        // Pickers at 1 and 8 give 18, which the age screen refuses with the under-19 dialog; 3 and
        // 1 then give 31, the age later found on the member.
        click(age, R.id.age_confirm_button);
        expectDialog(text(R.string.account_age_under_19));
        ((NumberPicker) age.findViewById(R.id.age_tens_picker)).setValue(3);
        ((NumberPicker) age.findViewById(R.id.age_ones_picker)).setValue(1);
        click(age, R.id.age_confirm_button);
        // returnResult hands the age screen's result back to the info screen, which then shows the
        // tens digit 3.
        returnResult(info, age);
        assertEquals("3", shown(info, R.id.age_tens_view));

        Spinner province = info.findViewById(R.id.province_spinner);
        String[] provinces = info.getResources().getStringArray(R.array.province_array);
        // The province spinner holds exactly the province_array entries; choosing index 0 and
        // running the app 300 ms fills the city spinner with as many entries as seoul_array.
        assertEquals(provinces.length, province.getCount());
        province.setSelection(0);
        AppDriver.run(300);
        String[] seoul = info.getResources().getStringArray(R.array.seoul_array);
        Spinner city = info.findViewById(R.id.city_spinner);
        assertEquals(seoul.length, city.getCount());
        click(info, R.id.submit_button);
        // The city is read from the spinner after submit so the member's city can be compared with
        // what was actually selected.
        String chosenCity = city.getSelectedItem().toString();

        SignupProfileActivity profile = next(SignupProfileActivity.class);
        click(profile, R.id.signup_profile_next_button);
        // Pressing next with empty fields shows the id rule first. Each later press fixes one
        // problem and expects the next warning: the mismatched confirmation, then the id minjun
        // already taken, then an unknown recommender code, and the last code lets the screen move
        // on.
        expectText(profile, R.id.signup_profile_warning, text(R.string.account_profile_id_rule));
        type(profile, R.id.signup_id_edit, "minjun");
        type(profile, R.id.signup_password_edit, "taeyang99");
        type(profile, R.id.signup_password_confirm_edit, "taeyang98");
        type(profile, R.id.signup_nickname_edit, "태양");
        click(profile, R.id.signup_profile_next_button);
        expectText(profile, R.id.signup_profile_warning, text(R.string.account_profile_password_mismatch));
        type(profile, R.id.signup_password_confirm_edit, "taeyang99");
        click(profile, R.id.signup_profile_next_button);
        expectText(profile, R.id.signup_profile_warning, text(R.string.account_profile_id_duplicate));
        type(profile, R.id.signup_id_edit, "taeyang");
        type(profile, R.id.signup_recommender_edit, "NOCODE1");
        click(profile, R.id.signup_profile_next_button);
        expectText(profile, R.id.signup_profile_warning, text(R.string.account_profile_recommender_invalid));
        type(profile, R.id.signup_recommender_edit, "MJ7K2QX");
        click(profile, R.id.signup_profile_next_button);

        // Up to five styles
        SignupStyleActivity style = next(SignupStyleActivity.class);
        ViewGroup tags = style.findViewById(R.id.id_flowlayout);
        // Six tags are tapped while five is the most allowed, so the list must have more than six;
        // the sixth tap brings the max-choices toast and the member ends with five styles.
        assertTrue(tags.getChildCount() > 6);
        for (int i = 0; i < 6; i++) {
            tags.getChildAt(i).performClick();
        }
        expectToast(text(R.string.profile_style_max_choices));
        click(style, R.id.style_next_btn);

        // For men, the photo goes up through uploader_for_signup, then the signup
        SignupMaleInfoActivity male = next(SignupMaleInfoActivity.class);
        // pickPhoto returns the photo's URL on the server, later compared with the member's
        // imageUrl.
        String photoUrl = pickPhoto(male, R.id.male_profile_register_button);
        click(male, R.id.male_submit_button);
        MainActivity main = next(MainActivity.class);
        // MainActivity must carry fromRegister as true; getBooleanExtra returns the false default
        // when the extra is missing.
        assertTrue(main.getIntent().getBooleanExtra("fromRegister", false));
        // The welcome tells the marketing choice made at sign-up and the number it reaches
        String welcome = text(R.string.etc_unblock_sms_ok, "01077770002");
        // Searches every shown dialog for one whose info text equals the welcome, so the check
        // doesn't depend on which dialog is latest.
        assertTrue(welcome, ShadowDialog.getShownDialogs().stream().map(d -> d.findViewById(R.id.basic_dialog_info_text))
                .anyMatch(t -> t != null && welcome.equals(((TextView) t).getText().toString())));

        // The member is looked up by the id chosen after the duplicate was refused, and each field
        // is compared with what the screens were given: M, 31, the phone, province index 0, the
        // chosen city, the photo URL, five styles and the recommender code.
        User made = server.state().user("taeyang");
        assertEquals("M", made.gender);
        assertEquals(31, made.age);
        assertEquals("01077770002", made.phone);
        assertEquals(provinces[0], made.province);
        assertEquals(chosenCity, made.city);
        assertEquals(photoUrl, made.imageUrl);
        assertEquals(5, new org.json.JSONArray(made.styles).length());
        assertEquals("MJ7K2QX", made.recommendedBy);

        // the saved login starts the app as the new member
        AppSession.getInstance().clear();
        // The session was cleared just before, so reaching MainActivity as taeyang from a fresh
        // splash shows that the login saved by the signup is used.
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        assertEquals("taeyang", AppSession.getInstance().user.getUserId());
    }

    /** For women, the signup needs a photo and a recorded voice greeting, both uploaded before login. */
    @Test
    public void femaleSignupNeedsPhotoAndVoiceGreeting() throws Exception {
        // Uses its own phone number so codes sent in the other tests don't interfere.
        SignupSmsCheckActivity check = codeScreen("01077770003");
        type(check, R.id.certcode_edittext, code(server, "01077770003"));
        click(check, R.id.sms_check_checkout_btn);
        SignupInfoActivity info = next(SignupInfoActivity.class);
        click(info, R.id.female_button);
        info.findViewById(R.id.age_button).performClick();
        SignupInfoAgeActivity age = next(SignupInfoAgeActivity.class);
        // The age is confirmed without touching the pickers; the member's age of 20 checked below
        // comes from their starting values.
        click(age, R.id.age_confirm_button);
        returnResult(info, age);
        // For this female signup the overseas option is visible; turning it on disables the
        // province spinner, and the member's province becomes the oversea string.
        assertEquals(View.VISIBLE, info.findViewById(R.id.overseas_label_view).getVisibility());
        click(info, R.id.overseas_toggle);
        assertFalse(info.findViewById(R.id.province_spinner).isEnabled());
        click(info, R.id.submit_button);
        SignupProfileActivity profile = next(SignupProfileActivity.class);
        type(profile, R.id.signup_id_edit, "haneul");
        type(profile, R.id.signup_password_edit, "haneul99");
        type(profile, R.id.signup_password_confirm_edit, "haneul99");
        type(profile, R.id.signup_nickname_edit, "하늘");
        click(profile, R.id.signup_profile_next_button);
        SignupStyleActivity style = next(SignupStyleActivity.class);
        ((ViewGroup) style.findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        click(style, R.id.style_next_btn);

        SignupFemaleInfoActivity female = next(SignupFemaleInfoActivity.class);
        String photoUrl = pickPhoto(female, R.id.gov_notice_profile_button);
        // The photo alone leaves submit disabled; the voice greeting is needed too.
        assertFalse("no voice yet", female.findViewById(R.id.submit_button).isEnabled());

        click(female, R.id.voice_record_button);
        female.findViewById(R.id.voice_record_btn).performClick();
        expectText(female, R.id.voice_status_textview, text(R.string.media_voice_recording));
        // recorder is a private field of VoiceRecordingFragment, so reflection reaches it to get
        // the Robolectric shadow's output path.
        Field recorder = VoiceRecordingFragment.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        Object fragment = female.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        String output = shadowOf((MediaRecorder) recorder.get(fragment)).getOutputPath();
        // 2048 zero bytes are written at the recorder's output path so a file exists there when
        // recording stops.
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(new byte[2048]); // what the microphone gave
        }
        // Three seconds of looper time pass before the second click stops recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(female, R.id.voice_record_btn);
        // Polls for submit to become enabled after recording stops; it was disabled before the
        // voice.
        assertTrue("voice uploaded", until(() -> female.findViewById(R.id.submit_button).isEnabled()));
        click(female, R.id.submit_button);
        next(MainActivity.class);

        User made = server.state().user("haneul");
        assertEquals("F", made.gender);
        assertEquals(20, made.age);
        assertEquals(text(R.string.oversea), made.province);
        assertEquals(photoUrl, made.imageUrl);
        // greetingMessage is JSON whose voice field is itself a JSON string, so it is parsed twice
        // to reach url, which must point under the server's files/voice/ path.
        String voice = new org.json.JSONObject(new org.json.JSONObject(made.greetingMessage).getString("voice")).getString("url");
        assertTrue(voice, voice.startsWith(server.apiBaseUrl() + "files/voice/"));
    }

    /** Gov notice → photo source dialog → gallery (its result given as GalleryActivity gives it) → upload. */
    static String pickPhoto(Activity screen, int buttonId) throws Exception {
        // Shared by both gender screens. It confirms the notice dialog, picks the gallery entry in
        // the source dialog and checks that GalleryActivity was started for a result. It then
        // delivers that result itself, with an 8×8 PNG written to the cache directory.
        click(screen, buttonId);
        confirm();
        android.app.Dialog sources = ShadowDialog.getLatestDialog();
        sources.findViewById(R.id.menu_gallery).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("kr.co.weltalio.amasia.common.gallery.GalleryActivity", gallery.getComponent().getClassName());

        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The server's file count before the result lets the wait below tell when the upload has
        // arrived; the wait's own result is not checked, and the assertNotNull below fails if no
        // matching file appears.
        int before = server().state().files.size();
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("INTENT_ALBUM_IMG_LIST", paths));
        until(() -> server().state().files.size() > before);
        AppDriver.run(1000);
        String url = null;
        // Keys are scanned for a profile/ prefix and a photo.png ending; if several match, the
        // last in the map's iteration order is kept. The returned URL joins apiBaseUrl, files/ and
        // that key.
        for (String key : server().state().files.keySet()) {
            if (key.startsWith("profile/") && key.endsWith("photo.png")) url = key;
        }
        assertNotNull("the photo was not uploaded", url);
        return server().apiBaseUrl() + "files/" + url;
    }

    private static StubServer server() {
        // Turns AppDriver.server()'s checked exception into an unchecked one, so the static
        // helpers and their until lambdas can call it without a throws clause.
        try {
            return AppDriver.server();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
