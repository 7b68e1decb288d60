/*
 * Checks the pass and fail rules of the factory tests against sensor profiles set up to hit edge
 * cases: values at the limits, failing calls, short or bad replies and bad input. Each test edits
 * profile properties, or loads the failing-sensor file, before run. It then reads the session
 * JSON, the failure bins, the screen and the status files the run left. The session file is kept
 * between runs, so cases and bins pile up over several runs within one test, and many of the
 * assertions count on that.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: the thresholds and their failure bins, OTP name matching, the entries
 * of multi, the session kept in result.txt, and the error paths of readotp, iq, the imaging tests
 * and the sensor's calls.
 */
public class RulesTest extends AppTestBase {

    /**
     * Loads the failing-sensor properties over the current profile, so a later setProperty in a
     * test still overrides them. An unreadable file stops the test at once instead of letting it
     * run on a sound sensor.
     */
    private void useFailingSensor() {
        try (Reader reader = new FileReader("stubs/hal/sensor-failing.properties")) {
            profile.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void failingSensorFailsEachTestWithItsBin() throws IOException {
        useFailingSensor();
        // Each entry of the tests list queues one test, and an entry may carry parameters in
        // braces, such as readotp's param and intr1's iteration.
        run("--es", "test", "multi", "--es", "tests", "digital,readotp:{param=DBIAS_V1},intr1:{iteration=3},"
                + "intr2,intr2v3,bgecalibration,dmai,contamination_detection,wafer_crc,module_crc,asic_memory,"
                + "dot_detector,aline_bg,bge_bin_inspection,temperature");
        // These are the case names written to the session, which differ from the commands: intr2
        // and intr2v3 both report as INTR2, and contamination_detection reports as Contamination
        // detection.
        for (String name : new String[]{"digital", "readotp", "intr1", "INTR2", "bgecalibration", "dmai-no-target",
                "Contamination detection", "Wafer CRC", "Module CRC", "ASIC memory", "Dot Detector", "aline",
                "Bge_bin_inspection", "Temperature"}) {
            assertCase(name, "FAIL", null);
        }
        // Bins are kept in run order. Each failed INTR2 case adds bin 22, so it appears twice, and
        // the one contamination case adds two bins, 62 and 63.
        assertEquals(Arrays.asList("20 digital", "30 readotp", "21 intr1", "22 INTR2", "22 INTR2",
                "40 bgecalibration", "60 dmai-no-target", "62 Contamination detection", "63 Contamination detection",
                "31 Wafer CRC", "32 Module CRC", "33 ASIC memory", "64 Dot Detector", "82 aline",
                "41 Bge_bin_inspection", "70 Temperature"), failureBins());
        // One failing measurement fails the whole case: dm_bg_dp_total fails while dm_dp_cir in
        // the same case still passes.
        assertEquals("FAIL", assertCase("dmai-no-target", "FAIL", "dm_bg_dp_total").get("result").getAsString());
        assertEquals("PASS", assertCase("dmai-no-target", "FAIL", "dm_dp_cir").get("result").getAsString());
        JsonObject moduleCrc = assertCase("Module CRC", "FAIL", "checksum");
        // The checksum and the expected value are written as decimal strings, and a checksum just
        // one above the expected value already fails.
        assertEquals(String.valueOf(0x1F2E3D4D), moduleCrc.get("value").getAsString());
        assertEquals(String.valueOf(0x1F2E3D4C), moduleCrc.get("expectedValue").getAsString());
        // The screen puts the failure code in parentheses after FAIL; for dmai it also lists each
        // failed measurement with its value and its own code.
        assertTrue(screen(), screen().contains("Digital: FAIL (0x01)"));
        assertTrue(screen(), screen().contains("BGE: FAIL\nDmai: FAIL"));
        assertTrue(screen(), screen().contains("dm_bg_dp_total: 57 - FAIL(0x08)"));
        assertTrue(screen(), screen().contains("Temp: 47.5"));
    }

    @Test
    public void bgeCodeFollowsTheLastTemperature() {
        // The code BGE shows depends on the temperature measured before it in the same run. The
        // failing profile, at 47.5, gives 0x03, while a calibration status of 0 with an average of
        // 151.0 gives 0x04.
        useFailingSensor();
        run("--es", "test", "multi", "--es", "tests", "temperature,bgecalibration");
        assertTrue(screen(), screen().contains("BGE: FAIL (0x03)"));

        profile.setProperty("bge.calibration.status", "0");
        profile.setProperty("temperature.avg", "151.0");
        run("--es", "test", "multi", "--es", "tests", "temperature,bgecalibration");
        assertTrue(screen(), screen().contains("BGE: FAIL (0x04)"));
    }

    @Test
    public void failingSensorFailsTheTestsThatWait() throws IOException {
        useFailingSensor();
        // Tests that wait for a target or a stop broadcast fail once the broadcast releases them;
        // iq fails with code 0x07.
        run("--es", "test", "iq", "broadcast", "iq.target_placed");
        assertTrue(screen(), screen().contains("Iq: FAIL (0x07)"));
        run("--es", "test", "cutoff_lpmm", "broadcast", "lpmm.target_placed");
        run("--es", "test", "dmai", "--ez", "with_target", "true", "broadcast", "dmai.target_placed");
        run("--es", "test", "rcnt", "broadcast", "rcnt.stop");
        run("--es", "test", "qdb", "broadcast", "qdb.stop");
        run("--es", "test", "bge_status");
        assertCase("Bge status", "FAIL", null);
        // Six runs give only five bins, because the failed Bge status case adds none.
        assertEquals(Arrays.asList("50 iq", "51 Cutoff lpmm", "61 dmai-with-target", "80 Rolling Checker Noise",
                "81 QDB"), failureBins());
    }

    @Test
    public void deadServiceOrShortReplyFailsTheImagingTestsAndTheRunGoesOn() throws IOException {
        // remote.error lists the calls the profile makes fail, and iq.replyLength cuts iq's reply
        // short. The failing imaging tests do not stop the multi run, so digital, queued last,
        // still passes.
        profile.setProperty("remote.error", "3,22");
        profile.setProperty("iq.replyLength", "40");
        run("--es", "test", "multi", "--es", "tests", "aline_bg,bgecalibration,iq,digital", "broadcast", "iq.target_placed");
        assertCase("digital", "PASS", null);
        // In the combined run iq fails again, while its dmai part still passes.
        run("--es", "test", "iq_dmai_combined");
        assertCase("dmai-with-target", "PASS", null);
        profile.setProperty("remote.error", "70");
        run("--es", "test", "aline_bg");
        profile.remove("remote.error");
        // A param.147 value of 100 followed by a NUL character also fails aline, just as a failed
        // call does.
        profile.setProperty("param.147", "100\0");
        run("--es", "test", "aline_bg");
        // The bins come in run order: the multi run adds aline, BGE and iq, the combined run adds
        // iq again, and each of the two aline runs adds one.
        assertEquals(Arrays.asList("82 aline", "40 bgecalibration", "50 iq", "50 iq", "82 aline", "82 aline"),
                failureBins());
    }

    @Test
    public void thresholdsHoldAtTheirLimits() throws IOException {
        // Values set exactly at the limits pass: temperature 45.0, RCNT score 7.0 and a
        // dm_dp_bg_total of 42.
        profile.setProperty("temperature.avg", "45.0");
        profile.setProperty("rcnt.score", "7.0");
        profile.setProperty("dmai.dm_dp_bg_total", "42");
        run("--es", "test", "multi", "--es", "tests", "temperature,dmai");
        run("--es", "test", "rcnt", "broadcast", "rcnt.stop");
        assertCase("Temperature", "PASS", null);
        assertCase("dmai-no-target", "PASS", null);
        assertCase("Rolling Checker Noise", "PASS", null);

        // Just above the limits, 7.001 and 43 both fail.
        profile.setProperty("rcnt.score", "7.001");
        profile.setProperty("dmai.dm_dp_bg_total", "43");
        run("--es", "test", "multi", "--es", "tests", "dmai");
        run("--es", "test", "rcnt", "broadcast", "rcnt.stop");
        assertCase("dmai-no-target", "FAIL", null);
        assertCase("Rolling Checker Noise", "FAIL", null);
    }

    @Test
    public void aFailedCallFailsItsTestAndTheRunGoesOn() throws IOException {
        // With these calls failing, all eight tests fail, each as its own case, and the run still
        // writes every case. A failed temperature read shows on screen as Temp: 0.0.
        profile.setProperty("remote.error", "8,45,61,67,73,74,87,88");
        run("--es", "test", "multi", "--es", "tests", "intr2,intr2v3,contamination_detection,wafer_crc,module_crc,"
                + "asic_memory,dot_detector,temperature");
        JsonArray testCases = session().getAsJsonArray("testCases");
        assertEquals(8, testCases.size());
        for (JsonElement testCase : testCases) {
            assertEquals(testCase.toString(), "FAIL", testCase.getAsJsonObject().get("result").getAsString());
        }
        assertTrue(screen(), screen().contains("Contamination: FAIL\nTemp: 0.0"));

        // RCNT's parameter set, then its checker.
        for (String command : new String[]{"2", "62"}) {
            // Either of the two calls failing on its own is enough to fail RCNT.
            profile.setProperty("remote.error", command);
            run("--es", "test", "rcnt", "broadcast", "rcnt.stop");
            assertCase("Rolling Checker Noise", "FAIL", null);
        }
    }

    @Test
    public void intr2v3FailsWhenItsSysfsNodeCannotBeWritten() throws IOException {
        // A folder where the node should be: the app cannot open it for writing.
        new File(ShadowOemTypeXiaomi.NODE).mkdirs();
        // intr2v3 reports as INTR2, and it fails because the node cannot be written.
        run("--es", "test", "intr2v3");
        assertCase("INTR2", "FAIL", null);
    }

    @Test
    public void otpLimitsAreExclusiveWhileTheReportedWindowIsInclusive() throws IOException {
        // A value of 3.0 sits on a limit. The measurement's own result, judged on the inclusive
        // window it reports, passes, while the case, judged with exclusive limits, fails and adds
        // bin 30.
        profile.setProperty("otp.0", "3.0");
        run("--es", "test", "readotp", "--es", "param", "DBIAS_V1");
        assertEquals("PASS", assertCase("readotp", "FAIL", "DBIAS_V1").get("result").getAsString());
        assertEquals(Arrays.asList("30 readotp"), failureBins());
        // Here no space comes before the code, unlike the Digital: FAIL (0x01) form.
        assertTrue(screen(), screen().contains("ReadOtp: FAIL(0x01)"));
    }

    @Test
    public void otpShortNamesMatchIgnoringCaseAndOnlyKnownNamesRun() throws IOException {
        // The param is matched to a known name in any case and reported in upper case. An unknown
        // name such as DBIAS_V2 queues nothing, so the session keeps only the first case.
        run("--es", "test", "readotp", "--es", "param", "range_gate_delay");
        assertEquals("1.2", assertCase("readotp", "PASS", "RANGE_GATE_DELAY").get("value").getAsString());
        run("--es", "test", "readotp", "--es", "param", "DBIAS_V2");
        assertEquals(1, session().getAsJsonArray("testCases").size());
    }

    @Test
    public void readOtpWithoutParamAsksForIt() {
        // Without a param, readotp is refused: the status shows an error and no session file is
        // written.
        run("--es", "test", "readotp");
        assertEquals("Unable to run test, check logcat for details", status());
        assertFalse(AppRunner.RESULT_FILE.exists());
    }

    @Test
    public void iqRunsOnlyWithTheSlantOrFanTemplate() {
        // A template id that iq does not accept is refused before any case is written, and the
        // status turns red.
        run("--es", "test", "iq", "--ei", "template_id", "7");
        assertEquals("Error running Iq test", status());
        assertEquals(Color.RED, ((android.widget.TextView) app.activity.findViewById(R.id.textView_status))
                .getCurrentTextColor());
        assertFalse(AppRunner.RESULT_FILE.exists());
    }

    @Test
    public void multiEntriesPassTheirParameter() throws IOException {
        // Entries that queue no test are passed over; readotp's name matches in any case.
        run("--es", "test", "multi", "--es", "tests",
                "bge_bin_inspection,bge_bin_inspection:{bge_bin_id=20},foo,intr1,readotp:{param=tbg_freq}");
        List<String> results = Arrays.asList(
                session().getAsJsonArray("testCases").get(0).getAsJsonObject().get("result").getAsString(),
                session().getAsJsonArray("testCases").get(1).getAsJsonObject().get("result").getAsString());
        assertEquals(Arrays.asList("PASS", "FAIL"), results);
        assertEquals("12.0", assertCase("readotp", "PASS", "TBG_FREQ").get("value").getAsString());
        assertTrue(read(new File(AppRunner.STATUS_DIR, "cali.txt")).endsWith("FAIL\n"));
    }

    @Test
    public void sessionIsReadBackAndAddedToByTheNextRun() throws IOException {
        // Each run reads the session left by the run before it and adds its own case.
        run("--es", "test", "digital");
        run("--es", "test", "temperature");
        assertCase("digital", "PASS", null);
        assertCase("Temperature", "PASS", null);

        // An unparseable session is dropped rather than failing the run: the next run starts a new
        // session holding only its own case.
        try (FileWriter writer = new FileWriter(AppRunner.RESULT_FILE)) {
            writer.write("{ not json");
        }
        run("--es", "test", "wafer_crc");
        assertEquals(1, session().getAsJsonArray("testCases").size());
        assertCase("Wafer CRC", "PASS", null);
    }

    @Test
    public void startForResultDropsThePreviousSession() throws IOException {
        run("--es", "test", "digital");
        // A run started for a result begins a new session, so only its own case remains.
        run("--es", "test", "temperature", "--for-result");
        assertEquals(1, session().getAsJsonArray("testCases").size());
        assertCase("Temperature", "PASS", null);
    }
}
