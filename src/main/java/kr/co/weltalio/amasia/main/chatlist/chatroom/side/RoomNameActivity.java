/*
 * Reads the channel id, the partner's nickname and the current name from the launching intent in
 * onCreate. It keeps the channel id in a field for the later save and wires the save button to
 * saveRoomName. saveRoomName trims and checks the text, shows a progress dialog and sends the
 * update with the session token and the user's gender as a string. Only a successful server reply
 * patches the cached chat room and closes the screen; an error reply shows the server's message or
 * a generic network message and leaves the screen open.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.side;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import response.EmptyResponse;

import retrofit2.Response;

import session.AppSession;

/**
 * Sets the name the user sees for one chat room (INTENT_CHANGE_ROOMNAME_CHANNEL_ID). The field
 * starts with the current name (INTENT_CHANGE_ROOMNAME_CURRENT_ROOMNAME), with the partner's
 * nickname as hint. Save stores it on the server (PUT channels/{id}/roomname/{name}/{gender}) and
 * in the chat list, then closes with RESULT_OK.
 */
public class RoomNameActivity extends AMActivity {

    /**
     * Read again at save time, so whatever the user typed after onCreate is what gets sent.
     */
    private EditText nameEditText;
    /**
     * Kept from onCreate because the save callback needs it twice: to address the request and to
     * find the cached room afterwards.
     */
    private String channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_name);
        setBackActionBarTitle(R.string.views_menu_room_name);

        channelId = getIntent().getStringExtra("INTENT_CHANGE_ROOMNAME_CHANNEL_ID");
        String receiverName = getIntent().getStringExtra("INTENT_CHANGE_ROOMNAME_RECEIVER_NAME");
        String currentName = getIntent().getStringExtra("INTENT_CHANGE_ROOMNAME_CURRENT_ROOMNAME");

        nameEditText = findViewById(R.id.room_name_edittext);
        nameEditText.setHint(receiverName);
        // A missing current name leaves the field empty so only the hint shows; a prefilled name
        // puts the cursor at its end, so "Study" leaves it at index 5.
        if (currentName != null) {
            nameEditText.setText(currentName);
            nameEditText.setSelection(currentName.length());
        }

        // Saves the name.
        findViewById(R.id.room_name_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRoomName();
            }
        });
    }

    private void saveRoomName() {
        // Trimmed first, so "   " counts as empty and " Jo " is sent as "Jo".
        final String name = nameEditText.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.media_room_name_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog();
        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateRoomName(AppSession.getInstance().getToken(), channelId, name,
                        AppSession.getInstance().user.getGender().toString())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // A missing body and a body with success false are both treated as
                        // failure, and the method returns before any local state changes.
                        if (response.body() == null || !response.body().success) {
                            // Prefers the server's errMessage and falls back to the network string
                            // when there is no body or no message.
                            String message = response.body() == null ? null : response.body().errMessage;
                            BasicDialogFactory.showMessage(RoomNameActivity.this,
                                    message != null ? message : getString(R.string.not_connect_network)).show();
                            return;
                        }

                        // The chat list copy is patched only after the server accepted the name; a
                        // room not found in the list is skipped.
                        ChatListModel room = ChatListManager.getInstance().getChatRoom(channelId);
                        if (room != null) {
                            room.setRoomName(name);
                        }
                        Toast.makeText(RoomNameActivity.this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();
                        // RESULT_OK is set only on this success path; every other exit leaves the
                        // result unset.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }
}
