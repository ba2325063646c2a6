package com.sollaza.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import ascserver.AscServer;

/**
 * Runs GameActivity under Robolectric, the Android host here, as Android would: the ASC server
 * stand-in answers on the port the shipped params name, the user grants the permissions, each
 * activity the app starts is started on top and the one below comes back when it finishes, and
 * the looper is advanced past the SDK's delays after each step.
 */
public class GameHost {

    public final AscServer server;
    /** The activities the app started: its own by class name, others by action and data. */
    public final List<String> opened = new ArrayList<>();
    /** What was on screen as each of those activities came up. */
    public final List<String> openedScreens = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * Counts AsyncTasks that are queued but not finished. waitForBackgroundWork spins until it
     * reaches 0.
     */
    private final AtomicInteger backgroundWork = new AtomicInteger();

    public GameHost(File games) throws Exception {
        server = new AscServer(games);
        // AsyncTasks run on background threads as on Android, counted so that a step can wait for them.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // The count goes up before the task is queued, so a wait started right after never
            // sees 0 while the task is pending.
            backgroundWork.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    backgroundWork.decrementAndGet();
                }
            });
        });
    }

    public void start() {
        launch();
        settle();
    }

    /** Starts the game and lets the server's answers arrive, with no time passing. */
    public void launch() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This player has turned the game's notifications off.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // setup runs create, start and resume, so GameActivity's onCreate starts both SDKs here.
        stack.add(Robolectric.buildActivity(GameActivity.class).setup());
        // Background work from onCreate ends first, so the results it posts run in this idle. idle
        // runs only what is due now and lets no time pass.
        waitForBackgroundWork();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public GameActivity game() {
        // The game is always at the bottom of the stack, because followActivities never pops the
        // last entry.
        return (GameActivity) stack.get(0).get();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Taps the shown text with this label, the topmost one: in a dialog, or over the game. */
    public void tap(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog covers the activity, so it takes the tap.
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        View found = null;
        for (TextView view : views(window, TextView.class)) {
            if (view.isShown() && label.contentEquals(view.getText())) {
                // The last match in tree order wins, so with duplicate labels it is the view added
                // last.
                found = view;
            }
        }
        // A label in a view that isn't clickable, such as a promo game's name, taps its nearest
        // clickable ancestor.
        while (found != null && !found.isClickable()) {
            found = (View) found.getParent();
        }
        if (found == null) {
            throw new IllegalArgumentException("nothing to tap: " + label);
        }
        found.performClick();
        settle();
    }

    /** Lets the background work end, then advances the looper 8 seconds, half a second a step. */
    public void settle() {
        // 16 steps of 500 ms make 8 seconds. Background work is awaited before each step, so its
        // posted results run before time moves on.
        for (int i = 0; i < 16; i++) {
            waitForBackgroundWork();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            followActivities();
        }
        waitForBackgroundWork();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the game (its process goes to the background) and later comes back. */
    public void toBackgroundAndBack() {
        ActivityController<? extends Activity> game = stack.get(0);
        // The process is marked cached before the stop callbacks run, so anything checking during
        // onStop sees it in the background.
        setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        game.pause().stop();
        settle();
        // The process is marked foreground again before restart, for the same reason.
        setProcessImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        game.restart().resume();
        settle();
    }

    public void exit() {
        game().onBackPressed();
        settle();
        // The back press may finish the game, but followActivities never pops it, so the host
        // drives its teardown here to get onDestroy to ASCSDK.
        stack.get(0).pause().stop().destroy();
    }

    private void setProcessImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getApplicationInfo().processName, Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private void waitForBackgroundWork() {
        // The wait is capped at 10 seconds of real time, so a stuck task can't hang the run. After
        // that, the step goes on with work still running.
        long end = System.currentTimeMillis() + 10000;
        while (backgroundWork.get() > 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
    }

    private void followActivities() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // An implicit intent, such as a promo game's link, names no class to build, so it is
            // only recorded.
            if (intent.getComponent() == null) {
                opened.add(intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()));
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                // This follows Android's order: the one below pauses, the new one is created
                // through resumed, and then the one below stops.
                below.pause();
                stack.add(Robolectric.buildActivity(type, intent).setup());
                below.stop();
                opened.add(type.getSimpleName());
                // Lets the new activity's posted work run before its screen is recorded.
                shadowOf(Looper.getMainLooper()).idle();
                openedScreens.add(screen());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Finished activities are popped down to the game. The one below restarts and resumes
        // before the finished one stops and is destroyed.
        while (stack.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
            finished.pause();
            stack.get(stack.size() - 1).restart().resume();
            finished.stop().destroy();
        }
    }

    /** What is on screen: the top activity's shown texts and pictures, and a dialog over it. */
    public String screen() {
        StringBuilder sb = new StringBuilder(top().getClass().getSimpleName() + ":\n");
        describe(top().getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("dialog:\n");
            describe(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private void describe(View view, StringBuilder sb) {
        // Hidden views and the game's button column are left out.
        if (!view.isShown() || "buttons".equals(view.getTag())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim().replace("\n", " | ");
            if (!text.isEmpty()) {
                sb.append(view instanceof Button ? "  [" + text + "]\n" : "  " + text + "\n");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        } else if (view.getBackground() != null) {
            sb.append("  (picture)\n");
        }
    }

    /**
     * Pre-order: the root comes before its children, and children keep their order, so views added
     * later come later.
     */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
