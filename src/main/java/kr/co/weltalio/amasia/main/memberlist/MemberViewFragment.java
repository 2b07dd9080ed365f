/*
 * Fragment that shows a vertically paged, full-screen list of member albums fetched from the
 * server, with details of the selected album's owner beside it. loadAlbums fetches the list chosen
 * by the album-list buttons into albums, and refreshAlbumList applies the sort filters into
 * filteredAlbums and hands the result to AlbumPagerAdapter. updateAlbumDetails then fills the
 * panel for currentPosition. List-type taps and refresh swipes reload, sort taps re-filter what is
 * already loaded, and scroll stops only move currentPosition and refresh the details. Purchases,
 * follows, blocks and stars go through the API or ChatMessenger and update shared singletons such
 * as AppSession, FollowingManager, BlockManager and GlobalUserPool.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PurchasedAlbumModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.api.API;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.payment.PurchaseStarDialog;
import kr.co.weltalio.amasia.ui.GuideImageActivity;
import kr.co.weltalio.amasia.ui.SendStarDialog;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.BaseFragment;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.CountryInfo;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.video.AMVideoActivity;

import session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import response.EmptyResponse;

/**
 * The overridden callbacks below (isAlbumPurchased, isAlbumExpired, setButtonMode, onMoreClicked,
 * onListClicked, setSwipeEnabled, onFirstLoad) serve the two implemented interfaces. Through them
 * the adapter asks this fragment for purchase and expiry state and reports button and menu events
 * back to it.
 */
public class MemberViewFragment extends BaseFragment
        implements MainActivity.MainTabListener,
        AlbumPagerAdapter.AlbumActionListener {

    /**
     * 전체 항목 포함
     */
    enum SortFilter {
        /**
         * The ordinals index sortSelected and the parallel sorts, sortImageViews and sortTexts
         * arrays. The order of these constants must therefore match the order of the view ids
         * bound to those arrays, or a tap would flip the wrong filter.
         */
        ALL, KOREAN, FOREIGN, SUBSCRIBE
    }

    /**
     * 앨범 리스트 타입
     */
    private enum AlbumListType {
        /**
         * Chooses which API call loadAlbums makes. LIKE, SUBSCRIBE and PREMIUM page through
         * results with their own offset fields, while RECOMMEND and RANDOM send no offset and
         * reshuffle the whole accumulated list on each response.
         */
        RECOMMEND, RANDOM, LIKE, SUBSCRIBE,PREMIUM
    }

    /**
     * Static, so the one-second debounce in onPlayAlbumIcon is shared by every instance of this
     * fragment. It holds the SystemClock.elapsedRealtime() value of the last click that got past
     * the debounce.
     */
    private static long lastPlayClickTime; // last album play click, for debouncing

    @BindView(R.id.shield_swipe_refresh_layout) SwipyRefreshLayout refreshLayout;
    /* 앨범 리스트 */
    @BindViews({R.id.album_list_recommend_button, R.id.album_list_random_button,
                R.id.album_list_like_button,R.id.album_list_subscribe_button,R.id.album_list_premium_button})
    Button[] albumListButtons;
    /* 정렬 */
    @BindViews({R.id.sort_all_view, R.id.sort_korean_view, R.id.sort_foreign_view,R.id.sort_subscribe_view})
    RelativeLayout[] sorts;
    @BindViews({R.id.sort_all_image, R.id.sort_korean_image, R.id.sort_foreign_image,R.id.sort_subscribe_image})
    ImageView[] sortImageViews;
    @BindViews({R.id.sort_all_text, R.id.sort_korean_text, R.id.sort_foreign_text,R.id.sort_subscribe_text})
    TextView[] sortTexts;

    /* 빈화면 */
    @BindView(R.id.shield_frame_empty_list) FrameLayout emptyListFramelayout;
    @BindDrawable(R.drawable.icon_album_purchase_dialog) Drawable purchaseDrawble;
    @BindDrawable(R.drawable.icon_album_purchase_lock_off) Drawable purchaseLock;
    @BindDrawable(R.drawable.icon_album_purchase_lock_on) Drawable purchaseUnlock;
    /**
     * repurchaseDrawble replaces both the play icon and the purchase icon when a purchase of the
     * selected album has expired.
     */
    @BindDrawable(R.drawable.icon_album_repurchase_dialog) Drawable repurchaseDrawble;
    // full screen album
    @BindView(R.id.album_list_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.album_play_icon)         ImageView    playIcon;
    @BindView(R.id.album_purchase_icon)     ImageView    purchaseAlbumIcon;
    @BindView(R.id.album_purchase_icon_text)     TextView    purchaseAlbumIconText;
    @BindView(R.id.member_info_age) TextView                    age;
    @BindView(R.id.member_info_distance_text) TextView          distanceTextView;
    @BindView(R.id.member_info_location)  TextView              location;
    @BindView(R.id.member_info_location_img) ImageView          locationImageView;
    @BindView(R.id.member_view_subscribe_img) ImageView         subscribeImageView;
    @BindView(R.id.member_view_subscribe_text) TextView         subscribeTextView;
    @BindView(R.id.member_info_message)   TextView              descTextView;
    @BindView(R.id.member_info_nickname)  TextView              nickname;
    @BindView(R.id.member_info_like_img) ImageView              likeImageView;
    @BindView(R.id.member_info_like_text) TextView              likeTextView;
    // Swipe Dots
    @BindView(R.id.swipe_dot_layout)                 LinearLayout dotLayout;
    /**
     * Only three dots are bound, so setDotCount can show at most three however many images an
     * album has.
     */
    @BindViews({R.id.dot_one,R.id.dot_two,R.id.dot_three}) ImageView[] dots;
    @BindDrawable(R.drawable.dot_on) Drawable dotOn;
    @BindDrawable(R.drawable.dot_off) Drawable dotOff;

    /* Selected state of each sort filter. */
    boolean[] sortSelected = null;
    // 추천 목록 정렬 카테고리
    final String[] recommendSortKeys = {"purchased",
                        "recently",
                        "like",
                        "mostPurchased",
                        "random",
                        "premium"};

    /**
     * Starts at -1 so the first RECOMMEND load uses index 0, "purchased". Each RECOMMEND load
     * moves one step and wraps: after "premium" at index 5, (5 + 1) % 6 = 0 gives "purchased"
     * again.
     */
    private int recommendSortIndex = -1;

    /* album list */
    private List<AlbumModel> albums = new ArrayList<>();

    /**
     * Adapter position of the album snapped to the centre. It indexes whichever list
     * getVisibleAlbums returns, so it is reset to 0 whenever the adapter is cleared for a new
     * list.
     */
    private int               currentPosition = 0;

    /**
     * Purchase records read by isAlbumPurchased, isAlbumExpired and updateAlbumDetails.
     * loadPurchasedAlbums appends to it, and purchaseAlbum replaces any older record of the same
     * album with the new one.
     */
    private ArrayList<PurchasedAlbumModel> purchasedAlbums = new ArrayList<>();

    /**
     * setupRecyclerView switches this to SUBSCRIBE before the first load, so the RECOMMEND default
     * only holds until then.
     */
    private AlbumListType    albumListType        = AlbumListType.RECOMMEND;
    /**
     * Rebuilt by filterAlbums from albums on every refresh. It is the visible list whenever the
     * ALL filter is off.
     */
    ArrayList<AlbumModel> filteredAlbums = new ArrayList<>();

    /**
     * likeOffset, subscribeOffset and premiumOffset count the albums received so far for their
     * list type and are sent as the paging offset. Each is reset to 0 when its list is chosen or
     * refreshed from the top, and an offset of 0 also makes loadAlbums shuffle that first page.
     */
    int likeOffset = 0;
    int subscribeOffset = 0;
    int premiumOffset = 0;
    /**
     * One-shot flag. The next successful loadAlbums response empties albums before appending and
     * then clears the flag, so the previous list's albums are not mixed into the new one.
     */
    private boolean clearOnLoad = false;

    /**
     * Owner of the selected album, set by updateAlbumDetails and passed to OpenAlbumActivity by
     * onClickAlbumMore.
     */
    UserModel             currentUser;
    private AlbumPagerAdapter     adapter;
    /**
     * Side drawer opened and closed by onListClicked.
     */
    @BindView(R.id.drawer)        DrawerLayout             drawer;
    // View binding
    @BindView(R.id.member_info_chat_img) ImageView         statusImageView;
    @BindView(R.id.member_info_chat_text) TextView         statusTextView;
    @BindView(R.id.member_info_voice_play) ImageButton voicePlayBtn;
    @BindColor(R.color.black) int                            blackColor;
    @BindColor(R.color.white) int                            whiteColor;
    @BindColor(R.color.grey_5f) int                          greyColor;
    @BindDrawable(R.drawable.icon_memberlist_follow_off) Drawable likeHeartOffDrawable;
    @BindDrawable(R.drawable.icon_memberlist_follow_on) Drawable likeHeartOnDrawable;
    @BindDrawable(R.drawable.check_on) Drawable check;
    @BindDrawable(R.drawable.check_off) Drawable uncheck;
    @BindDrawable(R.drawable.icon_album_play) Drawable playDrawable;
    @BindDrawable(R.drawable.icon_album_pause) Drawable pauseMiniDrawable;
    @BindDrawable(R.drawable.album_play_mini) Drawable playMiniDrawable;
    @BindView(R.id.shield_iv_card_premium)
    ImageView premiumImage;

    /**
     * Shows the selected album's price text that updateAlbumDetails sets.
     */
    @BindView(R.id.info_text) TextView chatpin;

    /**
     * Server clock from the last purchased-list response. Expiry checks compare purchase records
     * against this value rather than the device clock. It stays 0 until that response arrives.
     */
    private long        serverTimeMillis;

    @BindView(R.id.friend_info_profile_img)
    ImageView profileImage;

    /**
     * Set by startVoicePlayback and set back to null by stopVoicePlayback. onClickPlayVoiceProfile
     * uses null to decide whether a tap starts or stops the greeting.
     */
    private MediaPlayer        mediaPlayer;
    /**
     * The selected owner's greeting value, a JSON string from which parseVoiceUrl reads the "url"
     * field. updateAlbumDetails hides the play button when it is null.
     */
    private String             voiceGreetingMessage;

    /**
     * Given to PurchaseStarDialog by onClickStar. Only the insufficient-pin case acts: it opens a
     * pin purchase dialog whose result this fragment does not use.
     */
    private PurchaseStarDialog.OnStarPurchaseListener starPurchaseListener
            = new PurchaseStarDialog.OnStarPurchaseListener() {
        @Override public void onStarPurchased(int totalStar) {

        }

        @Override public void onInsufficientPin() {
            PurchasePinDialog purchasePinDialog = new PurchasePinDialog(getContext());
            purchasePinDialog.setListener(new PurchasePinDialog.OnPurchaseListener() {
                @Override
                public void onPinPurchased(int pin) {

                }
            });
            purchasePinDialog.show();
        }
    };

    /** Handles selections in the member long-click menu. */
    private MemberLongClickMenuDialog.OnMenuItemListener longClickListener = new MemberLongClickMenuDialog.OnMenuItemListener() {
        // Runs the long-click menu action for the user chosen in onMoreClicked. Block works as a
        // toggle: a user already listed in BlockManager is unblocked, anyone else goes through
        // confirmBlockUser.
        @Override public void onMenuItemSelected(MemberLongClickMenuDialog.MenuAction actionNumber, UserModel selectedUser) {
            Intent intent = null;
            switch (actionNumber) {
                case Follow:
                    followUser(selectedUser);
                    break;
                case UnFollow:
                    unfollowUser(selectedUser);
                    break;
                case Chat:
                    ChatRoomActivity.start(getActivity(),selectedUser.getUserId());
                    break;
                case Album:
                    intent = new Intent(getActivity(), OpenAlbumActivity.class);
                    intent.putExtra("INTENT_OPENALBUM_USER", selectedUser);
                    startActivity(intent);
                    break;
                case Report:
                    intent = new Intent(getContext(), ReportActivity.class);
                    intent.putExtra("INTENT_REPORT_USERID", selectedUser.getUserId());
                    startActivity(intent);
                    break;
                case Block:
                    if (BlockManager.getInstance().isBlocked(selectedUser.getUserId())) {
                        unblockUser(selectedUser);
                    } else {
                        confirmBlockUser(selectedUser);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Has three outcomes. A user for whom BlockModel.isPublisherBlock holds gets a confirm that
     * leads to PublishActivity instead of a block. A master account only gets a toast. Anyone else
     * gets a confirm dialog whose BlockConfirmListener carries the token, both user ids, the
     * gender and the model needed for the block request.
     */
    private void confirmBlockUser(final UserModel userModel) {
        if (BlockModel.isPublisherBlock(userModel.getUserId())) {
            BasicDialogFactory.showConfirm(getActivity(),
                    getString(R.string.pub_block_info))
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), PublishActivity.class);
                            intent.putExtra("PUB_USER", userModel.getUserId());
                            startActivity(intent);
                        }
                    })
                    .show();
            return;
        }

        // Accounts listed in AppSession.masterUserIds can never be blocked from this screen.
        if (AppSession.getInstance().masterUserIds.contains(userModel.getUserId())){
            Toast.makeText(getActivity(), getString(R.string.masterid_block), Toast.LENGTH_SHORT).show();
            return;
        }

        String token = AppSession.getInstance().getToken();
        String myUserId = AppSession.getInstance().currentUser.getUserId();
        String blockedUserId = userModel.getUserId();
        // Read now and captured by the listener, so the block request sends the gender as it was
        // when the dialog opened.
        String genderSnapshot = AppSession.getInstance().currentUser.getGender().toString();
        String targetName = userModel.getNickname();
        String message = String.format(getString(R.string.block_check), targetName);
        BasicDialogFactory.showConfirm(getActivity(), message)
                .setPositiveListener(new BlockConfirmListener(this,token, myUserId, blockedUserId,
                        genderSnapshot, userModel))
                .show();
    }

    // 회원 팔로잉
    private void followUser(final UserModel userModel) {
        String token = AppSession.getInstance().getToken();
        String myUserId = AppSession.getInstance().currentUser.getUserId();
        String targetUserId = userModel.getUserId();
        ApiFactory.INSTANCE.getApiForFragment(MemberViewFragment.this)
                .addFollowee(token, myUserId, targetUserId)
                .enqueue(new AMCallback<AMResponse<FollowingModel>>(MemberViewFragment.this) {
                    @Override public void onResponse(Response<AMResponse<FollowingModel>> response) {
                        // Only a success flag adds the record to FollowingManager and shows the
                        // toast. A failed call or success=false leaves local follow state alone,
                        // and the heart already switched by onClickLike is set again only when
                        // updateAlbumDetails next reads FollowingManager.
                        if (response.body().success) {

                            FollowingManager.getInstance().addFollowing(response.body().data);
                            Toast.makeText(getActivity(), String.format(
                                    getString(R.string.following_start), userModel.getNickname()),
                            Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override public void onFailure(Throwable t) {
                    }
                });
    }

    // 언팔로잉
    private void unfollowUser(UserModel userModel) {
        // -1 means FollowingManager holds no following record for this user, so there is no id to
        // remove and no request is sent.
        long followingId = FollowingManager.getInstance().getFollowingId(userModel.getUserId());
        if (followingId == -1) {
            return;
        }

        String token = AppSession.getInstance().getToken();
        ApiFactory.INSTANCE.getApiForFragment(MemberViewFragment.this)
                .removeFollowee(token, followingId)
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(MemberViewFragment.this) {
                    @Override public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        if (response.body().success) {
                            // The local record is removed only after the server confirms the
                            // unfollow.
                            FollowingManager.getInstance().removeFollowing(userModel);
                            Toast.makeText(getActivity(), String.format(
                                    getString(R.string.following_end), userModel.getNickname()),
                            Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override public void onFailure(Throwable t) {
                    }
                });
    }

    /** For album purchase. */
        private void purchaseAlbum(final int position) {
        // Works on the album at currentPosition in the visible list. It is captured as final, so
        // the response callback still refers to the same album if the user scrolls meanwhile.
        final AlbumModel selectedAlbum = getVisibleAlbums().get(currentPosition);

        final long albumId = selectedAlbum.getId();
        final int pin = selectedAlbum.getPin();
        /* If not enough pins .. */
        if (AppSession.getInstance().currentUser.getPin() < pin) {
            // When the balance is below the album price, no request is sent and the dialog only
            // offers the pin purchase dialog. For example, a balance of 30 with a price of 50
            // stops here.
            BasicDialogFactory.showConfirm(getActivity(),
                    getResources().getString(R.string.star_dialog_need_more_info))
                    .setPositiveText(getResources().getString(R.string.buy))
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PurchasePinDialog purchasePinDialog = new PurchasePinDialog(getActivity());
                            purchasePinDialog.show();
                        }
                    })
                    .show();
            return;
        }

        String token = AppSession.getInstance().getToken();
        String buyerId = AppSession.getInstance().currentUser.getUserId();
        String ownerId = selectedAlbum.getUserId();

        // The request carries the price as read on the client. The local balance is reduced only
        // after the server reports success.
        ApiFactory.INSTANCE.getApiForFragment(MemberViewFragment.this)
                .purchaseAlbum(token, buyerId, ownerId, albumId, pin)
                .enqueue(new AMCallback<AMResponse<PurchasedAlbumModel>>() {
                    @Override public void onFailure(Throwable t) {
                        dismissProgressDialog();
                    }

                    @Override public void onResponse(Response<AMResponse<PurchasedAlbumModel>> response) {
                        // An unsuccessful reply only closes the progress dialog, so the balance
                        // and purchase list stay as they were.
                        if (!response.body().success) {
                            dismissProgressDialog();
                            return;
                        }
                        // Deducts the album price from the local balance once the server
                        // reports success.
                        AppSession.getInstance().currentUser.addPin(-pin);
                        getVisibleAlbums();
                        // Sends the album owner a purchase chat message with the price and
                        // thumbnail.
                        notifyAlbumPurchase(selectedAlbum);
                        PurchasedAlbumModel purchased = response.body().data;
                        long purchasedAlbumId = purchased.getAlbumId();
                        // Replace an older purchase record of the same album.
                        int existingIndex = -1;
                        // Scans the whole list and keeps the last matching index. For records of
                        // albums [7, 9, 7] and id 7, index 2 is removed before the new record is
                        // appended.
                        for (int index = 0; index < purchasedAlbums.size(); index++) {
                            if (purchasedAlbumId == purchasedAlbums.get(index).getAlbumId()) {
                                existingIndex = index;
                            }
                        }
                        if (existingIndex != -1) {
                            purchasedAlbums.remove(existingIndex);
                        }
                        purchasedAlbums.add(purchased);
                        // The detail panel is rebuilt against the updated purchase list, and
                        // notifyItemChanged rebinds the current page.
                        updateAlbumDetails();
                        adapter.notifyItemChanged(currentPosition);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Sends the block id held by BlockManager for this user. On success, sendUnblockNotice removes
     * the local block and reloads albums, but only after the chat message's callback arrives.
     */
    private void unblockUser(UserModel userModel) {
        String token = AppSession.getInstance().getToken();
        long blockId = BlockManager.getInstance().getBlockId(userModel.getUserId());
        String myId = AppSession.getInstance().currentUser.getUserId();
        String blockedId = userModel.getUserId();
        String genderSnapshot = AppSession.getInstance().currentUser.getGender().toString();
        ApiFactory.INSTANCE.getApiForFragment(MemberViewFragment.this)
                .removeBlock(token, blockId, myId, blockedId, genderSnapshot)
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        if (response.body().success) {
                            sendUnblockNotice(userModel);
                        }
                    }

                    @Override public void onFailure(Throwable t) {
                        dismissProgressDialog();
                    }
                });
    }

    /** Reset dots. */
    private void resetDots() {
        // Lights the first dot and dims the others, to match the first image of a freshly set
        // list. Dot visibility is left to setDotCount.
        for (int i = 0; i < dots.length; i++) {
            if (i == 0) {
                dots[i].setImageDrawable(dotOn);
            } else {
                dots[i].setImageDrawable(dotOff);
            }
        }
    }

    /**
     * Returns albums when the ALL filter is on and filteredAlbums otherwise, and callers index the
     * result with currentPosition. An empty list yields null and, as a side effect, makes the
     * empty-list frame visible. Callers such as updateAlbumDetails and the click handlers stop on
     * null.
     */
    private List<AlbumModel> getVisibleAlbums() {
        List<AlbumModel> albumList;

        if (sortSelected[SortFilter.ALL.ordinal()]) {
            albumList = albums;
        } else {
            albumList = filteredAlbums;
        }
        if (albumList.size() == 0) {
            emptyListFramelayout.setVisibility(View.VISIBLE);
            return null;
        }

        return albumList;
    }

    /**
     * Builds the response callback first, then picks the request for albumListType. Each response
     * is appended to albums (emptied first when clearOnLoad is set) with withdrawn owners dropped,
     * and the albums are put into GlobalUserPool. The list is then re-filtered, the detail panel
     * refreshed and the progress dialog closed. A failure only stops the refresh spinner and
     * closes the dialog.
     */
    private void loadAlbums() {
        AMCallback<AMResponse<List<AlbumModel>>> amCallback = new AMCallback<kr.co.weltalio.amasia.network.AMResponse<List<AlbumModel>>>(MemberViewFragment.this) {
                    @Override
                    public void onResponse(Response<kr.co.weltalio.amasia.network.AMResponse<List<AlbumModel>>> response) {
                        refreshLayout.setRefreshing(false);

                        // albums is emptied when the response arrives, not when the request is
                        // sent, so it keeps its old content until new data is ready.
                        if (clearOnLoad) {
                            albums.clear();
                            clearOnLoad = false;
                        }
                        // Paged types shuffle only the first page (offset 0) and append later
                        // pages unshuffled, so albums already seen keep their positions. The
                        // offset grows by the raw response size, which still counts withdrawn
                        // albums that were dropped. For example, 20 items with 2 withdrawn at
                        // offset 0 add 18 shuffled albums and make the offset 20.
                        if (albumListType == AlbumListType.LIKE) {
                            albums.addAll(excludeWithdrawn(response.body().data));
                            if (likeOffset == 0) {
                                Collections.shuffle(albums);
                            }
                            GlobalUserPool.getInstance().putAll(albums);
                            likeOffset += response.body().data.size();
                        } else if (albumListType == AlbumListType.SUBSCRIBE) {
                            albums.addAll(excludeWithdrawn(response.body().data));
                            if (subscribeOffset == 0 ) {
                                Collections.shuffle(albums);
                            }
                            GlobalUserPool.getInstance().putAll(albums);
                            subscribeOffset += response.body().data.size();
                        }else if (albumListType == AlbumListType.PREMIUM) {
                            albums.addAll(excludeWithdrawn(response.body().data));
                            if (premiumOffset == 0 ) {
                                Collections.shuffle(albums);
                            }
                            GlobalUserPool.getInstance().putAll(albums);
                            premiumOffset += response.body().data.size();
                        } else {
                            // RECOMMEND and RANDOM have no offset, and the whole accumulated list
                            // is reshuffled on every response.
                            albums.addAll(excludeWithdrawn(response.body().data));
                            Collections.shuffle(albums);
                            GlobalUserPool.getInstance().putAll(albums);
                        }

                        // Filtering must come before updateAlbumDetails, because the details read
                        // the visible list at currentPosition.
                        refreshAlbumList();
                        updateAlbumDetails();
                        dismissProgressDialog();

                        // Show guide image at first execution
                        if (!PrefsManager.getInstance().getBoolean2("IS_CHECKED_GUIDE")) {
                            // The flag is stored before the guide starts, so the guide opens only
                            // once, after the first successful album load.
                            PrefsManager.getInstance().putBoolean("IS_CHECKED_GUIDE", Boolean.TRUE);
                            Intent guideImageIntent = new Intent(getActivity(), GuideImageActivity.class);
                            startActivity(guideImageIntent);
                            // Zero enter and exit animations make the guide appear without a
                            // transition.
                            getActivity().overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        refreshLayout.setRefreshing(false);
                        dismissProgressDialog();
                    }
                };
        API api = ApiFactory.INSTANCE.getApiForFragment(this);
        Call<AMResponse<List<AlbumModel>>> call = null;

        switch (albumListType) {
            case RECOMMEND:

                // The index advances before the call, so every RECOMMEND load, refreshes included,
                // requests the next sort key in the rotation.
                recommendSortIndex = (recommendSortIndex + 1) % recommendSortKeys.length;
                call = api.getPictokAlbums(
                        AppSession.getInstance().getToken(),
                        recommendSortKeys[recommendSortIndex]
                );
                break;
            case RANDOM:

                // RANDOM always sends the "random" key, which is also one step of the RECOMMEND
                // rotation.
                call = api.getPictokAlbums(
                        AppSession.getInstance().getToken(),
                        "random"
                );
                break;
            case LIKE:

                // LIKE is the only list type whose request also sends the current user's id.
                call = api.getPictokLikeAlbums(
                        AppSession.getInstance().getToken(),
                        AppSession.getInstance().currentUser.getUserId(),
                        likeOffset
                );
                break;
            case SUBSCRIBE:
                call = api.getPictokSubscribeAlbums(AppSession.getInstance().getToken(), subscribeOffset);
                break;
            case PREMIUM:
                Log.d("!!!!!!!!", "premium");
                call = api.getPictokPremiumAlbums(AppSession.getInstance().getToken(), premiumOffset);
                break;
            // An unknown list type sends nothing.
            default:
                return;
        }

        if (call != null) {
            call.enqueue(amCallback);
        }
    }

    /**
     * Fetches the user's purchase records and the server time. An empty reply clears
     * purchasedAlbums, while a non-empty reply appends to it, so a caller that wants a fresh list
     * clears it first, as onFirstLoad does.
     */
    private void loadPurchasedAlbums() {
        String token = AppSession.getInstance().getToken();
        String myId = AppSession.getInstance().currentUser.getUserId();

        ApiFactory.INSTANCE.getApiForFragment(this)
                .purchasedAlbumList(token, myId)
                .enqueue(new AMCallback<AMResponse<List<PurchasedAlbumModel>>>(this) {
                    @Override public void onResponse(Response<AMResponse<List<PurchasedAlbumModel>>> response) {
                        // Stored before the data is inspected, so expiry checks get the server
                        // time even when the list is empty.
                        serverTimeMillis = response.body().getServerTimeMiils();
                        if (response.body().data.size() == 0) {
                            purchasedAlbums.clear();
                        } else {
                            for (PurchasedAlbumModel purchasedAlbumModel : response.body().data) {
                                purchasedAlbums.add(purchasedAlbumModel);
                            }
                            // The purchase records are also put into GlobalUserPool, next to the
                            // album owners loadAlbums stores there.
                            GlobalUserPool.getInstance().putAll(response.body().data);
                        }
                    }

                    @Override public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Reads the "url" field from a JSON string. Malformed JSON or a missing field is caught and
     * gives an empty string.
     */
    private String parseVoiceUrl(String response) {
        try {
            JSONObject json = new JSONObject(response);
            return json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Wires the adapter and a LinearLayoutManager, vertical by default, with a PagerSnapHelper so
     * that one album fills the screen per fling. It then adds the scroll and refresh listeners and
     * starts the purchased-list and album loads.
     */
    private void setupRecyclerView() {
        // Initialize the album adapter
        adapter = new AlbumPagerAdapter(this);
        recyclerView.setAdapter(adapter);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Set up the LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // PagerSnapHelper settles on one item per gesture. findSnapView in the scroll listener
        // then returns the item that became current.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // Set up the scroll listener
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // currentPosition is taken only when scrolling stops, so the dots and details
                // update once per page instead of on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(layoutManager);
                    if (centerView != null) {
                        currentPosition = layoutManager.getPosition(centerView);
                        List<AlbumModel> albumList = getVisibleAlbums();
                        // Positions beyond the end of the visible list are ignored.
                        if (currentPosition < albumList.size()) {
                            AlbumModel selectedAlbum = albumList.get(currentPosition);
                            // Premium albums hide the dots. Other albums show them, and
                            // setDotCount sizes them to the album's image count.
                            if(selectedAlbum.isPremium()){
                                dotLayout.setVisibility(View.GONE);
                            }else{
                                dotLayout.setVisibility(View.VISIBLE);
                            }
                            setDotCount(selectedAlbum.getImages().length);
                            adapter.notifyItemChanged(currentPosition);
                            updateAlbumDetails();
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // resetList starts true, so RECOMMEND and RANDOM always reset. A paged type resets
                // only on a top swipe, which also zeroes its offset and sets clearOnLoad. A bottom
                // swipe loads the next page and appends it.
                boolean resetList = true;
                switch (albumListType) {
                    case RECOMMEND:
                    case RANDOM:
                        break;
                    case LIKE:
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            likeOffset = 0;
                            clearOnLoad = true;
                        } else {
                            resetList = false;
                        }
                        break;
                    case SUBSCRIBE:
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            subscribeOffset = 0;
                            clearOnLoad = true;
                        } else {
                            resetList = false;
                        }
                        break;
                    case PREMIUM:
                        if (direction == SwipyRefreshLayoutDirection.TOP) {
                            premiumOffset = 0;
                            clearOnLoad = true;
                        } else {
                            resetList = false;
                        }
                        break;
                    default:
                        resetList = false;
                        break;
                }
                // A reset empties the adapter and scrolls to the top. albums itself is emptied
                // only if clearOnLoad was set above, which for RECOMMEND and RANDOM it is not.
                if (resetList) {
                    currentPosition = 0;
                    adapter.clearAlbums();
                    loadAlbums();
                    recyclerView.scrollToPosition(0);
                } else {
                    loadAlbums();
                    Log.d("speldipn", "itemPos: " + currentPosition);
                }
            }
        });

        // Purchase records are requested alongside the first album page. Until they arrive,
        // isAlbumPurchased reports false for every album.
        loadPurchasedAlbums();
        // Load initial data.
        albumListType = AlbumListType.SUBSCRIBE;
        // The first load uses SUBSCRIBE with subscribeOffset 0, so its first page is shuffled.
        loadAlbums();
    }

    /**
     * Creates one flag per sort view with only ALL set, so the first lookups return albums
     * unfiltered. It must run before anything reads sortSelected.
     */
    private void initSortFlags() {
        this.sortSelected = new boolean[sorts.length];
        this.sortSelected[SortFilter.ALL.ordinal()] = true;
    }

    /**
     * With a video, shows the repurchase icon if the selected album's purchase has expired and the
     * play icon otherwise. Without a video, the icon is hidden. An empty visible list leaves the
     * icon as it was.
     */
    private void updatePlayIcon(boolean isAlbumHasVideo) {

        if(isAlbumHasVideo) {
            List<AlbumModel> albumList = getVisibleAlbums();
            if (albumList == null) {
                return;
            }
            boolean isPurchasedTimeOut = isAlbumExpired((albumList.get(currentPosition)).getId());
            if (isPurchasedTimeOut) {
                playIcon.setImageDrawable(repurchaseDrawble);
            } else {
                playIcon.setImageDrawable(playDrawable);
            }
            playIcon.setVisibility(View.VISIBLE);
        }else{
            playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Any previous player is released first, so at most one exists. prepareAsync() returns at once
     * and playback starts in onPrepared. On completion the player is released and the button is
     * reset.
     */
    private void startVoicePlayback(String url) {
        stopVoicePlayback();
        // The button shows pause from the start, while the player is still preparing.
        setVoiceButtonPlaying(true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // url is the raw greeting JSON, and parseVoiceUrl extracts the address from it.
            mediaPlayer.setDataSource(parseVoiceUrl(url));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stopVoicePlayback();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                // On completion the player is released and the button returns to play, so the next
                // tap creates a new player.
                stopVoicePlayback();
            }
        });

    }

    /**
     * Mirrors updatePlayIcon for the purchase icon. The price text below the icon is hidden
     * whenever the repurchase icon is shown.
     */
    private void updatePurchaseButton(boolean isAlbumHasVideo) {
        if(isAlbumHasVideo) {
            List<AlbumModel> albumList = getVisibleAlbums();
            if (albumList == null) {
                return;
            }
            boolean isPurchasedTimeOut = isAlbumExpired((albumList.get(currentPosition)).getId());
            if (isPurchasedTimeOut) {
                purchaseAlbumIcon.setImageDrawable(repurchaseDrawble);
                purchaseAlbumIconText.setVisibility(View.GONE);
            } else {
                purchaseAlbumIcon.setImageDrawable(purchaseDrawble);
                purchaseAlbumIconText.setVisibility(View.VISIBLE);
            }
            purchaseAlbumIcon.setVisibility(View.VISIBLE);
        }else{
            purchaseAlbumIcon.setVisibility(View.GONE);
            purchaseAlbumIconText.setVisibility(View.GONE);
        }

    }

    /**
     * Shows progress and sends an unblock chat message to the user. The messenger's callback posts
     * to the UI thread, which shows the toast, closes the dialog, removes the block from
     * BlockManager and reloads albums, so the local block stays until that callback runs.
     */
    private void sendUnblockNotice(UserModel userModel) {
        showProgressDialog();
        new ChatMessenger(userModel.getUserId(), userModel.getChatPin(),
                new ChatMessenger.MessageCallback() {
                    @Override public void onMessage(MessageModel message) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override public void run() {
                                String text = String.format(getString(R.string.block_unblocked),
                                        userModel.getNickname());
                                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                                dismissProgressDialog();
                                BlockManager.getInstance().removeBlock(userModel.getUserId());
                                // Reloads with the current list type. For RECOMMEND this also
                                // advances the sort key.
                                loadAlbums();
                            }
                        });
                    }
                }).sendBlocked(false);
    }

    // Tells the album owner about the purchase.
    private void notifyAlbumPurchase(AlbumModel album) {
        // The owner is looked up in GlobalUserPool, which loadAlbums fills from each loaded album
        // list, and is sent a purchase message with the price and thumbnail. The reply callback
        // does nothing.
        UserModel owner = GlobalUserPool.getInstance().get(album.getUserId());
        new ChatMessenger(owner.getUserId(), owner.getChatPin(),
                new ChatMessenger.MessageCallback() {
                    @Override public void onMessage(MessageModel message) {
                    }
                }).sendAlbumBuy(album.getPin(), album.getThumb());
    }

    /**
     * Package-private, so BlockRequestCallback in this package calls it after the server stores a
     * block. The user id is added to AppSession.blockedUserIds only once the chat message's
     * callback runs on the UI thread.
     */
    final void sendBlockNotice(UserModel userModel) {
        showProgressDialog();
        new ChatMessenger(userModel.getUserId(), userModel.getChatPin(),
                new ChatMessenger.MessageCallback() {
                    @Override public void onMessage(MessageModel message) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override public void run() {
                                String text = String.format(getString(R.string.block_blocked),
                                        userModel.getNickname());
                                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                                dismissProgressDialog();
                                AppSession.getInstance().blockedUserIds.add(userModel.getUserId());
                            }
                        });
                    }
                }).sendBlocked(true);
    }

    /**
     * Keeps one filter's background, text colour, check icon and flag in step. The flag is what
     * filterAlbums and getVisibleAlbums read, and the views only show it.
     */
    private void setSortSelected(SortFilter sort, boolean toBeSelected) {
        sorts[sort.ordinal()].setBackgroundResource(
                toBeSelected ? R.drawable.btn_main_select_on : R.drawable.btn_main_select);
        sortTexts[sort.ordinal()].setTextColor(toBeSelected ? whiteColor : blackColor);
        sortImageViews[sort.ordinal()].setImageDrawable(toBeSelected ? check : uncheck);

        sortSelected[sort.ordinal()] = toBeSelected;
    }

    /**
     * Walks sorts.length filters by ordinal, so it relies on sorts having one view per SortFilter
     * constant, in the same order.
     */
    private void setAllSortsSelected(boolean toBeSelected) {
        for (int i = 0; i < sorts.length; i++) {
            setSortSelected(SortFilter.values()[i], toBeSelected);
        }
    }

    /**
     * Re-filters, hands the result to the adapter and lights the first dot. currentPosition is
     * left unchanged.
     */
    private void refreshAlbumList() {
        List<AlbumModel> albumList = filterAlbums();
        adapter.setAlbums(albumList);
        resetDots();
    }

    /**
     * With ALL on, it empties filteredAlbums and returns albums itself. Otherwise every selected
     * filter must match: KOREAN needs a Korean owner locale, FOREIGN a non-Korean one, and
     * SUBSCRIBE a publisher. Unselected filters pass every album. For example, KOREAN and FOREIGN
     * together match no album and give an empty list.
     */
    private List<AlbumModel> filterAlbums() {
        this.filteredAlbums.clear();
        if (sortSelected[SortFilter.ALL.ordinal()]) {
            return albums;
        }

        for (int i = 0; i < albums.size(); i++) {
            AlbumModel album = albums.get(i);
            UserModel owner = album.getUser();
            boolean matchesKorean, matchesSubscribe, matchesForeign;
            matchesKorean = !sortSelected[SortFilter.KOREAN.ordinal()] || owner.getLocale().isKorean();
            matchesForeign = !sortSelected[SortFilter.FOREIGN.ordinal()] || !owner.getLocale().isKorean();
            /** 게시자를 필터하여 게시자만 보여주기 */
            matchesSubscribe = !sortSelected[SortFilter.SUBSCRIBE.ordinal()]
                    || owner.isPublisher();
            if (matchesKorean && matchesForeign && matchesSubscribe ) {
                filteredAlbums.add(album);
            }

        }
        return filteredAlbums;
    }

    /**
     * Removes the album of withdrawn user. */
    private List<AlbumModel> excludeWithdrawn(List<AlbumModel> inputList) {
        ArrayList<AlbumModel> outputList = new ArrayList<>();
        for (AlbumModel album : inputList) {
            if (!album.getUser().isWithdraw()) {
                outputList.add(album);
            }
        }

        return outputList;
    }

    /**
     * True if any purchase record has this album id, whether expired or not. Expiry is checked
     * separately by isAlbumExpired.
     */
    @Override public boolean isAlbumPurchased(long albumId) {
        for (PurchasedAlbumModel purchasedAlbumModel : purchasedAlbums) {
            if (purchasedAlbumModel.getAlbumId() == albumId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does nothing for an album with a purchase that has not expired. Otherwise it confirms the
     * price and, on accept, starts purchaseAlbum for currentPosition as it is at that moment.
     */
    void showPurchaseConfirm() {
        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return;
        }
        AlbumModel selectedAlbum = albumList.get(currentPosition);

        // If an album has already been purchased and hasn't expired, nothing to do.
        if (isAlbumPurchased((albumList.get(currentPosition)).getId()) &&
            !isAlbumExpired((albumList.get(currentPosition)).getId())) {
            return;
        }

        // If not, show popup.
        String title = getString(R.string.open_album_buy_dialog_title);
        String desc = String.format(getResources().getString(R.string.open_album_buy_dialog_desc),
                selectedAlbum.getPin());
        BasicDialogFactory.showTitledConfirm(getActivity(), title, desc)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        purchaseAlbum(currentPosition);
                    }
                })
                .show();
    }

    /**
     * Turning refresh off stops pull gestures from starting loadAlbums.
     */
    @Override public void setSwipeEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    /**
     * Opens the long-click menu for the selected album's owner. The chosen action comes back
     * through longClickListener.
     */
    @Override public void onMoreClicked() {
        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return;
        }

        // Guards against a position left over from a longer list.
        if (currentPosition >= albumList.size()) {
            return;
        }

        UserModel selectedUser = albumList.get(currentPosition).getUser();
        MemberLongClickMenuDialog memberLongClickMenuDialog = new MemberLongClickMenuDialog(getContext(), selectedUser, longClickListener);
        memberLongClickMenuDialog.show();
    }

    /**
     * A premium album in the visible list never counts as expired. For any other album, the first
     * purchase record with the id decides, checked against serverTimeMillis. An album with no
     * record, or an empty visible list, is reported as not expired.
     */
    @Override public boolean isAlbumExpired(long albumId) {
        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return false;
        }
        for (int i = 0; i< albumList.size(); i++) {
            AlbumModel album = albumList.get(i);
            if (album.getId() == albumId) {
                if (album.isPremium()){
                    return false;
                }
            }
        }
        for (PurchasedAlbumModel purchasedAlbum : purchasedAlbums) {
            if (purchasedAlbum.getAlbumId() == albumId) {
                return purchasedAlbum.isExpired(serverTimeMillis);
            }
        }

        return false;
    }

    /**
     * Hides both icons first, then shows at most the one for mode. updateAlbumDetails passes PLAY
     * with true for video albums and PURCHASE with false otherwise, so a non-video album ends with
     * both icons hidden.
     */
    @Override public void setButtonMode(AlbumPagerAdapter.AlbumButtonMode mode, boolean isAlbumHasVideo) {

        updatePurchaseButton(false);
        updatePlayIcon(false);

        switch (mode) {
            case PURCHASE:
                updatePurchaseButton(isAlbumHasVideo);
                break;
            case PLAY:
                updatePlayIcon(isAlbumHasVideo);
                break;
            default:
                break;
        }

    }


    /**
     * Toggles the start-side drawer.
     */
    @Override public void onListClicked() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            drawer.openDrawer(Gravity.START);
        }
    }

    /**
     * Lights only the dot at selected. An index of 3 or more leaves all three dots dim.
     */
    public void selectDot(int selected) {
        for(int i=0; i < dots.length; i++) {
            dots[i].setImageDrawable(selected == i?dotOn:dotOff);
        }
    }

    public void setVoiceButtonPlaying(boolean isPlaying) {
        voicePlayBtn.setImageDrawable(isPlaying ? pauseMiniDrawable : playMiniDrawable);
    }

    /**
     * Shows the first count dots, hides the rest and lights dot 0. Count 2 shows dots 0 and 1 with
     * 0 lit, count 5 still shows only three dots, and count 0 hides all of them.
     */
    public void setDotCount(int count) {
        // Reset dots.
        for(int i=0; i < dots.length; i++) {
            dots[i].setImageDrawable(dotOff);
            if(i<count)
                dots[i].setVisibility(View.VISIBLE);
            else
                dots[i].setVisibility(View.GONE);
        }
        dots[0].setImageDrawable(dotOn);
    }

    /**
     * Clears the list before reloading, because loadPurchasedAlbums appends to it.
     */
    @Override public void onFirstLoad() {
        Log.d("speldipn", "onPageSelected called memeber view fragment");
        purchasedAlbums.clear();
        loadPurchasedAlbums();
    }

    /**
     * The views are bound by this point. initSortFlags runs first because setupRecyclerView starts
     * loads whose responses read sortSelected.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSortFlags();
        setupRecyclerView();
    }

    /**
     * Restyles every album-list button as selected or not, with a Japanese variant of each style,
     * then switches albumListType. Switching to LIKE, SUBSCRIBE or PREMIUM also resets that type's
     * offset, the position and the adapter, and any real switch sets clearOnLoad.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick
    void onClickAlbumList(View view) {
        for (int i = 0; i < albumListButtons.length; i++) {
            if (view.getId() == albumListButtons[i].getId()) {
                // The two-argument setTextAppearance is the pre-API-23 form, and both branches
                // apply the same styles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Only a locale string of exactly ja_JP selects the Japanese styles.
                    if( getActivity().getResources().getConfiguration().locale.toString().equals("ja_JP") ) {
                        albumListButtons[i].setTextAppearance(R.style.JpAlbumListSelection);
                    }else {
                        albumListButtons[i].setTextAppearance(R.style.AlbumListSelection);
                    }
                } else {
                    if( getActivity().getResources().getConfiguration().locale.toString().equals("ja_JP") ) {
                        albumListButtons[i].setTextAppearance(getContext(), R.style.JpAlbumListSelection);
                    }else {
                        albumListButtons[i].setTextAppearance(getContext(), R.style.AlbumListSelection);
                    }
                }


            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if( getActivity().getResources().getConfiguration().locale.toString().equals("ja_JP") ) {
                        albumListButtons[i].setTextAppearance(R.style.JpAbumListNotSelection);
                    }else {
                        albumListButtons[i].setTextAppearance(R.style.AlbumListNotSelection);
                    }

                } else {
                    if( getActivity().getResources().getConfiguration().locale.toString().equals("ja_JP") ) {
                        albumListButtons[i].setTextAppearance(getContext(), R.style.JpAbumListNotSelection);
                    }else {
                        albumListButtons[i].setTextAppearance(getContext(), R.style.AlbumListNotSelection);
                    }
                }
            }
        }

        // The premium list hides the swipe dots, and every other list shows them.
        if (view.getId() == R.id.album_list_premium_button) {
            dotLayout.setVisibility(View.GONE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
        }

        boolean resetPosition = false;
        boolean neededReload = false;
        switch (view.getId()) {
            case R.id.album_list_recommend_button:
                if (albumListType != AlbumListType.RECOMMEND) {
                    albumListType = AlbumListType.RECOMMEND;
                    neededReload = true;
                }
                break;
            case R.id.album_list_random_button:
                if (albumListType != AlbumListType.RANDOM) {
                    albumListType = AlbumListType.RANDOM;
                    neededReload = true;
                }
                break;
            case R.id.album_list_like_button:
                if (albumListType != AlbumListType.LIKE) {
                    albumListType = AlbumListType.LIKE;
                    likeOffset = 0;
                    resetPosition = true;
                    neededReload = true;
                }
                break;
            case R.id.album_list_subscribe_button:
                if (albumListType != AlbumListType.SUBSCRIBE) {
                    albumListType = AlbumListType.SUBSCRIBE;
                    subscribeOffset = 0;
                    resetPosition = true;
                    neededReload = true;
                }
                break;
            case R.id.album_list_premium_button:
                if (albumListType != AlbumListType.PREMIUM) {
                    albumListType = AlbumListType.PREMIUM;
                    premiumOffset = 0;
                    resetPosition = true;
                    neededReload = true;
                }
                break;
            default:
                break;
        }

        if (resetPosition) {
            currentPosition = 0;
            adapter.clearAlbums();
            recyclerView.scrollToPosition(0);
        }
        if (neededReload) {
            clearOnLoad = true;
        }
        // A load is sent even when the tapped type is already active. Without clearOnLoad, a paged
        // type then appends its next page and RECOMMEND appends the next sort key's albums.
        loadAlbums();
    }

    @OnClick void onClickAlbumMore() {
        Intent intent = new Intent(getContext(), OpenAlbumActivity.class);
        intent.putExtra("INTENT_OPENALBUM_USER", currentUser);
        startActivity(intent);
    }

    /**
     * The current heart drawable is compared by identity with the bound drawables to choose follow
     * or unfollow. The icon flips before the request is answered.
     */
    @OnClick void onClickLike() {
        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return;
        }
        AlbumModel albumModel = albumList.get(currentPosition);
        Drawable currentDrawable = likeImageView.getDrawable();
        if (currentDrawable == likeHeartOffDrawable) {
            likeImageView.setImageDrawable(likeHeartOnDrawable);
            followUser(albumModel.getUser());
        } else {
            likeImageView.setImageDrawable(likeHeartOffDrawable);
            unfollowUser(albumModel.getUser());
        }
    }

    /**
     * A null player means a tap starts the selected owner's greeting, and an existing player is
     * stopped and released.
     */
    @OnClick void onClickPlayVoiceProfile() {
        if (mediaPlayer == null) {
            startVoicePlayback(voiceGreetingMessage);
        } else {
            stopVoicePlayback();
        }
    }

    @OnClick void onClickProfile() {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return;
        }

        intent.putExtra("INTENT_PROFILE_ACTIVITY",
                albumList.get(currentPosition).getUser().getUserId());
        getContext().startActivity(intent);
    }

    @OnClick void onClickStar() {
        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return;
        }

        // Captured as final, so the dialog callbacks use the owner selected when the dialog
        // opened, even if the user scrolls.
        final UserModel user = albumList.get(currentPosition).getUser();

        SendStarDialog sendStarDialog = new SendStarDialog(getContext(),
                new SendStarDialog.SendStarListener() {
                    @Override public void onNotEnoughStars() {
                    }

                    @Override public void onStarSend(final int star) {
                        showProgressDialog();

                        ChatMessenger chatMessenger =
                                new ChatMessenger(user.getUserId(), user.getChatPin(),
                                        new ChatMessenger.MessageCallback() {
                                            @Override public void onMessage(MessageModel message) {
                                                // Runs in the messenger callback before the switch
                                                // to the UI thread. The local star balance is
                                                // reduced only after the star message has produced
                                                // this callback.
                                                AppSession.getInstance().currentUser.addStar(-star);
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override public void run() {
                                                        String text = String.format(
                                                                getString(R.string.chat_room_sent_star),
                                                                user.getNickname(), String.valueOf(star));
                                                        dismissProgressDialog();
                                                        Toast.makeText(getContext(), text,
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    }
                                                });
                                            }
                                        });
                        chatMessenger.sendStar(star);
                    }

                    @Override public void onPurchaseStar() {
                        PurchaseStarDialog dialog = new PurchaseStarDialog(getActivity());
                        dialog.setListener(starPurchaseListener);
                        dialog.show();
                    }
                });
        sendStarDialog.show();
    }

    /**
     * Opens PublishActivity for the owner of the selected album.
     */
    @OnClick void onClickSubscribe() {
        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return;
        }
        UserModel user = albumList.get(currentPosition).getUser();

        Intent intent = new Intent(getContext(), PublishActivity.class);
        intent.putExtra("PUB_USER", user.getUserId());
        startActivity(intent);
    }

    @OnClick void onClickTextArea() {
        logDebug("clicked TextArea.");

        Intent intent = new Intent(getContext(), ChatRoomActivity.class);

        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return;
        }
        intent.putExtra("INTENT_CHAT_ROOM_RECEIVER",
                albumList.get(currentPosition).getUser().getUserId());
        getContext().startActivity(intent);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to container
     * itself.
     */
    @Override public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_view, container, false);
    }

    @OnClick void onPlayAlbumIcon() {
        // Ignore repeated clicks within one second.
        if (SystemClock.elapsedRealtime() - lastPlayClickTime < 1000L) {
            return;
        }
        // The time is recorded before the empty-list check, so even a click that does nothing
        // starts a new one-second window.
        lastPlayClickTime = SystemClock.elapsedRealtime();

        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return;
        }
        AlbumModel selectedalbum = albumList.get(currentPosition);
        String videoUrl = "";
        String videoThumb = "";

        // Premium albums hold several videos. The adapter's selected video positions, looked up by
        // the album's index in the visible list, choose one, and 0 is used when there are none or
        // the lookup returns null.
        if(selectedalbum.isPremium()){
            int selectedVideoPosition = 0;
            if(adapter.getSelectedVideoPositions().size() !=0) {
                Object position = adapter.getSelectedVideoPositions().get(albumList.indexOf(selectedalbum));
                if (position != null) {
                    selectedVideoPosition = (Integer) position;
                }
            }
            videoUrl = selectedalbum.getVideoModel(selectedVideoPosition).getVideoURL();
            videoThumb = selectedalbum.getVideoModel(selectedVideoPosition).getThumbURL();
        } else {
            videoUrl = selectedalbum.getVideoModel().getVideoURL();
            videoThumb = selectedalbum.getVideoModel().getThumbURL();
        }

        VideoModel videoModel = new VideoModel(videoUrl, videoThumb);

        // Both checks use the id of the album at currentPosition. An expired purchase counts as
        // not owned here, so it takes the purchase-callback path.
        if (isAlbumPurchased((albumList.get(currentPosition)).getId()) &&
            !isAlbumExpired((albumList.get(currentPosition)).getId())) {
            // 1) 이미 이 앨범을 구매했다면, 그냥 dialog없이 play.
            AMVideoActivity.playVideo((AMActivity)getActivity(), videoModel);
        } else {
            // 2) 이 앨범을 구매하지 않았다면, 팝업을 띄운다.
            AMVideoActivity.playVideoWithCallback((AMActivity)getActivity(), videoModel,
                    3, new AMVideoActivity.VideoPlayCallback() {
                        @Override public void onPurchaseRequested() {
                            showPurchaseConfirm();
                        }
                    });
        }
    }

    @OnClick void onPurchasedAlbumIcon() {
        showPurchaseConfirm();
    }


    /**
     * onSelectSort on the ALL view toggles it, so this selects every filter when ALL is off and
     * deselects them all when it is on. It then selects the RECOMMEND list and hides the
     * empty-list frame.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick void onRecommendMember() {
        onSelectSort(sorts[0]);
        onClickAlbumList(albumListButtons[0]);
        emptyListFramelayout.setVisibility(View.GONE);
    }

    /**
     * Releases the voice player before the views are destroyed, since stopVoicePlayback also
     * updates the play button.
     */
    @Override public void onDestroyView() {
        stopVoicePlayback();
        super.onDestroyView();
    }

    /**
     * Refreshes the detail panel when albums are loaded, so state held in shared managers such as
     * FollowingManager is read again.
     */
    @Override public void onResume() {
        super.onResume();
        if (albums.size() > 0) {
            updateAlbumDetails();
        }
    }

    /**
     * ALL toggles every filter together. KOREAN, FOREIGN and SUBSCRIBE each toggle only themselves
     * and turn ALL off. Turning the last specific filter off leaves nothing selected, which
     * filterAlbums treats as matching every album into filteredAlbums.
     */
    @OnClick void onSelectSort(View view) {
        switch (view.getId()) {
            case R.id.sort_all_view:
                boolean willSelectAll = !sortSelected[SortFilter.ALL.ordinal()];
                setAllSortsSelected(willSelectAll);
                break;
            case R.id.sort_korean_view:
                boolean currentlySelected = sortSelected[SortFilter.KOREAN.ordinal()];
                setSortSelected(SortFilter.KOREAN, !currentlySelected);
                setSortSelected(SortFilter.ALL, false); // deselect 전체
                break;
            case R.id.sort_foreign_view:
                boolean currentForeignSelection = sortSelected[SortFilter.FOREIGN.ordinal()];
                setSortSelected(SortFilter.FOREIGN, !currentForeignSelection);
                setSortSelected(SortFilter.ALL, false); // deselect 전체
                break;
            case R.id.sort_subscribe_view:
                boolean currentSubscriptionSelection = sortSelected[SortFilter.SUBSCRIBE.ordinal()];
                setSortSelected(SortFilter.SUBSCRIBE, !currentSubscriptionSelection);
                setSortSelected(SortFilter.ALL, false); // deselect all
                break;
            default:
                break;
        }

        // The frame is hidden before re-filtering, and getVisibleAlbums shows it again if the new
        // result is empty.
        if (emptyListFramelayout.getVisibility() == View.VISIBLE) {
            emptyListFramelayout.setVisibility(View.GONE);
        }
        refreshAlbumList();
        updateAlbumDetails();
        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList != null) {
            // currentPosition is kept across a filter change and now indexes the new list.
            // updateAlbumDetails above has already clamped it to the last index.
            setDotCount(albumList.get(currentPosition).getImages().length);
            adapter.notifyItemChanged(currentPosition);
        }
    }


    @OnClick void onSubscribeToUser() {
    }


    /**
     * Updates the owner info, location, distance, voice and like state of the selected album.
     */
    private void updateAlbumDetails() {
        List<AlbumModel> albumList = getVisibleAlbums();
        if (albumList == null) {
            return;
        }

        // Clamps a stale position to the last item, so position 7 on a 5-item list becomes 4.
        if (currentPosition >= albumList.size()) {
            currentPosition = albumList.size() - 1;
        }

        AlbumModel selectedAlbum = albumList.get(currentPosition);

        // 콘텐츠 관련해서..
        currentUser = selectedAlbum.getUser();
        if (selectedAlbum.isVideo()) {
            setButtonMode(AlbumPagerAdapter.AlbumButtonMode.PLAY,true);
        } else {
            setButtonMode(AlbumPagerAdapter.AlbumButtonMode.PURCHASE,false);
        }

        if(selectedAlbum.isPremium()){
            premiumImage.setVisibility(View.VISIBLE);
        } else{
            premiumImage.setVisibility(View.GONE);
        }

        int pin =  selectedAlbum.getPin();

        // The price is shown as the number followed by P, so 50 gives "50P".
        StringBuilder sb = new StringBuilder();
        sb.append(pin);
        sb.append("P");
        String purchaseStringText = sb.toString();
        this.chatpin.setText(purchaseStringText);

        // Load profile image.
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getContext()).asBitmap().load(currentUser.getImageUrl()).circleCrop())
                .into(profileImage);

        // Load user chat status.
        statusImageView.setImageDrawable(currentUser.getLastLoggedInTimeDrawable(statusImageView.getContext()));
        statusTextView.setText(currentUser.getLastLoggedInTime(statusTextView.getContext()));

        // Set text color according to the time.
        statusTextView.setTextColor(currentUser.getLastLoggedInTimeTextColor(statusTextView.getContext()));

        // The publisher badge and its text show only when the owner is a publisher.
        subscribeImageView.setVisibility(currentUser.isPublisher() ? View.VISIBLE : View.GONE);
        subscribeTextView.setVisibility(currentUser.isPublisher() ? View.VISIBLE : View.GONE);

        // Check if album is purchased.
        String btnAutoTxt = getString(R.string.memberview_sidebar_purchase);
        for (PurchasedAlbumModel purchasedAlbum : purchasedAlbums) {
            if (selectedAlbum.getId() == purchasedAlbum.getAlbumId()
                    && !isAlbumExpired(selectedAlbum.getId())) {
                btnAutoTxt = purchasedAlbum.getDueTimeSimple(serverTimeMillis, getContext());
            }
        }

        nickname.setText(currentUser.getNickname());
        age.setText("" + currentUser.getAge());

        // Set location.
        CountryInfo locale = currentUser.getLocale();
        // Same country as me
        if (AppSession.getInstance().currentUser.getLocale().isSameCountry(locale)) {
            // A user in the same country gets the location icon with province and city. A user in
            // another country gets that country's flag, cropped to a circle, and the country name.
            locationImageView.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.drawable.icon_location));
            location.setText(currentUser.getProvince() + " " + currentUser.getCity());
        } else { // Foreign
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getContext()).asBitmap().load(locale.getFlagUrl()).circleCrop())
                    .into(locationImageView);
            location.setText(locale.getName());
        }

        // Compute, format and set distance.
        int distKm = currentUser.getMeters() / 1000;
        // Meters are turned into km by integer division, so 1999 m shows as 1 km. Known distances
        // are grouped with US separators, so 12345 km shows as "12,345 km".
        String distanceString;
        // 999999 km or more means the distance is unknown.
        if (distKm >= 999999) {
            distanceString = getString(R.string.unknown);
        } else {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            distanceString = nf.format(distKm);
        }
        distanceTextView.setText(distanceString + " km");

        // Set description.
        String description = currentUser.getStatusMessage();
        if (description != null) {
            descTextView.setText(description);
        } else {
            descTextView.setText("");
        }

        // Set voice message.
        voiceGreetingMessage = currentUser.getVoiceGreetingMessage();
        // A null greeting hides the play button. The value stored above is what
        // onClickPlayVoiceProfile plays.
        if (voiceGreetingMessage != null) {
            voicePlayBtn.setVisibility(View.VISIBLE);
        } else {
            voicePlayBtn.setVisibility(View.GONE);
        }

        Drawable likeDrawable;
        // Heart state comes from FollowingManager, so it reflects follow and unfollow responses
        // already handled.
        if (FollowingManager.getInstance().isFollowing(currentUser.getUserId())) {
            likeDrawable = likeHeartOnDrawable;
        } else {
            likeDrawable = likeHeartOffDrawable;
        }
        likeImageView.setImageDrawable(likeDrawable);

        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        // The like count uses US grouping, so 1234 shows as "1,234".
        likeTextView.setText(nf.format(selectedAlbum.getLikeCount()));

    }

    /**
     * Works with or without a player. The button is reset first, a playing player is stopped, any
     * player is released, and the field is set to null. An IllegalStateException from these player
     * calls is caught, so the field is still cleared.
     */
    public void stopVoicePlayback() {
        setVoiceButtonPlaying(false);
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (IllegalStateException e) {
            }
            mediaPlayer = null;
        }
    }


}
