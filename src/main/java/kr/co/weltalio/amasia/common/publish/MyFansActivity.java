/*
 * Shows the signed-in user's fans in a paged list and lets the user act on each fan. Pages from
 * getMyFans are appended to both the local fans list and the adapter, and a pull from the top
 * clears both first. A tap opens the fan's profile, and a long press opens a menu to follow,
 * unfollow, chat, open the album, report, or toggle a block. Blocking runs confirmBlock, then
 * BlockClickListener and BlockResponseCallback, and ends in notifyBlocked. Unblocking runs unblock
 * and then notifyUnblocked, and each path finishes with a chat message to the other user.
 */
package kr.co.weltalio.amasia.common.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import response.EmptyResponse;

import butterknife.BindView;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.memberlist.MemberLongClickMenuDialog;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.FanModel;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import retrofit2.Response;

import session.AppSession;

public class MyFansActivity extends AMActivity {

    /**
     * Both views are assigned by MyFansActivity_ViewBinding from the activity_myfans layout ids.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipy)
    SwipyRefreshLayout refreshLayout;

    /**
     * Holds every fan loaded so far, in the same order as the adapter; its size is the paging
     * position sent with each getMyFans call.
     */
    private List<FanModel> fans = new ArrayList<>();
    private MyFansAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfans);
        setBackActionBarTitle(R.string.publish_myfans);

        adapter = new MyFansAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // A pull from the top restarts the list: clearing both copies makes fans.size()
                // zero, so the first page is requested again. A pull from the bottom keeps them,
                // so with 20 fans held the request carries 20.
                if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                    fans.clear();
                    adapter.clearFans();
                }
                loadFans();
            }
        });

        // First load, with an empty list, so the request carries zero.
        loadFans();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the tapped row view to its adapter position, which indexes the fan shown in
            // that row.
            int position = recyclerView.getChildLayoutPosition(v);
            FanModel fan = adapter.getFan(position);
            UserModel user = fan.getUser();

            Intent i = new Intent(MyFansActivity.this, ProfileActivity.class);
            // ProfileActivity receives only the user id, under this extra key.
            i.putExtra("INTENT_PROFILE_ACTIVITY", user.getUserId());
            startActivity(i);
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = recyclerView.getChildLayoutPosition(v);
            FanModel fan = adapter.getFan(position);

            UserModel user = fan.getUser();

            MemberLongClickMenuDialog dialog = new MemberLongClickMenuDialog(MyFansActivity.this, user, menuListener);
            dialog.show();

            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            return true;
        }
    };

    private MemberLongClickMenuDialog.OnMenuItemListener menuListener = new MemberLongClickMenuDialog.OnMenuItemListener() {
        @Override
        public void onMenuItemSelected(MemberLongClickMenuDialog.MenuAction action, UserModel user) {
            Intent i;

            // Each action applies to the user of the pressed row; Album passes the whole
            // UserModel, while Chat and Report pass only its id.
            switch (action) {
                case Follow: follow(user); break;
                case UnFollow: unfollow(user); break;
                case Chat: ChatRoomActivity.start(MyFansActivity.this, user.getUserId()); break;
                case Album: i = new Intent(MyFansActivity.this, OpenAlbumActivity.class);
                    i.putExtra("INTENT_OPENALBUM_USER", user);
                    startActivity(i); break;
                case Report: i = new Intent(MyFansActivity.this, ReportActivity.class);
                    i.putExtra("INTENT_REPORT_USERID", user.getUserId());
                    startActivity(i); break;
                // Block works as a toggle: a user BlockManager reports as blocked is unblocked at
                // once with no confirmation, and any other user goes through confirmBlock's
                // dialog.
                case Block: if (BlockManager.getInstance().isBlocked(user.getUserId())) {
                    unblock(user);
                } else {
                    confirmBlock(user);
                } break;
            }
        }
    };

    private void loadFans() {
        String accessToken = AppSession.getInstance().getAccessToken();
        // currentUser must already be set on the session, or this dereference throws a
        // NullPointerException.
        String userId = AppSession.getInstance().currentUser.getUserId();
        ApiFactory.INSTANCE.getApiForActivity(this)
                .getMyFans(accessToken, userId, fans.size())
                .enqueue(new AMCallback<AMResponse<List<FanModel>>>(this) {
                    @Override public void onFailure(Throwable t) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Response<AMResponse<List<FanModel>>> response) {
                        // The page goes into GlobalUserPool and is then appended to both fans and
                        // the adapter, so the two stay the same length; the spinner stops on
                        // success and failure alike.
                        GlobalUserPool.getInstance().putAll(response.body().data);
                        fans.addAll(response.body().data);
                        adapter.addFans(response.body().data);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void follow(final UserModel user) {
        String accessToken = AppSession.getInstance().getAccessToken();
        String myUserId = AppSession.getInstance().currentUser.getUserId();
        String targetUserId = user.getUserId();
        ApiFactory.INSTANCE.getApiForActivity(this)
                .addFollowee(accessToken, myUserId, targetUserId)
                .enqueue(new AMCallback<AMResponse<FollowingModel>>(this) {
                    @Override public void onFailure(Throwable t) {}
                    @Override
                    public void onResponse(Response<AMResponse<FollowingModel>> response) {
                        // Only a success flag updates FollowingManager and shows a toast with the
                        // fan's nickname formatted into following_start; other replies are
                        // dropped.
                        if (response.body().success) {
                            FollowingManager.getInstance().addFollowing(response.body().data);
                            Toast.makeText(MyFansActivity.this, String.format(getString(R.string.following_start), user.getNickname()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void unfollow(final UserModel user) {
        // FollowingManager maps the user id to the id of the following record. A value of -1 means
        // no record is known, so nothing is sent.
        final long followingId = FollowingManager.getInstance().getFollowingId(user.getUserId());
        if (followingId == -1) {
            return;
        }

        String accessToken = AppSession.getInstance().getAccessToken();
        ApiFactory.INSTANCE.getApiForActivity(this)
                .removeFollowee(accessToken, followingId)
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override public void onFailure(Throwable t) { }
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        if (response.body().success) {
                            FollowingManager.getInstance().removeFollowing(user);
                            Toast.makeText(MyFansActivity.this, String.format(getString(R.string.following_end), user.getNickname()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void confirmBlock(final UserModel user){
        // Users listed in the session's masterIds cannot be blocked; a toast explains this and no
        // dialog appears.
        if(AppSession.getInstance().masterIds.contains(user.getUserId())){
            Toast.makeText(this, getString(R.string.masterid_block), Toast.LENGTH_SHORT).show();
            return;
        }

        String accessToken = AppSession.getInstance().getAccessToken();
        String myUserId = AppSession.getInstance().currentUser.getUserId();
        String targetUserId = user.getUserId();
        String myGender = AppSession.getInstance().currentUser.getGender().toString();
        String nickname = user.getNickname();

        // Session values are captured now, but the block request is sent only when the dialog's
        // right button is pressed, through BlockClickListener.
        BasicDialogFactory.showConfirm(this, String.format(getString(R.string.block_check), nickname))
                .setRightListener(new BlockClickListener(this, accessToken, myUserId, targetUserId, myGender, user))
                .show();
    }

    /**
     * Called by BlockResponseCallback after the server returns the block. It shows progress and
     * sends a blocked notice over chat. The toast, the dismissal and the addition to
     * blockedUserIds happen only when ChatMessenger delivers a message back.
     */
    final void notifyBlocked(final UserModel user) {
        showProgressDialog();

        ChatMessenger.MessageCallback callback = new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(final MessageModel message) {
                // runOnUiThread moves the toast and dialog work onto the main thread, whichever
                // thread delivers onMessage.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String result = String.format(getString(R.string.block_blocked), user.getNickname());
                        Toast.makeText(MyFansActivity.this, result, Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();

                        AppSession.getInstance().blockedUserIds.add(user.getUserId());
                    }
                });
            }
        };

        new ChatMessenger(user.getUserId(), user.getChatPin(), callback).sendBlocked(true);
    }

    private void unblock(final UserModel user) {
        String accessToken = AppSession.getInstance().getAccessToken();
        // The Block menu case only calls this for users BlockManager reports as blocked, so a
        // block record id is expected here.
        long blockId = BlockManager.getInstance().getBlockId(user.getUserId());
        String myUserId = AppSession.getInstance().currentUser.getUserId();
        String targetUserId = user.getUserId();
        String myGender = AppSession.getInstance().currentUser.getGender().toString();

        ApiFactory.INSTANCE.getApiForActivity(this)
                .removeBlock(accessToken, blockId, myUserId, targetUserId, myGender)
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override public void onFailure(Throwable t) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // Only a successful removal goes on to notifyUnblocked; otherwise no local
                        // state changes.
                        if (response.body().success) {
                            notifyUnblocked(user);
                        }
                    }
                });
    }

    /**
     * Sends an unblocked notice over chat, and changes local state only once ChatMessenger calls
     * back.
     */
    private void notifyUnblocked(final UserModel user) {
        showProgressDialog();
        ChatMessenger.MessageCallback callback = new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(final MessageModel message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String result = String.format(getString(R.string.block_unblocked), user.getNickname());
                        Toast.makeText(MyFansActivity.this, result, Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();

                        // Clears the user from both BlockManager and the session's blockedUserIds,
                        // then calls loadFans, which requests from the current fans count and
                        // appends the result.
                        BlockManager.getInstance().removeBlock(user.getUserId());
                        AppSession.getInstance().blockedUserIds.remove(user.getUserId());
                        loadFans();
                    }
                });
            }
        };

        new ChatMessenger(user.getUserId(), user.getChatPin(), callback).sendBlocked(false);
    }
}
