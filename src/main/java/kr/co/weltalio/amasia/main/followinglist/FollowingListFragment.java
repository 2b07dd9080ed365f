/*
 * Shows the current user's followings in a RecyclerView backed by the shared list in
 * FollowingManager. loadFollowingList fetches from the server and stores the result there, and
 * refreshList copies it into the adapter and toggles the empty view. A click on a row opens that
 * user's profile; a long click opens a menu to block or unblock, open the album, report, chat or
 * unfollow. Block and unblock first send a server request, then a chat message. The toast, and for
 * unblock the removal of the local block entry and the reload, happen only after that message
 * comes back. For male users a PublisherListFragment is added in an overlay container with a tab
 * bar.
 */
package kr.co.weltalio.amasia.main.followinglist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FragmentFollowingListBinding;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.memberlist.MemberLongClickMenuDialog;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.BaseFragment;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

/************************* Class description ***********************************

    팔로잉 목록 화면. 팔로잉 비동기부분은 여기 담당한다.

*******************************************************************************/
public class FollowingListFragment extends BaseFragment {
    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.empty_view) LinearLayout emptyView;
    @BindView(R.id.empty_message) TextView emptyMessageTextView;
    @BindView(R.id.publisher_fragment_container) FrameLayout publisherContainer;
    @BindView(R.id.tab_container) View tabContainer;
    @BindString(R.string.following_empty) String emptyMessage;

    /**
     * Inflated in onCreateView; every method here reaches its views through it, so it must be set
     * before onActivityCreated or any refresh runs.
     */
    private FragmentFollowingListBinding binding;

    /**
     * Created only for male users in onActivityCreated and stays null otherwise, which is why
     * onLeave checks it.
     */
    private PublisherListFragment publisherFragment;

    /**
     * FollowingListFragment_ViewBinding attaches this to the publish_btn view, whose click calls
     * it.
     */
    @OnClick
    void changeToPublishers() {
        showPublisherContainer();
    }



    /**
     * Created in onActivityCreated only when a user is logged in.
     */
    private FollowingMemberListAdapter memberAdapter;
    /**
     * Requests the session user's followings with the session token, stores them in
     * FollowingManager and redraws.
     */
    public void loadFollowingList() {
        AMCallback<AMResponse<List<FollowingModel>>> callback = new AMCallback<AMResponse<List<FollowingModel>>>(this) {
            @Override
            public void onResponse(Response<AMResponse<List<FollowingModel>>> response) {
                AMResponse<List<FollowingModel>> amResponse = response.body();
                // The shared manager holds the list; refreshList reads it back instead of using
                // amResponse.data directly.
                FollowingManager.getInstance().setFollowings(amResponse.data);
                refreshList();
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the stored list is cleared to an empty list. The adapter keeps its
                // current items because nothing refreshes here.
                FollowingManager.getInstance().setFollowings(new ArrayList<FollowingModel>());
            }
        };

        ApiFactory.INSTANCE.getApiForFragment(this)
                .followingList(AppSession.getInstance().getToken(), AppSession.getInstance().currentUser.getUserId())
                .enqueue(callback);
    }
    /**
     * Refills the adapter from FollowingManager and handles an empty or null list. For example,
     * zero followings make emptyView visible with the following_empty text, while three followings
     * hide it.
     */
    public void refreshList() {
        List<FollowingModel> followings = FollowingManager.getInstance().getFollowings();
        memberAdapter.setItems(followings);
        if (followings == null || followings.size() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
            showEmptyMessage();
        }else binding.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
    }



    /**
     * Redraws from the stored list and passes the leave event on to the publisher fragment, if one
     * exists.
     */
    @Override
    public void onLeave() {
        super.onLeave();
        refreshList();
        if (publisherFragment != null) publisherFragment.onLeave();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a logged-in user nothing below is set up, so memberAdapter stays null.
        if (AppSession.getInstance().currentUser == null) return;

        memberAdapter = new FollowingMemberListAdapter();
        memberAdapter.setOnItemClickListener(itemClickListener);
        memberAdapter.setOnItemLongClickListener(itemLongClickListener);
        binding.recyclerView.setAdapter(memberAdapter);

        // Only male users get the publisher tab, and its fragment is added and shown over the list
        // at once.
        if (AppSession.getInstance().currentUser.getGender() == Gender.MALE) {
            showPublisherFragment();
            binding.tabContainer.setVisibility(View.VISIBLE);
        } else {
            binding.tabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFollowingListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked row's layout position is used as the adapter index to find its following
            // and that following's user.
            int position = binding.recyclerView.getChildLayoutPosition(v);
            UserModel model = memberAdapter.getItem(position).getUser();
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("INTENT_PROFILE_ACTIVITY", model.getUserId());
            startActivity(intent);
        }
    };
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = binding.recyclerView.getChildLayoutPosition(v);
            final UserModel item = memberAdapter.getItem(position).getUser();
            // The dialog reports the chosen action and user back through menuActionListener.
            MemberLongClickMenuDialog dialog = new MemberLongClickMenuDialog(getContext(), item, menuActionListener);
            dialog.show();
            // Returning true reports the long click as consumed.
            return true;
        }
    };
    private MemberLongClickMenuDialog.OnMenuItemListener menuActionListener = new MemberLongClickMenuDialog.OnMenuItemListener() {
        @Override
        public void onMenuItemSelected(MemberLongClickMenuDialog.MenuAction action, final UserModel model) {
            Intent intent;
            switch (action) {
                case Block:
                    // Block works as a toggle: a user already in BlockManager is unblocked at
                    // once, while any other user goes through confirmBlock first.
                    boolean isBlocked = BlockManager.getInstance().isBlocked(model.getUserId());
                    if (isBlocked) {
                        unblockUser(model);
                    } else {
                        confirmBlock(model);
                    }
                    break;
                case Album:
                    intent = new Intent(getActivity(), OpenAlbumActivity.class);
                    intent.putExtra("INTENT_OPENALBUM_USER", model);
                    startActivity(intent);
                    break;
                case Report:
                    intent = new Intent(getContext(), ReportActivity.class);
                    intent.putExtra("INTENT_REPORT_USERID", model.getUserId());
                    intent.putExtra("INTENT_REPORT_REPORT_TO", "followList");
                    startActivity(intent);
                    break;
                case Chat:
                    ChatRoomActivity.start(getActivity(), model.getUserId());
                    break;
                case UnFollow:
                    unfollowUser(model);
                    break;
            }
        }
    };


    /************************* 퍼블리셔 탭 ***********************************/

    private PublisherListFragment.FollowListHost publisherListener = new PublisherListFragment.FollowListHost() {
        // Called by the publisher fragment to close itself; the following list is refreshed before
        // its container is hidden.
        @Override
        public void hide() {
            hidePublisherContainer();
        }
    };
    /**
     * Adds a new PublisherListFragment through the activity's fragment manager and shows its
     * container. host is set before the add, so the fragment can call hide.
     */
    private void showPublisherFragment() {
        publisherFragment = new PublisherListFragment();
        publisherFragment.host = publisherListener;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.publisher_fragment_container, publisherFragment);
        // commit only schedules the add, so the fragment may not be attached yet when the
        // container is shown.
        transaction.commit();

        showPublisherContainer();

    }

    /**
     * Calls onLeave on the publisher fragment before revealing it, so publisherFragment must
     * already have been created.
     */
    private void showPublisherContainer() {
        publisherFragment.onLeave();
        binding.publisherContainer.setVisibility(View.VISIBLE);
    }
    /**
     * Refreshes first so the list under the overlay reflects any changes made while the publisher
     * view was open.
     */
    private void hidePublisherContainer() {
        refreshList();
        binding.publisherContainer.setVisibility(View.GONE);
    }


    /**
     * Chooses among three cases. Publisher accounts are not blocked here; instead a dialog offers
     * to open PublishActivity for them. Master ids only get a toast. Every other user gets a
     * confirm dialog whose positive button is a BlockConfirmListener.
     */
    private void confirmBlock(final UserModel model) {
        if (BlockModel.isPublisherBlock(model.getUserId())) {
            BasicDialogFactory.showConfirm(getActivity(), getString(R.string.pub_block_info)).setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("PUB_USER", model.getUserId());
                    startActivity(intent);
                }
            }).show();
        } else if (AppSession.getInstance().masterIds.contains(model.getUserId())) {
            // 마스터 계정은 차단할 수 없다
            Toast.makeText(getActivity(), getString(R.string.masterid_block), Toast.LENGTH_SHORT).show();
        } else {
            String token = AppSession.getInstance().getToken();
            String targetId = model.getUserId();
            String currentUserId = AppSession.getInstance().currentUser.getUserId();
            String gender = AppSession.getInstance().currentUser.getGender().toString();
            String targetNick = model.getNickname();
            // block_check is a format string whose placeholder is filled with the target's
            // nickname.
            String message = String.format(getString(R.string.block_check), targetNick);
            BasicDialogFactory.showConfirm(getActivity(), message).setPositiveListener(
                    new BlockConfirmListener(this, token, currentUserId, targetId, gender, model)
            ).show();
        }
    }

    /**
     * Sends removeBlock with the block id that BlockManager holds for this user, along with the
     * session user and gender.
     */
    private void unblockUser(final UserModel model) {
        String token = AppSession.getInstance().getToken();
        long blockId = BlockManager.getInstance().getBlockId(model.getUserId());
        String currentUserId = AppSession.getInstance().currentUser.getUserId();
        String targetId = model.getUserId();
        String gender = AppSession.getInstance().currentUser.getGender().toString();
        AMCallback<AMResponse<EmptyResponse>> callback = new AMCallback<AMResponse<EmptyResponse>>() {
            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                // A successful response moves on to the unblock chat message. The local block entry is
                // removed only after that message comes back.
                AMResponse<EmptyResponse> amResponse = response.body();
                // On success the flow continues in sendUnblockMessage, which hides the loading
                // later; on any other outcome it is hidden here.
                if (amResponse.success) {
                    sendUnblockMessage(model);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
            }
        };
        ApiFactory.INSTANCE.getApiForFragment(this).removeBlock(token, blockId, currentUserId, targetId, gender).enqueue(callback);
    }

    /**
     * Sends removeFollowee for this user's following id. On success the user is removed from
     * FollowingManager, the list is redrawn and a toast names the user.
     */
    private void unfollowUser(final UserModel model) {
        long followingId = FollowingManager.getInstance().getFollowingId(model.getUserId());
        // A value of -1 means FollowingManager has no entry for this user, so no request is sent.
        if (followingId == -1) return;
        String token = AppSession.getInstance().getToken();

        AMCallback<AMResponse<EmptyResponse>> callback = new AMCallback<AMResponse<EmptyResponse>>(this) {
            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                AMResponse<EmptyResponse> amResponse = response.body();
                if (amResponse.success) {
                    FollowingManager.getInstance().removeFollowing(model);
                    refreshList();
                    Toast.makeText(getActivity(),
                            String.format(getString(R.string.following_end), model.getNickname()),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        };
        ApiFactory.INSTANCE.getApiForFragment(this).removeFollowee(token, followingId).enqueue(callback);
    }

    /**
     * Shows a progress dialog and sends an unblock chat message with sendBlocked(false). The reply
     * is handled on the UI thread.
     */
    private void sendUnblockMessage(final UserModel model) {
        showProgressDialog();
        // 메시지 보내기
        ChatMessenger messenger = new ChatMessenger(model.getUserId(), model.getChatPin(), new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(MessageModel message) {
                // If the fragment is no longer attached, the toast, the block removal and the
                // reload are all skipped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String toastMessage = String.format(getString(R.string.block_unblocked), model.getNickname());
                        Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
                        hideLoading();
                        // The local block entry is removed only now, and the followings are then
                        // fetched again from the server.
                        BlockManager.getInstance().removeBlock(model.getUserId());

                        loadFollowingList();
                    }
                });
            }
        });
        messenger.sendBlocked(false);
    }

    /**
     * Package-private so that BlockRequestCallback can call it after a block is stored. It sends
     * sendBlocked(true) and, once the message returns, adds the user to AppSession.blockedUserIds.
     * The list is not reloaded.
     */
    final void sendBlockMessage(final UserModel model) {
        showProgressDialog();
        // 메시지 보내기
        ChatMessenger messenger = new ChatMessenger(model.getUserId(), model.getChatPin(), new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(MessageModel message) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String toastMessage = String.format(getString(R.string.block_blocked), model.getNickname());
                        Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
                        hideLoading();
                        AppSession.getInstance().blockedUserIds.add(model.getUserId());
                    }
                });
            }
        });
        messenger.sendBlocked(true);
    }
    private void showEmptyMessage() {
        // following_empty is rendered as HTML, so markup in that string shows as styled text.
        binding.emptyMessageTextView.setText(Html.fromHtml(getString(R.string.following_empty)));
    }
}
