/*
 * Lets the user write one text and send it to a group of recipients, then charges pins for each
 * recipient. Pressing OK runs the checks in order: restricted words, empty text, and balance. It
 * then picks where the recipients come from using the "type" extra: a server query, the following
 * list, or the chat list. The recipient list is sent to one user at a time. Each send's callback
 * removes the head of the list and starts the next send. After the last send, the pins are
 * deducted on the server and locally, and a completion dialog returns to MainActivity.
 */
package kr.co.weltalio.amasia.main.multimessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ahing.korean.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import app.constants.VersionCodes;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PaymentModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import session.AppSession;
import state.KYSGState;

import retrofit2.Response;

public class MultiMessageEditActivity extends AMActivity {
  @BindView(R.id.mult_msg_edit_x_button) Button xBtn;
  @BindView(R.id.mult_msg_edit_text) EditText msgEdit;
  @BindView(R.id.mult_msg_edit_text_count) TextView textViewCount;

  /**
   * Number of recipients requested by the caller. It is sent to the server as the query limit and
   * is also used in the up-front balance check, so that check is based on the requested count
   * rather than the number actually found.
   */
  int limit=0;
  int minAge=KYSGState.STRANGER.getMinAge();
  int maxAge=29;

  /**
   * Fixed in onUsersLoaded before sending starts, because sendNext empties the list. deductPin and
   * showSendComplete read it after the list is gone.
   */
  private int userCount = 0;
  private FirebaseAnalytics analytics;

  String msgType;
  String typeText;

  /**
   * One listener serves the action bar's buttons and the clear button. It tells them apart by view
   * id.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View view) {
      // Only the OK press is blocked. The match is on substrings, so a restricted word inside a
      // longer word also stops the send.
      for (String word : AppSession.getInstance().restrictWords) {
        if (view.getId() == R.id.ok && msgEdit.getText().toString().contains(word)) {
          Toast.makeText(MultiMessageEditActivity.this, getString(R.string.restrict_word_warning), Toast.LENGTH_LONG).show();
          return;
        }
      }

      // This event is logged for any click that gets past the word check, including the clear and
      // back buttons.
      Bundle params = new Bundle();
      params.putString("action", "multi");
      analytics.logEvent("send_multi", params);

      if (view.getId() == R.id.ok) {
        if (msgEdit.length() == 0) {
          BasicDialogFactory.showMessage(MultiMessageEditActivity.this, getResources().getString(R.string.multimsg_edit_hint)).show();
          return;
        }

        // Example: limit 10 and pricePerUser 5 need 50 pins, so a balance of 40 shows the hint and
        // nothing is sent.
        if (limit * AppSession.getInstance().pricePerUser > AppSession.getInstance().user.getPin()) {
          BasicDialogFactory.showMessage(MultiMessageEditActivity.this, getResources().getString(R.string.multimsg_edit_dialog_hint)).show();
          return;
        }

         // A type that is not listed here falls through, so the OK press does nothing after the
         // checks.
         switch(msgType) {
          case "rich":
          case "expense":
          case "album":
          case "location":
          case "recentjoin":
          case "recentaccess":
          case "closest":
            fetchUsers();
            break;
          case "follower":
            loadFollowingUsers();
            break;
          case "chatlist":
            loadChatListUsers();
            break;
        }

      } else if (view.getId() == R.id.mult_msg_edit_x_button) {
        msgEdit.setText("");
      } else {
        // Any other id, such as the action bar's back button, closes the screen without sending.
        finish();
      }
    }
  };

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Shows the current character count of the message.
      textViewCount.setText("" + s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_multi_message_edit);
    setBackTwoButtonActionBar(R.string.multimsg_title2, R.string.ok, R.drawable.btn_top_confirm, clickListener);
    msgEdit.addTextChangedListener(textWatcher);
    msgEdit.requestFocus();
    xBtn.setOnClickListener(clickListener);

    // The extras are read after setContentView and the listener setup. When an extra is absent,
    // its field keeps the same default it was declared with.
    Intent intent = getIntent();
    limit = intent.getIntExtra("limit", 0);
    minAge = intent.getIntExtra("minAge", KYSGState.STRANGER.getMinAge());
    maxAge = intent.getIntExtra("maxAge", 29);
    msgType = intent.getStringExtra("type");
    typeText = intent.getStringExtra("typeText");
    analytics = FirebaseAnalytics.getInstance(this);
    logDebug("****** multi message: limit: " + limit + " minAge: " + minAge + " maxAge: " + maxAge + " type: " + msgType);
  }
  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private void fetchUsers() {
    JsonBodyBuilder body = new JsonBodyBuilder();
    body.put("type", msgType);
    body.put("limit", limit);
    body.put("minAge", minAge);
    body.put("maxAge", maxAge);
    // The server is asked for users of the opposite gender to the current user, near the user's
    // province and coordinates.
    body.put("gender", AppSession.getInstance().user.getGender().opposite().toString());
    body.put("province", AppSession.getInstance().user.getProvince());
    body.put("userId", AppSession.getInstance().user.getUserId());
    body.put("latitude", AppSession.getInstance().user.getLatitude());
    body.put("longitude", AppSession.getInstance().user.getLongitude());

    showProgressDialog();

    ApiFactory.INSTANCE.getApi()
        .multiMsgUsers(AppSession.getInstance().getAccessToken(), body.build())
        .enqueue(new AMCallback<AMResponse<List<UserModel>>>() {
          @Override
          public void onResponse(Response<AMResponse<List<UserModel>>> response) {
            if (response.body().success) {
              List<UserModel> users = response.body().data;
              List<UserModel> filtered = new ArrayList<>();
              // This branch covers every server type except "album". It also drops users the
              // current user already chats with and stops at limit. "album" takes the else branch,
              // which has neither step.
              if (msgType.equals("closest") || msgType.equals("location") || msgType.equals("recentaccess") || msgType.equals("recentjoin") || msgType.equals("rich") || msgType.equals("expense")) {
                // check chatlist -> filter, and if they are blocked
                for (UserModel user : users) {
                  // Withdrawn users are skipped before they are stored in the pool. Here blocked
                  // users are still stored, because the block check comes after the put, while the
                  // else branch checks for blocks first.
                  if (user.isWithdraw()) continue;
                  // store user to userlist
                  GlobalUserPool.getInstance().put(user.getUserId(), user);
                  if (BlockManager.getInstance().isBlocked(user.getUserId())) continue;
                  // check they are already in chatlist
                  boolean inChatlist = false;
                  for (ChatListModel chatlist : ChatListManager.getInstance().getChatList()) {
                    // The chat partner's id depends on the user's own gender: a male user compares
                    // against the female side of each chat, and any other gender compares against
                    // the male side.
                    String userId = AppSession.getInstance().user.getGender() == Gender.MALE ? chatlist.getFemaleId() : chatlist.getMaleId();
                    if (userId.equals(user.getUserId())) {
                      inChatlist = true;
                      break;
                    }
                  }
                  if (!inChatlist) {
                    filtered.add(user);
                  }
                  // This is checked after each user. With limit 3, adding the third unchatted user
                  // ends the loop, and the rest of the server list is ignored.
                  if (filtered.size() == limit) break;
                }
              } else {
                for (UserModel user : users) {
                  if (user.isWithdraw()) continue;
                  if (BlockManager.getInstance().isBlocked(user.getUserId())) continue;
                  GlobalUserPool.getInstance().put(user.getUserId(), user);
                  filtered.add(user);
                }
              }

              onUsersLoaded(filtered);
            } else {
              dismissProgressDialog();
              BasicDialogFactory.showMessage(MultiMessageEditActivity.this, getString(R.string.network_error)).show();
            }
          }
          @Override public void onFailure(Throwable t) {
            dismissProgressDialog();
            BasicDialogFactory.showMessage(MultiMessageEditActivity.this, getString(R.string.network_error)).show();
          }
        });
  }

  private void onUsersLoaded(List<UserModel> users) {
    // An empty list shows a hint toast, and nothing is sent or charged.
    if (users.size() == 0) {
      dismissProgressDialog();
      Toast.makeText(this, getString(R.string.multimsg_edit_hint2), Toast.LENGTH_SHORT).show();
    } else {
      showProgressDialog();
      userCount = users.size();
      if (userCount == 0) {
        dismissProgressDialog();
        showSendComplete();
      } else {
        // send messages
        sendMessages(users);
      }
    }
  }

  /**
   * Chat list recipients skip only withdrawn users. There is no block check and no limit cap.
   */
  private void loadChatListUsers() {
    List<UserModel> users = new ArrayList<>();
    for (ChatListModel item :  ChatListManager.getInstance().getAllChats()) {
      if (item.getReceiverInfo().isWithdraw()) continue;
      users.add(item.getReceiverInfo());
    }
    onUsersLoaded(users);
  }

  /**
   * Visible followings are used as recipients, skipping withdrawn users, with no limit cap.
   */
  private void loadFollowingUsers() {
    List<UserModel> users = new ArrayList<>();
    for (FollowingModel item : FollowingManager.getInstance().getVisibleFollowings()) {
      if (item.getUser().isWithdraw()) continue;
      users.add(item.getUser());
    }
    onUsersLoaded(users);
  }

  /**
   * A new messenger is created for each recipient and replaces the previous one.
   */
  ChatMessenger chatSender;
  private void sendMessages(final List<UserModel> users) {
    logDebug("---- user length: " + users.size());


    // The socket is checked again before each recipient. If it drops partway through, sending
    // stops here and deductPin is never reached.
    if (!ChatSocketManager.peekInstance().isConnected()) {
      BasicDialogFactory.showMessage(this, getString(R.string.network_error)).show();
      dismissProgressDialog();
      return;
    }

    // The messenger is aimed at the list head, so the list must not be empty. Its onMessage
    // callback is what moves the chain forward to the next user.
    chatSender = new ChatMessenger(users.get(0).getUserId(), users.get(0).getChatPin(), true, new ChatMessenger.MessageCallback() {
          @Override public void onMessage(MessageModel msg) {
            sendNext(users);
          }
        }
    );

    chatSender.sendText(msgEdit.getText().toString());
  }

  private void sendNext(final List<UserModel> users) {
    // This removes from the same list object passed in from onUsersLoaded, so the list gets
    // shorter with each send.
    users.remove(0);
    if (users.size() > 0) {
      sendMessages(users);
    } else {
      deductPin();
    }
  }

  private void deductPin() {
    JsonBodyBuilder body = new JsonBodyBuilder();
    body.put("userId", AppSession.getInstance().user.getUserId());
    // The charge is sent as a negative amount. For example, 4 recipients at 5 each gives -20, and
    // the description holds "4".
    body.put("pin", -userCount * AppSession.getInstance().pricePerUser);
    body.put("type", "multi_msg");
    body.put("description", Integer.toString(userCount));

    ApiFactory.INSTANCE.getApi()
        .multiMsgUpdatePin(AppSession.getInstance().user.getToken(), body.build())
        .enqueue(new AMCallback<AMResponse<UserModel>>() {
          @Override public void onResponse(Response<AMResponse<UserModel>> response) {
            if (response.body().success) {
              // The local balance is lowered by the same amount only when the server reports
              // success.
              AppSession.getInstance().user.setPin(AppSession.getInstance().user.getPin() - (userCount * AppSession.getInstance().pricePerUser));
              new PaymentModel("multi_msg", -userCount * AppSession.getInstance().pricePerUser);
              dismissProgressDialog();
              showSendComplete();
            }
          }
          @Override public void onFailure(Throwable t) {}
        });
  }

  private void showSendComplete() {
    // The format arguments are the type label, the recipient count, and the total cost, for
    // example typeText, 4, and 20.
    BasicDialogFactory.showMessage(this, String.format(getString(R.string.send_multi_msg), typeText, userCount, userCount * AppSession.getInstance().pricePerUser))
        .setRightListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            Intent intent = new Intent(MultiMessageEditActivity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the activities
            // above it from the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
          }
        }).show();
  }

}
