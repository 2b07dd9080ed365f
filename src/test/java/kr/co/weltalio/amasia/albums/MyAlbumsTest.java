/*
 * Drives the app's own-album screens under Robolectric against the stub server, and checks both
 * what the screens show and the albums the server stores. Each test logs in a seeded member and
 * taps through the screens. Where the system would route intents and results between activities,
 * the test does it by hand. It then lets the app's background work finish with AppDriver.run
 * before reading server state. The statically imported AlbumScreens helpers open screens, follow
 * started activities and confirm dialogs. Tests that add or remove albums put the member's list
 * back, because later tests read the same server state.
 */
package kr.co.weltalio.amasia.albums;

import static kr.co.weltalio.amasia.albums.AlbumScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import kr.co.weltalio.amasia.common.album.my.MyAlbumActivity;
import kr.co.weltalio.amasia.common.album.my.MyAlbumImageActivity;
import kr.co.weltalio.amasia.common.album.my.NewAlbumActivity;
import kr.co.weltalio.amasia.common.album.my.NewAlbumPinSettingActivity;
import kr.co.weltalio.amasia.common.album.my.NewVideoAlbumActivity;
import kr.co.weltalio.amasia.common.albumPre.my.MyAlbumPreActivity;
import kr.co.weltalio.amasia.main.memberlist.MyAlbumFragment;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.start.AppDriver;
import session.AppSession;

/** Own albums, a new photo or video album, delete, and the PicTok own-albums tab. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumsTest {

    @After
    public void end() throws Exception {
        // Runs after every test, passed or failed, so the next test's login starts with no session
        // left over.
        logout();
    }

    /**
     * Picks the album with the largest id as the newest: for ids 3, 7 and 5 it returns the one
     * with id 7. Returns null when the member has no albums.
     */
    private static JsonObject newestAlbumOf(String userId) throws Exception {
        JsonObject newest = null;
        for (JsonElement e : server().state().user(userId).albums) {
            JsonObject a = e.getAsJsonObject();
            if (newest == null || a.get("id").getAsLong() > newest.get("id").getAsLong()) newest = a;
        }
        return newest;
    }

    @Test
    public void photoAlbumIsPostedForReviewAndDeleted() throws Exception {
        login("jiwoo");
        // Counted on the server before the list opens, so the grid can be checked against it now
        // and the end of the test can prove the count is back to it.
        int before = server().state().user("jiwoo").albums.size();
        MyAlbumActivity albums = open(MyAlbumActivity.class);
        RecyclerView grid = albums.findViewById(R.id.recyclerview);
        assertEquals(before, grid.getAdapter().getItemCount());

        albums.findViewById(R.id.post_new).performClick();
        NewAlbumActivity pick = (NewAlbumActivity) follow(NewAlbumActivity.class);
        pick.findViewById(R.id.new_album_add_btn).performClick();
        // The add button starts a picker for a result; the test answers that request itself with
        // the paths of two files it writes.
        Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // The files are written into the app's cache directory so the returned paths point at
            // files that exist.
            Files.write(f.toPath(), ("photo " + name).getBytes());
            photos.add(f.getPath());
        }
        // The result is delivered against the same intent that was started, with the picked paths
        // under the extra key the test supplies.
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("INTENT_ALBUM_IMG_LIST", photos));
        pick.findViewById(R.id.new_album_next_btn).performClick();
        NewAlbumPinSettingActivity price = (NewAlbumPinSettingActivity) follow(NewAlbumPinSettingActivity.class);
        price.findViewById(R.id.ok_btn).performClick();
        // Lets the upload and the album post finish before the server state is read.
        AppDriver.run(2000);

        JsonObject posted = newestAlbumOf("jiwoo");
        assertEquals("WAITING", posted.get("status").getAsString());
        assertEquals(100, posted.get("pin").getAsInt());
        // The images field holds a JSON array encoded as a string, so it is parsed a second time;
        // two picked photos give two URLs under the server's album file path.
        JsonArray images = JsonParser.parseString(posted.get("images").getAsString()).getAsJsonArray();
        assertEquals(2, images.size());
        assertTrue(images.get(0).getAsString().startsWith(server().apiBaseUrl() + "files/album/"));
        assertEquals(text(R.string.my_album_new_pin_uploaded), ShadowToast.getTextOfLatestToast());
        // After the post succeeds, the price screen is expected to be finishing.
        assertTrue(price.isFinishing());

        // The new album is first (newest); its page deletes it through the list.
        albums = open(MyAlbumActivity.class);
        // The reopened list reloads from the server and counts one more album than before.
        grid = albums.findViewById(R.id.recyclerview);
        assertEquals(before + 1, grid.getAdapter().getItemCount());
        item(grid, 0).performClick();
        // The row tap starts the album page for a result, and the page is built from that same
        // intent so it sees the same extras.
        Intent request = shadowOf(albums).getNextStartedActivityForResult().intent;
        MyAlbumImageActivity page = open(MyAlbumImageActivity.class, request);
        page.findViewById(R.id.my_album_delete_btn).performClick();
        confirm();
        // Hands the page's result code and intent back to the list as the system would; the grid
        // count checked below is read after this hand-back.
        shadowOf(albums).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppDriver.run(1500);
        assertEquals(text(R.string.my_album_delete_ok), ShadowToast.getTextOfLatestToast());
        // The server and the grid are both back to the starting count, so this test leaves the
        // member's albums as it found them.
        assertEquals(before, server().state().user("jiwoo").albums.size());
        assertEquals(before, grid.getAdapter().getItemCount());
    }

    @Test
    public void deletingTheLastAlbumEmptiesTheGrid() throws Exception {
        login("jiwoo");
        // The seeded list is set aside and replaced by an empty one; the finally block puts it
        // back even if an assertion fails.
        JsonArray kept = server().state().user("jiwoo").albums;
        server().state().user("jiwoo").albums = new JsonArray();
        try {
            JsonBodyBuilder body = new JsonBodyBuilder();
            body.put("pin", 100);
            body.put("images", "[\"" + server().apiBaseUrl() + "files/album/jiwoo_a1.png\"]");
            // Posts one album straight through the API so the list starts with exactly one item;
            // images is a one-element JSON array written as a string, the same shape the photo
            // test parses.
            ApiFactory.INSTANCE.getApi().addAlbum(AppSession.getInstance().getAuthToken(), "jiwoo", body.build()).execute();
            MyAlbumActivity albums = open(MyAlbumActivity.class);
            RecyclerView grid = albums.findViewById(R.id.recyclerview);
            assertEquals(1, grid.getAdapter().getItemCount());
            item(grid, 0).performClick();
            Intent request = shadowOf(albums).getNextStartedActivityForResult().intent;
            MyAlbumImageActivity page = open(MyAlbumImageActivity.class, request);
            page.findViewById(R.id.my_album_delete_btn).performClick();
            confirm();
            shadowOf(albums).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            AppDriver.run(1500);
            assertEquals(0, server().state().user("jiwoo").albums.size());
            // Deleting the only album must bring both the server and the grid to zero, the
            // empty-list case.
            assertEquals(0, grid.getAdapter().getItemCount());
        } finally {
            server().state().user("jiwoo").albums = kept;
        }
    }

    /** The camera's answer: a recording of the given length (the device's media reader knows it). */
    private static void recorded(NewVideoAlbumActivity screen, String name, long millis) throws Exception {
        // Opens the add menu and chooses video recording, which starts the camera for a result.
        screen.findViewById(R.id.plus_btn).performClick();
        AppDriver.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_video_record).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), ("video " + name).getBytes());
        DataSource source = DataSource.toDataSource(f.getPath());
        // Registers the clip's length in milliseconds for this file path, so the app reading its
        // duration gets this value, for example 5000 for five seconds.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // (Robolectric answers getFrameAtTime() with the frame stored at time 1)
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The camera's reply carries the recorded file as a file Uri in the intent data.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppDriver.run(2000);
    }

    @Test
    public void videoAlbumKeepsTheTenToThirtySecondRule() throws Exception {
        login("jiwoo");
        MyAlbumActivity albums = open(MyAlbumActivity.class);
        albums.findViewById(R.id.post_new_video).performClick();
        NewVideoAlbumActivity video = (NewVideoAlbumActivity) follow(NewVideoAlbumActivity.class);
        // The next button sits in the action bar's custom view, not in the activity's own layout.
        View next = video.getSupportActionBar().getCustomView().findViewById(R.id.ok);
        next.performClick();
        // With no clip recorded yet, next gives the toast about the 10-second minimum.
        assertEquals(text(R.string.video_min_time_err, 10), ShadowToast.getTextOfLatestToast());

        recorded(video, "short.mp4", 5_000);
        // 5000 ms is under the 10-second minimum, so the 10-to-30-second message shows; the 20000
        // ms clip below falls inside the range and its thumbnail becomes visible.
        assertEquals(text(R.string.video_min_max_time_err, 10, 30), shownMessage());
        recorded(video, "clip.mp4", 20_000);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_thumb_imageview).getVisibility());

        next.performClick();
        NewAlbumPinSettingActivity price = (NewAlbumPinSettingActivity) follow(NewAlbumPinSettingActivity.class);
        price.findViewById(R.id.ok_btn).performClick();
        AppDriver.run(1500);
        JsonObject posted = newestAlbumOf("jiwoo");
        assertEquals("video", posted.get("type").getAsString());
        assertEquals("WAITING", posted.get("status").getAsString());
        // For a video album the images string holds a JSON object rather than an array: the clip's
        // URL plus a thumbnail uploaded under the video file path.
        JsonObject clip = JsonParser.parseString(posted.get("images").getAsString()).getAsJsonObject();
        assertTrue(clip.get("videoURL").getAsString().endsWith("clip.mp4"));
        assertTrue(clip.get("thumbURL").getAsString().startsWith(server().apiBaseUrl() + "files/video/"));

        // The photo album case above expects jiwoo with no album waiting.
        server().state().user("jiwoo").albums.remove(posted);
    }

    @Test
    public void picTokTabShowsOwnAlbumsWithLikesAndFansAndOpensThePremiumUpload() throws Exception {
        login("seoyeon");
        MyAlbumFragment tab = new MyAlbumFragment();
        host(tab);
        View root = tab.requireView();
        // The member's albums are fetched from the server as the expected data; the shown like
        // count is the sum of each album's likeCount, for example 2, 0 and 5 give 7.
        JsonArray own = api("albums/f/pictok/v2/seoyeon", "seoyeon");
        int likes = 0;
        for (JsonElement a : own) likes += a.getAsJsonObject().get("likeCount").getAsInt();
        assertEquals(3, own.size());
        assertEquals(own.size(), ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(String.valueOf(likes), ((TextView) root.findViewById(R.id.like_textview)).getText().toString());
        // The fan count shown must equal the number of active subscribers the server holds for
        // this member.
        assertEquals(String.valueOf(server().state().activeSubscribersOf("seoyeon").size()),
                ((TextView) root.findViewById(R.id.subscribe_count_textview)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.premium_album_btn).getVisibility());

        // The premium button must start the premium upload screen and the more button the full
        // own-album list; a short run follows each tap so the start is recorded.
        root.findViewById(R.id.premium_album_btn).performClick();
        AppDriver.run(300);
        started(MyAlbumPreActivity.class);
        root.findViewById(R.id.more_btn).performClick();
        AppDriver.run(300);
        started(MyAlbumActivity.class);
    }

    @Test
    public void newPhotoAlbumIsRefusedWhileOneWaits() throws Exception {
        login("sujin");
        MyAlbumActivity albums = open(MyAlbumActivity.class);
        // For this member the new-album button is refused with a toast, so no screen starts and
        // the server's album count stays the same.
        int before = server().state().user("sujin").albums.size();
        albums.findViewById(R.id.post_new).performClick();
        AppDriver.run(300);
        assertEquals(text(R.string.my_album_new_cant_1), ShadowToast.getTextOfLatestToast());
        // Null means the app recorded no activity start after the tap.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(before, server().state().user("sujin").albums.size());
    }
}
