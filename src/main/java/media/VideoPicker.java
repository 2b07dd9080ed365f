package media;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.ahing.korean.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ImageUploader;

import retrofit2.Response;

/**
 * Lists the device's videos and turns one local video file into an uploaded VideoModel: the
 * length must lie within the caller's bounds (whole seconds), then the video and a JPEG frame of
 * it are uploaded ("video" uploads) and the two URLs come back as new VideoModel(videoURL,
 * thumbURL).
 */
public class VideoPicker {

    public interface PickCallback {
        /** The video and its thumbnail are uploaded. */
        void onVideoReady(VideoModel videoModel);

        /** Reading and uploading begins; callers show their progress dialog. */
        void onProcessingStarted();

        /** The video is shorter or longer than allowed; duration is its length in milliseconds. */
        void onDurationError(long duration);

        void onError(String message);
    }

    /**
     * Paths of every video in the MediaStore, newest first.
     */
    public static ArrayList<String> getVideoPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return paths;
        }

        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataIndex);
            if (path != null) {
                paths.add(path);
            }
        }
        cursor.close();

        return paths;
    }

    public static ArrayList<String> getVideoFiles(Context context) {
        return getVideoPaths(context);
    }

    public static ArrayList<String> listVideos(Context context) {
        return getVideoPaths(context);
    }

    /**
     * Checks the length of the video at path against minSeconds..maxSeconds and uploads it with its
     * thumbnail. Exactly one of onVideoReady, onDurationError and onError ends the call.
     */
    public void processVideo(final AMActivity activity, final String path, int minSeconds, int maxSeconds,
                             final PickCallback callback) {
        callback.onProcessingStarted();

        long duration;
        Bitmap frame;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = durationText == null ? -1 : Long.parseLong(durationText);
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            duration = -1;
            frame = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (duration < 0) {
            callback.onError(activity.getString(R.string.media_video_read_error));
            return;
        }

        // Whole seconds, so a 10.4 second clip passes a 10 second maximum.
        long seconds = duration / 1000;
        if (seconds < minSeconds || seconds > maxSeconds) {
            callback.onDurationError(duration);
            return;
        }

        if (frame == null) {
            callback.onError(activity.getString(R.string.media_video_read_error));
            return;
        }

        final File thumbFile = new File(activity.getCacheDir(), "video_thumb_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(thumbFile);
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(activity.getString(R.string.media_video_read_error));
            return;
        }

        final ImageUploader uploader = new ImageUploader(activity);
        uploader.upload(path, "video", new AMCallback<AMResponse<String>>() {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if (response.body() == null || !response.body().success) {
                    onFailure(new Throwable("video upload failed"));
                    return;
                }

                final String videoURL = response.body().data;
                uploader.upload(thumbFile.getPath(), "video", new AMCallback<AMResponse<String>>() {
                    @Override
                    public void onResponse(Response<AMResponse<String>> thumbResponse) {
                        if (thumbResponse.body() == null || !thumbResponse.body().success) {
                            onFailure(new Throwable("thumbnail upload failed"));
                            return;
                        }
                        thumbFile.delete();
                        callback.onVideoReady(new VideoModel(videoURL, thumbResponse.body().data));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        thumbFile.delete();
                        callback.onError(activity.getString(R.string.media_video_upload_error));
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                thumbFile.delete();
                callback.onError(activity.getString(R.string.media_video_upload_error));
            }
        });
    }

    public void pickVideo(AMActivity activity, String path, int minSeconds, int maxSeconds, PickCallback callback) {
        processVideo(activity, path, minSeconds, maxSeconds, callback);
    }

    public void pickVideos(AMActivity activity, String path, int minSeconds, int maxSeconds, PickCallback callback) {
        processVideo(activity, path, minSeconds, maxSeconds, callback);
    }
}
