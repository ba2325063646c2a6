package com.sollaza.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ascserver.AscServer;

/**
 * The example's start: runs GameActivity under Robolectric against the ASC server stand-in, taps
 * each button once in turn, sends the game to the background and back, exits, and prints what is
 * on screen after each step. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    // The game's buttons in turn, with the player's taps on what they show: ads, promo games, dialog.
    private static final String[] TAPS = {"showBanner", "hideBanner", "getIntersFlag", "showInters", "Close",
            "getSplashFlag", "showSplash", "getVideoFlag", "showVideo", "getFeedFlag", "showFeed", "hideFeed",
            "getElectFlag", "showElect", "Jelly Jump", "Close", "showElectGif", "hideElectGif", "requestNotificationSet", "去设置"};

    @Test
    public void run() throws Exception {
        GameHost host = new GameHost(AscServer.GAMES);
        host.start();
        print(host, "game started");
        // Each tap settles the host first, so the print after it shows what that tap's delays and
        // background work produced.
        for (String label : TAPS) {
            host.tap(label);
            print(host, "tapped " + label);
        }
        host.toBackgroundAndBack();
        print(host, "to the background and back");
        host.tap("Close");
        print(host, "tapped Close");
        host.exit();
        host.server.stop();
        System.out.println("== exited; uploads the server stand-in received: " + host.server.uploads());
    }

    /**
     * Counts the opened screens already printed, so each step prints only the activities that came
     * up since the previous print.
     */
    private int screensPrinted = 0;

    private void print(GameHost host, String step) {
        System.out.println("== " + step + "; activities opened so far: " + host.opened);
        // Prints every screen recorded since the last step, in the order the activities opened.
        for (; screensPrinted < host.openedScreens.size(); screensPrinted++) {
            System.out.print("(as it opened) " + host.openedScreens.get(screensPrinted));
        }
        System.out.print(host.screen());
    }
}
