/*
 * Shows members recommended by one method, which is passed in the intent, above an optional strip
 * of sub-type tabs. onCreate reads the method and calls init, unless location is missing for the
 * distance method; init wires both lists and loads the first set of members. Tab clicks reload
 * members for the chosen sub-type. Rows open a profile on click and a long-press menu for follow,
 * unfollow, chat, album, report and block. An extend action lets the user see one more member,
 * sometimes for a pin charge. Blocking runs through helper classes: confirm dialog, block request,
 * notice message, then a toast and removal from the list.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ahing.korean.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.memberlist.MemberLongClickMenuDialog;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.PaymentModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.AdPopcornHelper;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.UserGrade;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.dialog.MemberExtendDialog;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class MemberRecommendActivity extends AMActivity {

    @BindView(R.id.tabRecyclerView)
    RecyclerView tabRecyclerView;
    @BindView(R.id.listRecyclerView)
    RecyclerView listRecyclerView;

    private MemberCateTabAdapter tabAdapter;
    private MemberListAdapter userAdapter;
    /**
     * Set once in onCreate from the intent. Read by init, loadMembers and the payment record.
     */
    private RecommendType recommendMethod;
    /**
     * Null means no sub-type is in use, so requests send only the main method.
     */
    private RecommendSubType selectedTab = null;

    View.OnClickListener extendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int showExtendAlertUntil = PrefsManager.getInstance().getInt2("MEMBER_EXTEND_SHOW_DIALOG_CHECKED");

            int currentTime = (int)(new Date().getTime()/1000);

            // Times are in seconds, and 86400 is one day. Example: stored 1000 and now 87401 gives
            // 87400 < 87401, so the dialog shows again; at now 87400 it does not, and the
            // extension is requested directly.
            if (showExtendAlertUntil == 0 || showExtendAlertUntil+86400 < currentTime) {
                MemberExtendDialog dialog = new MemberExtendDialog(MemberRecommendActivity.this);
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestExtend();
                    }
                }).show();
            } else {
                requestExtend();
            }
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position comes from the clicked view because one listener is shared by every
            // tab.
            int position = tabRecyclerView.getChildLayoutPosition(view);
            tabAdapter.setSelectedPosition(position);
            selectedTab = tabAdapter.getItem(position);
            // The layout manager set in init turns this into a scroll that centres the chosen tab.
            tabRecyclerView.smoothScrollToPosition(position);

            loadMembers(selectedTab);
        }
    };

    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // As with tabs, one listener serves every row, so the row position comes from the
            // clicked view.
            int position = listRecyclerView.getChildLayoutPosition(view);
            UserModel profile = userAdapter.getItem(position);

            Intent intent = new Intent(MemberRecommendActivity.this, ProfileActivity.class);
            intent.putExtra("INTENT_PROFILE_ACTIVITY", profile.getUserId());
            startActivity(intent);
        }
    };

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int position = listRecyclerView.getChildLayoutPosition(view);
            UserModel model = userAdapter.getItem(position);
            MemberLongClickMenuDialog menuDlg = new MemberLongClickMenuDialog(MemberRecommendActivity.this, model, menuListener);
            menuDlg.show();

            // Returning true tells the view the long press was consumed, so no click follows.
            return true;
        }
    };

    /**
     * Routes long-press menu choices. Follow, UnFollow and Block go through the helper methods
     * below; Chat, Album and Report open another screen with the user's id or model.
     */
    private MemberLongClickMenuDialog.OnMenuItemListener menuListener = new MemberLongClickMenuDialog.OnMenuItemListener() {
        @Override
        public void onMenuItemSelected(MemberLongClickMenuDialog.MenuAction menuAction, UserModel model) {
            switch (menuAction) {
                case Follow:
                    followUser(model);
                    break;
                case UnFollow:
                    unfollowUser(model);
                    break;
                case Chat:
                    ChatRoomActivity.start(MemberRecommendActivity.this, model.getUserId());
                    break;
                case Album:
                    Intent intent = new Intent(MemberRecommendActivity.this, OpenAlbumActivity.class);
                    intent.putExtra("INTENT_OPENALBUM_USER", model);
                    startActivity(intent);
                    break;
                case Report:
                    Intent i = new Intent(MemberRecommendActivity.this, ReportActivity.class);
                    i.putExtra("INTENT_REPORT_USERID", model.getUserId());
                    startActivityForResult(i, 1018);
                    break;
                case Block:
                    blockUser(model);
                    break;
            }
        }
    };

    /**
     * Checks run in order, and each can end the flow. Publisher accounts get a dialog that opens
     * the publish screen, ids in the session's master list get a toast, and users already in
     * BlockManager get a message. Only if none of these apply does the confirm dialog appear.
     */
    private void blockUser(final UserModel model) {
        if (BlockModel.isPublisherBlock(model.getUserId())) {
            BasicDialogFactory.showConfirm(this, getString(R.string.pub_block_info))
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MemberRecommendActivity.this, PublishActivity.class);
                            intent.putExtra("PUB_USER", model.getUserId());
                            startActivity(intent);
                        }
                    })
                    .show();
            return;
        }
        if (AppSession.getInstance().masterIds.contains(model.getUserId())) {
            Toast.makeText(this, getString(R.string.masterid_block), Toast.LENGTH_SHORT).show();
            return;
        }

        final String targetUserId = model.getUserId();

        if (BlockManager.getInstance().isBlocked(targetUserId)) {
            BasicDialogFactory.showMessage(this, getString(R.string.block_already_blocked)).show();
            return;
        }

        // Token, own id and gender are read when the dialog opens, not when the user confirms.
        final String token = AppSession.getInstance().getToken();
        final String myUserId = AppSession.getInstance().currentUser.getUserId();
        final String gender = AppSession.getInstance().currentUser.getGender().toString();

        final String nick = model.getNickname();
        BasicDialogFactory.showConfirm(this, String.format(getString(R.string.block_check), nick ))
                .setPositiveListener(new BlockConfirmListener(this, token, myUserId, targetUserId, gender, model)).show();
    }

    private void followUser(final UserModel profileModel) {
        String token = AppSession.getInstance().getToken();
        String userId = AppSession.getInstance().currentUser.getUserId();
        String toUserId = profileModel.getUserId();

        // On success, the returned following record goes into FollowingManager, which unfollowUser
        // later uses to find the record id.
        ApiFactory.INSTANCE.getApiForActivity(MemberRecommendActivity.this).addFollowee(token, userId, toUserId).enqueue(new AMCallback<AMResponse<FollowingModel>>(MemberRecommendActivity.this) {
            @Override
            public void onResponse(Response<AMResponse<FollowingModel>> response) {
                if (response.body().success) {
                    FollowingManager.getInstance().addFollowing(response.body().data);
                    Toast.makeText(MemberRecommendActivity.this, String.format(getString(R.string.following_start), profileModel.getNickname()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Users outside GRADE1 and GRADE2 extend at no cost. Other users need at least 20 pins, and
     * the extension costs 20. Below 20, male users get a dialog offering free or purchased pins,
     * others get a toast, and nothing is extended. Example: 19 pins stops here; 20 pins calls
     * extendMemberPeriod(20).
     */
    private void requestExtend() {
        UserModel user = AppSession.getInstance().currentUser;

        if (user.getGrade() != UserGrade.GRADE1 && user.getGrade() != UserGrade.GRADE2) {
            extendMemberPeriod(0);
            return;
        }

        if (user.getPin() < 20) {
            if (user.getGender() == Gender.MALE) {
                BasicDialogFactory.showConfirm(MemberRecommendActivity.this, getString(R.string.member_extend_not_enough_pin))
                        .setLeftText(getString(R.string.purchase_pin_for_free))
                        .setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AdPopcornHelper.showOfferWall(MemberRecommendActivity.this);
                            }
                        })
                        .setPositiveText(getString(R.string.purchase_pin_title))
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PurchasePinDialog dialog = new PurchasePinDialog(MemberRecommendActivity.this);
                                dialog.show();
                            }
                        })
                        .show();
            } else {
                Toast.makeText(MemberRecommendActivity.this, getString(R.string.multimsg_edit_dialog_hint), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        extendMemberPeriod(20);
    }

    /**
     * Raises the visible member count by one. With pin 0 this happens at once, with no request and
     * no progress dialog. Otherwise a payment record of minus pin is posted under the selected
     * tab's method, or the main method when no tab is selected.
     */
    private void extendMemberPeriod(final int pin) {
        if (pin == 0) {
            userAdapter.setCount(userAdapter.getCount() + 1);
            return;
        }

        showProgressDialog();

        final String token = AppSession.getInstance().getToken();
        String userId = AppSession.getInstance().currentUser.getUserId();

        PaymentModel paymentModel = new PaymentModel(userId, "userlist", -pin,
                selectedTab == null ? recommendMethod.getMethod() : selectedTab.getMethod());

        ApiFactory.INSTANCE.getApi().addPaymentRecord(token, paymentModel).enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                // The progress dialog closes on both the reply and a failure, before anything else
                // runs.
                dismissProgressDialog();
                if (response.body().success) {
                    // The local balance is lowered to match the charge the server accepted, and
                    // only then is the count raised. Example: 35 pins minus 20 leaves 15.
                    AppSession.getInstance().currentUser.setPin(AppSession.getInstance().currentUser.getPin() - pin);
                    userAdapter.setCount(userAdapter.getCount() + 1);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
            }
        });
    }


    private void unfollowUser(final UserModel model) {
        // A result of -1 means no following record exists, so no request is sent.
        long id = FollowingManager.getInstance().getFollowingId(model.getUserId());
        if (id == -1)
            return;

        String token = AppSession.getInstance().getToken();
        ApiFactory.INSTANCE.getApiForActivity(MemberRecommendActivity.this).removeFollowee(token, id).enqueue(new AMCallback<AMResponse<EmptyResponse>>(MemberRecommendActivity.this) {
            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                if (response.body().success) {
                    FollowingManager.getInstance().removeFollowing(model);
                    Toast.makeText(MemberRecommendActivity.this, String.format(getString(R.string.following_end), model.getNickname()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Called by BlockedToastTask once a block has finished.
     */
    final void removeUserFromList(String userId) {
        userAdapter.removeItem(userId);
    }

    /**
     * Called by BlockCallback after the block is stored. The progress dialog opened here stays up
     * until ChatMessenger reports back through PostBlockListener, whose BlockedToastTask closes
     * it.
     */
    final void sendMessageToUser(final UserModel model) {
        showProgressDialog();
        ChatMessenger chatMessenger = new ChatMessenger(model.getUserId(), model.getChatPin(), new PostBlockListener(this, model));
        chatMessenger.sendBlocked(true);
    }

    /**
     * Orders users by ascending distance in meters. Equal distances compare as 0, and since
     * Collections.sort is stable, such users keep their server order.
     */
    class DistanceComparator implements Comparator<UserModel> {
        public int compare(UserModel left, UserModel right) {
            if (left.getMeters() < right.getMeters()) {
                return -1;
            }
            else if (left.getMeters() == right.getMeters()) {
                return 0;
            }
            else {
                return 1;
            }
        }
    }


    /**
     * Both adapters must exist before loadMembers runs, because its reply fills userAdapter.
     */
    private void init() {
        tabAdapter = new MemberCateTabAdapter(this, recommendMethod);
        tabAdapter.setOnItemClickListener(tabClickListener);
        tabRecyclerView.setAdapter(tabAdapter);

        SmoothScrollLayoutManager llm = new SmoothScrollLayoutManager(MemberRecommendActivity.this, RecyclerView.HORIZONTAL, false);

        tabRecyclerView.setLayoutManager(llm);

        userAdapter = new MemberListAdapter(this, profileClickListener, longClickListener, extendClickListener);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(MemberRecommendActivity.this, RecyclerView.VERTICAL, false));
        listRecyclerView.setAdapter(userAdapter);

        // HOT, NEW and ONLINE start with no sub-type. Every other method starts on its first
        // sub-type, the same tab the adapter highlights at position 0.
        selectedTab = recommendMethod == RecommendType.HOT || recommendMethod == RecommendType.NEW || recommendMethod == RecommendType.ONLINE ? null : recommendMethod.getSubTypes().get(0);

        loadMembers( selectedTab );
    }


    /**
     * Asks for members of the opposite gender for the current method. A sub-type, when given, is
     * sent under "data".
     */
    public void loadMembers(RecommendSubType subtype) {
        showProgressDialog();

        JsonBodyBuilder builder = new JsonBodyBuilder();

        builder.put("gender",  AppSession.getInstance().currentUser.getGender().opposite());
        builder.put("type", recommendMethod.getMethod());
        if (subtype != null) {
            builder.put("data", subtype.getMethod());
        }

        ApiFactory.INSTANCE.getApiForActivity(this).getMemberList(AppSession.getInstance().getToken(), builder.build() ).enqueue(
                new AMCallback<AMResponse<List<UserModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<UserModel>>> response) {
                        if (response.isSuccessful() ) {
                            List<UserModel> models = response.body().data;

                            // Sorting applies only to DISTANCE, and sub-type M00 reverses it to
                            // farthest first. Example: 50, 200 and 10 meters sort to 10, 50, 200,
                            // and for M00 become 200, 50, 10.
                            if (recommendMethod == RecommendType.DISTANCE) {
                                Collections.sort(models, new DistanceComparator());
                                if (selectedTab == RecommendSubType.M00) {
                                    Collections.reverse( models );
                                }
                            }

                            userAdapter.setLayoutMode( recommendMethod.getStartPosition(MemberRecommendActivity.this) );

                            // The users go into the shared GlobalUserPool as well as this screen's
                            // adapter.
                            GlobalUserPool.getInstance().putAll(models);

                            userAdapter.setItems( models );

                            // Returns to the top so a newly loaded list does not open partway
                            // down.
                            listRecyclerView.scrollToPosition(0);
                        }
                        // The dialog closes whether or not the reply was successful.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                    }
                }
        );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_recommend);

        // The intent must carry the method under this key; it drives the title, the tabs and every
        // member request.
        recommendMethod = (RecommendType) getIntent().getExtras().get("INTENT_RECOMMEND_METHOD");
        setBackActionBarTitleText( recommendMethod.getTitle(this) );

        // Latitude and longitude both 0 count as no location. onCreate returns right after
        // finish(), so init() below does not run.
        if (recommendMethod == RecommendType.DISTANCE
                && AppSession.getInstance().currentUser.getLatitude() == 0
                && AppSession.getInstance().currentUser.getLongitude() == 0) {
            Toast.makeText(MemberRecommendActivity.this, getString(R.string.permission_denied_gps), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        init();
    }

    /**
     * Replaces the default smooth scroll with a CenterSmoothScroller, so smoothScrollToPosition in
     * the tab click handler centres the chosen tab.
     */
    class SmoothScrollLayoutManager extends LinearLayoutManager {

        public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

            CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            centerSmoothScroller.setTargetPosition(position);
            startSmoothScroll(centerSmoothScroller);
        }

        // Scrolls so that the target view ends up centred in the list
        private class CenterSmoothScroller extends LinearSmoothScroller {

            private CenterSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the distance from the view's centre to the box's centre. Example: box
                // 0..1000 and view 100..300 give 500 - 200 = 300, so the view moves 300 pixels
                // toward the end.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel are 150 / densityDpi; at 480 dpi that is about 0.31 ms
                // per pixel, slower than LinearSmoothScroller's default of 25 / densityDpi.
                return  150f / displayMetrics.densityDpi;
            }
        }

    }
}
