package com.sollaza.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.adsdk.utils.AdInfoSaveUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class VideoTest extends AdTestBase {

    /**
     * Milliseconds in a day, 86,400,000, so a week is 7 × DAY = 604,800,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final ASCAdPlatform ad = ASCAdPlatform.getInstance();

    private void watchToTheEnd() {
        assertTrue(ad.getVideoFlag());
        ad.showVideo();
        assertTrue(host.screen().contains("Reward video ad 101004"));
        host.settle();
    }

    /** How many ends of a viewing the Oppo plugin has handled, each reported and followed by a reload. */
    private static long viewingEnds() {
        // Counts every captured log under the tag, so after the first viewing it reads 1 and after
        // the closed one 2.
        return ShadowLog.getLogsForTag("ASCSDK").stream().filter(log -> log.msg.startsWith("showVideoFlag")).count();
    }

    @Test
    public void aCompletedVideoGivesTheRewardAndOneClosedEarlyDoesNot() throws Exception {
        startGame(game -> { });
        watchToTheEnd();
        assertTrue(host.screen().contains("onVideoResult: 1 (reward given)"));
        assertEquals(1, viewingEnds());
        assertTrue(ad.getVideoFlag());
        ad.showVideo();
        host.tap("Close");
        assertTrue(host.screen().contains("onVideoResult: 1 (reward given) | onVideoResult: 0 (no reward)"));
        assertEquals(2, viewingEnds());
        // The close control removes the video panel, so its label is gone from the screen.
        assertFalse(host.screen().contains("Reward video ad"));
    }

    @Test
    public void theNativeVideoServesTheVideoWhenTheServerNamesIt() throws Exception {
        startGame(game -> {
            section(game, "adSwitch").put("nativeVideoSwitch", true);
            section(game, "adVideoControl").put("rewardCallback", "nativeVideo");
        });
        assertTrue(ad.getVideoFlag());
        ad.showVideo();
        assertTrue(host.screen().contains("Native ad 101005"));
        host.tap("Close");
        assertTrue(host.screen().contains("onVideoResult: 1 (reward given)"));
        host.exit();
        assertEquals(1, host.server.uploads().get(0).getInt("nativeVideoShowNum"));
    }

    @Test
    public void theTotalCapStopsVideosOnceReached() throws Exception {
        // Here totalVideo is 1 and dayVideoNum is 0, and the next test swaps them, so each cap is
        // shown stopping videos by itself.
        startGame(game -> section(game, "adVideoControl").put("totalVideo", 1).put("dayVideoNum", 0));
        watchToTheEnd();
        assertFalse(ad.getVideoFlag());
    }

    @Test
    public void theDailyCapStopsVideosOnItsOwn() throws Exception {
        startGame(game -> section(game, "adVideoControl").put("totalVideo", 0).put("dayVideoNum", 1));
        watchToTheEnd();
        assertFalse(ad.getVideoFlag());
    }

    /** Starts the game with one video watched on the day saved at savedTime and a cap of one a day. */
    private void startWithOneVideoWatchedAt(long savedTime) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeded before startGame so that the saved day and count are already in place when the
        // config arrives.
        AdInfoSaveUtil.setDisplayVideoTime(context, savedTime);
        AdInfoSaveUtil.setDisplayDayVideoCount(context, 1);
        startGame(game -> section(game, "adVideoControl").put("dayVideoNum", 1));
    }

    @Test
    public void theDaysCountIsKeptWhenTheConfigComesOnTheSameDay() throws Exception {
        startWithOneVideoWatchedAt(System.currentTimeMillis());
        assertFalse(ad.getVideoFlag());
    }

    @Test
    public void theDaysCountIsResetWhenTheSavedDateIsExactlyAWeekOld() throws Exception {
        // A week back is a different calendar day, so the saved viewing is expected to be dropped
        // and the flag stays on despite the cap of one.
        startWithOneVideoWatchedAt(System.currentTimeMillis() - 7 * DAY);
        assertTrue(ad.getVideoFlag());
    }
}
