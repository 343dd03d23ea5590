/*
 * Plays one audio URL at a time for JS through a single MediaPlayer that is created lazily. oldUrl
 * records the source the player currently holds, so playUrl either loads a new URL or restarts the
 * same one from the beginning. stopPlay and releasePlay clear oldUrl so that the next playUrl
 * loads the URL again, and releasePlay also drops the player so a new one is created.
 */
package com.evtanix.yuqing.reactnative;

import android.media.MediaPlayer;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;

public class MediaPlayModule extends ReactContextBaseJavaModule{
    private static final String TAG = "MediaPlayModule";
    private MediaPlayer mMediaPlayer;
    /**
     * Empty means nothing is loaded; any non-empty url then differs and triggers a full reset and
     * prepare.
     */
    private String oldUrl = "";
    private static final int COMPLETE = 100;


    public MediaPlayModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @ReactMethod
    public void playUrl(String url ,Callback callback) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        if (!oldUrl.equals(url)) {
            try {
                // reset returns the player to idle so a new data source can be set, whatever state
                // the previous URL left it in.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                oldUrl = url;
                // prepare is synchronous, so the call blocks until the source is ready; oldUrl is
                // set before it, and the catch clears it so a failed URL is loaded in full again
                // next time.
                mMediaPlayer.prepare();
                mMediaPlayer.setOnPreparedListener(mp -> Log.d(TAG, "onPrepared: "));
                mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    Log.d(TAG, "MediaPlayer onError: "+what+" ," + extra);
                    return false;
                });
                mMediaPlayer.setOnCompletionListener(mp -> {
                    Log.d(TAG, "onCompletion: ");
                });
                start();
            } catch (IOException e) {
                oldUrl = "";
                e.printStackTrace();
            }
        } else {
            // For the same URL the player rewinds and plays without reloading, whether it was
            // paused or had finished.
            mMediaPlayer.seekTo(0);
            start();
        }
    }

    public void start(){
        // Skips a player that is already playing, so repeated calls do not restart it.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void reset(){
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @ReactMethod
    public void isPlaying(Callback callback){
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // Reports 1 while playing and 0 otherwise, including when no player exists.
            callback.invoke(1);
        }else {
            callback.invoke(0);
        }
    }

    @ReactMethod
    public void pausePlay(){
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @ReactMethod
    public void stopPlay(){
        if (mMediaPlayer != null) {
            // A stopped MediaPlayer cannot start again without a new prepare, so clearing oldUrl
            // sends the next playUrl through reset and prepare.
            oldUrl = "";
            mMediaPlayer.stop();
        }
    }
    @ReactMethod
    public void releasePlay(){
        if (mMediaPlayer != null) {
            oldUrl = "";
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public String getName() {
        // The JS module name is the same string as the log tag.
        return TAG;
    }
}
