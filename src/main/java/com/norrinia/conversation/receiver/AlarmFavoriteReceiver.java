/*
 * Shows a reminder for a saved conversation when its alarm broadcast arrives. onReceive keeps the
 * broadcast open with goAsync and asks ContentRepository for the first conversation. On success it
 * hands that conversation's word and meaning to showNotification, which uses the same shared
 * channel and builder logic as the daily reminder but opens FavoriteActivity. Its fixed ids, 111
 * on O and later and 602 before, differ from the daily reminder's, so the two notifications can
 * appear together while each replaces its own earlier copy.
 */
package com.norrinia.conversation.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversationkorean.R;

import app.content.ContentRepository;
import app.content.ResultListener;

public class AlarmFavoriteReceiver extends BroadcastReceiver {
    /**
     * Replaced with a new repository on each broadcast; only the pending load uses it.
     */
    private ContentRepository conversationLoader;
    private NotificationManager notificationManager;

    /**
     * Works like the daily receiver's playAlarm but plays the correct.mp3 asset; all exceptions
     * are swallowed, so a failure is silent.
     */
    public static void playAlarm(Context context, boolean playSound, boolean playVibrate) {

        if (playSound) {
            try {
                AssetFileDescriptor afd = context.getAssets().openFd(
                        "correct.mp3");
                final MediaPlayer player = new MediaPlayer();
                player.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                afd.close();
                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                player.prepare();
                // Releasing in the completion callback frees the player once the clip ends, since
                // no reference to it outlives this method.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                player.start();
            } catch (Exception e) {

            }
        }
        if (playVibrate) {
            try {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 1000 milliseconds
                v.vibrate(1000);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns null below Android O; showNotification only reaches it on the O-and-later branch, so
     * build() is never called on null.
     */
    private NotificationCompat.Builder createNotification(Context context, String title, String content, PendingIntent contentIntent) {
        NotificationCompat.Builder notiBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Shares the channel id my_package_channel_1 with the daily reminder. Whichever
            // receiver runs first creates the channel, and Android ignores later settings for an
            // existing channel.
            NotificationChannel notiChannel = notificationManager.getNotificationChannel("my_package_channel_1");
            if (notiChannel == null) {
                notiChannel = new NotificationChannel("my_package_channel_1", "my_package_channel", NotificationManager.IMPORTANCE_HIGH);
                notiChannel.setDescription("my_package_first_channel");
                notiChannel.enableVibration(true);
                notiChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notiChannel);
            }
            notiBuilder = new NotificationCompat.Builder(context, "my_package_channel_1");
            notiBuilder.setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setTicker(content);
        }
        return notiBuilder;
    }

    /**
     * On both branches the word is shown as the notification title and its meaning as its text.
     */
    private void showNotification(Context context, String word, String meaning) {
        Intent resultIntent = new Intent(context, FavoriteActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every favorite alarm reuses one pending
        // intent and refreshes it.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationId = 111;
            notificationManager.notify(notificationId, createNotification(context, word, meaning, resultPendingIntent).build());
        } else {
            notificationId = 602;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(word)
                    .setContentText(meaning);
            builder.setContentIntent(resultPendingIntent);
            Notification notification = builder.build();
            // Auto-cancel clears the notification when tapped; insistent repeats its sound until
            // it is cancelled or the shade opens.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
            notificationManager.notify(notificationId, notification);
        }

        // Both flags are false, so this call plays no sound and does not vibrate.
        playAlarm(context, false, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The load is asynchronous, so the broadcast is kept alive until it answers. Nothing is
        // shown when it fails or yields no conversation.
        PendingResult pending = goAsync();
        conversationLoader = new ContentRepository(context);
        conversationLoader.fetchFirstConversation(new ResultListener<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    showNotification(context, conversation.getContentWord(), conversation.getContentMean());
                }
                // finish must run on both success and failure, or the system keeps the broadcast
                // pending until it times out.
                pending.finish();
            }

            @Override
            public void onFailure() {
                pending.finish();
            }
        });
    }
}
