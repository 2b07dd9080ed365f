package kr.co.weltalio.amasia.common.album.my.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ahing.korean.R;

/**
 * Asks whether the album video is recorded now or picked from the stored video files, and
 * reports the choice through OnVideoSourceSelectedListener after closing itself.
 */
public class VideoSelectionDialog extends Dialog implements View.OnClickListener {

    public enum VideoSourceType {
        VideoReocrd,
        VideoFile,
    }

    public interface OnVideoSourceSelectedListener {
        void onSourceSelected(VideoSourceType videoSourceType);
    }

    private OnVideoSourceSelectedListener listener;

    public VideoSelectionDialog(Context context, OnVideoSourceSelectedListener listener) {
        super(context);
        // Must run before setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_selection);

        findViewById(R.id.menu_video_record).setOnClickListener(this);
        findViewById(R.id.menu_video_file).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VideoSourceType videoSourceType;
        if (v.getId() == R.id.menu_video_record) {
            videoSourceType = VideoSourceType.VideoReocrd;
        } else if (v.getId() == R.id.menu_video_file) {
            videoSourceType = VideoSourceType.VideoFile;
        } else {
            return;
        }

        // The dialog closes before the listener runs, so the recorder or picker opens without it.
        dismiss();
        listener.onSourceSelected(videoSourceType);
    }
}
