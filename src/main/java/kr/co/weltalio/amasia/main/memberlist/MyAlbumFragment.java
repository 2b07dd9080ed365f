/*
 * Shows the signed-in user's own albums in a two-column grid, under a profile header and beside a
 * side drawer. loadAlbums requests the album list from the server when the view is created and
 * again on each resume, unless a delete is pending. Its response fills the adapter and the total
 * like count. Tapping an album opens the album image screen for a result; if that screen returns
 * an album id, deleteAlbum removes the album on the server and then loads the list again.
 * updateProfileInfo fills the pin, photo and, for publishers, the fan count. The sort buttons only
 * reorder the adapter's items locally.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.weltalio.amasia.common.album.my.MyAlbumActivity;
import kr.co.weltalio.amasia.common.album.my.MyAlbumAdapter;
import kr.co.weltalio.amasia.common.album.my.MyAlbumImageActivity;
import kr.co.weltalio.amasia.common.albumPre.my.MyAlbumPreActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.model.PurchasedAlbumModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.BaseFragment;

import retrofit2.Response;

import response.EmptyResponse;
import session.AppSession;

public class MyAlbumFragment extends BaseFragment implements MainActivity.MainTabListener {

  @BindView(R.id.drawer_layout) DrawerLayout drawer;
  @BindView(R.id.empty_view) LinearLayout emptyView;
  @BindView(R.id.newest_img) ImageView newestImageView;
  @BindView(R.id.oldest_img) ImageView oldestImageView;
  /**
   * These are the selected and unselected markers swapped between the newest and oldest sort
   * images.
   */
  @BindDrawable(R.drawable.icon_mypage_select_on) Drawable onImage;
  @BindDrawable(R.drawable.icon_mypage_select) Drawable offImage;
  @BindView(R.id.recyclerview) RecyclerView recyclerView;
  @BindView(R.id.profile_imageview) ImageView profileImage;
  @BindView(R.id.chat_pin_textview) TextView chatpin;
  @BindView(R.id.subscribe_imageview) ImageView subscribeImageView;
  @BindView(R.id.subscribe_count_textview) TextView subscribeTextView;
  @BindView(R.id.like_textview) TextView likeTextView;
  @BindView(R.id.like_imageview) ImageView likeImageView;
  @BindView(R.id.premium_album_btn) Button premiumAlbumButton;
  @BindView(R.id.purchase_album_pre) View purchaseAlbumPremiumView;

  /**
   * Set when the album image screen returns an album id to delete, and cleared when the delete
   * request completes. While it is set, onResume skips its own load.
   */
  private boolean reloadNeeded = false;
  private MyAlbumAdapter myAlbumAdapter;
  private long serverTime;
  private List<PurchasedAlbumModel> purchasedAlbums;

  /**
   * Converts the tapped item view to its adapter position with getChildLayoutPosition and opens
   * the album image screen with that album. Request code 1014 is the value onActivityResult
   * matches to detect a returned deletion.
   */
  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int itemPosition = recyclerView.getChildLayoutPosition(v);
      AlbumModel albumModel = myAlbumAdapter.getItem(itemPosition);
      Intent intent = new Intent(getActivity(), MyAlbumImageActivity.class);
      intent.putExtra("INTENT_MY_ALBUM_IMAGE_ACTIVITY", albumModel);
      startActivityForResult(intent, 1014);
    }
  };

  @OnClick void onClickBackBtn() {
  }

  @OnClick void onClickNaviBtn() {
    drawer.openDrawer(GravityCompat.START);
  }

  @OnClick void onClickMoreBtn() {
    Intent intent = new Intent(getActivity(), MyAlbumActivity.class);
    intent.putExtra("INTENT_MY_ALBUM_TITLE", getString(R.string.my_album_post_new));
    startActivity(intent);
  }

  @OnClick void onClickPremiumAlbumBtn() {
    Intent intent = new Intent(getActivity(), MyAlbumPreActivity.class);
    intent.putExtra("INTENT_MY_ALBUM_TITLE", getString(R.string.my_album_post_new));
    startActivity(intent);
  }

  @OnClick void onClickProfile() {
    UserModel userModel = AppSession.getInstance().currentUser;
    Intent intent = new Intent(getContext(), ProfileActivity.class);
    intent.putExtra("INTENT_PROFILE_ACTIVITY", userModel.getUserId());
    startActivity(intent);
  }

  /**
   * Sorting swaps the two markers and reorders the adapter's current items. No request is sent to
   * the server.
   */
  @OnClick void onClickSortByNewest() {
    oldestImageView.setImageDrawable(offImage);
    newestImageView.setImageDrawable(onImage);
    myAlbumAdapter.sortByNewest();
  }

  @OnClick void onClickSortByOldest() {
    oldestImageView.setImageDrawable(onImage);
    newestImageView.setImageDrawable(offImage);
    myAlbumAdapter.sortByOldest();
  }

  @OnClick void onClickPurchaseAlbumPre() {
    Intent intent = new Intent(getActivity(), MyAlbumPreActivity.class);
    intent.putExtra("INTENT_MY_ALBUM_TITLE", getString(R.string.premium_album_uplod));
    startActivity(intent);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_album, container, false);
    // A load starts as soon as the view is created. onResume also loads, so the first display can
    // send two album list requests.
    refreshAlbums();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // A pending delete reloads the list from its own callback, so the resume load is skipped until
    // reloadNeeded is cleared.
    if (!reloadNeeded){
      loadAlbums();
    }
    updateProfileInfo();
  }

  @Override public void onStart() {
    super.onStart();
    // A new, empty adapter is created on every onStart. Items shown before are therefore dropped
    // until the next load fills it.
    myAlbumAdapter = new MyAlbumAdapter(itemClickListener);

    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(myAlbumAdapter);
    new ArrayList<>();
    updateProfileInfo();
  }

  private void refreshAlbums(){
    loadAlbums();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1014:
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
          if (data == null) {
            return;
          }
          // The result reuses the extra key that carried the album model out, but reads it back as
          // a long id. The default of -1 means the screen returned no album to delete.
          long deleteAlbumId =
              data.getLongExtra("INTENT_MY_ALBUM_IMAGE_ACTIVITY", -1);
          if (deleteAlbumId != -1) {
            reloadNeeded = true;
            deleteAlbum(deleteAlbumId);
          }
        }
        break;
    }
  }

  /**
   * Both the success and failure callbacks reload the list and clear reloadNeeded, so onResume
   * loads normally afterwards either way. Only success shows the deleted toast.
   */
  private void deleteAlbum(long deleteAlbumId) {
    ApiFactory.INSTANCE.getApiForFragment(this)
        .removeAlbum(AppSession.getInstance().getToken(),deleteAlbumId)
        .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
          @Override public void onResponse(Response<AMResponse<EmptyResponse>> response) {
            Toast.makeText(getActivity(), getString(R.string.my_album_delete_ok),
                Toast.LENGTH_SHORT).show();
            loadAlbums();
            reloadNeeded = false;
          }
          @Override public void onFailure(Throwable t) {
            loadAlbums();
            reloadNeeded = false;
          }
        });
  }

  private void loadAlbums() {
    ApiFactory.INSTANCE.getApiForFragment(this)
        .myPicTokAlbumList(AppSession.getInstance().getToken(),AppSession.getInstance().currentUser.getUserId())
        .enqueue(new AMCallback<AMResponse<List<AlbumModel>>>(this) {
          @Override public void onResponse(Response<AMResponse<List<AlbumModel>>> response) {
            // serverTime is stored before the empty check, so an empty list still updates it.
            serverTime = response.body().getServerTimeMiils();
            // For an empty list, this branch shows the empty view, sets likes to 0 and returns
            // before setItems. The adapter keeps whatever items it already held.
            if (response.body().data.size() == 0){
              emptyView.setVisibility(View.VISIBLE);
              purchasedAlbums = new ArrayList<>();
              likeTextView.setText(0 + "");
              return;
            }
            emptyView.setVisibility(View.GONE);
            GlobalUserPool.getInstance().putAll(response.body().data);
            emptyView.setVisibility(View.GONE);
            myAlbumAdapter.setItems(response.body().data);
            // Likes are summed over every album as an int and shown with US digit grouping. For
            // example, albums with 1234 and 56 likes give 1290, displayed as "1,290".
            int likeCount = 0;
            for (AlbumModel albumModel : response.body().data) {
              likeCount += albumModel.getLikeCount();
            }
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
            String formatted = numberFormat.format(likeCount);
            likeTextView.setText(formatted);

          }

          @Override public void onFailure(Throwable t) {
            Log.d("test", "1111");
          }
        });
  }

  @Override public void onMoreClicked() {

  }

  @Override public void onListClicked() {
    // The list tab toggles the drawer, closing it if it is open and opening it otherwise.
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else {
      drawer.openDrawer(GravityCompat.START);
    }
  }

  private void updateProfileInfo() {
    UserModel userModel = AppSession.getInstance().currentUser;
    chatpin.setText(userModel.getFormattedPin() + "P");
    RequestBuilder<?> options = Glide.with(getContext())
        .asBitmap()
        .load(userModel.getImageUrl())
        .circleCrop();

    options.into(profileImage);
    // The subscribe image and the fan count text are visible only for publishers.
    subscribeImageView.setVisibility(userModel.isPublisher() ? View.VISIBLE : View.GONE);
    subscribeTextView.setVisibility(userModel.isPublisher() ? View.VISIBLE : View.GONE);
    if (userModel.isPublisher()) {
      // The fan count is filled in later, once refreshPublishModel runs this callback. It is
      // formatted with US grouping, so 12000 shows as "12,000".
      AppSession.getInstance().refreshPublishModel(new Runnable() {
        @Override public void run() {
          PublishModel publishModel = AppSession.getInstance().publishModel;
          NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
          String formatted = numberFormat.format(publishModel.getFanCount());
          subscribeTextView.setText(formatted);
        }
      });

    } else {
      // Premium controls are hidden for non-publishers. For publishers this method leaves their
      // visibility as it already is.
      purchaseAlbumPremiumView.setVisibility(View.GONE);
      premiumAlbumButton.setVisibility(View.GONE);
    }
  }
}
