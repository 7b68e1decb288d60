/*
 * Drives CommandLineActivity through the jobs around the tests and checks what the status line,
 * the session file and the returned result show. Each test calls run with am-style extras first
 * and then steps (broadcast, menu or click), in the form AppRunner.run parses them. Properties set
 * on profile beforehand change what the sensor reports. The preview tests act through app.step
 * instead, which performs a step at once without waiting, so they give the looper time themselves
 * between steps.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs around the tests: the start screens, the start for a result, the broadcasts that steer
 * the preview and the sensor rectangle, the options menu and the DMAI button.
 */
public class HostJobsTest extends AppTestBase {

    @Test
    public void usageScreenAndSensorRectangleWithoutTestExtra() {
        // With no test extra the app stays on its start screen: the status keeps the app name, no
        // session file is written, and the sensor rectangle is shown at x 483.
        run();
        assertEquals(app.activity.getString(R.string.app_name), status());
        assertFalse(AppRunner.RESULT_FILE.exists());
        View rectangle = app.activity.findViewById(R.id.rectView);
        assertEquals(View.VISIBLE, rectangle.getVisibility());
        assertEquals(483f, rectangle.getX(), 0f);
    }

    @Test
    public void sensorNotConnected() {
        // A framework status of -1 in the profile makes the sensor count as not connected, so the
        // test is refused before any session is written.
        profile.setProperty("framework.status", "-1");
        run("--es", "test", "digital");
        assertEquals("Sensor is not connected. Can not run fps test", status());
        assertFalse(AppRunner.RESULT_FILE.exists());
    }

    @Test
    public void startedForResultReturnsTheJson() {
        // --for-result gives the activity a caller, so the app finishes with a result instead of
        // staying open: the code 41000 after a completed run, and data that is the whole suite as
        // JSON, sensor id included.
        run("--es", "test", "digital", "--for-result");
        assertTrue(app.activity.isFinishing());
        assertEquals(41000, shadowOf(app.activity).getResultCode());
        JsonObject suite = JsonParser.parseString(shadowOf(app.activity).getResultIntent().getDataString())
                .getAsJsonObject();
        assertEquals("PASS", testCase(suite, "digital").get("result").getAsString());
        assertEquals("SNS0001A7", suite.get("sensorId").getAsString());
    }

    @Test
    public void startedForResultWithoutSensor() {
        // Without a sensor the caller gets 41001, and the data string is a plain message, not
        // JSON.
        profile.setProperty("framework.status", "-1");
        run("--es", "test", "digital", "--for-result");
        assertEquals(41001, shadowOf(app.activity).getResultCode());
        assertEquals("Sensor is not connected", shadowOf(app.activity).getResultIntent().getDataString());
    }

    @Test
    public void livePreviewBroadcastTogglesThePreview() {
        run();
        togglePreview("broadcast", "livepreview.toggle");
    }

    @Test
    public void asyncLivePreviewBroadcastTogglesThePreview() {
        run();
        togglePreview("broadcast", "livepreview.async.toggle");
    }

    @Test
    public void livePreviewMenuItemTogglesThePreview() {
        run();
        togglePreview("menu", "toggle_live_preview");
    }

    /**
     * Presses the same toggle twice: the first press shows the preview with an image and sets the
     * status to Live preview, and the second hides it again. app.step does not wait for the app,
     * so each press is followed by 500 ms of looper time; without it the checks would run before
     * the posted UI work.
     */
    private void togglePreview(String verb, String target) {
        ImageView preview = app.activity.findViewById(R.id.imageView_livePreview);
        app.step(verb, target);
        app.idleFor(500);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertNotNull(preview.getDrawable());
        assertEquals("Live preview", status());
        app.step(verb, target);
        app.idleFor(500);
        assertEquals(View.INVISIBLE, preview.getVisibility());
    }

    @Test
    public void sensorLocationBroadcastMovesAndTogglesTheRectangle() {
        // The extra follows its step as --es key text. The rectangle moves to the first
        // coordinate, x 100, and the same broadcast toggles it from visible to hidden.
        run("broadcast", "toggle_sensor_location", "--es", "sensor_location", "100,200,300,400");
        View rectangle = app.activity.findViewById(R.id.rectView);
        assertEquals(100f, rectangle.getX(), 0f);
        assertEquals(View.INVISIBLE, rectangle.getVisibility());
    }

    @Test
    public void sensorLocationMenuItemTogglesTheRectangle() {
        // With no location extra, the menu item only toggles the visibility.
        run("menu", "toggle_sensor_location");
        assertEquals(View.INVISIBLE, app.activity.findViewById(R.id.rectView).getVisibility());
    }

    @Test
    public void runIqMenuItemReleasedByTargetPlacedMenuItem() throws IOException {
        // Two menu steps in turn: the first starts iq, which then waits for its target, and the
        // second reports the target as placed, so iq passes.
        run("menu", "run_iq_test", "menu", "broadcast_iq_target_placed");
        assertCase("iq", "PASS", null);
        assertTrue(screen(), screen().contains("Iq: PASS"));
    }

    @Test
    public void targetPlacedMenuItemReleasesDmai() throws IOException {
        // The same target-placed menu item also releases dmai started with with_target, which is
        // written as the dmai-with-target case.
        run("--es", "test", "dmai", "--ez", "with_target", "true", "menu", "broadcast_iq_target_placed");
        assertCase("dmai-with-target", "PASS", null);
    }

    @Test
    public void dmaiButtonRunsContaminationBgeAndDmai() throws IOException {
        // One click runs three tests in order: contamination, BGE calibration, then dmai without a
        // target. The screen lists them in that order, and cali.txt ends with SUCCESS when all
        // three pass.
        run("click", "btn_run_dmai_test");
        assertCase("Contamination detection", "PASS", null);
        assertCase("bgecalibration", "PASS", null);
        assertCase("dmai-no-target", "PASS", null);
        assertTrue(screen(), screen().startsWith("Contamination: PASS\nBGE: PASS\nDmai: PASS"));
        assertTrue(read(new File(AppRunner.STATUS_DIR, "cali.txt")).endsWith("SUCCESS\n"));
    }
}
