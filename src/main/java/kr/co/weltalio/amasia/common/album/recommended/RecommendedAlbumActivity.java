/*
 * Shows recommended albums in a two-column grid, one page at a time, for either the home country
 * or "others". Tapping a tab sets koreanSelected, restyles both buttons, zeroes offset and calls
 * loadAlbums, while refresh calls loadAlbums without zeroing, so it fetches the next page.
 * loadAlbums picks one of two endpoints by flavor name and sends the session token, type and
 * offset. On a response it shuffles the page, advances offset, registers the albums in
 * GlobalUserPool and hands them to the adapter. Item taps arrive through one shared listener that
 * opens either a profile or the album, depending on which view was tapped.
 */
package kr.co.weltalio.amasia.common.album.recommended;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import app.constants.AppFlavor;
import app.constants.CountryCode;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendedAlbumActivity extends AMActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.korean_btn)
    Button koreanBtn;

    @BindView(R.id.others_btn)
    Button othersBtn;

    @BindDrawable(R.drawable.recommended_album_btn_on)
    Drawable btnOn;

    @BindDrawable(R.drawable.recommended_album_btn)
    Drawable btnOff;

    private RecommendedAlbumAdapter adapter;

    /**
     * Chooses the type sent by loadAlbums: true sends the home country code, false sends "others".
     */
    boolean koreanSelected = true;

    /**
     * Count of albums already received for the current type; it is sent as the paging offset and
     * grows by each response's size.
     */
    int offset = 0;

    /**
     * Shared by every grid item and its profile area; the tapped view's id decides whether to open
     * ProfileActivity with the user id or OpenAlbumActivity with the whole user object.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            AlbumModel albumModel;
            int position;
            if(v.getId() == R.id.profile_area){
                // The tapped profile area is not the item root, so its parent is taken as the item
                // view; this needs profile_area to sit directly under the item's root view.
                View itemView = (View)v.getParent();
                position = recyclerView.getChildLayoutPosition(itemView);
                albumModel = adapter.getAlbum(position);

                intent = new Intent(RecommendedAlbumActivity.this, ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_ACTIVITY", albumModel.getUser().getUserId());
            }else{
                position = recyclerView.getChildLayoutPosition(v);
                albumModel = adapter.getAlbum(position);

                intent = new Intent(RecommendedAlbumActivity.this, OpenAlbumActivity.class);
                intent.putExtra("INTENT_OPENALBUM_USER", albumModel.getUser());
            }

            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomended_album);
        setBackActionBarTitle(R.string.recommended_album_title);

        adapter = new RecommendedAlbumAdapter(itemClickListener);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The first load uses the initial state: koreanSelected true and offset 0.
        loadAlbums();
    }

    @OnClick
    void refresh(){
        // Keeps offset, so each refresh asks for the page after the last one; past the end, the
        // callback wraps back to zero.
        loadAlbums();
    }

    @OnClick
    void setKorean(){
        koreanSelected = true;

        koreanBtn.setBackgroundResource(R.drawable.recommended_album_btn_on);
        othersBtn.setBackgroundResource(R.drawable.recommended_album_btn);
        koreanBtn.setTextColor(ContextCompat.getColor(RecommendedAlbumActivity.this, R.color.white));
        othersBtn.setTextColor(ContextCompat.getColor(RecommendedAlbumActivity.this, R.color.black));
        // Zeroed so the newly chosen type starts from its first page rather than from the previous
        // type's position.
        offset = 0;
        loadAlbums();
    }

    @OnClick
    void setOthers(){

        koreanSelected = false;

        koreanBtn.setBackgroundResource(R.drawable.recommended_album_btn);
        othersBtn.setBackgroundResource(R.drawable.recommended_album_btn_on);
        koreanBtn.setTextColor(ContextCompat.getColor(RecommendedAlbumActivity.this, R.color.black));
        othersBtn.setTextColor(ContextCompat.getColor(RecommendedAlbumActivity.this, R.color.white));
        // Same reset as in setKorean, for the "others" type.
        offset = 0;
        loadAlbums();
    }

    private void loadAlbums(){

        // The Korean tab sends whatever home country code CountryCode reports, not a fixed value.
        String type = (koreanSelected) ? CountryCode.INSTANCE.getHomeCountry() : "others";
        Call call;

        // The flavor name decides which endpoint is called; both callbacks handle the reply the
        // same way.
        if("ahing".equals(AppFlavor.DATEGLOBE.getFlavorName())){
            call = ApiFactory.INSTANCE.getApiForActivity(this).getDateglobeRecommendedAlbums(AppSession.getInstance().getToken(), type, offset);
            call.enqueue(new AMCallback<AMResponse<List<AlbumModel>>>(this) {
                @Override public void onResponse(Response<AMResponse<List<AlbumModel>>> response) {
                    List<AlbumModel> newAlbumList = new ArrayList<>();
                    newAlbumList.addAll(response.body().data);
                    // Only the order within this page is randomised; offset still advances by the
                    // page size.
                    Collections.shuffle(newAlbumList);

                    // Example: offset 20 and a page of 10 albums gives 30 for the next request; an
                    // empty page leaves offset unchanged.
                    offset += response.body().data.size();

                    // past the last page: start again from the first one
                    if(response.body().data.size() == 0 && offset != 0){
                        // With offset 30 and an empty page, the condition holds, so offset returns
                        // to 0 and the first page is requested again.
                        offset = 0;
                        loadAlbums();
                        return;
                    }

                    // An empty list reaches this point only when offset was already 0, and it
                    // leaves the grid empty.
                    GlobalUserPool.getInstance().putAll(newAlbumList);
                    adapter.setAlbums(newAlbumList);
                    // Each load replaces the whole list, so the grid is scrolled back to the top
                    // of the new page.
                    recyclerView.scrollToPosition(0);
                }
                @Override public void onFailure(Throwable t) {
                }
            });
        }else{
            // Same request and handling as above, sent to the other endpoint.
            call = ApiFactory.INSTANCE.getApiForActivity(this).getRecommendedAlbums(AppSession.getInstance().getToken(), type, offset);
            call.enqueue(new AMCallback<AMResponse<List<AlbumModel>>>(this) {
                @Override public void onResponse(Response<AMResponse<List<AlbumModel>>> response) {
                    List<AlbumModel> newAlbumList = new ArrayList<>();
                    newAlbumList.addAll(response.body().data);
                    Collections.shuffle(newAlbumList);

                    offset += response.body().data.size();

                    // past the last page: start again from the first one
                    if(response.body().data.size() == 0 && offset != 0){
                        offset = 0;
                        loadAlbums();
                        return;
                    }

                    GlobalUserPool.getInstance().putAll(newAlbumList);
                    adapter.setAlbums(newAlbumList);
                    recyclerView.scrollToPosition(0);
                }
                @Override public void onFailure(Throwable t) {
                }
            });
        }
    }
}
