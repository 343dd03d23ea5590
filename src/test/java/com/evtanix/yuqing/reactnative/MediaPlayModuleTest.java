/*
 * Steps MediaPlayModule through play, pause, replay, stop and play again on one URL, recording
 * isPlaying's first callback argument after each step. ShadowMediaPlayer is given a media entry
 * for the URL, so setting it as a source works with no network.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayModuleTest {

    @Test
    public void playPauseReplayAndStopFollowThePlayer() {
        String url = "http://127.0.0.1/voice.mp3";
        // MediaInfo(5000, 0) sets a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayModule module = new MediaPlayModule(RnTestSupport.reactContext());
        List<Object> playing = new ArrayList<>();

        // The second argument is passed as null.
        module.playUrl(url, null);
        module.isPlaying(args -> playing.add(args[0]));
        module.pausePlay();
        module.isPlaying(args -> playing.add(args[0]));
        module.playUrl(url, null); // same URL: from the start again
        module.isPlaying(args -> playing.add(args[0]));
        module.stopPlay();
        module.isPlaying(args -> playing.add(args[0]));
        module.playUrl(url, null); // after stop the source is set and prepared anew
        module.isPlaying(args -> playing.add(args[0]));

        // isPlaying answers 1 while playing and 0 after a pause or a stop, giving 1, 0, 1, 0, 1
        // over the five checks.
        assertEquals(List.of(1, 0, 1, 0, 1), playing);
    }
}
