/*
 * Shows the signed-in user's purchased albums in a two-column grid with a side drawer of filters.
 * The user can open an active album, buy an expired one again with pins, clear the whole list, or
 * go to the recommended-albums screen. loadPurchasedAlbums fetches the list on each resume and
 * stores the list and the server timestamp that expiry checks here and in the adapter compare
 * against. The albums field holds the full server list, while the filter methods give the adapter
 * filtered copies. A successful purchase lowers the local pin balance, reloads the list, sends a
 * chat message to the owner and logs an analytics event.
 */
package kr.co.weltalio.amasia.common.album.purchased;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.weltalio.amasia.common.album.recommended.RecommendedAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PurchasedAlbumModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.AdPopcornHelper;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class PurchasedAlbumActivity extends AMActivity {

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.oldest_imageview) ImageView oldestImageView;
    @BindView(R.id.newest_imageview) ImageView newestImageView;
    @BindView(R.id.drawer_layout) DrawerLayout drawer;
    @BindView(R.id.empty_view) LinearLayout emptyView;
    @BindDrawable(R.drawable.btn_recommend_on) Drawable onImage;
    @BindDrawable(R.drawable.btn_recommend_off) Drawable offImage;
    @BindDrawable(R.drawable.icon_menu_check) Drawable check;
    @BindDrawable(R.drawable.icon_menu_uncheck) Drawable uncheck;
    @BindViews({R.id.sort_all, R.id.sort_purchased, R.id.sort_expired}) RelativeLayout[] sortViews;
    @BindViews({R.id.sort_text0, R.id.sort_text1, R.id.sort_text2}) TextView[] sortTextViews;
    @BindViews({R.id.sort_image0, R.id.sort_image1, R.id.sort_image2}) ImageView[] sortImageViews;
    @BindColor(R.color.grey4) int greyColor;
    @BindColor(R.color.white) int whiteColor;

    /**
     * Full, unfiltered result of the last load. It starts empty, so the size checks in deleteAll
     * and the filter methods work before the first response arrives.
     */
    private List<PurchasedAlbumModel> albums;
    private PurchasedAlbumAdapter adapter;
    /**
     * Server time from the last load. Every expiry check in this activity uses it, so filtering
     * and click handling judge albums at the same instant the adapter does.
     */
    private long serverTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_album);

        // itemClickListener is a field initializer, so it is already set when onCreate passes it
        // to the adapter.
        adapter = new PurchasedAlbumAdapter(itemClickListener);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that its own size does not depend on the
        // adapter's contents, so it can skip relayouts when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        albums = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from the image,
        // profile or recommended screens.
        loadPurchasedAlbums();
    }

    private void buyAlbum(final int position) {
        // The album id and price are read first from the row at the clicked position. The price is
        // then compared with the locally cached pin balance, not a value from the server.
        final long album_id = adapter.getItem(position).getAlbum().getId();
        final int pin = adapter.getItem(position).getAlbum().getPin();

        if(AppSession.getInstance().user.getPin() < pin) {
            // When there are not enough pins, no request is sent. The left button opens the
            // free-pin offer wall, and the right button opens the pin purchase dialog.
            BasicDialogFactory.showConfirm(this, getString(R.string.chat_room_not_enough_pin))
                    .setLeftText(getString(R.string.purchase_pin_for_free))
                    .setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdPopcornHelper.showOfferWall(PurchasedAlbumActivity.this);
                        }
                    })
                    .setRightText(getString(R.string.purchase_pin_title))
                    .setRightButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new PurchasePinDialog(PurchasedAlbumActivity.this).show();
                        }
                    })
                    .show();
        } else {
            String token = AppSession.getInstance().getToken();
            String user_id = AppSession.getInstance().user.getUserId();
            final String owner_id = adapter.getItem(position).getAlbum().getUserId();
            ApiFactory factory = ApiFactory.INSTANCE;
            factory.getApiForActivity(this).purchaseAlbum(token, user_id, owner_id, album_id, pin)
                    .enqueue(new AMCallback<AMResponse<PurchasedAlbumModel>>() {
                        @Override
                        public void onFailure(Throwable t) {

                        }

                        @Override
                        public void onResponse(retrofit2.Response<AMResponse<PurchasedAlbumModel>> response) {
                            // An unsuccessful body ends the flow silently: no pins are deducted
                            // and no message or event is sent.
                            if (!response.body().success) {
                                return;
                            }
                            // Lowers the local balance by the price once the server reports
                            // success, then reloads the list.
                            spendPin(pin);
                            // loadPurchasedAlbums only enqueues a request. The adapter still holds
                            // the same list here, so the position still points at the album just
                            // bought.
                            sendAlbumMessage(adapter.getItem(position).getAlbum());

                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("userId", AppSession.getInstance().user.getUserId());
                            eventValue.put("gender", AppSession.getInstance().user.getGender().toString());
                            eventValue.put("age", AppSession.getInstance().user.getAge());
                            eventValue.put("country", AppSession.getInstance().user.getCountry());
                            eventValue.put("owner", owner_id);
                            // The event carries the buyer's id, gender, age and country, plus the
                            // album owner's id.
                            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "buyAlbum", eventValue);
                        }
                    });
        }
    }

    @OnClick public void deleteAll() {
        // An empty list gets a hint toast instead of the confirmation dialog.
        if(albums.size() == 0) {
            Toast.makeText(this, getString(R.string.purchased_album_empty_hint1), Toast.LENGTH_SHORT).show();
            return;
        }

        BasicDialogFactory.showTitledConfirm(this, getString(R.string.purchased_album_delete_dialog_title), getString(R.string.purchased_album_delete_dialog_info))
                .setRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String token = AppSession.getInstance().getToken();
                        String user_id = AppSession.getInstance().user.getUserId();
                        ApiFactory factory = ApiFactory.INSTANCE;
                        // Once the delete call answers, the list is reloaded whatever the body
                        // says. A failed request leaves the screen unchanged.
                        factory.getApiForActivity(PurchasedAlbumActivity.this).purchaseAlbumsDeleteAll(token, user_id)
                        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(PurchasedAlbumActivity.this) {
                            @Override
                            public void onFailure(Throwable t) {

                            }

                            @Override
                            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                                loadPurchasedAlbums();
                            }
                        });
                    }
                })
                .show();
    }

    private void loadPurchasedAlbums() {
        String token = AppSession.getInstance().getToken();
        String userId = AppSession.getInstance().user.getUserId();
        ApiFactory factory = ApiFactory.INSTANCE;
        factory.getApiForActivity(this).purchasedAlbumList(token, userId)
                .enqueue(new AMCallback<AMResponse<List<PurchasedAlbumModel>>>(this) {
                    @Override
                    public void onFailure(Throwable t) {

                    }

                    @Override
                    public void onResponse(Response<AMResponse<List<PurchasedAlbumModel>>> response) {
                        // The timestamp is stored in both places, so adapter rows and this
                        // activity's filters and click checks use the same instant.
                        adapter.setServerTimeMillis(response.body().getServerTimeMiils());
                        serverTimeMillis = response.body().getServerTimeMiils();

                        // An empty result gets a new list instead of the response's list, and the
                        // empty view is shown.
                        if(response.body().data.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            albums = new ArrayList<>();
                            adapter.setAlbums(albums);
                        }
                        else {
                            emptyView.setVisibility(View.GONE);
                            // The response is also put into GlobalUserPool, which is the pool
                            // sendAlbumMessage reads the album owner from.
                            GlobalUserPool.getInstance().putAll(response.body().data);
                            emptyView.setVisibility(View.GONE);
                            // The adapter and this activity are given the same list instance.
                            adapter.setAlbums(response.body().data);
                            albums = response.body().data;
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The back key first closes the end drawer if it is open, and only leaves the screen when
        // it is closed.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick void onClickBackBtn() {
        finish();
    }

    @OnClick void onClickNaviBtn() {
        drawer.openDrawer(GravityCompat.END);
    }

    @OnClick void onClickSortByNewest() {
        oldestImageView.setImageDrawable(offImage);
        newestImageView.setImageDrawable(onImage);
        adapter.showNewestFirst();
    }

    @OnClick void onClickSortByOldest() {
        oldestImageView.setImageDrawable(onImage);
        newestImageView.setImageDrawable(offImage);
        adapter.showOldestFirst();
    }

    /**
     * Indices 0, 1 and 2 of the three view arrays are the all, purchased and expired chips, in the
     * order of their ids. The chosen chip gets the filled background, white text and a check mark.
     */
    @OnClick void sortAll() {
        // With no albums loaded, the chips stay as they are and only a toast is shown.
        if(albums.size() == 0) {
            Toast.makeText(this, getString(R.string.purchased_album_sort_result_null), Toast.LENGTH_SHORT).show();
            return;
        }

        sortViews[0].setBackgroundResource(R.drawable.btn_oval_h140_on);
        sortViews[1].setBackgroundResource(R.drawable.btn_oval_h140);
        sortViews[2].setBackgroundResource(R.drawable.btn_oval_h140);

        sortTextViews[0].setTextColor(whiteColor);
        sortTextViews[1].setTextColor(greyColor);
        sortTextViews[2].setTextColor(greyColor);

        sortImageViews[0].setImageDrawable(check);
        sortImageViews[1].setImageDrawable(uncheck);
        sortImageViews[2].setImageDrawable(uncheck);

        sortAlbums(0);
    }

    @OnClick void sortPurchased() {
        if(albums.size() == 0) {
            Toast.makeText(this, getString(R.string.purchased_album_sort_result_null), Toast.LENGTH_SHORT).show();
            return;
        }

        sortViews[0].setBackgroundResource(R.drawable.btn_oval_h140);
        sortViews[1].setBackgroundResource(R.drawable.btn_oval_h140_on);
        sortViews[2].setBackgroundResource(R.drawable.btn_oval_h140);

        sortTextViews[0].setTextColor(greyColor);
        sortTextViews[1].setTextColor(whiteColor);
        sortTextViews[2].setTextColor(greyColor);

        sortImageViews[0].setImageDrawable(uncheck);
        sortImageViews[1].setImageDrawable(check);
        sortImageViews[2].setImageDrawable(uncheck);

        sortAlbums(1);
    }

    @OnClick void sortExpired() {
        if(albums.size() == 0) {
            Toast.makeText(this, getString(R.string.purchased_album_sort_result_null), Toast.LENGTH_SHORT).show();
            return;
        }

        sortViews[0].setBackgroundResource(R.drawable.btn_oval_h140);
        sortViews[1].setBackgroundResource(R.drawable.btn_oval_h140);
        sortViews[2].setBackgroundResource(R.drawable.btn_oval_h140_on);

        sortTextViews[0].setTextColor(greyColor);
        sortTextViews[1].setTextColor(greyColor);
        sortTextViews[2].setTextColor(whiteColor);

        sortImageViews[0].setImageDrawable(uncheck);
        sortImageViews[1].setImageDrawable(uncheck);
        sortImageViews[2].setImageDrawable(check);

        sortAlbums(2);
    }

    /**
     * sort 0 copies every album, 1 keeps those not yet expired, and 2 keeps the expired ones. The
     * result is a new list, so albums keeps the full set. Example: albums [A, B, C] with only B
     * expired and sort 1 gives [A, C], which the adapter receives as [C, A] when it is not
     * reversed.
     */
    private void sortAlbums(int sort) {
        List<PurchasedAlbumModel> new_albums = new ArrayList<>();
        if(sort == 0) {
            new_albums.addAll(albums);
        }
        else if(sort == 1) {
            for(PurchasedAlbumModel i : albums) {
                if(!i.isExpired(serverTimeMillis))
                    new_albums.add(i);
            }
        }
        else if(sort == 2) {
            for(PurchasedAlbumModel i : albums) {
                if(i.isExpired(serverTimeMillis))
                    new_albums.add(i);
            }
        }

        // An empty result for sort 0 or 1 falls back to sortAll, which highlights the all chip
        // again. This cannot recurse, because sortAll's guard ensures albums is not empty, so sort
        // 0 always finds items. An empty expired filter is shown as an empty grid instead.
        if((sort == 0 || sort == 1) && new_albums.size() == 0) {
            Toast.makeText(this, getString(R.string.purchased_album_sort_result_null), Toast.LENGTH_SHORT).show();
            sortAll();
        }
        else {
            if(!adapter.isReversed())
                Collections.reverse(new_albums);

            adapter.setAlbums(new_albums);
        }
    }

    @OnClick void onClickMoreBtn() {
        Intent intent = new Intent(this, RecommendedAlbumActivity.class);
        startActivity(intent);
    }

    /**
     * One listener serves both the row root and its profile area. The row case finds the position
     * from the clicked view. The profile case uses the view two parents up, so the profile area
     * must sit exactly two levels below the row root.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() != R.id.profile_area) {
                final int position = PurchasedAlbumActivity.this.recyclerView.getChildLayoutPosition(view);
                final PurchasedAlbumModel model = adapter.getItem(position);

                // Expired albums are not opened. A deleted album or a withdrawn owner only gets an
                // explanation. Otherwise a confirm dialog shows the price, and its right button
                // calls buyAlbum with the position captured at click time.
                if(model.isExpired(serverTimeMillis)) {
                    Dialog buyDialog;
                    if(model.getAlbum().isDeleted())
                        buyDialog = BasicDialogFactory.showMessage(PurchasedAlbumActivity.this, getString(R.string.purchased_album_cant_buy_deleted));
                    else if(model.getAlbum().getUser().isWithdraw())
                        buyDialog = BasicDialogFactory.showMessage(PurchasedAlbumActivity.this, getString(R.string.purchased_album_cant_buy_withdrawed));
                    else {
                        final String title = getString(R.string.open_album_buy_dialog_title);
                        final String desc = String.format(getResources().getString(R.string.open_album_buy_dialog_desc), model.getAlbum().getPin());

                        buyDialog = BasicDialogFactory.showTitledConfirm(PurchasedAlbumActivity.this, title, desc)
                                .setRightButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        buyAlbum(position);
                                    }
                                });
                    }
                    buyDialog.show();
                }
                else
                    openAlbumImages(model);
            }
            else {
                int position = PurchasedAlbumActivity.this.recyclerView.getChildLayoutPosition((View) view.getParent().getParent());
                PurchasedAlbumModel model = adapter.getItem(position);

                Intent intent = new Intent(PurchasedAlbumActivity.this, ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_ACTIVITY", model.getAlbum().getUser().getUserId());
                PurchasedAlbumActivity.this.startActivity(intent);
            }
        }
    };

    private void openAlbumImages(PurchasedAlbumModel model) {
        Intent intent = new Intent(this, PurchasedAlbumImageActivity.class);
        // The image screen gets the same server timestamp this list was judged against.
        intent.putExtra("INTENT_PURCHASED_ALBUM_IMAGE_ACTIVITY", model);
        intent.putExtra("INTENT_PURCHASED_ALBUM_IMAGE_ACTIVITY_SERVER_TIME", serverTimeMillis);
        this.startActivity(intent);
    }

    private void spendPin(int pin) {
        // The cached balance is reduced locally by the price, then the list is reloaded from the
        // server.
        AppSession.getInstance().user.addPin(-pin);
        loadPurchasedAlbums();
    }

    private void sendAlbumMessage(AlbumModel album) {
        UserModel userModel = GlobalUserPool.getInstance().get(album.getUserId());

        // The messenger targets the owner's chat by their user id and chat pin. The empty callback
        // ignores incoming messages.
        ChatMessenger messenger = new ChatMessenger(userModel.getUserId(), userModel.getChatPin(), new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(MessageModel messageModel) {
            }
        });
        messenger.sendAlbumBuy(album.getPin(), album.getThumb());
    }
}
