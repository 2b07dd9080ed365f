/*
 * Shows the recommended member list with a horizontal row of category tabs, and handles the
 * actions a user can take on a member. loadMembers fills the adapter from one of two
 * recommendation sources, or in preview mode from the session's preview users, chosen by app
 * flavor and whether the current user is domestic. Tab clicks, the refresh button, the pull-down
 * refresh and the refresh item all funnel into it. Long-pressing a member opens a menu whose
 * follow, unfollow, report and block actions call the server and then update the list or local
 * managers. Blocking passes through a confirm dialog, the addBlock response, a sent block notice
 * and finally a UI-thread step that removes the user.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import app.constants.AppFlavor;
import feature.FeatureToggle;
import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.GlobalRecommendUserListUtil;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.RecommendUserListUtil;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.ui.GuideImageActivity;
import kr.co.weltalio.amasia.util.BaseFragment;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class MemberListFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance and also read by BlockDoneRunnable;
     * onActivityCreated reads it once to hide the refresh controls and tabs and to build the
     * adapter, so changing it later does not redo those steps.
     */
    public static boolean isPreviewMode = false;

    @BindView(R.id.member_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.tab_recyclerview) RecyclerView tabRecyclerView;
    @BindView(R.id.refresh_btn) ImageButton refreshBtn;
    @BindView(R.id.refresh_hint_textview) TextView refreshHintTextView;
    @BindView(R.id.tab_container) View tabContainer;
    @BindView(R.id.swipy) SwipyRefreshLayout refreshLayout;

    /**
     * Both adapters are created in onActivityCreated and stay null if that method returns early
     * because no user is signed in; onLeave checks for that case.
     */
    private MemberListAdapter adapter;
    private MemberTabAdapter tabAdapter;
    /**
     * The category the next load will fetch; tab clicks overwrite it before reloading, and the
     * initial load uses HOT.
     */
    private MemberListCategory listType = MemberListCategory.HOT;

    /**
     *  Member List Adapter
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.refresh_imageview) {

                // The refresh item empties the list first, so old members are not visible while
                // the new load runs, then reloads with the progress dialog.
                ArrayList<UserModel> userList = new ArrayList<>();
                adapter.setUserList(userList);

                hideRefreshHint();
                loadMembers(true);

            } else if (v.getId() == R.id.main_holder) {

                // The main_holder view opens the signed-in user's own profile, not the tapped
                // row's.
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_ACTIVITY", AppSession.getInstance().currentUser.getUserId());
                MemberListFragment.this.startActivity(intent);

            } else {

                // The tapped view's layout position is used directly as the adapter index, e.g. a
                // row at position 2 opens the profile of adapter.getUser(2).
                int i = recyclerView.getChildLayoutPosition(v);
                final UserModel user = adapter.getUser(i);

                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_ACTIVITY", user.getUserId());
                MemberListFragment.this.startActivity(intent);
            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            // Same position lookup as taps; the chosen user is handed to the menu dialog, which
            // later calls menuListener with that user and the selected action.
            int i = recyclerView.getChildLayoutPosition(view);
            UserModel user = adapter.getUser(i);

            MemberLongClickMenuDialog dg = new MemberLongClickMenuDialog(getContext(), user, menuListener);
            dg.show();
            // Returning true reports the long press as handled, so the view's click listener
            // does not run on release.
            return true;
        }
    };

    private MemberLongClickMenuDialog.OnMenuItemListener menuListener = new MemberLongClickMenuDialog.OnMenuItemListener() {
        @Override
        public void onMenuItemSelected(MemberLongClickMenuDialog.MenuAction action, UserModel user) {
            switch (action) {

                // 팔로우 시작
                case Follow:
                    followUser(user);
                    break;

                // 팔로우 해제
                case UnFollow:
                    unfollowUser(user);
                    break;

                // 채팅
                case Chat:
                    ChatRoomActivity.start(getActivity(), user.getUserId());
                    break;

                // 앨범
                case Album:
                    Intent intent = new Intent(getActivity(), OpenAlbumActivity.class);
                    intent.putExtra("INTENT_OPENALBUM_USER", user);
                    MemberListFragment.this.startActivity(intent);
                    break;

                // 신고
                case Report:
                    Intent reportintent = new Intent(getContext(), ReportActivity.class);
                    reportintent.putExtra("INTENT_REPORT_USERID", user.getUserId());
                    reportintent.putExtra("INTENT_REPORT_REPORT_TO", "memberRecommendList");
                    // Request code 1018 ties this launch to onActivityResult, which removes the
                    // reported user from the list when the report screen returns RESULT_OK.
                    startActivityForResult(reportintent, 1018);

                    break;

                // 차단
                case Block:
                    blockUser(user);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     *  Member Tab
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 탭 표시 변경
            int pos = tabRecyclerView.getChildLayoutPosition(v);
            tabAdapter.setSelectedPosition(pos);
            // listType must change before loadMembers, which reads it to pick the category and
            // title.
            listType = tabAdapter.getTab(pos);
            // Goes through CenteringLinearLayoutManager, so the tapped tab scrolls to the middle
            // of the row rather than just into view.
            tabRecyclerView.smoothScrollToPosition(pos);

            // 탭의 타입에 따라 리스트 새로고침
            loadMembers(true);
        }
    };

    /**
     *  Refresh Listener
     */
    @OnClick(R.id.refresh_btn)
    void onClickRefresh() {

        hideRefreshHint();

        loadMembers(true);
    }

    /**
     * 유저 레코드 새로고침
     * 앱 최초실행, 상단탭 클릭, 새로고침 버튼 클릭, 리스트 새로고침시
     * isProgressView : true 면 프로그레스 다이얼로그를 보여줌
     */
    private void loadMembers(final boolean isProgressView) {

        // A detached fragment only stops the refresh spinner; no request is made and no progress
        // dialog is shown.
        if (!isAdded()) {
            refreshLayout.setRefreshing(false);
            return;
        }

        if (isPreviewMode) {
            refreshLayout.setRefreshing(false);
            dismissProgressDialog();

            // Preview mode skips the network: the session's preview users are shown as they are
            // and also added to GlobalUserPool.
            adapter.setUserList(AppSession.getInstance().previewUsers);

            GlobalUserPool.getInstance().putAll(AppSession.getInstance().previewUsers);

        } else {
            if (isProgressView) showProgressDialog();

            // The title is captured now, so a response that arrives after another tab is tapped
            // still gets the title of the tab it was requested for.
            final String title = listType.getTitle(getActivity());

            // The condition holds when the DATEGLOBE or AHING flavor name is "ahing"; the domestic
            // source is then used regardless of the user's locale.
            if ("ahing".equals(AppFlavor.DATEGLOBE.getFlavorName()) || "ahing".equals(AppFlavor.AHING.getFlavorName())) {

                // 항상 국내유저 api 콜
                new RecommendUserListUtil(listType, new RecommendUserListUtil.RecommendListListener() {
                    @Override
                    public void onGetList(List<UserModel> userList, MemberListCategory type) {
                        adapter.setUserList(userList);
                        recyclerView.scrollToPosition(0);      // 탭 클릭해서 재조회시 RecyclerView 위치 0으로 이동
                        adapter.setTitle(title);
                        dismissProgressDialog();
                        refreshLayout.setRefreshing(false);

                        // Here the one-time guide also needs the feature toggle on and a female
                        // current user; the flag is stored before the guide starts, so it is shown
                        // at most once.
                        if (FeatureToggle.INSTANCE.isEnabled() && !PrefsManager.getInstance().getBoolean2("IS_CHECKED_GUIDE")
                                && AppSession.getInstance().currentUser.getGender().equals(Gender.FEMALE)) {
                            PrefsManager.getInstance().putBoolean("IS_CHECKED_GUIDE", true);
                            startActivity(new Intent(getActivity(), GuideImageActivity.class));
                            getActivity().overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failure only clears the dialog and spinner, leaving whatever the
                        // adapter already holds on screen.
                        dismissProgressDialog();
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                // Other flavors pick the source by locale: domestic users get
                // RecommendUserListUtil, others GlobalRecommendUserListUtil, and both report back
                // through onGetList or onFailure.
                if (isDomesticUser()) {
                    new RecommendUserListUtil(listType, new RecommendUserListUtil.RecommendListListener() {
                        @Override
                        public void onGetList(List<UserModel> userList, MemberListCategory type) {
                            adapter.setUserList(userList);
                            recyclerView.scrollToPosition(0);
                            adapter.setTitle(title);
                            dismissProgressDialog();
                            refreshLayout.setRefreshing(false);

                            // Unlike the first branch, the guide here depends only on the saved
                            // flag.
                            if (!PrefsManager.getInstance().getBoolean2("IS_CHECKED_GUIDE")) {
                                PrefsManager.getInstance().putBoolean("IS_CHECKED_GUIDE", true);
                                startActivity(new Intent(getActivity(), GuideImageActivity.class));
                                getActivity().overridePendingTransition(0, 0);
                            }
                        }

                        @Override
                        public void onFailure() {
                            dismissProgressDialog();
                            refreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    new GlobalRecommendUserListUtil(listType, new GlobalRecommendUserListUtil.RecommendListListener() {

                        @Override
                        public void onGetList(List<UserModel> userList, MemberListCategory type) {
                            adapter.setUserList(userList);
                            recyclerView.scrollToPosition(0);
                            adapter.setTitle(title);
                            dismissProgressDialog();
                            refreshLayout.setRefreshing(false);

                            if (!PrefsManager.getInstance().getBoolean2("IS_CHECKED_GUIDE")) {
                                PrefsManager.getInstance().putBoolean("IS_CHECKED_GUIDE", true);
                                startActivity(new Intent(getActivity(), GuideImageActivity.class));
                                getActivity().overridePendingTransition(0, 0);
                            }
                        }

                        @Override
                        public void onFailure() {
                            dismissProgressDialog();
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        }
    }

    private boolean isDomesticUser() {
        // Reads the signed-in user's locale, so currentUser must already be set.
        return AppSession.getInstance().currentUser.getLocale().isDomestic();
    }

    private void hideRefreshHint() {
        refreshHintTextView.setVisibility(View.GONE);
        // Saving REFRESH_BTN_CLICKED makes onActivityCreated skip showing the hint on later
        // visits.
        PrefsManager.getInstance().putBoolean("REFRESH_BTN_CLICKED", true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a signed-in user nothing is set up: no adapter, tab adapter, refresh listener or
        // initial load.
        if (AppSession.getInstance().currentUser == null) return;

        // 새로고침 하라는 안내 문구 보이게 하자
        boolean isRefreshHintChecked = PrefsManager.getInstance().getBoolean2("REFRESH_BTN_CLICKED");
        if (!isRefreshHintChecked) {
            refreshHintTextView.setVisibility(View.VISIBLE);
        }

        // Preview mode hides the refresh button, hint and tab row, overriding the hint made
        // visible just above.
        if (isPreviewMode) {
            refreshBtn.setVisibility(View.GONE);
            refreshHintTextView.setVisibility(View.GONE);
            tabContainer.setVisibility(View.GONE);
        }

        // The adapter receives the preview flag at construction, and both item listeners are
        // attached before the first load fills it.
        adapter = new MemberListAdapter(isPreviewMode);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        recyclerView.setAdapter(adapter);

        showProgressDialog();
        loadMembers(true);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads, and it uses the swipe spinner instead of the
                // progress dialog; loadMembers stops that spinner when it finishes.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadMembers(false);
                }
            }
        });

        // Tab lists mirror the source choice in loadMembers: domestic tabs for the DATEGLOBE/AHING
        // case and for domestic users, global tabs otherwise, except that under PICTOK female
        // users also get the domestic tabs.
        if ("ahing".equals(AppFlavor.DATEGLOBE.getFlavorName()) || "ahing".equals(AppFlavor.AHING.getFlavorName())) {
            tabAdapter = new MemberTabAdapter(getActivity(), RecommendUserListUtil.getTabList());
        } else if ("ahing".equals(AppFlavor.PICTOK.getFlavorName())) {
            if (isDomesticUser() || AppSession.getInstance().currentUser.getGender() == Gender.FEMALE) {
                tabAdapter = new MemberTabAdapter(getActivity(), RecommendUserListUtil.getTabList());
            } else {
                tabAdapter = new MemberTabAdapter(getActivity(), GlobalRecommendUserListUtil.getTabList());
            }
        } else {
            if (isDomesticUser()) {
                tabAdapter = new MemberTabAdapter(getActivity(), RecommendUserListUtil.getTabList());
            } else {
                tabAdapter = new MemberTabAdapter(getActivity(), GlobalRecommendUserListUtil.getTabList());
            }
        }

        tabAdapter.setOnItemClickListener(tabClickListener);
        tabRecyclerView.setAdapter(tabAdapter);

        // 선택한 탭을 center 에 정렬
        CenteringLinearLayoutManager layoutManager = new CenteringLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1018, from the report menu item, is handled; the reported user's ID
        // comes back in the "userId" extra.
        switch(requestCode){
            case 1018:
                if(resultCode == Activity.RESULT_OK){
                    String userId = data.getStringExtra("userId");
                    removeUserFromList(userId);
                }
                break;
        }
    }

    /**
     * 팔로우 기능
     */
    private void followUser(final UserModel user) {
        final String token = AppSession.getInstance().getToken();
        final String userId = AppSession.getInstance().currentUser.getUserId();
        final String targetId = user.getUserId();

        // On success the returned following record is added to FollowingManager and a toast names
        // the user; an unsuccessful body or a failed call changes nothing.
        ApiFactory.INSTANCE.getApiForFragment(this).addFollowee(token, userId, targetId).enqueue(new AMCallback<AMResponse<FollowingModel>>(this) {

            @Override
            public void onResponse(Response<AMResponse<FollowingModel>> response) {

                AMResponse<FollowingModel> body = response.body();
                if (body.success) {
                    FollowingManager.getInstance().addFollowing(body.data);
                    String message = getString(R.string.following_start);
                    Toast.makeText(getActivity(), String.format(message, user.getNickname()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {}
        });
    }

    /**
     * 팔로우 해제
     */
    private void unfollowUser(final UserModel user) {
        String targetId = user.getUserId();

        long followId = FollowingManager.getInstance().getFollowingId(targetId);
        // A follow ID of -1 stops here without sending any request.
        if (followId == -1L) return;

        String token = AppSession.getInstance().getToken();

        // The server call takes the follow record's ID, not the user ID; the local record is
        // removed only after a successful response.
        ApiFactory.INSTANCE.getApiForFragment(this).removeFollowee(token, followId).enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {

            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {

                AMResponse<EmptyResponse> body = response.body();
                if (body.success) {
                    FollowingManager.getInstance().removeFollowing(user);
                    String message = getString(R.string.following_end);
                    Toast.makeText(getActivity(), String.format(message, user.getNickname()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {}
        });
    }

    /**
     *  Block
     */
    private void blockUser(final UserModel user) {

        // publisher 계정이면 차단 불가능
        if (BlockModel.isPublisherBlock(user.getUserId())) {
            // For a publisher account the confirm button opens PublishActivity with that account's
            // ID instead of blocking.
            BasicDialogFactory.showConfirm(getActivity(), getString(R.string.pub_block_info))
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), PublishActivity.class);
                            intent.putExtra("PUB_USER", user.getUserId());
                            MemberListFragment.this.startActivity(intent);
                        }
                    }).show();
        }
        else if (AppSession.getInstance().masterIds.contains(user.getUserId())) {
            Toast.makeText(getActivity(), getString(R.string.masterid_block), Toast.LENGTH_SHORT).show();
        }
        else {
            String blockUserId = user.getUserId();

            // A user already in BlockManager gets a message and no request, so the same block is
            // not sent twice.
            if (BlockManager.getInstance().isBlocked(blockUserId)) {
                BasicDialogFactory.showMessage(getActivity(), getActivity().getString(R.string.block_already_blocked)).show();
            } else {
                String token = AppSession.getInstance().getToken();
                String blockFromId = AppSession.getInstance().currentUser.getUserId();
                // Gender is sent as the enum's string form.
                String userGender = AppSession.getInstance().currentUser.getGender().toString();

                String userName = user.getNickname();
                String templateString = getString(R.string.block_check);
                String message = String.format(templateString, userName);

                // The confirm button hands everything to BlockConfirmListener; nothing is blocked
                // until it is pressed.
                BasicDialogFactory.showConfirm(getActivity(), message)
                        .setOnConfirmListener(new BlockConfirmListener(this, token, blockFromId, blockUserId, userGender, user)).show();
            }
        }
    }

    /**
     * Shared by BlockDoneRunnable, report results and onLeave; matching by user ID happens inside
     * the adapter.
     */
    void removeUserFromList(String userIdToRemove) {
        adapter.removeUser(userIdToRemove);
    }

    /**
     *  차단 후 메신저를 실행하고, 완료 콜백에서 리스트를 갱신
     */
    void createChatRoom(UserModel user) {
        // sendBlocked(true) sends the notice; the user stays in the list until
        // ChatMessageListener.onMessage posts BlockDoneRunnable, and stays there if the activity
        // is gone by then.
        hideProgressDialog();
        ChatMessenger messenger = new ChatMessenger(user.getUserId(), user.getChatPin(), new ChatMessageListener(this, user));
        messenger.sendBlocked(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            boolean isFromRegister = getArguments().getBoolean("fromRegister", false);
        }

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_member_list, container, false);
        return view;
    }

    @Override
    public void onLeave() {
        super.onLeave();

        // adapter is null when onActivityCreated returned early, so nothing is reset in that case.
        if (adapter != null) {
            adapter.reset();
            adapter.notifyDataSetChanged();

            // Users blocked during preview are removed after the reset, then the set is cleared so
            // the next leave does not process them again.
            if (AppSession.getInstance().previewBlockedUserIds.size() > 0) {
                for (String userId : AppSession.getInstance().previewBlockedUserIds) {
                    removeUserFromList(userId);
                }
                AppSession.getInstance().previewBlockedUserIds.clear();
            }
        }
    }

    /**
     *  [RV] horizontal 중앙정렬
     */
    class CenteringLinearLayoutManager extends LinearLayoutManager {
        private class CenteringSmoothScroller extends LinearSmoothScroller {
            CenteringSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewSt, int viewEnd, int boxSt, int boxEnd, int snapPref) {
                // Integer midpoints of the target view and the visible box; e.g. a tab spanning
                // 100..200 in a 0..1000 box gives centers 150 and 500, so dt = 350 moves the tab
                // 350 pixels right to sit centered. snapPref is ignored, so the result is always
                // centered rather than aligned to an edge.
                int viewCenter = viewSt + (viewEnd - viewSt) / 2;
                int listCenter = boxSt + (boxEnd - boxSt) / 2;
                int dt = listCenter - viewCenter;
                return dt;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 스크롤 속도조정은 이 부분에서
                float speed = 150f / displayMetrics.densityDpi;
                // The value is milliseconds per pixel, so a larger numerator scrolls slower; at
                // 480 dpi this gives 0.3125 ms per pixel.
                return speed;
            }
        }

        public CenteringLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // RecyclerView.smoothScrollToPosition delegates here, so every smooth scroll of the
            // tab row uses the centering scroller.
            CenteringSmoothScroller smoothScroller = new CenteringSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
