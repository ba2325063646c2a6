/*
 * Robolectric tests of the promotion views (the list of other games and the icon) and the feed ad:
 * each starts the game with an edit to promoGames or adConfigure, calls ASCAdPlatform, and checks
 * the printed screen, layout margins and opened links.
 */
package com.sollaza.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.sollaza.adsdk.control.AdControl;
import com.sollaza.adsdk.platform.ASCAdPlatform;

import org.junit.Test;

public class PromoTest extends AdTestBase {

    private final ASCAdPlatform ad = ASCAdPlatform.getInstance();

    @Test
    public void showElectPutsTheConfiguredGamesOnScreenAndATapOpensTheGamesLink() throws Exception {
        startGame(game -> { });
        ad.showElect("click");
        String screen = host.screen();
        // Three games are shown and a fourth is not, as maxDisplay is 3 in the games file.
        assertTrue(screen, screen.contains("More games") && screen.contains("Tower Fun") && screen.contains("Word Garden"));
        assertFalse("maxDisplay is 3", screen.contains("Pocket Chef"));
        host.tap("Jelly Jump");
        // Tapping a game opens its market link with a VIEW intent, and Close removes the list.
        assertTrue(host.opened.contains("android.intent.action.VIEW market://details?id=com.example.jellyjump"));
        host.tap("Close");
        assertFalse(host.screen().contains("Tower Fun"));
    }

    @Test
    public void withBigScreenFirstOneGameIsShownBig() throws Exception {
        // priorityLevel bigScreen shows one game in a big view, so the list's other games are
        // absent.
        startGame(game -> game.getJSONObject("promoGames").getJSONObject("promoData").put("priorityLevel", "bigScreen"));
        ad.showElect("click");
        String screen = host.screen();
        assertTrue(screen, screen.contains("Try this game") && screen.contains("Tower Fun"));
        assertFalse(screen.contains("Jelly Jump"));
    }

    @Test
    public void showElectGifPutsTheIconAtThePositionAndHideElectGifRemovesIt() throws Exception {
        startGame(game -> { });
        ad.showElectGif(20, 120);
        // The icon's panel takes the given x and y as its left and top margins; hideElectGif
        // removes it.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) shown("Star Drift").getLayoutParams();
        assertEquals(20, lp.leftMargin);
        assertEquals(120, lp.topMargin);
        ad.hideElectGif();
        assertFalse(host.screen().contains("Star Drift"));
    }

    @Test
    public void showFeedShowsANativeAdAtThePositionAndHideFeedHidesIt() throws Exception {
        startGame(game -> { });
        ad.showFeed(40, 300);
        // settle lets the feed ad load before its flag and position are checked.
        host.settle();
        assertTrue(ad.getFeedFlag());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) shown("Native ad 101005 | Tap to learn more").getLayoutParams();
        assertEquals(40, lp.leftMargin);
        assertEquals(300, lp.topMargin);
        ad.hideFeed();
        assertFalse(host.screen().contains("Native ad"));
    }

    @Test
    public void aRatioTheServerLeavesOutOrWritesWithoutAColonCountsAsNone() throws Exception {
        startGame(game -> {
            // The native click ratio and the list's popupRatio are removed, and the icon's ratio
            // is written as "1" with no colon; each counts as no chance, so the click miss stays
            // false and neither view is shown.
            section(game, "adDynamicNativeInters").put("intersSwitch", true).remove("nativeClickRatio");
            game.getJSONObject("promoGames").getJSONObject("promoData").remove("popupRatio");
            game.getJSONObject("promoGames").getJSONObject("promoGifData").put("popupRatio", "1");
        });
        assertFalse(AdControl.getInstance().getNativeClickMiss());
        ad.showElect("pause");
        ad.showElectGif(20, 120);
        String screen = host.screen();
        assertFalse(screen, screen.contains("More games") || screen.contains("Star Drift"));
    }

    @Test
    public void promoTurnedOffByTheServerShowsNothing() throws Exception {
        // masterSwitch false turns the whole promotion off: neither view appears and the flag is
        // false.
        startGame(game -> game.getJSONObject("promoGames").put("masterSwitch", false));
        ad.showElect("click");
        ad.showElectGif(20, 120);
        assertFalse(ad.getElectFlag());
        String screen = host.screen();
        assertFalse(screen, screen.contains("More games") || screen.contains("Star Drift"));
    }
}
