/*
 * Shows the signed-in user's albums in a two-column grid, with a side drawer for sorting, and lets
 * the user open, post or delete albums. Views and click handlers are wired by the matching
 * view-binding class. loadAlbums fetches the list on resume, fills the adapter and copies the list
 * into the session user. Opening an album starts a detail screen with request code 1014, and an
 * album id sent back triggers deleteAlbum, whose callbacks reload the list. The albumChanged flag
 * keeps onResume from reloading while such a delete is in flight.
 */
package kr.co.weltalio.amasia.common.album.my;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import java.util.List;

import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class MyAlbumActivity extends AMActivity {

    private MyAlbumAdapter adapter;

    @BindView(R.id.textview1)TextView textView1;
    @BindView(R.id.empty_view)LinearLayout emptyView;

    @BindView(R.id.drawer_layout)DrawerLayout drawer;

    @BindView(R.id.recyclerview)RecyclerView recyclerView;

    @BindView(R.id.oldest_img)ImageView oldestImageView;
    @BindView(R.id.newest_img)ImageView newestImageView;

    @BindView(R.id.back_button)Button backBtn;

    @BindDrawable(R.drawable.icon_mypage_select_on)Drawable onImage;
    @BindDrawable(R.drawable.icon_mypage_select)Drawable offImage;

    /**
     * Set true in onActivityResult just before a delete. Because onActivityResult runs before
     * onResume, this stops onResume from issuing a second load while deleteAlbum's callback is
     * already going to reload. Both delete callbacks reset it.
     */
    private boolean albumChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        backBtn.setText(getString(R.string.my_album_title).toString());
        // The status sort section of the drawer is hidden on this screen.
        statusSortView.setVisibility(View.GONE);

        adapter = new MyAlbumAdapter(itemClickListener);
        // Two columns; the fixed-size hint tells RecyclerView that item changes do not resize the
        // list itself.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Renders the markup held in the layout's text as styled text.
        textView1.setText(Html.fromHtml(textView1.getText().toString()));
    }

    @OnClick(R.id.navi_btn)
    void onClickNaviBtn() {
        drawer.openDrawer(Gravity.END);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!albumChanged) {
            loadAlbums();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press, so back closes the drawer first.
        if(drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
            return;
        }
        super.onBackPressed();
    }

    @OnClick(R.id.back_button)
    void onClickBackBtn() {
        finish();
    }

    @OnClick(R.id.oldest)
    void onClickSortByOldest() {
        // Moves the selected icon onto the chosen option, while the adapter does the reordering.
        oldestImageView.setImageDrawable(onImage);
        newestImageView.setImageDrawable(offImage);
        adapter.sortByOldest();
    }

    @OnClick(R.id.newest)
    void onClickSortByNewest() {
        oldestImageView.setImageDrawable(offImage);
        newestImageView.setImageDrawable(onImage);
        adapter.sortByNewest();
    }

    @OnClick(R.id.post_new)
    void onClickPostNew() {
        // A new photo album is refused while any existing album is WAITING or REJECTED. The first
        // such album found decides which toast is shown. An empty or unset list lets the user
        // proceed, and the video path below has no such check.
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
            for( AlbumModel album : adapter.getItems()) {
                if (album.getStatus() == AlbumModel.Status.WAITING) {
                    Toast.makeText(this, getString(R.string.my_album_new_cant_1), Toast.LENGTH_SHORT).show();
                    return;
                } else if (album.getStatus() == AlbumModel.Status.REJECTED) {
                    Toast.makeText(this, getString(R.string.my_album_new_cant_2), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        startActivity(new Intent(this, NewAlbumActivity.class));
    }

    @OnClick(R.id.post_new_video)
    void onClickPostNewVideo() {
        startActivity(new Intent(this, NewVideoAlbumActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1014 pairs with the request in itemClickListener. The same extra key carries the
        // album out and the album id back, with -1 meaning no id was returned.
        if (requestCode == 1014 && resultCode == RESULT_OK && data != null) {
            long albumId = data.getLongExtra("INTENT_MY_ALBUM_IMAGE_ACTIVITY", -1);
            if (albumId != -1) {
                albumChanged = true;
                deleteAlbum(albumId);
            }
        }
    }

    /**
     * Deletes the album on the server using the session token, then reloads on both response and
     * failure so the grid follows the server state. The toast is shown from onResponse only.
     */
    private void deleteAlbum(long albumId) {
        AMCallback<AMResponse<EmptyResponse>> cb = new AMCallback<AMResponse<EmptyResponse>>(this) {
            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                Toast.makeText(MyAlbumActivity.this, getString(R.string.my_album_delete_ok), Toast.LENGTH_SHORT).show();
                albumChanged = false;
                loadAlbums();
            }

            @Override
            public void onFailure(Throwable t) {
                albumChanged = false;
                loadAlbums();
            }
        };

        ApiFactory.INSTANCE.getApiForActivity(this).removeAlbum(AppSession.getInstance().getToken(), albumId).enqueue(cb);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the tapped grid cell back to its adapter position to fetch the album that is
            // passed to the detail screen.
            int position = recyclerView.getChildLayoutPosition(v);
            AlbumModel album = adapter.getItem(position);

            Intent intent = new Intent(MyAlbumActivity.this, MyAlbumImageActivity.class);
            intent.putExtra("INTENT_MY_ALBUM_IMAGE_ACTIVITY", album);
            startActivityForResult(intent, 1014);
        }
    };

    @BindView(R.id.nav_status_sort_view) LinearLayout statusSortView;

    private void loadAlbums() {
        AMCallback<AMResponse<List<AlbumModel>>> cb = new AMCallback<AMResponse<List<AlbumModel>>>(this) {
            @Override
            public void onResponse(Response<AMResponse<List<AlbumModel>>> response) {
                // A non-empty list hides the empty view and shows a dialog for the first REJECTED
                // album only; the break limits it to one dialog per load. In either branch the
                // list is stored on the session user.
                if (response.body().data.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    adapter.setItems(response.body().data);

                    for(AlbumModel album : response.body().data) {
                        if (album.getStatus() == AlbumModel.Status.REJECTED) {
                            showRejectedDialog(album);
                            break;
                        }
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    adapter.setItems(response.body().data);
                }

                AppSession.getInstance().user.setAlbums(response.body().data);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        };

        ApiFactory.INSTANCE.getApiForActivity(this)
                .myAlbumList(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId()).enqueue(cb);
    }

    /**
     * Formats the created day into the message, and confirming deletes that album. The reload that
     * follows may show the dialog again for the next rejected album.
     */
    private void showRejectedDialog(final AlbumModel album) {
        String message = getString(R.string.my_album_rejected_dialog);
        message = String.format(message, album.getFormattedCreatedDay());
        BasicDialogFactory.showConfirm(this, message)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteAlbum(album.getId());
                    }
                }).show();
    }
}
