/*
 * Runs each test command once on a profile where every check passes. It then checks the case
 * written to the session, chosen measurements, the screen summary and the status files. Extras
 * select the options, such as iterations, expectedState, with_target or param. Tests that wait for
 * a target or a stop are released by a broadcast step that follows the start.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * One test for each "test" value CommandLineActivity handles, run to its result on a sound sensor.
 */
public class TestJobsTest extends AppTestBase {

    @Test
    public void digital() throws IOException {
        // asicId is written as a hex string with eight digits, and the whole screen is this one
        // summary line.
        run("--es", "test", "digital");
        JsonObject asicId = assertCase("digital", "PASS", "asicId");
        assertEquals("0x02400100", asicId.get("value").getAsString());
        assertEquals("Digital: PASS", screen().trim());
    }

    @Test
    public void intr1() throws IOException {
        run("--es", "test", "intr1", "--ei", "iterations", "4");
        assertCase("intr1", "PASS", null);
        assertTrue(screen(), screen().contains("Intr1: PASS"));
    }

    @Test
    public void intr2Legacy() throws IOException {
        // Without expectedState the legacy INTR2 runs and records version 1.
        run("--es", "test", "intr2");
        assertCase("INTR2", "PASS", null);
        assertEquals("1", testCase("INTR2").get("version").getAsString());
        assertTrue(screen(), screen().contains("Intr2: PASS"));
    }

    @Test
    public void intr2WithExpectedState() throws IOException {
        // An expectedState extra selects version 2, which adds a fingerState measurement holding
        // the expected value.
        run("--es", "test", "intr2", "--ei", "expectedState", "0");
        JsonObject fingerState = assertCase("INTR2", "PASS", "fingerState");
        assertEquals("2", testCase("INTR2").get("version").getAsString());
        assertEquals("0", fingerState.get("value").getAsString());
    }

    @Test
    public void intr2v3DrivesThePinThroughTheSysfsNode() throws IOException {
        // intr2v3 records version 3 and drives the pin through the sysfs node, which afterwards
        // holds 0 and a newline.
        run("--es", "test", "intr2v3");
        assertCase("INTR2", "PASS", null);
        assertEquals("3", testCase("INTR2").get("version").getAsString());
        assertEquals("0\n", read(new File(ShadowOemTypeXiaomi.NODE)));
    }

    @Test
    public void qdbStoppedByBroadcast() throws IOException {
        // qdb keeps running until the qdb.stop broadcast, then writes a passing case.
        run("--es", "test", "qdb", "broadcast", "qdb.stop");
        assertCase("QDB", "PASS", null);
    }

    @Test
    public void bgeCalibration() throws IOException {
        // The completion status file ends with two lines, 0 then 1.
        run("--es", "test", "bgecalibration");
        assertCase("bgecalibration", "PASS", null);
        assertEquals("0\n1\n", read(new File(AppRunner.STATUS_DIR, "bgeCalibCompletionStatus.txt")));
        assertTrue(screen(), screen().contains("BGE: PASS"));
    }

    @Test
    public void readOtp() throws IOException {
        // The lower-case param is matched and reported as TBG_FREQ.
        run("--es", "test", "readotp", "--es", "param", "tbg_freq");
        assertEquals("12.0", assertCase("readotp", "PASS", "TBG_FREQ").get("value").getAsString());
        assertTrue(screen(), screen().contains("ReadOtp: PASS"));
    }

    @Test
    public void contaminationDetection() throws IOException {
        run("--es", "test", "contamination_detection");
        assertNotNull(assertCase("Contamination detection", "PASS", "Liquids"));
        assertTrue(screen(), screen().contains("Contamination: PASS"));
    }

    @Test
    public void rollingCheckerNoiseStoppedByBroadcast() throws IOException {
        // RCNT runs until rcnt.stop, and the profile's score of 2.5 is written as the score
        // measurement.
        run("--es", "test", "rcnt", "broadcast", "rcnt.stop");
        assertEquals("2.5", assertCase("Rolling Checker Noise", "PASS", "score").get("value").getAsString());
    }

    @Test
    public void cutoffLpmmReleasedByBroadcast() throws IOException {
        // Over the test, cali.txt receives three lines: 0, 1 and 0.
        run("--es", "test", "cutoff_lpmm", "broadcast", "lpmm.target_placed");
        assertEquals("3.3", assertCase("Cutoff lpmm", "PASS", "Cutoff-lpmm").get("value").getAsString());
        assertEquals("0\n1\n0\n", read(new File(AppRunner.STATUS_DIR, "cali.txt")));
    }

    @Test
    public void waferCrc() throws IOException {
        run("--es", "test", "wafer_crc");
        assertNotNull(assertCase("Wafer CRC", "PASS", "checksum"));
    }

    @Test
    public void moduleCrc() throws IOException {
        run("--es", "test", "module_crc");
        assertNotNull(assertCase("Module CRC", "PASS", "checksum"));
    }

    @Test
    public void temperature() throws IOException {
        run("--es", "test", "temperature");
        // The sound profile's 25.0 shows both as the average temperature measurement and on
        // screen.
        assertEquals("25.0", assertCase("Temperature", "PASS", "average temperature").get("value").getAsString());
        assertTrue(screen(), screen().contains("Temp: 25.0"));
    }

    @Test
    public void iqReleasedByBroadcast() throws IOException {
        // iq waits for the target-placed broadcast, then writes an SNR of 6.5, and cali.txt gets a
        // CHART_DOWN line.
        run("--es", "test", "iq", "broadcast", "iq.target_placed");
        assertEquals("6.5", assertCase("iq", "PASS", "SNR").get("value").getAsString());
        assertTrue(screen(), screen().contains("Iq: PASS"));
        assertTrue(read(new File(AppRunner.STATUS_DIR, "cali.txt")).contains("CHART_DOWN"));
    }

    @Test
    public void dmaiWithoutTarget() throws IOException {
        // Without with_target, dmai runs as the dmai-no-target case.
        run("--es", "test", "dmai");
        assertNotNull(assertCase("dmai-no-target", "PASS", "dm_bg_dp_total"));
        assertTrue(screen(), screen().contains("Dmai: PASS"));
    }

    @Test
    public void dmaiWithTargetReleasedByBroadcast() throws IOException {
        // with_target=true runs dmai-with-target, which waits for its own broadcast.
        run("--es", "test", "dmai", "--ez", "with_target", "true", "broadcast", "dmai.target_placed");
        assertNotNull(assertCase("dmai-with-target", "PASS", "dm_tgt_dp_total"));
    }

    @Test
    public void bgeBinInspection() throws IOException {
        run("--es", "test", "bge_bin_inspection", "--ei", "bge_bin_id", "3");
        assertCase("Bge_bin_inspection", "PASS", null);
    }

    @Test
    public void dotDetector() throws IOException {
        run("--es", "test", "dot_detector");
        assertNotNull(assertCase("Dot Detector", "PASS", "dbias dot size"));
    }

    @Test
    public void bgeStatus() throws IOException {
        run("--es", "test", "bge_status");
        assertCase("Bge status", "PASS", null);
    }

    @Test
    public void asicMemory() throws IOException {
        run("--es", "test", "asic_memory");
        assertNotNull(assertCase("ASIC memory", "PASS", "memory result"));
    }

    @Test
    public void iqDmaiCombined() throws IOException {
        // The combined command writes two cases, iq and dmai-with-target, with no broadcast step
        // needed.
        run("--es", "test", "iq_dmai_combined");
        assertCase("iq", "PASS", null);
        assertCase("dmai-with-target", "PASS", null);
    }

    @Test
    public void alineBackground() throws IOException {
        // The EMD Freq measurement also carries its lower and upper limits, lsl and usl.
        run("--es", "test", "aline_bg");
        JsonObject emd = assertCase("aline", "PASS", "EMD Freq");
        assertEquals("100.0", emd.get("lsl").getAsString());
        assertEquals("200.0", emd.get("usl").getAsString());
    }

    @Test
    public void multiWithList() throws IOException {
        run("--es", "test", "multi", "--es", "tests", "digital,temperature");
        assertCase("digital", "PASS", null);
        assertCase("Temperature", "PASS", null);
        assertTrue(screen(), screen().contains("Digital: PASS") && screen().contains("Temp: 25.0"));
    }

    @Test
    public void multiWithOemDefaultHoldsItsSummary() throws IOException {
        // With no tests extra, multi runs its default list, these four tests. That run puts no
        // summary on the screen, and cali.txt holds only SUCCESS.
        run("--es", "test", "multi");
        for (String name : new String[]{"digital", "intr1", "readotp", "INTR2"}) {
            assertCase(name, "PASS", null);
        }
        assertEquals("", screen());
        assertEquals("SUCCESS\n", read(new File(AppRunner.STATUS_DIR, "cali.txt")));
    }

    @Test
    public void multix() throws IOException {
        // multix writes SUCCESS with no newline to QFPtest.txt. It also writes a text report to
        // result.txt in the status folder, ending with one line per metric: the name, a comma, the
        // value and a bracketed figure.
        run("--es", "test", "multix", "broadcast", "iq.target_placed");
        assertEquals("SUCCESS", read(AppRunner.MULTIX_STATUS_FILE));
        String report = read(new File(AppRunner.STATUS_DIR, "result.txt"));
        assertTrue(report, report.contains("ultrasonic\n") && report.contains("Sensor ID:SNS0001A7\n"));
        assertTrue(report, report.endsWith("BadPixelNumber,3(0,5)\nBlockPixelNumber,0(0,1)\nCoverage,99.0(98)\nSSNR,6.5(0.9)\n"));
    }

    @Test
    public void stopSessionArchivesResults() throws IOException {
        // stop_session moves the session out of result.txt into a single file starting with
        // result_ in the app's files folder, keeping the earlier cases.
        run("--es", "test", "digital");
        run("--es", "test", "stop_session");
        assertFalse(AppRunner.RESULT_FILE.exists());
        File[] archived = app.activity.getFilesDir().listFiles((dir, name) -> name.startsWith("result_"));
        assertEquals(1, archived.length);
        assertTrue(read(archived[0]).contains("\"digital\""));
    }
}
