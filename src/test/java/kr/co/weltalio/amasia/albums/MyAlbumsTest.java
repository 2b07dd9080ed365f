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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.common.album.my.MyAlbumActivity;
import kr.co.weltalio.amasia.common.album.my.MyAlbumImageActivity;
import kr.co.weltalio.amasia.common.album.my.NewAlbumActivity;
import kr.co.weltalio.amasia.common.album.my.NewAlbumPinSettingActivity;
import kr.co.weltalio.amasia.start.AppDriver;

/** J45 (own albums, a new photo or video album, delete) and J46 (the PicTok own-albums tab). */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumsTest {

    @After
    public void end() throws Exception {
        logout();
    }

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
        MyAlbumActivity albums = open(MyAlbumActivity.class);
        RecyclerView grid = albums.findViewById(R.id.recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());

        albums.findViewById(R.id.post_new).performClick();
        NewAlbumActivity pick = (NewAlbumActivity) follow(NewAlbumActivity.class);
        pick.findViewById(R.id.new_album_add_btn).performClick();
        Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(f.toPath(), ("photo " + name).getBytes());
            photos.add(f.getPath());
        }
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("INTENT_ALBUM_IMG_LIST", photos));
        pick.findViewById(R.id.new_album_next_btn).performClick();
        NewAlbumPinSettingActivity price = (NewAlbumPinSettingActivity) follow(NewAlbumPinSettingActivity.class);
        price.findViewById(R.id.ok_btn).performClick();
        AppDriver.run(2000);

        JsonObject posted = newestAlbumOf("jiwoo");
        assertEquals("WAITING", posted.get("status").getAsString());
        assertEquals(100, posted.get("pin").getAsInt());
        JsonArray images = JsonParser.parseString(posted.get("images").getAsString()).getAsJsonArray();
        assertEquals(2, images.size());
        assertTrue(images.get(0).getAsString().startsWith(server().apiBaseUrl() + "files/album/"));
        assertEquals(text(R.string.my_album_new_pin_uploaded), ShadowToast.getTextOfLatestToast());
        assertTrue(price.isFinishing());

        // The new album is first (newest); its page deletes it through the list.
        albums = open(MyAlbumActivity.class);
        grid = albums.findViewById(R.id.recyclerview);
        assertEquals(3, grid.getAdapter().getItemCount());
        item(grid, 0).performClick();
        Intent request = shadowOf(albums).getNextStartedActivityForResult().intent;
        MyAlbumImageActivity page = open(MyAlbumImageActivity.class, request);
        page.findViewById(R.id.my_album_delete_btn).performClick();
        confirm();
        shadowOf(albums).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        AppDriver.run(1500);
        assertEquals(text(R.string.my_album_delete_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server().state().user("jiwoo").albums.size());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void newPhotoAlbumIsRefusedWhileOneWaits() throws Exception {
        login("sujin");
        MyAlbumActivity albums = open(MyAlbumActivity.class);
        int before = server().state().user("sujin").albums.size();
        albums.findViewById(R.id.post_new).performClick();
        AppDriver.run(300);
        assertEquals(text(R.string.my_album_new_cant_1), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(before, server().state().user("sujin").albums.size());
    }
}
