/*
 * Runs a three-state machine (IDLE, RECORDING, UPLOADING) held in the state field. The record
 * button starts recording from IDLE after a microphone permission check, and stops it from
 * RECORDING, which hands the file to upload; taps while UPLOADING do nothing. A main-looper
 * Handler posts timerTick every half second to refresh the elapsed time while recording. The
 * recorder, the cache file and the cancelled flag are shared by the button path, cancelRecording,
 * the upload callbacks and onDestroyView, and each of these releases the recorder or deletes the
 * file on its own exit.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.voice;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ahing.korean.R;

import java.io.File;
import java.io.IOException;

import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ImageUploader;

import retrofit2.Response;

import session.AppSession;

/**
 * Records one voice message with MediaRecorder (AAC in an MPEG-4 file). The record button starts
 * and stops; the stopped recording is uploaded ("voice" upload; the signup upload path while
 * nobody is logged in) and the listener gets its URL and length in milliseconds. Cancel, or
 * cancelRecording() from the host's back key, drops the recording. The host removes the fragment
 * in both callbacks.
 */
public class VoiceRecordingFragment extends Fragment {

    /**
     * onRecordingComplete receives the data string from the upload reply, and the local file is
     * already deleted when it runs; duration is the elapsed milliseconds from start to stop.
     */
    public interface VoiceRecordingListener {
        void onRecordingComplete(String path, long duration);

        void onRecordingCancelled();
    }

    /**
     * Request code checked in onRequestPermissionsResult, so results for other requests are
     * ignored.
     */
    private static final int REQUEST_RECORD_AUDIO = 1021;
    /**
     * Refresh period of the time label; the label shows whole seconds, so each second is drawn
     * about twice.
     */
    private static final int TIMER_MILLIS = 500;

    private enum State { IDLE, RECORDING, UPLOADING }

    private VoiceRecordingListener listener;
    private State state = State.IDLE;
    private MediaRecorder recorder;
    private File recordFile;
    /**
     * Taken from SystemClock.elapsedRealtime, so the measured length does not change if the wall
     * clock is adjusted.
     */
    private long startTime;
    /** Set by cancelRecording so a running upload reports nothing. */
    private boolean cancelled;

    private TextView statusTextView;
    private TextView timeTextView;
    private Button recordButton;
    /**
     * Bound to the main looper so timerTick runs on the UI thread and may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setListener(VoiceRecordingListener listener) {
        this.listener = listener;
    }

    public void setRecordingListener(VoiceRecordingListener listener) {
        setListener(listener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_recording, container, false);
        statusTextView = view.findViewById(R.id.voice_status_textview);
        timeTextView = view.findViewById(R.id.voice_time_textview);
        recordButton = view.findViewById(R.id.voice_record_btn);

        // Starts the recording, or stops it and sends it.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In UPLOADING neither branch matches, and the button is also disabled then.
                if (state == State.IDLE) {
                    startRecordingWithPermission();
                } else if (state == State.RECORDING) {
                    stopRecording();
                }
            }
        });
        // Drops the recording.
        view.findViewById(R.id.voice_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRecording();
            }
        });

        // Shows zero elapsed time before anything has been recorded.
        showTime(0);
        return view;
    }

    /**
     * Stops and deletes any recording, ignores a running upload and reports
     * onRecordingCancelled().
     */
    public void cancelRecording() {
        // Set first so an upload already in flight returns early from both of its callbacks
        // instead of reporting a result or resetting views.
        cancelled = true;
        handler.removeCallbacks(timerTick);
        // releaseRecorder calls stop only while state is RECORDING, so state must be reset to IDLE
        // after this call, not before it.
        releaseRecorder();
        deleteRecordFile();
        state = State.IDLE;

        if (listener != null) {
            listener.onRecordingCancelled();
        }
    }

    private void startRecordingWithPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            // Nothing starts here; the answer arrives in onRequestPermissionsResult, which starts
            // the recording only if access was granted.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_RECORD_AUDIO) {
            return;
        }

        // An empty grantResults array, as when the request was interrupted, is treated the same as
        // a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            Toast.makeText(getContext(), getString(R.string.media_voice_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecording() {
        // A new file in the app cache directory for each recording, named by the current time in
        // milliseconds.
        recordFile = new File(requireContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, format, encoder, output file, prepare, start;
        // a wrong order throws IllegalStateException, which the catch below handles.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            deleteRecordFile();
            Toast.makeText(getContext(), getString(R.string.media_voice_record_fail), Toast.LENGTH_SHORT).show();
            return;
        }

        // cancelled is cleared only once recording has really started, so a cancel from an earlier
        // attempt no longer silences this upload.
        cancelled = false;
        state = State.RECORDING;
        startTime = SystemClock.elapsedRealtime();
        statusTextView.setText(getString(R.string.media_voice_recording));
        recordButton.setText(getString(R.string.media_voice_stop));
        showTime(0);
        // The first tick comes after TIMER_MILLIS; timerTick then reposts itself until state
        // leaves RECORDING.
        handler.postDelayed(timerTick, TIMER_MILLIS);
    }

    private void stopRecording() {
        // The tick is removed before stopping so the label is not refreshed past the stop. The
        // length is measured here: a start at 10 000 ms and a stop at 73 500 ms give 63 500 ms.
        handler.removeCallbacks(timerTick);
        long duration = SystemClock.elapsedRealtime() - startTime;

        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet.
            recorded = false;
        }
        // release runs whether or not stop succeeded, and the field is nulled so a later
        // releaseRecorder skips it.
        recorder.release();
        recorder = null;

        // A failed stop leaves no usable file, so the file is deleted and the screen returns to
        // IDLE without telling the listener anything.
        if (!recorded) {
            deleteRecordFile();
            resetViews();
            Toast.makeText(getContext(), getString(R.string.media_voice_too_short), Toast.LENGTH_SHORT).show();
            return;
        }

        showTime(duration);
        upload(duration);
    }

    private void upload(final long duration) {
        // The UPLOADING state and the disabled button keep a second tap from starting a new
        // recording while this file is sent.
        state = State.UPLOADING;
        statusTextView.setText(getString(R.string.media_voice_uploading));
        recordButton.setEnabled(false);

        // Before login (signup) there is no token, and the signup upload path takes the file.
        boolean forSignup = AppSession.getInstance().getToken() == null;
        // Captured in a final local because cancel or a new recording after cancel can null or
        // replace recordFile before the callback runs.
        final File file = recordFile;
        new ImageUploader((AMActivity) requireActivity(), forSignup).upload(file.getPath(), "voice",
                new AMCallback<AMResponse<String>>() {
                    @Override
                    public void onResponse(Response<AMResponse<String>> response) {
                        // An unsuccessful reply takes the same path as a network failure.
                        if (response.body() == null || !response.body().success) {
                            onFailure(new Throwable("voice upload failed"));
                            return;
                        }
                        // After a cancel the listener has already been told onRecordingCancelled,
                        // so the uploaded result is dropped.
                        if (cancelled) {
                            return;
                        }
                        file.delete();
                        state = State.IDLE;
                        if (listener != null) {
                            listener.onRecordingComplete(response.body().data, duration);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Returns when cancelled, or when the fragment is no longer attached,
                        // since getContext and getString need a host.
                        if (cancelled || !isAdded()) {
                            return;
                        }
                        // The recording is discarded on failure, so the user has to record again.
                        deleteRecordFile();
                        resetViews();
                        Toast.makeText(getContext(), getString(R.string.media_voice_upload_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once state leaves RECORDING, which also ends a tick that was
            // already queued.
            if (state != State.RECORDING) {
                return;
            }
            showTime(SystemClock.elapsedRealtime() - startTime);
            handler.postDelayed(this, TIMER_MILLIS);
        }
    };

    private void showTime(long millis) {
        // Null until onCreateView has inflated the views.
        if (timeTextView == null) {
            return;
        }
        // Whole seconds split into minutes and seconds: 125 400 ms gives 125 s, passed to the
        // format as 2 and 5.
        long seconds = millis / 1000;
        timeTextView.setText(String.format(getString(R.string.media_voice_time), seconds / 60, seconds % 60));
    }

    private void resetViews() {
        // State is reset even when the views are gone, so the button logic stays consistent.
        state = State.IDLE;
        if (statusTextView == null) {
            return;
        }
        statusTextView.setText(getString(R.string.media_voice_ready));
        recordButton.setText(getString(R.string.media_voice_start));
        recordButton.setEnabled(true);
        showTime(0);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // stop is only valid on a started recorder, so it is called only in RECORDING; its
            // exception is logged so release still runs.
            if (state == State.RECORDING) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            recorder.release();
            recorder = null;
        }
    }

    private void deleteRecordFile() {
        if (recordFile != null) {
            recordFile.delete();
            recordFile = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Leaving the screen mid-recording discards the recording without calling the listener; an
        // upload that is in progress is not stopped here.
        handler.removeCallbacks(timerTick);
        if (state == State.RECORDING) {
            releaseRecorder();
            deleteRecordFile();
            state = State.IDLE;
        }
        super.onDestroyView();
    }
}
