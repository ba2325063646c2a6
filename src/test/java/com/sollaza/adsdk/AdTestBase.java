package com.sollaza.adsdk;

import android.view.View;
import android.widget.TextView;

import com.sollaza.example.GameHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ascserver.AscServer;

/**
 * Starts the example game as a fresh process would: the SDK's singletons are cleared, and the
 * server stand-in serves the shipped games file, edited for the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    protected GameHost host;

    public interface Edit {
        void apply(JSONObject game) throws Exception;
    }

    @Before
    public void freshProcess() throws Exception {
        // Every singleton is cleared so that no state carries between tests. A class left out of
        // this list keeps its instance across tests.
        for (String name : new String[]{"com.sollaza.adsdk.ASCAdManager", "com.sollaza.adsdk.control.AdControl",
                "com.sollaza.adsdk.base.AdPluginFactory", "com.sollaza.adsdk.plugin.ASCAd",
                "com.sollaza.adsdk.plugin.ASCAdNative", "com.sollaza.adsdk.plugin.ASCElect",
                "com.sollaza.adsdk.plugin.ASCElectGif", "com.sollaza.adsdk.plugin.ASCFeed",
                "com.sollaza.adsdk.plugin.ASCUserInfo", "com.sollaza.adsdk.platform.ASCAdPlatform",
                "com.sollaza.sdk.ASCSDK", "com.sollaza.sdk.AdOppoSDK", "com.sollaza.sdk.AdOppoNativeSDK"}) {
            setStatic(Class.forName(name), "instance", null);
        }
        // These saved counters are static too and would otherwise keep their values between tests.
        for (String name : new String[]{"video_count", "day_video_count", "inters_time"}) {
            setStatic(com.sollaza.adsdk.utils.AdInfoSaveUtil.class, name, 0);
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() {
        // host is null when a test fails before starting the game.
        if (host != null) {
            host.server.stop();
        }
    }

    /**
     * Starts the game against the shipped games file with the edit applied to this game; a second
     * start in one test is a new process of the same install.
     */
    protected GameHost startGame(Edit edit) throws Exception {
        launchGame(edit);
        host.settle();
        return host;
    }

    /** Like startGame, but the SDK's delays have not run yet. */
    protected GameHost launchGame(Edit edit) throws Exception {
        // A second start stops the first server and clears the singletons, as a new process would.
        // Stored data of the install is left as is.
        if (host != null) {
            host.server.stop();
            freshProcess();
        }
        JSONArray games = new JSONArray(new String(Files.readAllBytes(AscServer.GAMES.toPath()), StandardCharsets.UTF_8));
        // Only the first game object in the file is edited.
        edit.apply(games.getJSONObject(0));
        File file = File.createTempFile("games", ".json");
        // The temp file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), games.toString().getBytes(StandardCharsets.UTF_8));
        host = new GameHost(file);
        host.launch();
        return host;
    }

    /** The shown view (the ad's or game's panel) that holds this text, as the screen prints it. */
    protected View shown(String text) {
        for (TextView view : GameHost.views(host.top().getWindow().getDecorView(), TextView.class)) {
            // Hidden views are skipped. Newlines are compared as " | ", the form the screen
            // prints, so callers pass that form.
            if (view.isShown() && view.getText().toString().replace("\n", " | ").equals(text)) {
                // The parent is returned because its layout params carry the position the tests
                // check.
                return (View) view.getParent();
            }
        }
        throw new AssertionError("not on screen: " + text + "\n" + host.screen());
    }

    /** This game's section of the games file, to edit. */
    protected static JSONObject section(JSONObject game, String name) throws Exception {
        return game.getJSONObject("adConfigure").getJSONObject(name);
    }
}
