/*
 * Keeps one list, images, that mixes server URLs read from the session user's bgImages JSON with
 * local paths returned by GalleryActivity; the thumbnail adapter shares this list and removes from
 * it. Saving runs uploadNext as a chain of asynchronous uploads, one index at a time. saveImages
 * then posts the whole list and reloads the session before finishing with RESULT_OK. isRemote
 * tells a stored URL apart from a file that still has to be uploaded.
 */
package kr.co.weltalio.amasia.common.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.util.ArrayList;

import kr.co.weltalio.amasia.common.gallery.OrderedThumbnailAdapter;
import kr.co.weltalio.amasia.common.gallery.GalleryActivity;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ImageUploader;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Response;

import session.AppSession;

/**
 * Edits the logged-in user's background images: the current ones are shown, photos can be added
 * from the gallery or taken out (the first is the main background). Save uploads the new photos
 * ("background" uploads), stores the list as bgImages (POST account/user/update/{userId}) and
 * reloads the session user before closing.
 */
public class ProfileBackgroundImageChangeActivity extends AMActivity {

    /**
     * Cap on the whole list, server images included. It sets the gallery limit and bounds what
     * onActivityResult adds.
     */
    private static final int MAX_IMAGES = 5;

    /** Server URLs and, for photos added here, local paths; in display order. */
    private final ArrayList<String> images = new ArrayList<>();
    private OrderedThumbnailAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_background_image_change);
        setBackActionBarTitle(R.string.media_bg_title);

        UserModel me = AppSession.getInstance().user;
        // Without a session user there is nothing to edit, and later code reads that user, so the
        // screen closes before any view is set up.
        if (me == null) {
            finish();
            return;
        }
        if (me.getBgImages() != null) {
            try {
                // bgImages holds the JSON text of a string array. If it fails to parse, the screen
                // starts with whatever entries were read before the error.
                JSONArray array = new JSONArray(me.getBgImages());
                for (int i = 0; i < array.length(); i++) {
                    images.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RecyclerView recyclerView = findViewById(R.id.bg_recyclerview);
        // Items are already URLs or paths, so the thumbnail function returns them unchanged.
        adapter = new OrderedThumbnailAdapter<>(this, images, url -> url, R.string.media_bg_remove_confirm);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        // Opens the gallery for the remaining number of photos.
        findViewById(R.id.bg_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 3 images the gallery allows 2 more picks; with 5 it does not open.
                int remaining = MAX_IMAGES - images.size();
                if (remaining <= 0) {
                    Toast.makeText(ProfileBackgroundImageChangeActivity.this,
                            String.format(getString(R.string.media_album_max), MAX_IMAGES), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ProfileBackgroundImageChangeActivity.this, GalleryActivity.class);
                intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", remaining);
                startActivityForResult(intent, 1003);
            }
        });
        // Uploads and stores the list.
        findViewById(R.id.bg_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // Starts the upload chain at the first entry. The save request is sent only after
                // the chain passes the last entry.
                uploadNext(0);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> picked = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
            if (picked != null) {
                for (String path : picked) {
                    // Duplicates are dropped and the cap is checked again, so the list never grows
                    // past MAX_IMAGES.
                    if (!images.contains(path) && images.size() < MAX_IMAGES) {
                        images.add(path);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the scheme decides; anything else counts as a local file to upload.
     */
    private static boolean isRemote(String image) {
        return image.startsWith("http://") || image.startsWith("https://");
    }

    /**
     * Uploads the local photos from index on, one at a time, replacing each path with its URL; then
     * saves. A failed upload stops the save and keeps the list as it is.
     */
    private void uploadNext(final int index) {
        // Example: [url, /a.jpg, url, /b.jpg] skips index 0, uploads 1 and waits, skips 2, uploads
        // 3, then reaches 4 and saves.
        if (index >= images.size()) {
            saveImages();
            return;
        }
        if (isRemote(images.get(index))) {
            uploadNext(index + 1);
            return;
        }

        // The next index is started only from this callback, so uploads never overlap and the
        // indexes stay valid.
        new ImageUploader(this).upload(images.get(index), "background", new AMCallback<AMResponse<String>>() {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if (response.body() == null || !response.body().success) {
                    // A rejected upload takes the same path as a network failure.
                    onFailure(new Throwable("background upload failed"));
                    return;
                }
                images.set(index, response.body().data);
                uploadNext(index + 1);
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                BasicDialogFactory.showMessage(ProfileBackgroundImageChangeActivity.this,
                        getString(R.string.upload_image_fail)).show();
            }
        });
    }

    private void saveImages() {
        // By now every local path has been replaced with an upload result, since saveImages runs
        // only after uploadNext has passed every index.
        JSONArray array = new JSONArray();
        for (String url : images) {
            array.put(url);
        }
        JsonBodyBuilder builder = new JsonBodyBuilder();
        // Sent as the JSON text of a string array, the same format onCreate reads.
        builder.put("bgImages", array.toString());

        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateUserInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), builder.build())
                .enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        // On rejection, the server's errMessage or the network message is shown,
                        // and the screen stays open with the updated list.
                        if (response.body() == null || !response.body().success) {
                            String message = response.body() == null ? null : response.body().errMessage;
                            BasicDialogFactory.showMessage(ProfileBackgroundImageChangeActivity.this,
                                    message != null ? message : getString(R.string.not_connect_network)).show();
                            return;
                        }

                        // The profile screens read the session user, so it is fetched again
                        // before leaving.
                        AppSession.getInstance().reload(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ProfileBackgroundImageChangeActivity.this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }
}
