/*
 * Prepares and tears down each Robolectric test. Before a test it deletes the data, mnt, sys and
 * status directories, resets two static singletons by reflection and loads a fresh sensor profile.
 * run then installs a HalStandIn built from that profile and starts the app through AppRunner. The
 * helpers read the result and status text on screen and parse result.txt as JSON to find test
 * cases, their params and failure bins. A test must change profile before calling run, because the
 * profile reaches the HalStandIn only at that call.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.Oem.OemFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import vendor.qti.hardware.fingerprint.HalStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Each test starts the app as AppRunner does, on a clean device with a sound sensor whose profile
 * a test may change first, in a fresh app process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Reloaded before every test, so one test's changes do not carry into the next.
     */
    protected Properties profile;
    protected AppRunner app;

    @Before
    public void cleanDevice() throws Exception {
        // Relative paths, resolved against the test's working directory.
        delete(new File("data"));
        delete(new File("mnt"));
        delete(new File("sys"));
        delete(AppRunner.STATUS_DIR);
        // A fresh process: the OEM object, which a start for a result changes for good, and the
        // view model factory, which would hand a previous test's Application to the view model.
        clearStatic(OemFactory.class, "oemFactory");
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        profile = HalStandIn.loadProfile();
    }

    /**
     * Reads the field by name even when private; renaming it in either class makes every test fail
     * here with NoSuchFieldException.
     */
    private static void clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void closeApp() {
        // app is null until run is first called, so a test that never starts the app skips
        // teardown.
        if (app != null) {
            // Steps the activity through pause, stop and destroy in lifecycle order.
            app.controller.pause().stop().destroy();
        }
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty one; a
     * missing path gives null children, and the failed delete is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    protected AppRunner run(String... args) {
        // A second run in one test first destroys the previous activity.
        closeApp();
        AppRunner.setUpHost(new HalStandIn(profile));
        app = AppRunner.run(args);
        return app;
    }

    protected static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    protected String screen() {
        return app.text(R.id.tv_test_result);
    }

    protected String status() {
        return app.text(R.id.textView_status);
    }

    protected static JsonObject session() throws IOException {
        return JsonParser.parseString(read(AppRunner.RESULT_FILE)).getAsJsonObject();
    }

    /** The last test case of that name in result.txt. */
    protected static JsonObject testCase(String name) throws IOException {
        return testCase(session(), name);
    }

    /**
     * Scans every entry without stopping, so a later case with the same name overrides an earlier
     * one; the test fails when none matches.
     */
    protected static JsonObject testCase(JsonObject suite, String name) {
        JsonObject found = null;
        for (JsonElement testCase : suite.getAsJsonArray("testCases")) {
            if (testCase.getAsJsonObject().get("name").getAsString().equals(name)) {
                found = testCase.getAsJsonObject();
            }
        }
        assertNotNull("no test case " + name, found);
        return found;
    }

    /** Asserts the case's result and returns the param of that name, or null when there is none. */
    protected static JsonObject assertCase(String name, String result, String param) throws IOException {
        JsonObject testCase = testCase(name);
        assertEquals(name, result, testCase.get("result").getAsString());
        JsonArray params = testCase.getAsJsonArray("params");
        // After the result check, a null param or a case with no params array returns null; among
        // several params with the name, the first wins.
        for (int i = 0; param != null && params != null && i < params.size(); i++) {
            JsonObject candidate = params.get(i).getAsJsonObject();
            if (candidate.has("name") && candidate.get("name").getAsString().equals(param)) {
                return candidate;
            }
        }
        return null;
    }

    /** The failure bins as "hard soft". */
    protected static List<String> failureBins() throws IOException {
        List<String> bins = new ArrayList<>();
        JsonArray failureBins = session().getAsJsonArray("failureBins");
        // A missing failureBins array gives an empty list. Example: hard 3 and soft "7" give "3
        // 7".
        for (int i = 0; failureBins != null && i < failureBins.size(); i++) {
            JsonObject bin = failureBins.get(i).getAsJsonObject();
            bins.add(bin.get("hard").getAsInt() + " " + bin.get("soft").getAsString());
        }
        return bins;
    }
}
