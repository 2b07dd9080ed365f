/*
 * Shows every publisher from getAllPublishers in a RecyclerView and turns taps into navigation. A
 * tap opens the publisher's profile. A long press opens MemberLongClickMenuDialog, whose chosen
 * action leads to follow, unfollow, chat, album, report or a block toggle. Follow changes reach
 * FollowingManager only after the server reports success. Blocking first passes a confirmation
 * dialog handled by BlockConfirmListener; unblocking calls removeBlock, sends an unblock chat
 * message, and only in that message's callback updates BlockManager and reloads the list. Setup
 * happens in onActivityCreated and is skipped when no user is signed in.
 */
package kr.co.weltalio.amasia.main.followinglist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import java.util.List;

import app.ui.binding.PublisherListBinding;

import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.memberlist.MemberLongClickMenuDialog;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.BaseFragment;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import response.EmptyResponse;

import retrofit2.Response;

import session.AppSession;

public class PublisherListFragment extends BaseFragment {
    @BindView(R.id.recyclerview) RecyclerView recyclerView;

    private PublisherListBinding binding;

    /**
     * Must be set by the owner before followlist_btn is tapped, since hide() calls it without a
     * null check.
     */
    public FollowListHost host;
    private PublisherAdapter adapter;

    /**
     * Last list received from the server. Only the load callback sets it, and that load starts
     * after the adapter is created, so onLeave's null check on this field also covers the adapter.
     */
    private List<PublishModel> publishers;

    public interface FollowListHost {
        void hide();
    }

    @OnClick(R.id.followlist_btn) void hide() {
        host.hide();
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Pushes the cached publishers back into the adapter on leave; before any load has
        // completed there is nothing to restore.
        if (publishers != null) {
            adapter.updateItems(publishers);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no signed-in user the adapter is never created and no load starts, so the list
        // stays empty.
        if (AppSession.getInstance().currentUser == null) {
            return;
        }
        // binding was inflated in onCreateView, which runs before this callback, so
        // binding.recyclerView already exists here.
        adapter = new PublisherAdapter();
        adapter.setItemClickListener(itemClickListener);
        adapter.setItemLongClickListener(itemLongClickListener);
        binding.recyclerView.setAdapter(adapter);

        loadPublishers();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PublisherListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    //** ClickListener **/
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Maps the tapped row back to its adapter position to find the publisher it shows;
            // ProfileActivity receives only that user's id.
            int pos = binding.recyclerView.getChildLayoutPosition(view);
            UserModel user = adapter.getItem(pos).getUser();
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("INTENT_PROFILE_ACTIVITY", user.getUserId());
            startActivity(intent);
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int pos = binding.recyclerView.getChildLayoutPosition(view);
            final UserModel user = adapter.getItem(pos).getUser();

            MemberLongClickMenuDialog dialog = new MemberLongClickMenuDialog(getContext(), user, menuListener);
            dialog.show();

            // Returning true consumes the long press, so the ordinary click listener does not also
            // open the profile.
            return true;
        }
    };

    //** Dialog OnMenuItemListener **/
    private MemberLongClickMenuDialog.OnMenuItemListener menuListener = new MemberLongClickMenuDialog.OnMenuItemListener() {
        @Override
        public void onMenuItemSelected(MemberLongClickMenuDialog.MenuAction action, UserModel user) {
            Intent intent;

            switch (action) {
                case Follow:
                    followUser(user);
                    break;

                case UnFollow:
                    unfollowUser(user);
                    break;

                case Chat: // 채팅하기
                    ChatRoomActivity.start(getActivity(), user.getUserId());
                    break;

                case Album: // 앨범보기
                    intent = new Intent(getActivity(), OpenAlbumActivity.class);
                    intent.putExtra("INTENT_OPENALBUM_USER", user);
                    startActivity(intent);
                    break;

                case Report: // 신고하기
                    intent = new Intent(getContext(), ReportActivity.class);
                    intent.putExtra("INTENT_REPORT_USERID", user.getUserId());
                    startActivity(intent);
                    break;

                case Block:
                    // Block works as a toggle: the user's current state in BlockManager decides
                    // whether this unblocks or blocks.
                    if (BlockManager.getInstance().isBlocked(user.getUserId())) {
                        unblockUser(user);
                    } else {
                        blockUser(user);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    //** TOGGLE METHODS **/
    private void blockUser(final UserModel user) {
        // When BlockModel.isPublisherBlock is true for this id, no block request is made;
        // confirming only opens PublishActivity with the target id under PUB_USER.
        if (BlockModel.isPublisherBlock(user.getUserId())) {
            BasicDialogFactory.showConfirm(getActivity(), getString(R.string.pub_block_info))
                    .setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("PUB_USER", user.getUserId());
                    startActivity(intent);
                }
            }).show();
            return;
        }

        // Ids listed in AppSession.masterIds are never blocked from here; the user only sees a
        // toast.
        if (AppSession.getInstance().masterIds.contains(user.getUserId())) {
            Toast.makeText(getActivity(), getString(R.string.masterid_block), Toast.LENGTH_SHORT).show();
            return;
        }

        // Token, ids and gender are read now and passed to BlockConfirmListener, so the listener
        // gets the session values as they were when the dialog opened.
        final String token = AppSession.getInstance().getToken();
        final String myUserId = AppSession.getInstance().currentUser.getUserId();
        final String targetUserId = user.getUserId();
        final String gender = AppSession.getInstance().currentUser.getGender().toString();
        String message = String.format(getString(R.string.block_check), user.getNickname());
        BasicDialogFactory.showConfirm(getActivity(), message)
                .setOnConfirmListener(new BlockConfirmListener(this, token, myUserId, targetUserId, gender, user))
                .show();
    }

    private void followUser(UserModel user) {
        ApiFactory.INSTANCE.getApiForFragment(this)
                .addFollowee(AppSession.getInstance().getToken(),
                        AppSession.getInstance().currentUser.getUserId(),
                        user.getUserId())
                .enqueue(new AMCallback<AMResponse<FollowingModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<FollowingModel>> response) {
                        // Only a success flag adds the returned model to FollowingManager, which
                        // re-sorts and logs the follow event; otherwise nothing changes and no
                        // message is shown.
                        if (response.body().success) {
                            FollowingManager.getInstance().addFollowing(response.body().data);
                            Toast.makeText(getActivity(), String.format(getString(R.string.following_start), user.getNickname()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override public void onFailure(Throwable t) {
                    }
                });

    }

    /** 퍼블리셔 언블락 **/
    private void unblockUser(UserModel user) {
        String token = AppSession.getInstance().getToken();
        // The block id comes from BlockManager's local state. It is sent to removeBlock together
        // with both user ids and the current user's gender.
        long blockId = BlockManager.getInstance().getBlockId(user.getUserId());
        String myUserId = AppSession.getInstance().currentUser.getUserId();
        String targetUserId = user.getUserId();
        String gender = AppSession.getInstance().currentUser.getGender().toString();

        ApiFactory.INSTANCE.getApiForFragment(this)
                .removeBlock(token, blockId, myUserId, targetUserId, gender)
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // The unblock message is sent only when the server reports success. The
                        // local block state only changes once that message calls back.
                        if (response.body().success) {
                            sendUnblockMessage(user);
                        } else {
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed request only closes the progress dialog, and the block state
                        // stays as it was.
                        dismissProgressDialog();
                    }
                });
    }

    private void loadPublishers() {
        String token = AppSession.getInstance().getToken();

        ApiFactory.INSTANCE.getApiForFragment(this)
                .getAllPublishers(token)
                .enqueue(new AMCallback<AMResponse<List<PublishModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<PublishModel>>> response) {
                        // The same list is registered in GlobalUserPool, cached for onLeave and
                        // handed to the adapter, so all three refer to the same models. A failed
                        // load leaves the current rows on screen.
                        GlobalUserPool.getInstance().putAll(response.body().data);
                        publishers = response.body().data;
                        adapter.updateItems(response.body().data);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }


    private void unfollowUser(UserModel user) {
        // -1 means FollowingManager has no following record for this user, so no request is sent;
        // removeFollowee needs that record id, not the user id.
        long followingId =  FollowingManager.getInstance().getFollowingId(user.getUserId());
        if (followingId == -1) {
            return;
        }

        ApiFactory.INSTANCE.getApiForFragment(this)
                .removeFollowee(AppSession.getInstance().getToken(), followingId)
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // The local list changes only after the server confirms, so a failed or
                        // rejected call leaves the user still followed.
                        if (response.body().success) {
                            FollowingManager.getInstance().removeFollowing(user);
                            Toast.makeText(getActivity(), String.format(getString(R.string.following_end), user.getNickname()), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override public void onFailure(Throwable t) {
                    }
                });
    }

    private void sendUnblockMessage(final UserModel user) {
        // sendBlocked(false) sends the unblock notice. The block is removed locally only when
        // onMessage fires, not when the request is made.
        hideProgressDialog();
        new ChatMessenger(user.getUserId(), user.getChatPin(),
                new ChatMessenger.MessageCallback() {
                    @Override
                    public void onMessage(MessageModel message) {
                        // The callback can arrive after the fragment has detached; with no
                        // activity there is no UI to update, and the local block state is left
                        // unchanged.
                        if (getActivity() == null) {
                            return;
                        }
                        // The toast, dialog dismissal, BlockManager update and reload are moved
                        // onto the main thread through runOnUiThread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = String.format(getString(R.string.block_unblocked), user.getNickname());
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                dismissProgressDialog();

                                // BlockManager is updated before the reload, so the next long
                                // press on this user offers to block again.
                                BlockManager.getInstance().removeBlock(user.getUserId());
                                loadPublishers();
                            }
                        });

                    }
                }).sendBlocked(false);
    }

    /** 차단 메시지 전송 **/
    final void sendBlockMessage(final UserModel user) {
        // Package-private and final, so other classes in this package can call it but no subclass
        // can override it. It sends the block notice with sendBlocked(true) and records the block
        // only once the message callback fires.
        hideProgressDialog();
        new ChatMessenger(user.getUserId(), user.getChatPin(),
                new ChatMessenger.MessageCallback() {
                    @Override
                    public void onMessage(MessageModel message) {
                        // A callback that arrives after the fragment has detached is dropped, and
                        // the block is then not recorded in AppSession.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = String.format(getString(R.string.block_blocked), user.getNickname());
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                dismissProgressDialog();
                                // Unlike the unblock path, this records the block in
                                // AppSession.blockedUserIds rather than in BlockManager, and it
                                // does not reload the list.
                                AppSession.getInstance().blockedUserIds.add(user.getUserId());
                            }
                        });

                    }
                }).sendBlocked(true);
    }
}
