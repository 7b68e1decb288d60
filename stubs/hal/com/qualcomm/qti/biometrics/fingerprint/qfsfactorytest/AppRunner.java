/*
 * Stand-in for the device's host side (am start, am broadcast, a tap on the screen, a calling
 * app): it starts CommandLineActivity under Robolectric with the HAL stand-in registered, and
 * does what a person or another app would do with it. Its main is the README's start command;
 * the tests start the app through it too.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import vendor.qti.hardware.fingerprint.HalStandIn;
import vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    public static final String ACTION_PREFIX = "com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.";
    /** The files the app writes: the session under the working directory, the status files. */
    public static final File RESULT_FILE = new File("data/vendor/fpdump/qfs4008/result.txt");
    public static final File STATUS_DIR = new File("/data/vendor/fingerprint");
    public static final File MULTIX_STATUS_FILE = new File("mnt/vendor/persist/fingerprint/QFPtest.txt");
    private static final ComponentName CALLER = new ComponentName("com.example.caller", "com.example.caller.MainActivity");
    private static final String ARGS_PROPERTY = "runner.args";
    private static final long TIMEOUT_MS = 30_000;
    /**
     * The app has settled once it has logged nothing for SETTLE_MS (a test waiting for a target
     * logs once a second), or after SETTLE_MAX_MS while a test keeps scanning.
     */
    private static final long SETTLE_MS = 500;
    private static final long SETTLE_MAX_MS = 3_000;
    /** With no summary to wait for, the app is done once it has logged nothing for this long. */
    private static final long QUIET_MS = 2_000;

    public ActivityController<CommandLineActivity> controller;
    public CommandLineActivity activity;
    private int summaries;

    /** Reads the extras and steps from the command line and runs them in a Robolectric sandbox. */
    public static void main(String[] args) {
        System.setProperty(ARGS_PROPERTY, String.join("\n", args));
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        org.junit.runner.Result result = new JUnitCore().run(AppRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        String joined = System.getProperty(ARGS_PROPERTY, "");
        setUpHost(new HalStandIn(HalStandIn.loadProfile()));
        AppRunner run = run(joined.isEmpty() ? new String[0] : joined.split("\n"));
        System.out.println("Status: " + run.text(R.id.textView_status));
        System.out.println("Result: " + run.text(R.id.tv_test_result));
        if (run.activity.getCallingActivity() != null) {
            System.out.println("Result code: " + shadowOf(run.activity).getResultCode());
            Intent data = shadowOf(run.activity).getResultIntent();
            System.out.println("Result data: " + (data == null ? null : data.getDataString()));
        }
        File[] archived = run.activity.getFilesDir().listFiles();
        for (File file : new File[]{RESULT_FILE, MULTIX_STATUS_FILE, new File(STATUS_DIR, "result.txt"),
                new File(STATUS_DIR, "cali.txt"), new File(STATUS_DIR, "bgeCalibCompletionStatus.txt")}) {
            print(file);
        }
        for (File file : archived == null ? new File[0] : archived) {
            print(file);
        }
    }

    private static void print(File file) throws IOException {
        if (file.isFile()) {
            System.out.println("--- " + file.getPath());
            System.out.println(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    /**
     * The host's part before the app starts: the app's log goes to stdout, the HAL stand-in is
     * registered as the vendor service, and the folders the device has are made.
     */
    public static void setUpHost(HalStandIn hal) {
        ShadowLog.stream = System.out;
        ShadowServiceManager.addBinderService(IQfpExtendedFingerprint.DESCRIPTOR + "/default",
                IQfpExtendedFingerprint.class, hal);
        RESULT_FILE.getParentFile().mkdirs();
        MULTIX_STATUS_FILE.getParentFile().mkdirs();
        STATUS_DIR.mkdirs();
        new File(ShadowOemTypeXiaomi.NODE).getParentFile().mkdirs();
    }

    /**
     * Starts the app as "am start" does with the given extras (--es key text, --ei key number,
     * --ez key true|false; --for-result starts it as another app's startActivityForResult would),
     * then performs the steps that follow them.
     */
    public static AppRunner run(String... args) {
        AppRunner run = new AppRunner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommandLineActivity.class);
        boolean forResult = false;
        int i = 0;
        for (; i < args.length && args[i].startsWith("--"); i++) {
            // --for-result is not an option of am start: here it gives the activity a calling
            // activity through the shadow, as startActivityForResult would.
            if (args[i].equals("--for-result")) {
                forResult = true;
            } else {
                putExtra(intent, args[i], args[++i], args[++i]);
            }
        }
        // Unlike am start, which takes a component or action, this always targets
        // CommandLineActivity.
        run.controller = Robolectric.buildActivity(CommandLineActivity.class, intent);
        run.activity = run.controller.get();
        if (forResult) {
            shadowOf(run.activity).setCallingActivity(CALLER);
        }
        run.controller.setup();
        // The window manager gives the new window focus.
        run.controller.windowFocusChanged(true);
        new ViewModelProvider(run.activity).get(QfsFactoryTestViewModel.class)
                .getTestResultForUI().observeForever(summary -> run.summaries++);
        // A summary posted since the start counts: the tests started with the app are done.
        run.perform(0, Arrays.copyOfRange(args, i, args.length));
        return run;
    }

    /**
     * Performs the steps (broadcast action [--es key text], menu item, click view), each once the
     * app has settled, and waits until the app is done.
     */
    public void perform(String... steps) {
        perform(summaries, steps);
    }

    private void perform(int summariesBefore, String[] steps) {
        int i = 0;
        while (i < steps.length) {
            idleUntilQuiet(SETTLE_MS, SETTLE_MAX_MS);
            summariesBefore = summaries;
            String verb = steps[i++];
            String target = steps[i++];
            int extras = i;
            while (i < steps.length && steps[i].startsWith("--")) {
                i += 3;
            }
            step(verb, target, Arrays.copyOfRange(steps, extras, i));
        }
        waitUntilDone(summariesBefore);
    }

    /** Performs one step at once: broadcast action [--es key text], menu item, click view. */
    public void step(String verb, String target, String... extras) {
        if (verb.equals("broadcast")) {
            // Unlike am broadcast, which sends the action exactly as given, an action without the
            // package prefix gets the prefix put in front.
            Intent broadcast = new Intent(target.startsWith(ACTION_PREFIX) ? target : ACTION_PREFIX + target);
            for (int i = 0; i < extras.length; i += 3) {
                putExtra(broadcast, extras[i], extras[i + 1], extras[i + 2]);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        } else if (verb.equals("menu")) {
            chooseMenuItem(target);
        } else if (verb.equals("click")) {
            activity.findViewById(id(target)).performClick();
        } else {
            throw new IllegalArgumentException("Unknown step " + verb);
        }
    }

    private static void putExtra(Intent intent, String kind, String key, String value) {
        switch (kind) {
            case "--es":
                intent.putExtra(key, value);
                break;
            case "--ei":
                intent.putExtra(key, Integer.parseInt(value));
                break;
            case "--ez":
                intent.putExtra(key, Boolean.parseBoolean(value));
                break;
            // Only --es, --ei and --ez are known here; am also accepts other kinds of extra, which
            // throw in this method.
            default:
                throw new IllegalArgumentException("Unknown extra " + kind);
        }
    }

    private int id(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("No id " + name);
        }
        return id;
    }

    /** Chooses the item from the options menu as the activity inflates it. */
    private void chooseMenuItem(String name) {
        PopupMenu popupMenu = new PopupMenu(activity, activity.findViewById(R.id.frameLayout));
        activity.onCreateOptionsMenu(popupMenu.getMenu());
        MenuItem item = popupMenu.getMenu().findItem(id(name));
        if (item == null) {
            throw new IllegalArgumentException("No menu item " + name);
        }
        activity.onOptionsItemSelected(item);
    }

    /**
     * Runs the main looper until the activity finishes, a summary is posted after the last step,
     * the app has been quiet for a while with no summary to come, or the time-out passes.
     */
    private void waitUntilDone(int summariesBefore) {
        idleUntilQuiet(QUIET_MS, TIMEOUT_MS, () -> activity.isFinishing() || summaries != summariesBefore);
        idleFor(SETTLE_MS);
    }

    private void idleUntilQuiet(long quietMillis, long maxMillis) {
        idleUntilQuiet(quietMillis, maxMillis, () -> false);
    }

    /** Runs the main looper until done, or the log has been quiet for quietMillis, or maxMillis pass. */
    private void idleUntilQuiet(long quietMillis, long maxMillis, BooleanSupplier done) {
        long start = System.currentTimeMillis();
        int logs = -1;
        long quietSince = start;
        while (System.currentTimeMillis() - start < maxMillis && !done.getAsBoolean()) {
            idleFor(50);
            int logsNow = ShadowLog.getLogs().size();
            if (logsNow != logs) {
                logs = logsNow;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quietMillis) {
                break;
            }
        }
    }

    /** Lets the main looper run the app's posted work for the given time. */
    public void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    public String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }
}
