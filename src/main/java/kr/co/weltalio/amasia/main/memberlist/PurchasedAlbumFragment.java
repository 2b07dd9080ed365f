/*
 * Shows the signed-in user's purchased albums in a two-column grid and lets the user filter,
 * reorder, reopen, repurchase or delete all of them. onStart builds a fresh adapter and an empty
 * albums list before onResume fetches the list, so the load callback finds an adapter. Each load
 * replaces albums with the server list and records the server clock in serverTimeMillis. Item
 * clicks and the filter handlers read albums and serverTimeMillis to decide which albums count as
 * expired. A repurchase checks the local PIN balance, calls the purchase API, subtracts the price
 * locally, reloads the list and sends a purchase message to the album owner.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kr.co.weltalio.amasia.common.album.purchased.PurchasedAlbumAdapter;
import kr.co.weltalio.amasia.common.album.purchased.PurchasedAlbumImageActivity;
import kr.co.weltalio.amasia.common.album.recommended.RecommendedAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PurchasedAlbumModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.util.BaseFragment;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

/**
 * 나의앨범 > 구매한앨범 TAB Fragment
 */
public class PurchasedAlbumFragment extends BaseFragment implements MainActivity.MainTabListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.oldest_img)
    ImageView oldestImageView;

    @BindView(R.id.newest_img)
    ImageView newestImageView;

    /**
     * Indicator drawables swapped between oldestImageView and newestImageView by the two ordering
     * handlers.
     */
    @BindDrawable(R.drawable.icon_mypage_select_on)
    Drawable onImage;

    @BindDrawable(R.drawable.icon_mypage_select)
    Drawable offImage;

    /**
     * Replaced by a new instance on every onStart, so it holds no items until the next load
     * delivers them.
     */
    private PurchasedAlbumAdapter adapter;
    /**
     * The unfiltered list from the last load; sortAlbums copies from it into a new list and does
     * not modify it.
     */
    private List<PurchasedAlbumModel> albums;

    /**
     * Server clock from the last list response; it is used instead of device time for every expiry
     * check, and it stays 0 until the first load returns.
     */
    private long serverTimeMillis;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    /**
     * The three filter arrays are parallel: index 0 is all, 1 is purchased and 2 is expired, and
     * each sort handler highlights exactly one index.
     */
    @BindViews({R.id.total_view, R.id.purchased_view, R.id.expired_view})
    RelativeLayout[] sortViews;

    @BindViews({R.id.total_textview, R.id.purchased_textview, R.id.expired_textview})
    TextView[] sortTextViews;

    @BindViews({R.id.total_imageview, R.id.purchased_imageview, R.id.expired_imageview})
    ImageView[] sortImageViews;

    /**
     * Text color of the selected filter; greyColor below is used for the two unselected ones.
     */
    @BindColor(R.color.more_info_sorted_color)
    int whiteColor;

    @BindColor(R.color.more_info_sort_color)
    int greyColor;

    /**
     * check marks the selected filter's image and uncheck marks the other two.
     */
    @BindDrawable(R.drawable.guide_profile_pic_select_on)
    Drawable check;

    @BindDrawable(R.drawable.guide_profile_pic_select)
    Drawable uncheck;

    /**
     * 앨범아이템을 클릭했을 때
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The profile area sits two levels below the grid item root, so two getParent calls
            // reach the view whose layout position indexes the adapter.
            if (v.getId() == R.id.profile_area){ // 유저 프로필 열기
                int pos = recyclerView.getChildLayoutPosition((View) v.getParent().getParent());
                PurchasedAlbumModel albumInfo = adapter.getItem(pos);

                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_ACTIVITY", albumInfo.getAlbum().getUser().getUserId());
                startActivity(intent);
            } else {
                // Any other clicked view is the item root itself, so its own layout position is
                // the adapter index.
                final int position = recyclerView.getChildLayoutPosition(v);
                PurchasedAlbumModel purchasedInfo = adapter.getItem(position);

                // Only an expired, non-premium album enters the repurchase flow; an active album,
                // or a premium one even when expired, opens the image viewer.
                if (purchasedInfo.isExpired(serverTimeMillis) && !purchasedInfo.getAlbum().isPremium()) {
                    Dialog dialog;
                    // Deleted albums are checked first, then withdrawn owners; only an album that
                    // is neither deleted nor owned by a withdrawn user gets the confirm dialog,
                    // with its PIN price formatted into the message.
                    if (purchasedInfo.getAlbum().isDeleted()) {
                        dialog = BasicDialogFactory.showMessage(getActivity(), getString(R.string.purchased_album_cant_buy_deleted));
                    } else if (purchasedInfo.getAlbum().getUser().isWithdraw() == false) {
                        String title = getString(R.string.open_album_buy_dialog_title);
                        String message = String.format(getResources().getString(R.string.open_album_buy_dialog_desc), purchasedInfo.getAlbum().getPin());

                        dialog = BasicDialogFactory.showTitledConfirm(getActivity(), title, message)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The position is captured at click time, and
                                        // purchaseAlbum2 re-reads the adapter item at that index.
                                        purchaseAlbum2(position);
                                    }
                                });
                    } else {
                        dialog = BasicDialogFactory.showMessage(getActivity(), getString(R.string.purchased_album_cant_buy_withdrawed));
                    }

                    dialog.show();
                } else {
                    openPurchasedAlbum(purchasedInfo);
                }
            }
        }
    };

    // 앨범 구매
    private void purchaseAlbum2(final int position) {
        final long albumId = adapter.getItem(position).getAlbum().getId();
        final int pin = adapter.getItem(position).getAlbum().getPin();

        // A balance equal to the price passes; with a balance of 30 and a price of 50, the user is
        // instead offered PurchasePinDialog and no request is sent.
        if (AppSession.getInstance().currentUser.getPin() < pin) {
            BasicDialogFactory.showConfirm(getActivity(), getResources().getString(R.string.star_dialog_need_more_info))
                    .setRightText(getResources().getString(R.string.buy))
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PurchasePinDialog(getActivity()).show();
                        }
                    })
                    .show();
            return;
        }

        final String token = AppSession.getInstance().getToken();
        final String userId = AppSession.getInstance().currentUser.getUserId();
        // The owner id comes from the album itself and is sent with the buyer id and the price.
        final String ownerId = adapter.getItem(position).getAlbum().getUserId();

        ApiFactory.INSTANCE.create(this).purchaseAlbum(token, userId, ownerId, albumId, pin)
                .enqueue(new AMCallback<AMResponse<PurchasedAlbumModel>>() {
                    @Override
                    public void onResponse(Response<AMResponse<PurchasedAlbumModel>> response) { // 핀 차감
                        // A body without success ends here, leaving the local balance and the list
                        // unchanged.
                        if (!response.body().success) {
                            return;
                        }
                        // Once the server reports success the local balance is reduced and the
                        // list reloaded. A purchase message is then sent to the album owner.
                        deductPin(pin);
                        // deductPin only enqueues the reload, so this reads the item at the
                        // captured position from the adapter contents present when this response
                        // arrived.
                        openChatForAlbum(adapter.getItem(position).getAlbum());
                    }

                    // Network failures are ignored without any message or balance change.
                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
    }

    /**
     * 구매한 앨범 목록을 가져온다
     */
    private void loadPurchasedAlbums() {
        String token = AppSession.getInstance().getToken();
        String userId = AppSession.getInstance().currentUser.getUserId();

        ApiFactory.INSTANCE.create(this).purchasedAlbumList(token, userId)
                .enqueue(new AMCallback<AMResponse<List<PurchasedAlbumModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<PurchasedAlbumModel>>> response) {
                        // The same server time goes to the adapter and into serverTimeMillis, so
                        // the adapter, item clicks and filters judge expiry against one clock.
                        adapter.setServerTime(response.body().getServerTimeMiils());
                        serverTimeMillis = response.body().getServerTimeMiils();
                        // An empty list shows emptyView and clears albums and the adapter items.
                        if (response.body().data.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            albums = new ArrayList<>();
                            adapter.setItems(albums);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            // The pool is filled from the response here; openChatForAlbum later
                            // looks up the album owner in it by user id.
                            GlobalUserPool.getInstance().putAll((Collection) response.body().data);

                            emptyView.setVisibility(View.GONE);
                            // The adapter and albums are given the same list object from the
                            // response.
                            adapter.setItems(response.body().data);
                            albums = response.body().data;
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
    }

    /**
     * 구매한 앨범을 보여준다.
     */
    private void openPurchasedAlbum(PurchasedAlbumModel info) {
        // The album model and the server time of the last load travel to the viewer as extras
        // under these keys.
        Intent intent = new Intent(getActivity(), PurchasedAlbumImageActivity.class);
        intent.putExtra("INTENT_PURCHASED_ALBUM_IMAGE_ACTIVITY", info);
        intent.putExtra("INTENT_PURCHASED_ALBUM_IMAGE_ACTIVITY_SERVER_TIME", serverTimeMillis);
        startActivity(intent);
    }

    /**
     * 앨범 구매 메시지를 앨범 주인에게 보낸다.
     *
     * @param albumInfo 구매한 앨범 정보
     */
    private void openChatForAlbum(AlbumModel albumInfo) {
        // The owner is read from GlobalUserPool, which loadPurchasedAlbums fills, and its chat pin
        // addresses the message.
        UserModel otherInfo = GlobalUserPool.getInstance().get(albumInfo.getUserId());
        ChatMessenger messenger = new ChatMessenger(otherInfo.getUserId(), otherInfo.getChatPin(),
                new ChatMessenger.MessageCallback() {
                    @Override
                    public void onMessage(MessageModel message) {

                    }
                });

        // The notice carries the album's PIN price and thumbnail.
        messenger.sendAlbumBuy(albumInfo.getPin(), albumInfo.getThumb());
    }

    /**
     * 각각의 정렬 타입에 맞게 앨범목록을 정렬하고
     * 비어있거나 정렬에 실패했을 때 적절한 메시지를 유저에게 알린다.
     *
     * @param type -1:전체보기 0:구매완료 2:기간만료
     */
    private void sortAlbums(int type) {
        List<PurchasedAlbumModel> sorted = new ArrayList<>();

        // Type -1 copies everything, 0 keeps albums not yet expired and 2 keeps expired ones; any
        // other type leaves sorted empty, and that empty list is then shown in the grid.
        if (type == -1) { // 구매내역 전체
            sorted.addAll(albums);
        } else if (type == 0) { // 기간이 만료되지 않은 앨범
            for (PurchasedAlbumModel model : albums) {
                if (model.isExpired(serverTimeMillis) == false)
                    sorted.add(model);
            }
        } else if (type == 2) { // 기간이 만료된 앨범
            for (PurchasedAlbumModel model : albums) {
                if (model.isExpired(serverTimeMillis))
                    sorted.add(model);
            }
        }

        // An empty result for all or purchased shows a toast and falls back to sortAll, while an
        // empty expired result is shown as an empty grid. With three albums that are all expired,
        // tapping purchased toasts and then shows all three. Callers already return when albums is
        // empty, so the -1 pass inside sortAll finds items and the fallback cannot repeat.
        if ((type == -1 || type == 0) && sorted.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.purchased_album_sort_result_null), Toast.LENGTH_SHORT).show();
            sortAll();
        } else {
            // The filtered list keeps the order of albums and is reversed only when the adapter is
            // not set to oldest-first.
            if (adapter.isOldestFirst() == false) { // 최신순
                Collections.reverse(sorted);
            }
            adapter.setItems(sorted);
        }
    }

    /**
     * 앨범을 구매할 때 보유한 PIN에서 구매한 PIN만큼 차감한다.
     *
     * @param numPurchasePin 구매한 PIN
     */
    private void deductPin(int numPurchasePin) {
        // addPin with a negative amount lowers the local balance, so a balance of 100 and a price
        // of 30 leave 70, before the list is reloaded from the server.
        AppSession.getInstance().currentUser.addPin(-numPurchasePin);

        loadPurchasedAlbums();
    }

    @Override
    public void onMoreClicked() {
        // The main tab's more action maps to deleting the whole purchase list.
        deleteAll();
    }

    @OnClick
    public void deleteAll() {
        // With nothing loaded, a hint toast is shown and no dialog opens.
        if (albums.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.purchased_album_empty_hint1), Toast.LENGTH_SHORT).show();
            return;
        }

        Dialog dialog = BasicDialogFactory.showTitledConfirm(getActivity(),
                getString(R.string.purchased_album_delete_dialog_title), getString(R.string.purchased_album_delete_dialog_info))
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String token = AppSession.getInstance().getToken();
                        String userId = AppSession.getInstance().currentUser.getUserId();

                        // PurchasedAlbumFragment.this is needed because this code runs inside the
                        // confirm listener's anonymous class.
                        ApiFactory.INSTANCE.create(PurchasedAlbumFragment.this).purchaseAlbumsDeleteAll(token, userId)
                                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(PurchasedAlbumFragment.this) {
                                    @Override
                                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                                        // The list is reloaded on any response, without checking
                                        // the body's success flag.
                                        loadPurchasedAlbums();
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                    }
                });

        dialog.show();
    }

    @Override
    public void onListClicked() {
        // The drawer opens and closes on the START edge; this toggles it, unlike onClickNaviBtn,
        // which only opens it.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            drawer.openDrawer(Gravity.START);
        }
    }

////////////////////////////////////////////////////////////
////////////////////  Click Handlers  //////////////////////
////////////////////////////////////////////////////////////
    @OnClick
    void onClickMoreBtn() {
        // Opens the recommended album screen; the purchase_album and more_btn views both route
        // here.
        startActivity(new Intent(getActivity(), RecommendedAlbumActivity.class));
    }

    /**
     * Intentionally empty, so the back button does nothing in this tab.
     */
    @OnClick
    void onClickBackBtn() {

    }

    @OnClick
    void onClickNaviBtn() {
        drawer.openDrawer(Gravity.START);
    }

    @OnClick
    void onClickSortByOldest() {
        // The indicators are swapped, then the adapter reorders itself; sortAlbums later reads
        // that order through isOldestFirst.
        oldestImageView.setImageDrawable(onImage);
        newestImageView.setImageDrawable(offImage);

        adapter.sortByOldest();
    }

    @OnClick
    void onClickSortByNewest() {
        oldestImageView.setImageDrawable(offImage);
        newestImageView.setImageDrawable(onImage);

        adapter.sortByNewest();
    }

////////////////////////////////////////////////////////////
///////////////////  View Creation Related  ////////////////
////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_purchased_album, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is fetched again each time the fragment resumes, refreshing albums and
        // serverTimeMillis.
        loadPurchasedAlbums();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs before onResume, so the adapter built here exists before
        // loadPurchasedAlbums's callback uses it.
        adapter = new PurchasedAlbumAdapter(itemClickListener);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Reset to empty, so the filter and delete handlers show their empty-list toasts until a
        // load returns.
        albums = new ArrayList<>();

        // Locked closed stops the user from swiping the drawer open, but openDrawer calls from the
        // nav button and onListClicked still open it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

////////////////////////////////////////////////////////////
////////////////////  Sort Alubms Views  ///////////////////
////////////////////////////////////////////////////////////
    @OnClick
    void sortAll() {
        // The filter handlers return early on an empty list, leaving the highlighted filter
        // unchanged.
        if (albums.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.purchased_album_sort_result_null), Toast.LENGTH_SHORT).show();
            return;
        }

        sortViews[0].setBackgroundResource(R.drawable.btn_main_select_on);
        sortViews[1].setBackgroundResource(R.drawable.btn_main_select);
        sortViews[2].setBackgroundResource(R.drawable.btn_main_select);

        sortTextViews[0].setTextColor(whiteColor);
        sortTextViews[1].setTextColor(greyColor);
        sortTextViews[2].setTextColor(greyColor);

        sortImageViews[0].setImageDrawable(check);
        sortImageViews[1].setImageDrawable(uncheck);
        sortImageViews[2].setImageDrawable(uncheck);

        // Highlights index 0 in all three arrays before showing every album.
        sortAlbums(-1);
    }

    @OnClick
    void sortPurchased() {
        if (albums.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.purchased_album_sort_result_null), Toast.LENGTH_SHORT).show();
            return;
        }

        sortViews[0].setBackgroundResource(R.drawable.btn_main_select);
        sortViews[1].setBackgroundResource(R.drawable.btn_main_select_on);
        sortViews[2].setBackgroundResource(R.drawable.btn_main_select);

        sortTextViews[0].setTextColor(greyColor);
        sortTextViews[1].setTextColor(whiteColor);
        sortTextViews[2].setTextColor(greyColor);

        sortImageViews[0].setImageDrawable(uncheck);
        sortImageViews[1].setImageDrawable(check);
        sortImageViews[2].setImageDrawable(uncheck);

        // Highlights index 1 and keeps only albums not yet expired at serverTimeMillis.
        sortAlbums(0);
    }

    @OnClick
    void sortExpired() {
        if (albums.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.purchased_album_sort_result_null), Toast.LENGTH_SHORT).show();
            return;
        }

        sortViews[0].setBackgroundResource(R.drawable.btn_main_select);
        sortViews[1].setBackgroundResource(R.drawable.btn_main_select);
        sortViews[2].setBackgroundResource(R.drawable.btn_main_select_on);

        sortTextViews[0].setTextColor(greyColor);
        sortTextViews[1].setTextColor(greyColor);
        sortTextViews[2].setTextColor(whiteColor);

        sortImageViews[0].setImageDrawable(uncheck);
        sortImageViews[1].setImageDrawable(uncheck);
        sortImageViews[2].setImageDrawable(check);

        // Highlights index 2 and keeps only expired albums; an empty result is shown rather than
        // falling back.
        sortAlbums(2);
    }

    @Override
    public void onFirstLoad() {
        // The first-load hook triggers the same fetch as onResume.
        loadPurchasedAlbums();
    }

}
