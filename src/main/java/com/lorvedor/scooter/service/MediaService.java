/*
 * Plays a looping alarm-usage sound while the service is started. onStartCommand creates one
 * MediaPlayer, prepares it asynchronously and starts it once it is ready. onDestroy, reached
 * through stopService or through stopSelf after any failure, stops and releases the player.
 */
package com.lorvedor.scooter.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

/**
 * 报警铃声服务：startService 时循环播放系统默认闹钟铃声，stopService 时停止
 */
public class MediaService extends Service {

    private static final String TAG = "MediaService";

    /**
     * Non-null from startAlarm until stopAlarm; a non-null value is what stops repeated start
     * commands from creating a second player.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 已在播放时不重复开始
        if (mMediaPlayer == null) {
            startAlarm();
        }
        // Not sticky, so once the process is killed the alarm does not start again by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopAlarm();
        super.onDestroy();
    }

    private void startAlarm() {
        Uri uri = alarmUri();
        if (uri == null) {
            Log.e(TAG, "no alarm sound available");
            // stopSelf leads to onDestroy, where stopAlarm does nothing because no player was
            // created.
            stopSelf();
            return;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mMediaPlayer.setDataSource(this, uri);
            // Looping keeps the sound going until the service stops.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "play error " + what + "/" + extra);
                    stopSelf();
                    // Returning true marks the error as handled so no completion callback follows;
                    // the player itself is released in onDestroy.
                    return true;
                }
            });
            // prepareAsync returns immediately; playback starts in onPrepared, and failures go to
            // the error listener.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "start alarm failed: " + e);
            // For example, if setDataSource throws IOException, the half-built player is released
            // here before the service stops.
            stopAlarm();
            stopSelf();
        }
    }

    private void stopAlarm() {
        if (mMediaPlayer != null) {
            try {
                // isPlaying can throw IllegalStateException in the error state; that exception is
                // ignored so release still runs.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    // 依次取默认闹钟、通知、来电铃声
    private Uri alarmUri() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        return uri;
    }
}
