package media;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ahing.korean.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.weltalio.amasia.util.AMActivity;

/**
 * Records a video with the system camera app (limited to the maximum length) and then handles it
 * as VideoPicker does: length check, upload of the video and its thumbnail, VideoModel back.
 * The recording comes back through AMActivity's uri callback (request 14124), so the calling
 * activity's onActivityResult must pass that request on to super.
 */
public class VideoRecorder {

    /** Request code that AMActivity.onActivityResult hands to its uri callback. */
    public static final int REQUEST_VIDEO_CAPTURE = 14124;

    /** The callbacks of VideoPicker.PickCallback, for a recording. */
    public interface RecordCallback extends VideoPicker.PickCallback {
    }

    public void record(final AMActivity activity, final int minSeconds, final int maxSeconds,
                       final RecordCallback callback) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds);

        activity.setUriCallback(new AMActivity.UriCallback() {
            @Override
            public void onResult(Uri uri) {
                if (uri == null) {
                    callback.onError(activity.getString(R.string.media_video_read_error));
                    return;
                }

                String path = toFilePath(activity, uri);
                if (path == null) {
                    callback.onError(activity.getString(R.string.media_video_read_error));
                    return;
                }

                new VideoPicker().processVideo(activity, path, minSeconds, maxSeconds, callback);
            }
        });
        activity.startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * A file uri gives its path; any other uri is copied into the cache directory. Null when the
     * recording cannot be read.
     */
    private static String toFilePath(AMActivity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        File file = new File(activity.getCacheDir(), "video_record_" + System.currentTimeMillis() + ".mp4");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }

        return file.getPath();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
