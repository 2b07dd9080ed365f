/*
 * Exercises the profile screen as its owner and as a visitor, for both genders. Two static helpers
 * are shared with other tests. profileOf puts the member fetched from the API into the global user
 * pool before building the screen with the member id in its intent. pickFromGallery writes a small
 * PNG and delivers its path as the gallery's result to the screen that started the gallery. The
 * owner tests change the photo, status message and background and check the stored record and the
 * uploaded file; the visitor test follows across genders and expects a withdrawn member's screen
 * to close.
 */
package kr.co.weltalio.amasia.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.ahing.korean.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.common.gallery.GalleryActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.profile.ProfileBackgroundImageChangeActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.myinfo.DescriptionActivity;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.ui.ImageActivity;
import kr.co.weltalio.amasia.network.ApiFactory;
import session.AppSession;

/** The profile screen, own and other, for both genders; a withdrawn member's is refused. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppSteps {

    /** Opens another member's profile as a list row does: the member in the pool, then the screen. */
    static ProfileActivity profileOf(String userId) throws Exception {
        // The pool is filled before the activity is built, so the member is already there when the
        // screen starts. The user info call runs synchronously with the session token.
        GlobalUserPool.getInstance().put(userId, ApiFactory.INSTANCE.getApi()
                .userInfo(AppSession.getInstance().getToken(), userId).execute().body().data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra("INTENT_PROFILE_ACTIVITY", userId);
        // setup() takes the activity through create, start and resume. run(800) then lets the app
        // finish loading before the caller inspects the screen.
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        AppDriver.run(800);
        return p;
    }

    /** A PNG picked in the gallery the screen opened: its result goes back to the screen. */
    static File pickFromGallery(Activity screen, Intent gallery) throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // An 8 by 8 bitmap compressed to PNG at quality 100 gives a real image file whose bytes
        // can later be compared with what the server serves.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The result is matched to the gallery intent the screen started, with the file path in
        // the album-image list extra. run(1500) leaves time for the upload that follows.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("INTENT_ALBUM_IMG_LIST", picked));
        AppDriver.run(1500);
        return photo;
    }

    @Test
    public void ownFemaleProfileTakesANewPhotoFromTheGallery() throws Exception {
        MainActivity main = myInfoOf("jiwoo");
        tap(myInfoView(main, R.id.profile));
        ProfileActivity profile = opened(ProfileActivity.class);
        // The seeded chat pin shows as 10P with no space, unlike the male pin label checked in the
        // next test.
        assertEquals("10P", ((TextView) profile.findViewById(R.id.profile_chat_pin_textview)).getText().toString());

        tap(profile.profileImgEditBtn);
        // Editing the photo first shows a notice that must be confirmed before the photo menu
        // appears. The gallery entry in that menu starts the gallery for a result.
        assertEquals(text(R.string.dialog_content_gov_notice), shownMessage());
        confirm();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_gallery));
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

        File photo = pickFromGallery(profile, gallery);

        String url = user("jiwoo").imageUrl;
        // The stored url must lie under the profile files path and end with the uploaded file's
        // name. Fetching it must return the same bytes, which shows the file reached the server
        // intact.
        assertTrue(url, url.contains("/files/profile/") && url.endsWith(photo.getName()));
        assertEquals(url, AppSession.getInstance().user.getImageUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void ownMaleProfileShowsPinsAndChangesTheStatusMessage() throws Exception {
        MainActivity main = myInfoOf("minjun");
        tap(myInfoView(main, R.id.profile));
        ProfileActivity profile = opened(ProfileActivity.class);
        // The pin label is the session's formatted pin followed by a space and P.
        assertEquals(AppSession.getInstance().user.getFormattedPin() + " P",
                ((TextView) profile.findViewById(R.id.profile_pin_value_textview)).getText().toString());

        tap(profile.descEditBtn);
        DescriptionActivity description = opened(DescriptionActivity.class);
        ((EditText) description.findViewById(R.id.description_edittext)).setText("주말에 등산 가요");
        tap(description.findViewById(R.id.description_ok_btn));
        assertEquals("주말에 등산 가요", user("minjun").statusMessage);
        assertTrue(description.isFinishing());
        // After coming back to the profile, the test expects it to show the new status message.
        back(profile);
        assertEquals("주말에 등산 가요", ((TextView) profile.findViewById(R.id.desc_textview)).getText().toString());

        tap(profile.bgEditBtn);
        ProfileBackgroundImageChangeActivity background = opened(ProfileBackgroundImageChangeActivity.class);
        tap(background.findViewById(R.id.bg_add_btn));
        File photo = pickFromGallery(background, shadowOf(background).getNextStartedActivityForResult().intent);
        tap(background.findViewById(R.id.bg_save_btn));
        AppDriver.run(1000);
        // bgImages is stored as a JSON array of urls, and its first entry must be the new
        // background under the background files path.
        String saved = new org.json.JSONArray(user("minjun").bgImages).getString(0);
        assertTrue(saved, saved.contains("/files/background/") && saved.endsWith(photo.getName()));
        back(profile);
        tap(profile.bgHolder);
        // Tapping the background holder must hand the whole stored bgImages string to the image
        // viewer unchanged.
        assertEquals(user("minjun").bgImages, opened(ImageActivity.class).getIntent().getStringExtra("INTENT_IMAGE_ACTIVITY_URLS"));
    }

    @Test
    public void othersProfilesFollowAcrossGendersAndAWithdrawnOneIsRefused() throws Exception {
        myInfoOf("jiwoo");
        ProfileActivity man = profileOf("hyunwoo");
        tap(man.heartBtn);
        assertTrue(server().state().findFollow("jiwoo", "hyunwoo") != null);
        assertEquals(text(R.string.following_start, "현우"), ShadowToast.getTextOfLatestToast());
        // Logging out before the next myInfoOf switches the session to the other member.
        AppSession.getInstance().logout();

        myInfoOf("hyunwoo");
        ProfileActivity woman = profileOf("jiwoo");
        // The back button's text shows the visited member's name.
        assertEquals("지우", woman.backBtnTextView.getText().toString());
        tap(woman.heartBtn);
        assertTrue(server().state().findFollow("hyunwoo", "jiwoo") != null);

        // Opening a withdrawn member's profile must finish the screen at once and show the
        // withdrawn toast.
        ProfileActivity withdrawn = profileOf("dongho");
        assertTrue(withdrawn.isFinishing());
        assertEquals(text(R.string.profile_withrawed), ShadowToast.getTextOfLatestToast());
    }
}
