/*
 * Each test starts the game through the test base's startGame, changing the game's data with a
 * lambda first, then reads the AdControl singleton and the ad plugins to see what the start set
 * up.
 */
package com.sollaza.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollaza.adsdk.control.AdControl;
import com.sollaza.adsdk.plugin.ASCAd;
import com.sollaza.adsdk.plugin.ASCAdNative;

import org.junit.Test;

public class StartTest extends AdTestBase {

    @Test
    public void initAdSdkBringsThisGamesAdControlAndCreatesTheOppoPlugins() throws Exception {
        // Only totalVideo is changed here, so reading back 7 shows that the value came from this
        // game's adVideoControl section.
        startGame(game -> section(game, "adVideoControl").put("totalVideo", 7));
        AdControl control = AdControl.getInstance();
        assertTrue(control.getServiceFlag());
        assertTrue(control.getVideoEnable());
        assertEquals(7, control.getVideoTotal());
        assertEquals(5, control.getVideoCountDay());
        assertEquals("nativeInters", control.getInOutType());
        assertEquals(1, control.getNativeBannerIndex());
        assertTrue(ASCAd.getInstance().isSupport("showBanner"));
        assertTrue(ASCAdNative.getInstance().isHave());
    }

    @Test
    public void aGameTheServerDoesNotKnowLeavesAdControlAtItsDefaults() throws Exception {
        // The server lookup matches gameId and channelId together, so with channel 99 no game is
        // expected to be found and every getter below keeps its default.
        startGame(game -> game.put("channelId", 99));
        AdControl control = AdControl.getInstance();
        assertFalse(control.getServiceFlag());
        assertFalse(control.getVideoEnable());
        assertEquals(0, control.getVideoTotal());
        assertEquals("", control.getInOutType());
        assertEquals("banner", control.getBannerPriority());
    }
}
