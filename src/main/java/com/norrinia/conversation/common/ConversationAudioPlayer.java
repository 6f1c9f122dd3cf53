/*
 * Plays conversation audio through a SoundPlayer. Each play call first stops and releases any
 * current player, then builds a new one and gives it the stored path, a playback rate and the
 * listener before it starts. playConversation sets the path from the conversation's category and
 * id; playWithRepeat and playResource reuse whatever path is stored at that moment.
 */
package com.norrinia.conversation.common;

import android.content.Context;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.utils.AudioFileUtils;

import java.io.File;

public class ConversationAudioPlayer {

    private Context context;

    private SoundPlayer player = null;
    private String path = null;
    /**
     * Rate used by playConversation; it is 1.0 except during playConversationSlow.
     */
    private float speed = 1.0f;

    public ConversationAudioPlayer(Context context) {
        this.context = context;
    }

    public void release() {
        if (player != null) {
            try {
                player.release();
                player.shutdownTts();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            player = null;
        }
    }

    public void playConversation(Conversation conversation) {

        try {
            // Conversations that are null or have an id of zero or less are skipped without any
            // sound.
            if (conversation != null && conversation.getId() > 0) {

                // Example: category 3 and id 12 give the audio folder path followed by "cate_3",
                // with the file 12.mp3 inside it.
                String dirPath = String.format("%s%s",
                        AudioFileUtils.getAudioFolderPath(context),
                        String.format("%s%s", "cate_", conversation.getCatId()));

                String fileName = String.format("%s.mp3", conversation.getId());

                File audioFile = new File(dirPath + File.separator,
                        fileName);

                // The conversation's content word goes on to playFile, while the file path travels
                // through the path field.
                setPathAndPlay(audioFile.getAbsolutePath(), conversation.getContentWord());
            }

        } catch (Exception ex) {

        }

    }

    private void setPathAndPlay(String filePath, String said) {
        path = filePath;
        playFile(speed, said);
    }

    /**
     * playConversation at 0.6 times the speed, the rate the spoken lines slow down to.
     */
    public void playConversationSlow(Conversation conversation) {
        speed = 0.6f;
        playConversation(conversation);
        // Restored right after the call, so only this one play runs slowly.
        speed = 1.0f;
    }

    public void playAt(int resId) {
        playResource(1.0f, resId);
    }

    /**
     * Differs from playResource only in fixing the rate at 1.0 and calling prepareResource instead
     * of playResource.
     */
    public void playWithRepeat(int resId) {
        stopPlayer();

        if (player == null)
            player = new SoundPlayer(context);

        player.setFilePath(path);
        player.setPlaybackRate(1.0f);
        player.setListener(listener);
        player.prepareResource(resId);
    }

    protected void playResource(float speed, int resId) {
        stopPlayer();

        if (player == null)
            player = new SoundPlayer(context);

        player.setFilePath(path);
        player.setPlaybackRate(speed);
        player.setListener(listener);
        player.playResource(resId);
    }

    protected void playFile(float speed, String file) {
        stopPlayer();

        if (player == null)
            player = new SoundPlayer(context);

        player.setFilePath(path);
        player.setPlaybackRate(speed);
        player.setListener(listener);
        player.playFile(file);
    }

    /**
     * Returns false when there was no player. Like release, this also shuts the player's
     * text-to-speech down, as the player is dropped.
     */
    public boolean stopPlayer() {
        if (player == null)
            return false;

        if (player.isPlaying()) {
            player.stop();
        }

        // Dropping the player means the next play call always builds a new SoundPlayer.
        try {
            player.release();
            player.shutdownTts();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        player = null;
        return true;
    }

    /**
     * Listener
     */

    private PlaybackListener listener = null;

    /**
     * A listener set here reaches only players built afterwards, since each play call passes it to
     * a new SoundPlayer when that player is created.
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public interface PlaybackListener {
        void onComplete();
    }
}
