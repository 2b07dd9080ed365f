/*
 * Covers the chat room's side tools against the stub server. Each test opens a room as one seeded
 * member through ChatDriver.openRoom and wraps the channel it changes in a ChatDriver.keep block.
 * Screens the room starts are driven directly, and their results are fed back with returnTo, which
 * hands a finished activity's result to the room through Robolectric's shadow. Media files are
 * written by png into the cache directory, and a video's reported duration comes only from
 * ShadowMediaMetadataRetriever metadata registered for its path. Checks are made both on the views
 * and on the server's channel fields.
 */
package kr.co.weltalio.amasia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.common.gallery.GalleryDetailSingleChoiceActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.AutoDeleteActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatPhotoImageActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.side.ColorChoiceActivity;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.ui.ChatPinSettingActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialog;
import stubserver.Channel;
import stubserver.StubServer;

/** The chat room's rules (bad words, video length, colours), photo viewer, chat pin, auto-delete. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomToolsTest {

    @After
    public void endSession() throws Exception {
        ChatDriver.endApp();
    }

    /**
     * Formats a string resource with the given arguments, so expected texts follow the app's own
     * resources rather than being written into the test.
     */
    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** A finished screen's result handed back to the room, as the system does. */
    private static void returnTo(ChatRoomActivity room, Activity finished) throws Exception {
        // Uses the finished activity's own starting intent, so the room sees the request it made
        // together with the result code and data the finished screen set.
        shadowOf(room).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // The run afterwards lets the room act on the result before the caller checks anything.
        AppDriver.run(300);
    }

    /**
     * Writes an 8×8 PNG under the given name; the extension does not change the contents, so
     * clip.mp4 below still holds PNG data.
     */
    private static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Logged in as minjun, the room refuses a message containing a restricted phrase and locks
     * sending for 10 seconds, and a man pressing the room-colour button only gets a toast.
     */
    @Test
    public void badWordIsRefusedWithItsCooldownAndMenCannotColour() throws Exception {
        try (AutoCloseable restore = ChatDriver.keep("minjun_sujin")) {
            Channel ch = ChatDriver.server().state().channel("minjun_sujin");
            int stored = ch.messages.size();
            MainActivity main = ChatDriver.loggedIn("minjun");
            ChatRoomActivity room = ChatDriver.openRoom(main, "sujin");
            Button send = room.findViewById(R.id.send_btn);

            ((EditText) room.findViewById(R.id.message_edittext)).setText("카톡 아이디 알려주세요");
            ChatDriver.click(send);
            // Idling the main looper delivers the toast and the first countdown state before they
            // are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(text(R.string.toast_chatting_badword, 10), ShadowToast.getTextOfLatestToast());
            assertFalse(send.isEnabled());
            // The send button's label becomes the remaining seconds, 10 here, matching the number
            // in the toast.
            assertEquals("10", send.getText().toString());
            // Advancing 11 seconds, one past the 10-second lock, lets the countdown finish and
            // restore the normal label.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertTrue(send.isEnabled());
            assertEquals(text(R.string.chat_room_send), send.getText().toString());
            // The count check after this run shows the refused text never reached the server,
            // neither at once nor after the lock.
            AppDriver.run(500);
            assertEquals(stored, ch.messages.size());

            ChatDriver.click(room.findViewById(R.id.choice_room_color_btn));
            // The toast names the chat partner, formatted into chat_room_request_color_change.
            assertEquals(text(R.string.chat_room_request_color_change, "수진"), ShadowToast.getTextOfLatestToast());
            // No colour screen is started for a male member.
            assertNull(shadowOf(room).getNextStartedActivity());
        }
    }

    /**
     * jiwoo picks two colours through ColorChoiceActivity: pass 0 uses the room-colour button and
     * swatch 2, pass 1 the room-name colour button and swatch 3.
     */
    @Test
    public void womanColoursTheRoomAndItsListRow() throws Exception {
        try (AutoCloseable restore = ChatDriver.keep("minjun_jiwoo")) {
            Channel ch = ChatDriver.server().state().channel("minjun_jiwoo");
            MainActivity main = ChatDriver.loggedIn("jiwoo");
            ChatDriver.receiving("jiwoo");
            ChatRoomActivity room = ChatDriver.openRoom(main, "minjun");
            String[] colors = room.getResources().getStringArray(R.array.media_chat_colors);
            int[] buttons = {R.id.choice_room_color_btn, R.id.choice_roomname_color_btn};
            for (int i = 0; i < 2; i++) {
                ChatDriver.click(room.findViewById(buttons[i]));
                ColorChoiceActivity choice = ChatDriver.next(ColorChoiceActivity.class);
                RecyclerView swatches = choice.findViewById(R.id.color_recyclerview);
                // The swatch list is measured and laid out by hand so its children exist for
                // getChildAt; without this the list has no children to click.
                swatches.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                swatches.layout(0, 0, 720, 2000);
                // Swatch i + 2 gives colors[2] for the room and colors[3] for the row, as checked
                // on the server below.
                ChatDriver.click(swatches.getChildAt(i + 2));
                ChatDriver.click(choice.findViewById(R.id.color_apply_btn));
                returnTo(room, choice);
            }
            // The server stores the first choice as roomColor and the second as listColor.
            assertTrue(ChatDriver.until(5000, () -> colors[2].equals(ch.roomColor) && colors[3].equals(ch.listColor)));
            // the room event comes back over the broker and paints the room
            View messages = room.findViewById(R.id.recyclerview);
            assertTrue(ChatDriver.until(5000, () -> messages.getBackground() != null));
        }
    }

    /**
     * sujin starts at the room's 30P, first confirms it unchanged, then moves the seek bar and
     * checks the rounded price on the server, in the messages and in the room.
     */
    @Test
    public void womanSetsThisChatsPinRoundedUpToTen() throws Exception {
        try (AutoCloseable restore = ChatDriver.keep("hyunwoo_sujin")) {
            Channel ch = ChatDriver.server().state().channel("hyunwoo_sujin");
            MainActivity main = ChatDriver.loggedIn("sujin");
            ChatDriver.receiving("sujin");
            ChatRoomActivity room = ChatDriver.openRoom(main, "hyunwoo");
            assertEquals("30P", ((TextView) room.findViewById(R.id.pin_textview)).getText().toString());

            // unchanged: told and closed, nothing asked of the server
            ChatDriver.click(room.findViewById(R.id.pin_change_area));
            ChatPinSettingActivity setting = ChatDriver.next(ChatPinSettingActivity.class);
            ChatDriver.click(setting.findViewById(R.id.ok_btn));
            // Confirming the unchanged value finishes the screen at once with the change_ok toast
            // but RESULT_CANCELED.
            assertTrue(setting.isFinishing());
            assertEquals(text(R.string.change_ok), ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());

            ChatDriver.click(room.findViewById(R.id.pin_change_area));
            setting = ChatDriver.next(ChatPinSettingActivity.class);
            ((SeekBar) setting.findViewById(R.id.seekBar)).setProgress(37);
            assertEquals(text(R.string.multimsg_pin2, 40), ((TextView) setting.findViewById(R.id.pin_textview)).getText().toString());
            ChatDriver.click(setting.findViewById(R.id.ok_btn));
            ChatPinSettingActivity sent = setting;
            // The screen finishes only after the server call, hence the wait before reading
            // ch.pin.
            assertTrue(ChatDriver.until(5000, sent::isFinishing));
            assertEquals(40, ch.pin);
            // Only now is the room given the setting screen's result; the system_pin message and
            // the 40P label are awaited after it.
            returnTo(room, setting);
            // the new price goes to hyunwoo as a system_pin message and shows in the room
            assertTrue(ChatDriver.until(5000, () -> "system_pin".equals(ch.messages.get(ch.messages.size() - 1).type)));
            assertEquals("40", ch.messages.get(ch.messages.size() - 1).message);
            assertTrue(ChatDriver.until(5000, () -> "40P".equals(((TextView) room.findViewById(R.id.pin_textview)).getText().toString())));
        }
    }

    /**
     * A clip reporting 12000 milliseconds, 12 seconds, lies outside the allowed 1 to 10 and is
     * refused with a dialog before anything is sent.
     */
    @Test
    public void videoOutsideOneToTenSecondsIsRefused() throws Exception {
        try (AutoCloseable restore = ChatDriver.keep("minjun_jiwoo")) {
            Channel ch = ChatDriver.server().state().channel("minjun_jiwoo");
            int stored = ch.messages.size();
            MainActivity main = ChatDriver.loggedIn("minjun");
            ChatRoomActivity room = ChatDriver.openRoom(main, "jiwoo");

            File video = png("clip.mp4"); // a 12-second clip in the device's videos
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
            ChatDriver.DeviceMedia.holding(video, true);

            ChatDriver.click(room.findViewById(R.id.video_btn));
            GalleryDetailSingleChoiceActivity picker = ChatDriver.next(GalleryDetailSingleChoiceActivity.class);
            // The picker's result is built here, with the path list under INTENT_ALBUM_IMG_LIST,
            // and delivered to the room as RESULT_OK; the picker activity is used only for its
            // intent.
            Intent picked = new Intent().putExtra("INTENT_ALBUM_IMG_LIST", new ArrayList<>(Arrays.asList(video.getPath())));
            shadowOf(room).receiveResult(picker.getIntent(), Activity.RESULT_OK, picked);
            AppDriver.run(500);
            TextView info = ChatDriver.dialog(BasicDialog.class).findViewById(R.id.basic_dialog_info_text);
            assertEquals(text(R.string.video_min_max_time_err, 1, 10), info.getText().toString());
            // The refusal leaves the channel's message count unchanged.
            assertEquals(stored, ch.messages.size());
        }
    }

    /**
     * jiwoo sends minjun a photo with setExpired true straight through the server, not through the
     * app's send path.
     */
    @Test
    public void expiringPhotoShowsTenSecondsOnceThenDoesNotOpen() throws Exception {
        try (AutoCloseable restore = ChatDriver.keep("minjun_jiwoo")) {
            StubServer server = ChatDriver.server();
            MainActivity main = ChatDriver.loggedIn("minjun");
            ChatDriver.receiving("minjun");
            ChatRoomActivity room = ChatDriver.openRoom(main, "jiwoo");
            // The incoming photo will land at index last, the item count before it arrives.
            int last = ChatDriver.messages(room).getItemCount();
            String url = server.apiBaseUrl() + "files/chat/jiwoo_photo.png";
            JsonObject sent = server.sendAs("jiwoo", "minjun", "photo", "{\"url\":\"" + url + "\",\"setExpired\":true}");
            Channel.Message stored = server.state().channel("minjun_jiwoo").find(sent.get("id").getAsString());
            assertTrue(ChatDriver.until(5000, () -> ChatDriver.messages(room).getItemCount() == last + 1));
            assertEquals(stored.id, ChatDriver.messages(room).getMessageAt(last).getId());
            View bubble = ChatDriver.bubble(room, last);
            // Before it is opened, the bubble shows the auto-delete notice text in place of the
            // photo.
            assertEquals(text(R.string.chat_message_auto_delete), ((TextView) bubble.findViewById(R.id.message_textview)).getText().toString());
            ChatDriver.click(bubble);
            ChatPhotoImageActivity viewer = ChatDriver.next(ChatPhotoImageActivity.class);
            // Opening the viewer is what makes the server mark the stored message expired.
            assertTrue(ChatDriver.until(3000, () -> stored.isExpired));
            assertEquals(View.VISIBLE, viewer.findViewById(R.id.auto_delete_textview).getVisibility());
            assertEquals("지우", ((TextView) viewer.findViewById(R.id.name_textview)).getText().toString());
            // The viewer closes by itself; the 13000 wait leaves room beyond the ten seconds the
            // test name gives.
            assertTrue(ChatDriver.until(13000, viewer::isFinishing));

            // the room hears of the expiry (system_expired); the expired photo opens no more
            assertTrue(ChatDriver.until(5000, () -> ChatDriver.messages(room).getMessageAt(last).isExpired()));
            ChatDriver.click(ChatDriver.bubble(room, last));
            AppDriver.run(300);
            // Checks the application's started-activity queue, so no screen at all may start from
            // the second click.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    /**
     * The auto-delete photo switch decides the setExpired flag carried in the next gallery photo's
     * message.
     */
    @Test
    public void autoDeleteSettingGoesWithTheSentPhoto() throws Exception {
        try (AutoCloseable restore = ChatDriver.keep("minjun_jiwoo")) {
            Channel ch = ChatDriver.server().state().channel("minjun_jiwoo");
            int stored = ch.messages.size();

            MainActivity main = ChatDriver.loggedIn("minjun");
            ChatRoomActivity room = ChatDriver.openRoom(main, "jiwoo");
            File photo = png("cafe.png"); // one photo in the device's gallery
            ChatDriver.DeviceMedia.holding(photo, false);

            ChatDriver.click(room.findViewById(R.id.autodelete_btn));
            AutoDeleteActivity settings = ChatDriver.next(AutoDeleteActivity.class);
            View photoSwitch = settings.findViewById(R.id.switch_camera);
            // The starting state is read first, so the test holds whichever way the switch began:
            // one toggle means the sent flag must be its opposite.
            boolean wasOn = photoSwitch.findViewById(R.id.on).getVisibility() == View.VISIBLE;
            ChatDriver.click(photoSwitch.findViewById(R.id.layout));
            // Closed without returnTo, unlike the colour and pin screens.
            settings.finish();

            ChatDriver.click(room.findViewById(R.id.gallery_btn));
            AppDriver.run(300);
            // Looked up inside bottom_view because the room has another view with the id
            // recyclerview, the message list.
            RecyclerView gallery = ((ViewGroup) room.findViewById(R.id.bottom_view)).findViewById(R.id.recyclerview);
            // Manual measure and layout again give the strip its children, so the first photo can
            // be clicked.
            gallery.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            gallery.layout(0, 0, 720, 200);
            ChatDriver.click(gallery.getChildAt(0));
            ChatDriver.click(room.findViewById(R.id.send_btn));
            // Sending a photo is given up to 8000, longer than the waits for text messages.
            assertTrue(ChatDriver.until(8000, () -> ch.messages.size() == stored + 1));
            Channel.Message sent = ch.messages.get(stored);
            assertEquals("photo", sent.type);
            // The stored message body is the failure text, so a mismatch shows the whole body.
            assertTrue(sent.message, sent.message.contains("\"setExpired\":" + !wasOn));
        }
    }
}
