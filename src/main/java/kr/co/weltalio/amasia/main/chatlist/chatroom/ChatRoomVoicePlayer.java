/*
 * Plays the voice messages of a chat room through MediaPlayer, with one VoicePlayer per message
 * index kept in a map. toggleVoice moves a message through READY, PLAYING and MUTE; muting only
 * sets the volume to zero, so playback and its timer continue. Each VoicePlayer runs a thread that
 * every 500 ms lowers the message's remaining voice time and reports the index through
 * onVoiceStopped, which a subclass implements and which may then run on that background thread.
 * onVoiceStopped is also called when preparing fails and when playback completes.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.weltalio.amasia.model.MessageModel;

/**
 * Utility class for a message voice that is processing on a chatroom
 */

public abstract class ChatRoomVoicePlayer {

    /**
     * Keyed by message index; a player removes its entry only if the entry still points to itself,
     * so a newer player at that index is kept.
     */
    private HashMap<Integer, VoicePlayer> voicePlayers = new HashMap<>();

    public abstract void onVoiceStopped(int index);

    public abstract void onVoiceExpired(MessageModel message);

    /**
     * Toggle between play or mute for a message
     */
    public void toggleVoice(MessageModel message, int messageIndex) {
        // Statuses other than READY, PLAYING and MUTE, such as EXPIRED, leave the message
        // unchanged.
        switch (message.getVoiceStatus()) {
            case READY:
                message.setVoiceStatus(MessageModel.VoiceStatus.PLAYING);
                VoicePlayer player = new VoicePlayer(messageIndex, message);
                synchronized (voicePlayers) {
                    voicePlayers.put(messageIndex, player);
                }
                // Prepares synchronously from the message text; on an IOException the status goes
                // back to READY and this entry is removed again.
                player.prepare();

                // A received voice that is set to expire is reported to the subclass right after
                // preparing starts, not at completion.
                if (message.getType() == MessageModel.MessageType.YOUR_VOICE && message.isSetExpired()) {
                    onVoiceExpired(message);
                }

                break;

            case PLAYING:
                message.setVoiceStatus(MessageModel.VoiceStatus.MUTE);
                // Only the volume changes; the player keeps running and its timer keeps counting.
                voicePlayers.get(messageIndex).setMuted(true);
                break;

            case MUTE:
                message.setVoiceStatus(MessageModel.VoiceStatus.PLAYING);
                voicePlayers.get(messageIndex).setMuted(false);

                break;
        }
    }

    /**
     * Mute all playing voice messages
     */
    public void muteAll() {
        synchronized (voicePlayers) {
            Iterator<Integer> iterator = voicePlayers.keySet().iterator();
            while (iterator.hasNext()) {
                int index = iterator.next();
                VoicePlayer player = voicePlayers.get(index);
                // setMuted returns false when the player is not currently playing, so that message
                // keeps its status; an IllegalStateException inside setMuted counts as true.
                if (player.setMuted(true) && player.message.getVoiceStatus() == MessageModel.VoiceStatus.PLAYING) {
                    player.message.setVoiceStatus(MessageModel.VoiceStatus.MUTE);
                }
            }
        }
    }

    /**
     * Utility to process voice playing on a message
     */
    private class VoicePlayer {

        private int messageIndex;
        private MessageModel message;
        private MediaPlayer mediaPlayer;
        /**
         * Volatile because the completion callback clears it while the playback thread reads it.
         */
        private volatile boolean playing = true;

        private Thread playbackThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (playing) {
                    try {

                        // Each tick is 500 ms, matching the 500 taken off the voice time below; a
                        // voice time of 3000 reaches 0 after six ticks while playing.
                        Thread.sleep(500);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    boolean isVoicePlaying = false;
                    try {
                        // A player in a state where isPlaying is not allowed throws
                        // IllegalStateException, which counts as not playing.
                        isVoicePlaying = (mediaPlayer != null && mediaPlayer.isPlaying());
                    } catch (IllegalStateException e) {
                        isVoicePlaying = false;
                    }

                    if (isVoicePlaying) {
                        message.addVoiceTime(-500);
                        onVoiceStopped(messageIndex);
                    }
                }

                // This player's map entry is removed only after the loop ends, which happens once
                // completion sets playing to false.
                synchronized (voicePlayers) {
                    if (voicePlayers.get(messageIndex) == VoicePlayer.this) {
                        voicePlayers.remove(messageIndex);
                    }
                }
            }
        });

        public VoicePlayer(int messageIndex, MessageModel message) {
            this.messageIndex = messageIndex;
            this.message = message;
        }

        /**
         * prepare audio play callbacks
         */
        private void prepare() {
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // The message text is the path or URL handed to MediaPlayer.
                mediaPlayer.setDataSource(message.getMessage());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                message.setVoiceStatus(MessageModel.VoiceStatus.READY);
                synchronized (voicePlayers) {
                    if (voicePlayers.get(messageIndex) == this) {
                        voicePlayers.remove(messageIndex);
                    }
                }
                onVoiceStopped(messageIndex);
                return;
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                    // The tick thread starts only once audio has started, so no time is counted
                    // before playback.
                    playbackThread.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();

                    // Own messages and ones not set to expire go back to READY with their time
                    // reset so they can be played again; a received expiring voice becomes
                    // EXPIRED, which toggleVoice no longer acts on.
                    if (message.isMy() || !message.isSetExpired()) {
                        message.setVoiceStatus(MessageModel.VoiceStatus.READY);
                        message.resetVoiceTime();
                    } else {
                        message.setVoiceStatus(MessageModel.VoiceStatus.EXPIRED);
                    }

                    onVoiceStopped(messageIndex);
                    // Cleared last, so the thread ends its loop and removes this player only after
                    // the new status has been reported.
                    playing = false;
                }
            });
        }

        /**
         * Mute or unmute the audio play
         */
        private boolean setMuted(boolean muted) {
            // Returns false only when there is no player or it is not playing; true after a volume
            // change or when the player throws IllegalStateException.
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (muted) {
                        mediaPlayer.setVolume(0f, 0f);
                    } else {
                        mediaPlayer.setVolume(1f, 1f);
                    }
                } else {
                    return false;
                }
            } catch (IllegalStateException e) {
                return true;
            }

            return true;
        }
    }

}
