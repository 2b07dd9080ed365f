package kr.co.weltalio.amasia.main.chatlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.common.publish.PublishPostActivity;
import kr.co.weltalio.amasia.common.publish.PublisherChatroomActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.side.RoomNameActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.BaseFragment;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import app.ui.binding.FragmentChatListBinding;

import session.AppSession;

import badge.BadgeHelper;

import retrofit2.Response;

import response.EmptyResponse;

public class ChatListFragment extends BaseFragment {
    private FragmentChatListBinding binding;
    private ChatListAdapter adapter;
    int selectedPosition = -1;

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.empty_view) LinearLayout emptyView;

    // 채팅방에 들어가기
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = recyclerView.getChildLayoutPosition(view);
            if (adapter.isPublisherMode() && position == 0) {
                startActivity(new Intent(getActivity(), PublisherChatroomActivity.class));
                return;
            }
            ChatListModel module = (ChatListModel) adapter.getItem(position);
            if(module.isForPublisherPost()) {
                Intent intent = new Intent(getActivity(), PublishPostActivity.class);
                intent.putExtra("publisherId", module.getReceiverInfo().getUserId());
                startActivity(intent);
            } else {
                ChatRoomActivity.start(getActivity(), module.getReceiverInfo().getUserId());
            }
        }
    };

    // 롱클릭 시 메뉴 다이얼로그 표시
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int position = recyclerView.getChildLayoutPosition(view);
            selectedPosition = position;

            ChatListModel room = (ChatListModel) adapter.getItem(position);
            if (room != null && room.getReceiverInfo() != null && !room.isForPublisherPost()) {
                ChatListLongClickMenuDialog menuDialog = new ChatListLongClickMenuDialog(getContext(), room.getReceiverInfo(), menuListener);
                menuDialog.show();
                return true;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentChatListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(AppSession.getInstance().currentUser == null) { // 로그인이 안됐을 경우 리턴
            return;
        }
        adapter = new ChatListAdapter(getContext(), itemClickListener, itemLongClickListener);
        binding.recyclerview.setAdapter(adapter);
        refreshList();
    }

    // 롱클릭 메뉴에 대한 대응
    private ChatListLongClickMenuDialog.MenuActionListener menuListener = new ChatListLongClickMenuDialog.MenuActionListener() {
        @Override
        public void onMenuSelected(ChatListLongClickMenuDialog.MenuAction action, UserModel user) {
            ChatListModel chatListModel = (ChatListModel) adapter.getItem(selectedPosition);
            Intent intent;
            switch (action) {
                case Report: // 채팅방 신고
                    intent = new Intent(getContext(), ReportActivity.class);
                    intent.putExtra("INTENT_REPORT_USERID", chatListModel.getReceiverInfo().getUserId());
                    intent.putExtra("INTENT_REPORT_REPORT_TO", "ChatList");
                    startActivity(intent);
                    break;
                case Exit: // 채팅방 나가기
                    final String exitTitle = getString(R.string.chat_room_exit_room_title);
                    final String exitInfo = getString(R.string.chat_room_exit_room_info);
                    BasicDialogFactory.showTitledConfirm(getActivity(), exitTitle, exitInfo).setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitRoom(chatListModel.getChannelId());
                        }
                    }).show();
                    break;
                case SetRoomName: // 채팅방 이름 설정하기
                    intent = new Intent(getActivity(), RoomNameActivity.class);
                    intent.putExtra("INTENT_CHANGE_ROOMNAME_RECEIVER_NAME", user.getNickname());
                    intent.putExtra("INTENT_CHANGE_ROOMNAME_CHANNEL_ID", chatListModel.getChannelId());
                    intent.putExtra("INTENT_CHANGE_ROOMNAME_CURRENT_ROOMNAME", chatListModel.getRoomName());
                    startActivity(intent);
                    break;
                case Follow: // 상대를 팔로우 하기
                    followUser(user);
                    break;
                case UnFollow: // 상대에 대한 팔로잉 해제하기
                    unfollowUser(user);
                    break;
                case Block:
                    // 이미 차단한 유저라면 차단을 해제
                    if(BlockManager.getInstance().isBlocked(user.getUserId())) {
                        unblockUser(user);
                    } else {
                        // 차단한 유저가 아니라면 차단하기
                        blockUser(user);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 차단한 유저가 아니라면 차단하기
    private void blockUser (final UserModel user) {
        // 퍼블리셔 차단에 해당하는 유저라면
        if(BlockModel.isPublisherBlock(user.getUserId())) {
            BasicDialogFactory.showConfirm(getActivity(), getString(R.string.pub_block_info)).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    intent.putExtra("PUB_USER", user.getUserId());
                    startActivity(intent);
                }
            }).show();
        } else {
            if(AppSession.getInstance().masterUserIds.contains(user.getUserId())) {
                // 마스터아이디에 대해 차단하지 못하도록
                String findMasterid = getString(R.string.masterid_block);
                Toast.makeText(getActivity(), findMasterid, Toast.LENGTH_SHORT).show();
            } else {
                // 이미 차단한 유저인지 확인
                String targetUserId = user.getUserId();
                if(BlockManager.getInstance().isBlocked(targetUserId)) {
                    BasicDialogFactory.showMessage(getActivity(), getActivity().getString(R.string.block_already_blocked)).show();
                    return;
                }
                String sessionId = AppSession.getInstance().getSessionId();
                String userId = AppSession.getInstance().currentUser.getUserId();
                String gender = AppSession.getInstance().currentUser.getGender().toString();
                String nickname= user.getNickname();

                String blockMessage = String.format(getString(R.string.block_check), nickname);
                BasicDialogFactory.showConfirm(getActivity(), blockMessage).setOnConfirmListener(new BlockClickListener(
                        this, sessionId, userId, targetUserId, gender, user)).show();
            }
        }
    }

    // 해당 유저를 팔로우 하기
    private void followUser (final UserModel user) {
        ApiFactory.INSTANCE.getApiForFragment(this).addFollowee(
                AppSession.getInstance().getSessionId(), AppSession.getInstance().currentUser.getUserId(), user.getUserId())
                .enqueue (new AMCallback<AMResponse<FollowingModel>>(this) {
                    @Override
                    public void onFailure(Throwable t) {

                    }

                    @Override
                    public void onResponse(Response<AMResponse<FollowingModel>> response) {
                        if (response.body().success) {
                            FollowingManager.getInstance().addFollowing(response.body().data);

                            String finishFollowing = String.format(getString(R.string.following_start), user.getNickname());
                            Toast.makeText(getActivity(), finishFollowing, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onLeave() {
        if (adapter == null) return;

        refreshList();

        AppSession.getInstance().reload(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    // 채팅방 리프레쉬
    public void refreshList() {
        adapter.notifyDataSetChanged();

        int count = ChatListManager.getInstance().getUnreadCount();

        // 앱 배지 추가
        PrefsManager.getInstance().putInt("PREF_NOTI_APP_BADGE", count);
        BadgeHelper.updateBadge(getContext(), count);

        boolean showStar = ChatListManager.getInstance().shouldShowNotification();
        ((MainActivity) getActivity()).setTabBadge(2, count, showStar);

        // 채팅방 목록 총 개수
        if(adapter.getItemCount() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
        }
        else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    // 유저 차단 해제하기
    private void unblockUser (final UserModel user) {
        String sessionId = AppSession.getInstance().getSessionId();
        long id = BlockManager.getInstance().getBlockId(user.getUserId());

        String reporterId = AppSession.getInstance().currentUser.getUserId();
        String blockedId = user.getUserId();
        String gender = AppSession.getInstance().currentUser.getGender().toString();
        ApiFactory.INSTANCE.getApiForFragment(this).removeBlock(sessionId, id, reporterId, blockedId, gender)
                .enqueue (new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // 언차단하면서 해당 유저와의 대화방에서 메세지가 날라가야 함
                        if (response.body().success) {
                            sendUnblockMessage(user);
                        } else {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    // 현재 방의 대화 나누기 종료를 서버에 보내 나가기 하기
    private void exitRoom (final String channelId) {
        ApiFactory.INSTANCE.getApi().updateLastMessage(AppSession.getInstance().getSessionId(), channelId,
                "-1", AppSession.getInstance().currentUser.getGender().toString()).enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                // 현재 유저와의 대화를 완전히 종료
                ChatListManager.getInstance().removeChatRoom(channelId);
                // 리프레쉬
                refreshList();
            }
        });
    }

    // 해당 유저에 대해 팔로잉 해제
    private void unfollowUser (final UserModel user) {
        long id = FollowingManager.getInstance().getFollowingId(user.getUserId());
        if (id == -1) return;

        ApiFactory.INSTANCE.getApiForFragment(this).removeFollowee(AppSession.getInstance().getSessionId(), id)
                .enqueue (new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onFailure(Throwable t) {

                    }

                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        if (response.body().success) {
                            FollowingManager.getInstance().removeFollowing(user);

                            String finishFollowing = String.format(getString(R.string.following_end), user.getNickname());
                            Toast.makeText(getActivity(), finishFollowing, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 언차단시 해당 채팅방에 언차단 메세지를 전송
    private void sendUnblockMessage(final UserModel user) {
        showProgressDialog();

        // 언차단 메세지 전송
        new ChatMessenger(user.getUserId(), user.getChatPin(), new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(MessageModel message) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String unblockMessage = getString(R.string.block_unblocked);
                        String unblockContext = String.format(unblockMessage, user.getNickname());
                        Toast.makeText(getContext(), unblockContext, Toast.LENGTH_SHORT).show();
                        // 언차단 처리가 끝났으니 ProgressDialog 를 닫기
                        dismissProgressDialog();

                        // 언차단했으니 차단 목록에서 삭제하기
                        BlockManager.getInstance().removeBlock(user.getUserId());
                        // 리프레쉬
                        refreshList();
                    }
                });
            }
        }).sendBlocked(false);
    }

    // 차단시 해당 채팅방에 차단 메세지를 전송
    final void sendBlockMessage(final UserModel user) {
        showProgressDialog();

        // 차단 메세지를 전송
        new ChatMessenger(user.getUserId(), user.getChatPin(), new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(MessageModel message) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String blockMessage = getString(R.string.block_blocked);
                        String blockContext = String.format(blockMessage, user.getNickname());
                        Toast.makeText(getActivity(), blockContext, Toast.LENGTH_SHORT).show();
                        // 차단 처리가 끝났으니 ProgressDialog 를 닫기
                        dismissProgressDialog();

                        // 차단했으니 차단한 유저 목록에 추가
                        AppSession.getInstance().blockedUserIds.add(user.getUserId());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).sendBlocked(true);
    }
}
