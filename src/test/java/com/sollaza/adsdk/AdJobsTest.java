/*
 * Robolectric tests that start the example game against an edited games file, drive the ad calls
 * of ASCAdPlatform and ASCAdManager, and check the outcome on the host's printed screen, in the
 * activities it opened and in the counts the game uploads to host.server. Each test edits one
 * section of this game's settings before the start, so the rule under test is the only change from
 * the shipped file. Counts are mostly read from the last upload, which quitting triggers, and a
 * background trip makes an upload too.
 */
package com.sollaza.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.adsdk.plugin.ASCAdNative;
import com.sollaza.adsdk.utils.AdInfoSaveUtil;
import com.sollaza.sdk.AdOppoSDK;
import com.sollaza.sdk.SDKParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import ascserver.AscServer;

public class AdJobsTest extends AdTestBase {

    private final ASCAdPlatform ad = ASCAdPlatform.getInstance();

    /**
     * Searches the whole printed screen, so a partial text such as "Banner ad" matches any banner.
     */
    private boolean onScreen(String text) {
        return host.screen().contains(text);
    }

    /** The ad data the game uploads when the player quits. */
    private JSONObject uploadOnExit() {
        // Quitting makes the game upload, so the newest upload holds this session's counts; with
        // no upload at all, get(-1) throws.
        host.exit();
        List<JSONObject> uploads = host.server.uploads();
        return uploads.get(uploads.size() - 1);
    }

    @Test
    public void bannerIsShownHiddenAndShownAgainAndCounted() throws Exception {
        // The start already shows the banner; after hide and show the count is still 1, so showing
        // the same banner again is not counted anew.
        startGame(game -> { });
        assertTrue(onScreen("Banner ad 101001"));
        ad.hideBanner();
        assertFalse(onScreen("Banner ad"));
        ad.showBanner();
        assertTrue(onScreen("Banner ad 101001"));
        assertEquals(1, uploadOnExit().getInt("bannerShowNum"));
    }

    @Test
    public void aBannerShownBeforeTheDelayedSetupIsTheOnlyOneAndHides() throws Exception {
        // launchGame skips settle, so showBanner runs before the SDK's delayed setup; once settle
        // runs that setup, the first and last index of "Banner ad" must be equal, meaning a single
        // banner is on screen.
        launchGame(game -> { });
        ad.showBanner();
        host.settle();
        String screen = host.screen();
        assertEquals(screen, screen.indexOf("Banner ad"), screen.lastIndexOf("Banner ad"));
        ad.hideBanner();
        assertFalse(onScreen("Banner ad"));
    }

    @Test
    public void withNativeBannerPriorityTheNativeBannerIsShownInABarAtTheBottom() throws Exception {
        startGame(game -> section(game, "adBannerControl").put("priority", "nativeBanner"));
        assertFalse(onScreen("Banner ad"));
        // shown returns the parent panel of the ad's text, whose layout params carry the
        // bottom-centre gravity; the text's line break prints as " | ".
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) shown("Native ad 101005 | Tap to learn more").getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);
        ad.hideBanner();
        assertFalse(onScreen("Native ad"));
        ad.showBanner();
        assertTrue(onScreen("Native ad"));
        assertEquals(1, uploadOnExit().getInt("nativeBannerShowNum"));
    }

    @Test
    public void intersIsShownAndClosedWithItsControlAndCounted() throws Exception {
        startGame(game -> { });
        assertTrue(ad.getIntersFlag());
        ad.showInters();
        assertTrue(onScreen("Interstitial ad 101002"));
        host.tap("Close");
        assertFalse(onScreen("Interstitial ad"));
        assertEquals(1, uploadOnExit().getInt("intersShowNum"));
    }

    /**
     * Calls showInters the given number of times and records for each call whether an interstitial
     * appeared, closing it so the next call starts from a clear screen.
     */
    private List<Boolean> showIntersTimes(int times) {
        List<Boolean> shown = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            ad.showInters();
            shown.add(onScreen("Interstitial ad"));
            if (shown.get(i)) {
                host.tap("Close");
            }
        }
        return shown;
    }

    @Test
    public void intersCountRulesSkipTheCallsBeforeTheStartAndBetweenIntervals() throws Exception {
        // With startNum 2 and intervalNum 2 the trace is: call 1 skipped before the start, call 2
        // shown, calls 3 and 4 skipped as the interval, call 5 shown.
        startGame(game -> section(game, "adIntersControl").put("startNum", 2).put("intervalNum", 2));
        assertEquals(Arrays.asList(false, true, false, false, true), showIntersTimes(5));
    }

    @Test
    public void intersStartTimeHoldsItBackUntilThatLongAfterTheFirstStart() throws Exception {
        startGame(game -> section(game, "adIntersControl").put("startTime", 60));
        Context context = host.game();
        // The saved display time is set 50 s back, short of the 60 s startTime, so the call is
        // held back; at 61 s back the rule is met and two calls in a row both show.
        AdInfoSaveUtil.setDisplayIntersTime(context, System.currentTimeMillis() - 50000);
        assertEquals(Arrays.asList(false), showIntersTimes(1));
        AdInfoSaveUtil.setDisplayIntersTime(context, System.currentTimeMillis() - 61000);
        assertEquals(Arrays.asList(true, true), showIntersTimes(2));
    }

    @Test
    public void intersIntervalTimeHoldsItBackUntilThatLongAfterTheLastOne() throws Exception {
        startGame(game -> section(game, "adIntersControl").put("intervalTime", 60));
        // 61 s back clears the 60 s intervalTime for the first call; the second comes right after
        // that show, so it is held back.
        AdInfoSaveUtil.setDisplayIntersTime(host.game(), System.currentTimeMillis() - 61000);
        assertEquals(Arrays.asList(true, false), showIntersTimes(2));
    }

    @Test
    public void theCombineTurnCanPickTheSplashInstead() throws Exception {
        startGame(game -> section(game, "adCombineControl").put("enableSwitch", true)
                .put("intersRatio", 0).put("nativeIntersRatio", 0));
        // The activities the start opened are counted first, so this index points at the first one
        // opened by showInters.
        int opened = host.opened.size();
        assertTrue(ad.getIntersFlag());
        // With both other ratios at 0 the combine turn can only pick the splash, so the splash
        // activity opens and no interstitial appears.
        ad.showInters();
        host.settle();
        assertEquals("OppoSplashActivity", host.opened.get(opened));
        assertFalse(onScreen("Interstitial ad"));
    }

    @Test
    public void nativeIntersFromTheCombineTurnIsClosedWithItsControlAndCounted() throws Exception {
        startGame(game -> section(game, "adCombineControl").put("enableSwitch", true)
                .put("intersRatio", 0).put("splashRatio", 0));
        assertTrue(ad.getIntersFlag());
        // With interstitial and splash ratios at 0 the combine turn shows the native interstitial,
        // counted as nativeIntersShowNum.
        ad.showInters();
        assertTrue(onScreen("Native ad 101005"));
        host.tap("Close");
        assertFalse(onScreen("Native ad"));
        assertEquals(1, uploadOnExit().getInt("nativeIntersShowNum"));
    }

    @Test
    public void nativeIntersAsTheVideoCallbackTypeRewardsOnlyAfterAClickWhenTheServerAsks() throws Exception {
        // rewardCallback makes showVideo show the native interstitial, and with rewardWhether the
        // reward depends on a click before Close: the first show is closed unclicked and gives 0,
        // the second is tapped then closed and gives 1.
        startGame(game -> section(game, "adVideoControl").put("rewardCallback", "intersNativeReward").put("rewardWhether", true));
        assertTrue(ad.getVideoFlag());
        ad.showVideo();
        host.tap("Close");
        // The flag is true again after the close, since a closed native ad starts the next load.
        assertTrue(ad.getVideoFlag());
        ad.showVideo();
        host.tap("Native ad 101005\nTap to learn more");
        host.tap("Close");
        assertTrue(onScreen("onVideoResult: 0 (no reward) | onVideoResult: 1 (reward given)"));
        JSONObject counts = uploadOnExit();
        // Two shows and one click, one each per showVideo above.
        assertEquals(2, counts.getInt("nativeIntersShowNum"));
        assertEquals(1, counts.getInt("nativeIntersClickNum"));
    }

    @Test
    public void showSplashOpensTheSplashActivityWhichCountsItsShowAndFinishes() throws Exception {
        startGame(game -> { });
        // The start opens the splash activity once; showSplash opens it a second time, and after
        // settle it has finished so the game is on top again, with both shows counted.
        assertEquals(Arrays.asList("OppoSplashActivity"), host.opened);
        assertTrue(ad.getSplashFlag());
        ad.showSplash();
        host.settle();
        assertEquals(Arrays.asList("OppoSplashActivity", "OppoSplashActivity"), host.opened);
        assertTrue(host.top() == host.game());
        assertEquals(2, uploadOnExit().getInt("splashShowNum"));
    }

    @Test
    public void withNativeSplashOnShowSplashShowsTheNativeSplash() throws Exception {
        // nativeSplashSwitch sends showSplash to the native splash instead of the splash activity.
        startGame(game -> section(game, "adSwitch").put("nativeSplashSwitch", true));
        assertTrue(ad.getSplashFlag());
        ad.showSplash();
        assertTrue(onScreen("Native ad 101005"));
        host.tap("Close");
        assertEquals(1, uploadOnExit().getInt("nativeSplashShowNum"));
    }

    @Test
    public void loadNativeAdSplashLoadsTheNativeSplash() throws Exception {
        startGame(game -> section(game, "adSwitch").put("nativeSplashSwitch", true));
        // The first show and hide use up the loaded ad; loadNativeAdSplash and settle fetch
        // another, which the last show must put on screen.
        ASCAdNative.getInstance().showNativeAdSplash();
        ASCAdNative.getInstance().hideNativeAdSplash();
        ASCAdNative.getInstance().loadNativeAdSplash();
        host.settle();
        ASCAdNative.getInstance().showNativeAdSplash();
        assertTrue(onScreen("Native ad 101005"));
    }

    @Test
    public void afterTheBackgroundTheInOutAdIsShown() throws Exception {
        startGame(game -> { });
        // A trip to the background and back brings up the in-out native ad.
        host.toBackgroundAndBack();
        assertTrue(onScreen("Native ad 101005"));
    }

    @Test
    public void noInOutAdWhenABannerClickOrAShowingAdCausedTheReturn() throws Exception {
        startGame(game -> { });
        // A return caused by a banner click, or by leaving while an interstitial shows, must not
        // bring the in-out ad; once the interstitial is closed, a plain return shows it again.
        host.tap("Banner ad 101001");
        host.toBackgroundAndBack();
        assertFalse(onScreen("Native ad"));
        ad.showInters();
        host.toBackgroundAndBack();
        assertFalse(onScreen("Native ad"));
        host.tap("Close");
        host.toBackgroundAndBack();
        assertTrue(onScreen("Native ad 101005"));
    }

    @Test
    public void showsAndClicksAreUploadedInTheBackgroundAndOnExitAndClearedByTheServersAnswer() throws Exception {
        startGame(game -> { });
        // The background upload carries the banner show and click and the start's splash show; the
        // server's answer clears them, so the exit upload lacks bannerShowNum but still reports
        // onlineTime.
        host.tap("Banner ad 101001");
        host.toBackgroundAndBack();
        JSONObject first = host.server.uploads().get(0);
        assertEquals(1, first.getInt("bannerShowNum"));
        assertEquals(1, first.getInt("bannerClickNum"));
        assertEquals(1, first.getInt("splashShowNum"));
        assertTrue(first.has("onlineTime"));
        assertEquals(10001, first.getInt("gameId"));
        JSONObject last = uploadOnExit();
        assertEquals(2, host.server.uploads().size());
        assertFalse(last.has("bannerShowNum"));
        assertTrue(last.has("onlineTime"));
    }

    @Test
    public void countsAreKeptWhenAnUploadFailsAndSentWithTheNextOne() throws Exception {
        startGame(game -> { });
        // With the server stopped the background upload fails and the counts are kept; a new
        // server on the same games file then receives the banner count with the exit upload.
        host.server.stop();
        host.toBackgroundAndBack();
        AscServer again = new AscServer(AscServer.GAMES);
        try {
            host.exit();
            assertEquals(1, again.uploads().get(0).getInt("bannerShowNum"));
        } finally {
            again.stop();
        }
    }

    @Test
    public void withNotificationsOffTheDialogOpensTheAppsNotificationSettings() throws Exception {
        startGame(game -> { });
        NotificationManager notifications = (NotificationManager) host.game().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow switches the notification setting: enabled gives no dialog, disabled shows
        // one.
        shadowOf(notifications).setNotificationsEnabled(true);
        ASCAdManager.getInstance().requestNotificationSet();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(notifications).setNotificationsEnabled(false);
        ASCAdManager.getInstance().requestNotificationSet();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the dialog's button closes it and opens the app notification settings action.
        host.tap("去设置");
        assertFalse(dialog.isShowing());
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", host.opened.get(host.opened.size() - 1));
    }

    @Test
    public void anEmptyOppoPositionIdLeavesThatAdsFlagFalse() throws Exception {
        startGame(game -> { });
        // Clearing AdOppoSDK's singleton lets initSDK run again with the shipped params; only
        // OPPO_AD_INTERS is emptied, so the interstitial flag stays false while the video flag,
        // with its id intact, turns true.
        setStatic(AdOppoSDK.class, "instance", null);
        Properties params = new Properties();
        try (FileReader reader = new FileReader(AscServer.SHIPPED_PARAMS)) {
            params.load(reader);
        }
        params.setProperty("OPPO_AD_INTERS", "");
        AdOppoSDK.getInstance().initSDK(new SDKParams(params));
        host.settle();
        assertFalse(ad.getIntersFlag());
        assertTrue(ad.getVideoFlag());
    }
}
