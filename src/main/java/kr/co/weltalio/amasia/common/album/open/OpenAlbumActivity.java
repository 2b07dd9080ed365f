/*
 * Lists another user's albums and lets the current user buy access to them. On each resume,
 * loadAlbums fetches the owner's albums; loadPurchases then fetches the user's purchases and the
 * server time; showAlbums joins the two by album id into OpenAlbumModels for the adapter.
 * serverTimeMillis is shared state: it is set from the purchase reply and then used by the
 * adapter, the click handler and the image screen to judge expiry. A click either opens the images
 * of an unexpired purchase or leads through a confirm dialog to buyAlbum, which reloads the whole
 * list on success.
 */
package kr.co.weltalio.amasia.common.album.open;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.weltalio.amasia.common.album.purchased.PurchasedAlbumImageActivity;
import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.OpenAlbumModel;
import kr.co.weltalio.amasia.model.PurchasedAlbumModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.AdPopcornHelper;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import retrofit2.Response;

import session.AppSession;

/**
 * Another user's albums (INTENT_OPENALBUM_USER) in a two-column grid, each with the current user's
 * purchase state judged against the server time: bought and still open, bought but expired, or
 * locked. An open album shows its images (PurchasedAlbumImageActivity); a locked or expired one
 * can be bought for its pin price. The list is reloaded on every resume and after a purchase.
 */
public class OpenAlbumActivity extends AMActivity {

    private RecyclerView recyclerView;
    private TextView emptyTextView;
    private Button newestButton;
    private Button oldestButton;

    private OpenAlbumAdapter adapter;
    /**
     * The album owner from the intent. onResume loads nothing while it is null.
     */
    private UserModel owner;
    /** Server time of the last purchase list, for the expiry checks. */
    private long serverTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_album);

        owner = (UserModel) getIntent().getSerializableExtra("INTENT_OPENALBUM_USER");
        if (owner == null) {
            finish();
            return;
        }
        // The owner's nickname fills the title format.
        setBackActionBarTitleText(String.format(getString(R.string.media_open_album_title), owner.getNickname()));

        recyclerView = findViewById(R.id.open_album_recyclerview);
        emptyTextView = findViewById(R.id.open_album_empty_textview);
        newestButton = findViewById(R.id.open_album_newest_btn);
        oldestButton = findViewById(R.id.open_album_oldest_btn);

        // One listener serves every cell; it finds the cell's position from the clicked view.
        adapter = new OpenAlbumAdapter(itemClickListener);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        // Newest albums first (the server order).
        newestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.restoreOrder();
                updateSortButtons();
            }
        });
        // Oldest albums first.
        oldestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reverseOrder();
                updateSortButtons();
            }
        });
        // Colours the buttons once, before any list arrives, from the adapter's initial order.
        updateSortButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on each return to this screen, so purchases made meanwhile
        // appear.
        if (owner != null) {
            loadAlbums();
        }
    }

    private void updateSortButtons() {
        int on = ContextCompat.getColor(this, R.color.maincolor);
        int off = ContextCompat.getColor(this, R.color.grey_5f);
        // The active order gets the main colour, the other grey.
        newestButton.setTextColor(adapter.isReversed() ? off : on);
        oldestButton.setTextColor(adapter.isReversed() ? on : off);
    }

    /**
     * The owner's albums newest first, then the current user's purchases to pair with them.
     */
    private void loadAlbums() {
        ApiFactory.INSTANCE.getApiForActivity(this)
                .femaleAlbumList(AppSession.getInstance().getToken(), owner.getUserId(), "newest")
                .enqueue(new AMCallback<AMResponse<List<AlbumModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<AlbumModel>>> response) {
                        // An empty or data-less reply shows the empty state, and purchases are not
                        // requested.
                        if (response.body() == null || response.body().data == null) {
                            showAlbums(new ArrayList<AlbumModel>(), new ArrayList<PurchasedAlbumModel>());
                            return;
                        }
                        // Purchases are fetched only after the albums arrive, so both lists are at
                        // hand when they are joined.
                        loadPurchases(response.body().data);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    private void loadPurchases(final List<AlbumModel> albums) {
        ApiFactory.INSTANCE.getApiForActivity(this)
                .purchasedAlbumList(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId())
                .enqueue(new AMCallback<AMResponse<List<PurchasedAlbumModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<PurchasedAlbumModel>>> response) {
                        List<PurchasedAlbumModel> purchases = new ArrayList<>();
                        if (response.body() != null) {
                            // The server time is taken whenever there is a body, even without
                            // data, so expiry checks use the server clock rather than the
                            // device's.
                            serverTimeMillis = response.body().getServerTimeMiils();
                            if (response.body().data != null) {
                                purchases = response.body().data;
                            }
                        }
                        // If no purchase list comes back, the albums are still shown, all as not
                        // bought.
                        showAlbums(albums, purchases);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Pairs every album with the user's purchase of it. Of several purchases of one album an
     * unexpired one wins.
     */
    private void showAlbums(List<AlbumModel> albums, List<PurchasedAlbumModel> purchases) {
        // Keyed by album id, with at most one purchase kept per album.
        Map<Long, PurchasedAlbumModel> purchaseByAlbum = new HashMap<>();
        for (PurchasedAlbumModel purchase : purchases) {
            PurchasedAlbumModel known = purchaseByAlbum.get(purchase.getAlbumId());
            // The first purchase seen for an album is kept, unless it has expired and a later one
            // is still open. Example: for album 7 with purchases A (expired) then B (open), A is
            // stored first and B replaces it. In the order B then A, B stays.
            if (known == null || (known.isExpired(serverTimeMillis) && !purchase.isExpired(serverTimeMillis))) {
                purchaseByAlbum.put(purchase.getAlbumId(), purchase);
            }
        }

        List<OpenAlbumModel> models = new ArrayList<>();
        for (AlbumModel album : albums) {
            // Albums the user has not bought get a null purchase here.
            models.add(new OpenAlbumModel(album, purchaseByAlbum.get(album.getId())));
        }
        // The adapter keeps its order flag across lists, so a reversed screen gets the new list
        // reversed as well.
        if (adapter.isReversed()) {
            Collections.reverse(models);
        }

        // The time is given to the adapter before the list, so the new rows are bound against it.
        adapter.setServerTimeMillis(serverTimeMillis);
        adapter.setAlbums(models);
        emptyTextView.setVisibility(models.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked cell's layout position, or NO_POSITION when the view is no longer laid
            // out.
            int position = recyclerView.getChildLayoutPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final OpenAlbumModel model = adapter.getItem(position);

            // Only an unexpired purchase opens the images. Expired and unbought albums fall
            // through to buying.
            if (model.getStatus(serverTimeMillis) == PurchasedAlbumModel.Status.PURCHASED) {
                openAlbumImages(model.getPurchasedAlbum());
                return;
            }

            // A withdrawn owner's albums cannot be bought; only a message is shown.
            if (owner.isWithdraw()) {
                BasicDialogFactory.showMessage(OpenAlbumActivity.this,
                        getString(R.string.purchased_album_cant_buy_withdrawed)).show();
                return;
            }

            // The confirm text shows the album's pin price.
            String desc = String.format(getString(R.string.open_album_buy_dialog_desc), model.getAlbum().getPin());
            BasicDialogFactory.showTitledConfirm(OpenAlbumActivity.this, getString(R.string.open_album_buy_dialog_title), desc)
                    .setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyAlbum(model.getAlbum());
                        }
                    })
                    .show();
        }
    };

    private void openAlbumImages(PurchasedAlbumModel purchase) {
        Intent intent = new Intent(this, PurchasedAlbumImageActivity.class);
        intent.putExtra("INTENT_PURCHASED_ALBUM_IMAGE_ACTIVITY", purchase);
        // The server time goes along so the image screen judges expiry by the same clock as this
        // list.
        intent.putExtra("INTENT_PURCHASED_ALBUM_IMAGE_ACTIVITY_SERVER_TIME", serverTimeMillis);
        intent.putExtra("INTENT_IMAGE_ACTIVITY_USERMODEL", owner);
        startActivity(intent);
    }

    /**
     * Too few pins offers free pins or a pin purchase instead. A purchase lowers the local pin
     * balance, tells the owner in the chat and reloads the list.
     */
    private void buyAlbum(final AlbumModel album) {
        final int pin = album.getPin();
        // Compared against the locally held pin balance.
        if (AppSession.getInstance().user.getPin() < pin) {
            BasicDialogFactory.showConfirm(this, getString(R.string.chat_room_not_enough_pin))
                    .setLeftText(getString(R.string.purchase_pin_for_free))
                    .setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdPopcornHelper.showOfferWall(OpenAlbumActivity.this);
                        }
                    })
                    .setRightText(getString(R.string.purchase_pin_title))
                    .setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PurchasePinDialog(OpenAlbumActivity.this).show();
                        }
                    })
                    .show();
            // Nothing is sent to the server without enough pins.
            return;
        }

        showProgressDialog();
        final String userId = AppSession.getInstance().user.getUserId();
        ApiFactory.INSTANCE.getApiForActivity(this)
                .purchaseAlbum(AppSession.getInstance().getToken(), userId, owner.getUserId(), album.getId(), pin)
                .enqueue(new AMCallback<AMResponse<PurchasedAlbumModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<PurchasedAlbumModel>> response) {
                        // A missing body, or success false, shows the server's message, or the
                        // network text when there is none. The pins are not touched.
                        if (response.body() == null || !response.body().success) {
                            String message = response.body() == null ? null : response.body().errMessage;
                            BasicDialogFactory.showMessage(OpenAlbumActivity.this,
                                    message != null ? message : getString(R.string.not_connect_network)).show();
                            return;
                        }

                        // The local balance drops by the price only after the server accepts.
                        // Example: 30 pins and a 10-pin album leave 20.
                        AppSession.getInstance().user.addPin(-pin);
                        sendAlbumMessage(album);

                        // Buyer and owner details go with the "buyAlbum" event to AppsFlyer.
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("userId", userId);
                        eventValue.put("gender", AppSession.getInstance().user.getGender().toString());
                        eventValue.put("age", AppSession.getInstance().user.getAge());
                        eventValue.put("country", AppSession.getInstance().user.getCountry());
                        eventValue.put("owner", owner.getUserId());
                        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "buyAlbum", eventValue);

                        // Reloads so the bought album shows as open, with a fresh server time.
                        loadAlbums();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * The owner gets the "album bought" chat message with the price and the thumbnail.
     */
    private void sendAlbumMessage(AlbumModel album) {
        // The messenger targets the owner's chat; its callback only logs.
        ChatMessenger messenger = new ChatMessenger(owner.getUserId(), owner.getChatPin(), new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(MessageModel messageModel) {
                logDebug("album purchase message sent");
            }
        });
        messenger.sendAlbumBuy(album.getPin(), album.getThumb());
    }
}
