package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.Oem.OemFactory;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.bgestatus.BgeStatus;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels.FailureBin;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels.Param;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels.Result;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels.TestCase;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels.TestSuite;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.multiversion.CmdId;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.multiversion.DaemonCmdVersion;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vendor.qti.hardware.fingerprint.CaptureDebugData;
import vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint;
import vendor.qti.hardware.fingerprint.IQfpExtendedSession;
import vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback;

/**
 * Acts as the callback for tests, the result repository, the file handler, one-shot requests and
 * binder death, so all of their replies land in this one object and share its fields.
 */
public class QfsFactoryTestViewModel extends AndroidViewModel implements TestCompletionCallback,
        ResultRepository.ResultDataRepositoryCallback, FileIOHandler.FileHandlerCallback,
        RequestCompletionCallback, IBinder.DeathRecipient {

    /**
     * Command word sent as the first little-endian int of the getPVValues request buffer.
     */
    public static final int QFP_PV_CMD_GET_PV_SUBPV = 1;
    private static final String LOG_TAG = "QfsFactoryTest/QfsFactoryTestViewModel";
    private static final String SENSOR_LOCATION_CONFIG_TEAV = "TEAV";
    /**
     * Target placement values written to the target status file; the waiting value is written
     * before a DMAI run with target and before a cutoff LPMM run, and the ready value is logged
     * with its own message by writeTargetPlacementStatus.
     */
    public static final String WAIT_TO_PLACE_TARGET = "0";
    public static final String READY_TO_PLACE_TARGET = "1";
    /**
     * Status ints read from daemon replies are compared against SUCCESS (0); any other value is
     * treated as failure, and FAILURE is also the starting value when a remote call throws.
     */
    public static final int FAILURE = 1;
    public static final int SUCCESS = 0;
    /**
     * Every executor in this class has one thread, so tests queued on executorService run one
     * after another in the order the run methods were called.
     */
    public static final int NUM_THREADS = 1;
    /**
     * Markers for the BGE status file: the started value is written when calibration is queued and
     * is overwritten by the passed value only when a calibration result reports success, so a file
     * still holding the started value means no pass was recorded.
     */
    private static final String BGE_TEST_STARTED = "0";
    private static final String BGE_TEST_PASSED = "1";
    private static final String BGE_TEST_STATUS_FILENAME = "bgeCalibCompletionStatus.txt";
    private static final String TARGET_PLACEMENT_STATUS_FILENAME = "targetPlacement.txt";
    private static final String TEST_IN_PROGRESS_STATUS_FILENAME = "testInProgress.txt";
    private static final int QFP_TEST_INIT = 0;
    private static final int QFP_TEST_DEINIT = 1;
    /**
     * Four comma-separated integers that toggleSensorLocation reads as top-left x, top-left y,
     * bottom-right x, bottom-right y; here the box spans 664 - 483 = 181 by 1861 - 1679 = 182.
     */
    private static final String defaultSensorLoc = "483,1679,664,1861";
    /**
     * Written to the test-in-progress file: "1" when the count rises from zero, "0" once a result
     * save has completed.
     */
    private static final String FACTORY_TEST_IN_PROGRESS = "1";
    private static final String NO_FACTORY_TEST_IN_PROGRESS = "0";
    /**
     * One instance is handed to createSession, so every daemon callback for the session passes
     * through it; registerCallback only swaps its receiver and needs no new session.
     */
    private final BaseDaemonCallback mSessioncallback = new BaseDaemonCallback();
    /**
     * Null when binding failed; in that case the constructor skips all sensor setup, and
     * resultRepository and fileIOHandler stay null.
     */
    private IQfpExtendedSession iQfpExtendedSession;
    /**
     * Set by setCurrentTestName; runDmaiTest appends a target suffix to whatever value is stored,
     * so the name should be set again before each DMAI run.
     */
    private String currentTestName;
    /**
     * Queue shared by every test run; onCleared shuts it down, after which no new test can be
     * queued.
     */
    private ExecutorService executorService;
    /**
     * Receives one value per onComplete call (per test result), carrying the pass or fail outcome
     * worked out there.
     */
    private MutableLiveData<Boolean> testComplete;
    /**
     * Chosen by setUserProvidedSensorLocation or drawSensorLocation and parsed by
     * toggleSensorLocation; stays null until one of those runs.
     */
    private String sensorLocationAsString;
    private MutableLiveData<String> sensorLocUpdate = new MutableLiveData<>();
    /**
     * Flips on every toggle that parses four coordinates, and is passed to the rectangle view
     * before flipping.
     */
    private boolean isRectangleDisplayed = false;
    private RectangleView rectangleView;
    private int parentViewTop;
    private MutableLiveData<Bitmap> livePreviewFrame;
    /**
     * A separate single-thread pool so a running live preview never waits behind, or blocks, the
     * factory-test queue.
     */
    private ExecutorService liveViewExecutorService;
    private LivePreview livePreview;
    /**
     * Tracks whether the next toggleLivePreview call should stop or start a preview; also checked
     * in onCleared to stop a running one.
     */
    private boolean displayingLivePreview;
    /**
     * Cached HAL interface; getDaemonSession reconnects only while it is null, and binderDied sets
     * it back to null.
     */
    private IQfpExtendedFingerprint iQfpExtendedFingerprint;
    private MutableLiveData<String> runningTest;
    /**
     * Loads the previous session asynchronously (answer in onResultDataLoaded) and saves the suite
     * (answer in onResultDataSave).
     */
    private ResultRepository resultRepository;
    private FileIOHandler fileIOHandler;
    /**
     * The record every TestCase is appended to; replaced in onResultDataLoaded, or created on
     * first use by createTestCaseInstance if no loaded suite has arrived yet.
     */
    private TestSuite testSuite;
    private DmaiTest dmaiTest;
    private IqTest iqTest;
    /**
     * Fetched once in the constructor from OemFactory; it decides test names, status file names
     * and whether status files are written.
     */
    private OemInterface oemInterface;
    private RollingCheckerNoiseTest rollingCheckerNoiseTest;
    private QdbTest qdbTest;
    private CutoffLpmmTest cutoffLpmmTest;
    private MutableLiveData<String> errorMsg;
    private Intr2Test intr2Test;

    private Intr2v3Test intr2v3Test;
    private String qfsVersionInfo;
    private String deviceSensorId;
    private String teavSensorLocAsString;
    private String versionName;
    private MutableLiveData<String> testResultAsString;
    private MutableLiveData<String> testResultForUI;
    /**
     * Filled by getPVValues; both stay 0 when the read fails or is skipped, and a subPvValue of 0
     * makes the cutoff LPMM branch use the P24 threshold.
     */
    private int pvValue;
    private int subPvValue;
    /**
     * Mirrors the last checkSensorConnected outcome; false if the session never bound, since the
     * check then never runs.
     */
    private boolean sensorConnectionStatus;
    /**
     * Stamped by setCurrentTestName and copied into every new TestCase as its start time; most
     * result branches then overwrite it with the time the test itself reports.
     */
    private long testStartTimeInMillis;
    private CombinedIqDmaiTest combinedIqDmaiTest;
    /**
     * Each readOtpParam call adds its OtpTest here; this class only appends to the list.
     */
    private ArrayList<OtpTest> otpTestArrayList = new ArrayList<>();
    /**
     * Number of tests started but not yet completed; both changes happen under synchronized(this)
     * because results arrive on worker threads.
     */
    private int currentTestCount = 0;
    /**
     * HTML text for the UI: run methods append a bold label when a test is queued, onComplete
     * appends the coloured verdict, and decreaseTestCount posts and clears it when the count
     * reaches zero.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * Read and reset by saveResultData, so a multi-test flag applies to one save only.
     */
    private boolean isMultiTestRunning = false;
    /**
     * Plain-text result lines written to result.txt by writeMultiXTestStatus; starts with a header
     * line, gains DMAI, IQ and sensor ID lines, and is not cleared between batches in this class.
     */
    private StringBuilder resultString = new StringBuilder();
    /**
     * Latest temperature result; the BGE branch of onComplete and getBgeErrorCode read it, so a
     * temperature test completed earlier changes how a later BGE result is shown.
     */
    private TempratureTestResult tempratureTestResult = null;

    private Application application;

    /**
     * The order matters: the session is bound first, the process ID is sent before openFramework,
     * and all further sensor queries run only when the sensor check returns SUCCESS, so a
     * disconnected sensor leaves resultRepository, fileIOHandler, location, versions and PV values
     * unset.
     */
    public QfsFactoryTestViewModel(Application application) {
        super(application);
        this.application = application;
        testComplete = new MutableLiveData<>();
        livePreviewFrame = new MutableLiveData<>();
        runningTest = new MutableLiveData<>();
        executorService = Executors.newFixedThreadPool(NUM_THREADS);
        errorMsg = new MutableLiveData<>();
        testResultAsString = new MutableLiveData<>();
        testResultForUI = new MutableLiveData<>();
        executorService = Executors.newFixedThreadPool(NUM_THREADS);
        liveViewExecutorService = Executors.newFixedThreadPool(NUM_THREADS);

        // Binds the HAL service, links this object for binder death and creates the session with
        // mSessioncallback; returns null on any failure.
        iQfpExtendedSession = getDaemonSession();
        oemInterface = OemFactory.getOemFactoryInstance().getOemInstance(getApplication());
        // Header line of the plain-text result that writeMultiXTestStatus later writes to
        // result.txt.
        resultString.append("ultrasonic").append("\n");

        if (iQfpExtendedSession != null) {
            setProcessId();
            if (checkSensorConnected() == SUCCESS) {
                // Queues the command-version request and then pauses the constructor for 100 ms
                // before the location and session queries that follow.
                getDaemonCmdVersions();
                getSensorLocation();
                restorePreviousTestSession();
                getQfsVersionInfo();
                getSensorId();
                getPVValues();
            }
        } else if (iQfpExtendedSession == null) {
            Log.e(LOG_TAG, "Unable to bind to daemon session, Fingerprint Disabled");
        }
    }

    /**
     * Sends a 4-byte little-endian request holding QFP_PV_CMD_GET_PV_SUBPV and reads the reply as
     * three little-endian ints: status, PV and sub-PV. A reply of bytes 00 00 00 00, 02 00 00 00,
     * 01 00 00 00 gives status 0, pvValue 2, subPvValue 1; a non-zero status leaves both fields as
     * they were.
     */
    public void getPVValues() {
        byte[] pvData = null;
        try {
            ByteBuffer pvCmdBuffer = ByteBuffer.allocate(4);
            pvCmdBuffer.order(ByteOrder.LITTLE_ENDIAN);
            pvCmdBuffer.putInt(QFP_PV_CMD_GET_PV_SUBPV);

            byte[] pvCmdArray = pvCmdBuffer.array();
            // A blocking binder call; a RemoteException skips parsing and leaves both PV fields
            // unchanged.
            pvData = iQfpExtendedSession.handlePVCmd(pvCmdArray);
            ByteBuffer pvByteBuffer = ByteBuffer.wrap(pvData);
            pvByteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            // The reply is read in order, so the status int must come before the two values; a
            // reply shorter than twelve bytes makes ByteBuffer throw BufferUnderflowException on a
            // successful status.
            int status = pvByteBuffer.getInt();
            if (status == SUCCESS) {
                pvValue = pvByteBuffer.getInt();
                subPvValue = pvByteBuffer.getInt();
                Log.d(LOG_TAG, "pvValue " + pvValue + " subPvValue " + subPvValue);
            } else {
                Log.d(LOG_TAG, "Failed to get pv values. Status " + status);
            }
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "Failed to get PVValues");
        }
    }

    /**
     * Each helper gets its own single-thread executor; loadPreviousSessionData answers later
     * through onResultDataLoaded, which is where testSuite gets set.
     */
    public void restorePreviousTestSession() {
        ExecutorService executor = Executors.newFixedThreadPool(NUM_THREADS);
        resultRepository = new ResultRepository(this, executor, this.application.getApplicationContext(), oemInterface);
        resultRepository.loadPreviousSessionData();

        ExecutorService ioExecutor = Executors.newFixedThreadPool(NUM_THREADS);
        // Created only on this path, so status-file writes in runBgeCalibration,
        // writeTargetPlacementStatus and writeTestProgressStatus need the constructor to have
        // reached it.
        fileIOHandler = new FileIOHandler(this, ioExecutor, this.application.getApplicationContext(), oemInterface);
    }

    /**
     * openFramework returns raw bytes whose first little-endian int is the status; a
     * RemoteException keeps status at FAILURE, and either way sensorConnectionStatus is updated
     * before returning.
     */
    private int checkSensorConnected() {
        byte[] sensorCheck = null;
        int status = FAILURE;
        Log.d(LOG_TAG, "Verifying sensor connection");
        try {
            sensorCheck = iQfpExtendedSession.openFramework();
            ByteBuffer byteBuffer = ByteBuffer.wrap(sensorCheck);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            status = byteBuffer.getInt();
            if (status == SUCCESS) {
                Log.d(LOG_TAG, "Sensor is connected");
            } else {
                Log.e(LOG_TAG, "Failed to connect sensor");
            }
        } catch (RemoteException remoteException) {
            Log.e(LOG_TAG, "Remote Exception, openFramework/checkSensorConnected");
        }
        sensorConnectionStatus = (status == SUCCESS) ? true : false;
        return status;
    }

    public boolean getSensorConnectionStatus() {
        return sensorConnectionStatus;
    }

    public void setVersionName(String version) {
        this.versionName = version;
    }

    /**
     * With the OEM flag set, reads the TEAV config value and drops its first two characters when
     * it is longer than two; otherwise reads the system property through reflection on
     * SystemProperties.get, keeping the result only when non-empty. Any reflection failure is
     * rethrown as RuntimeException and so propagates out of the constructor.
     */
    private void getSensorLocation() {
        // A fresh lookup held in a local that shadows the field of the same name.
        OemInterface oemInterface = OemFactory.getOemFactoryInstance().getOemInstance(getApplication());
        if (oemInterface != null && oemInterface.getSensorLocationFromTEAV()) {
            try {
                teavSensorLocAsString = iQfpExtendedSession.getConfigValue(SENSOR_LOCATION_CONFIG_TEAV);
                // A value of two characters or fewer is kept unchanged; a null value leaves
                // teavSensorLocAsString null so the default location is used later.
                if (teavSensorLocAsString != null && teavSensorLocAsString.length() > 2) {
                    teavSensorLocAsString = teavSensorLocAsString.substring(2);
                }
            } catch (RemoteException r) {
                Log.e(LOG_TAG, "Failed to get TEAV congiguration from QtiExtendedFingerPrintService ");
            }
        } else {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                String topLeftFodUs = (String) get.invoke(null, "persist.vendor.sys.fp.fod.us.target");
                Log.e(LOG_TAG, "Sensor loc: topLeft:: " + topLeftFodUs);

                if (topLeftFodUs != null && !topLeftFodUs.isEmpty()) {
                    teavSensorLocAsString = topLeftFodUs;
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Also stamps the start time that createTestCaseInstance copies into every TestCase created
     * afterwards.
     */
    public void setCurrentTestName(String testName) {
        this.currentTestName = testName;
        testStartTimeInMillis = System.currentTimeMillis();
    }

    public LiveData<Boolean> getTestStatus() {
        return testComplete;
    }

    public LiveData<Bitmap> getLivePreviewFrame() {
        return livePreviewFrame;
    }

    /**
     * postValue lets live-preview worker threads publish frames without touching the main thread.
     */
    public void setLivePreviewFrame(Bitmap bitmap) {
        livePreviewFrame.postValue(bitmap);
    }

    public MutableLiveData<String> getSensorLocationUpdate() {
        return sensorLocUpdate;
    }

    public MutableLiveData<String> getRunningTest() {
        return runningTest;
    }

    public void setRunningTest(String test) {
        runningTest.postValue(test);
    }

    public MutableLiveData<String> getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String error) {
        errorMsg.postValue(error);
    }

    public MutableLiveData<String> getResultDataAsString() {
        return testResultAsString;
    }

    public MutableLiveData<String> getTestResultForUI() {
        return testResultForUI;
    }

    /**
     * The label is appended when the test is queued, not when it finishes; the matching verdict is
     * appended by onComplete.
     */
    public void runDigitalTest() {
        DigitalTest digitalTest = new DigitalTest(iQfpExtendedSession, this);
        stringBuilder.append("<b>Digital: </b>");
        executorService.execute(digitalTest);
    }

    public void runIntr1Test(int iterations) {
        Intr1Test intr1Test = new Intr1Test(iQfpExtendedSession, this, iterations, oemInterface);
        stringBuilder.append("<b>Intr1: </b>");
        executorService.execute(intr1Test);
    }

    public void runIntr2LegacyTest() {
        Intr2LegacyTest intr2Test = new Intr2LegacyTest(iQfpExtendedSession, this);
        stringBuilder.append("<b>Intr2: </b>");
        executorService.execute(intr2Test);
    }

    /**
     * Kept in a field because the Intr2 branch of onComplete reads its finger state as the
     * expected value of the recorded parameter.
     */
    public void runIntr2Test(int fingerState) {
        intr2Test = new Intr2Test(iQfpExtendedSession, this, fingerState);
        executorService.execute(intr2Test);
    }

    /**
     * The started marker is written before queuing, so if the app stops mid-calibration the file
     * still reads as started; the Bge branch of onComplete overwrites it on pass.
     */
    public void runBgeCalibration() {
        BgeCalibration bgeCalibration = new BgeCalibration(iQfpExtendedSession, this);
        fileIOHandler.writeTestStatus(BGE_TEST_STATUS_FILENAME, BGE_TEST_STARTED);
        String bgeTestFileLoc = fileIOHandler.getAbsoluteFilelocation(BGE_TEST_STATUS_FILENAME);
        Log.d(LOG_TAG, "BGE test start status " + "(" + BGE_TEST_STARTED + ")" + " written into file at loc " + bgeTestFileLoc);
        stringBuilder.append("<b>BGE: </b>");
        executorService.execute(bgeCalibration);
    }

    /**
     * Each call makes a separate OtpTest for one parameter code; its result arrives in the
     * OtpResult branch, which maps codes "0", "1" and "2" to named parameters.
     */
    public void readOtpParam(String paramName, String paramCode) {
        OtpTest otpTest = new OtpTest(iQfpExtendedSession, this, paramName, paramCode);
        stringBuilder.append("<b>ReadOtp: </b>");
        otpTestArrayList.add(otpTest);
        executorService.execute(otpTest);
    }

    /**
     * With a target, the waiting status is written first and no label is appended; without one, a
     * label is appended. Either way a suffix is added to currentTestName and this object is passed
     * in both callback roles.
     */
    public void runDmaiTest(boolean isDmaiWithTarget, int templateId) {
        if (isDmaiWithTarget) {
            writeTargetPlacementStatus(WAIT_TO_PLACE_TARGET);
            currentTestName += "-with-target";
        } else {
            currentTestName += "-no-target";
            stringBuilder.append("<b>Dmai: </b>");
        }
        dmaiTest = new DmaiTest(iQfpExtendedSession, this, isDmaiWithTarget, this, templateId);
        executorService.execute(dmaiTest);
    }

    /**
     * An unsupported templateId posts an error and queues nothing, so no onComplete or
     * decreaseTestCount follows for this call.
     */
    public void runIqTest(int templateId) {
        // Built before the template check, so the iqTest field is replaced even when the call then
        // exits with an error.
        iqTest = new IqTest(iQfpExtendedSession, this, this, templateId, oemInterface);
        // Only the slant (0) and dfan (4) targets are supported
        if (templateId != IqTest.SLANT_TEMPLATE && templateId != IqTest.DFAN_TEMPLATE) {
            Log.e(LOG_TAG, "IQ test is supported only for Slant target (0) and Dfan target (4), Exiting");
            setErrorMsg("Error running Iq test");
            return;
        }
        stringBuilder.append("<b>Iq: </b>");
        // The OEM decides whether the target status file is written here and which content marks
        // "no target".
        if (oemInterface.shouldWriteTargetUpInStatusFile()) {
            writeTargetPlacementStatus(oemInterface.getNoTargetStatusContent());
        }
        executorService.execute(iqTest);
    }

    /**
     * Kept in a field so stopRollingCheckerNoiseTest can reach the running instance; stopping
     * before any run is a no-op.
     */
    public void runRollingCheckerNoiseTest() {
        rollingCheckerNoiseTest = new RollingCheckerNoiseTest(iQfpExtendedSession, this);
        executorService.execute(rollingCheckerNoiseTest);
    }

    public void stopRollingCheckerNoiseTest() {
        if (rollingCheckerNoiseTest != null) {
            rollingCheckerNoiseTest.stop();
        }
    }

    /**
     * Kept in a field for stopQdbTest; a new call replaces the field, so stop only reaches the
     * most recent instance.
     */
    public void runQdbTest(boolean isQdbTestWithTarget) {
        qdbTest = new QdbTest(iQfpExtendedSession, this, isQdbTestWithTarget, this);
        executorService.execute(qdbTest);
    }

    public void stopQdbTest() {
        if (qdbTest != null) {
            qdbTest.stop();
        }
    }

    public void runAsicMemoryTest() {
        AsicMemoryTest asicMemoryTest = new AsicMemoryTest(iQfpExtendedSession, this);
        executorService.execute(asicMemoryTest);
    }

    public void runModuleCRCTest() {
        ModuleCRCTest moduleCRCTest = new ModuleCRCTest(iQfpExtendedSession, this);
        executorService.execute(moduleCRCTest);
    }

    public void runWaferCRCTest() {
        WaferCRCTest waferCRCTest = new WaferCRCTest(iQfpExtendedSession, this);
        executorService.execute(waferCRCTest);
    }

    public void runTempratureTest() {
        TempratureTest tempratureTest = new TempratureTest(iQfpExtendedSession, this);
        stringBuilder.append("<b>Temp: </b>");
        executorService.execute(tempratureTest);
    }

    public void runDotDetectorTest() {
        DotDetectorTest dotDetectorTest = new DotDetectorTest(iQfpExtendedSession, this);
        executorService.execute(dotDetectorTest);
    }

    public void runContaminationDetectionTest() {
        ContaminationDetectionTest contaminationDetectionTest = new ContaminationDetectionTest(iQfpExtendedSession, this);
        stringBuilder.append("<b>Contamination: </b>");
        executorService.execute(contaminationDetectionTest);
    }

    /**
     * The sub-PV value read at startup is passed in, and the waiting target status is written
     * before queuing.
     */
    public void runCutoffLpmmTest() {
        cutoffLpmmTest = new CutoffLpmmTest(iQfpExtendedSession, this, this, subPvValue);
        OemFactory.getOemFactoryInstance().getOemInstance(getApplication());
        writeTargetPlacementStatus(WAIT_TO_PLACE_TARGET);
        executorService.execute(cutoffLpmmTest);
    }

    public void runBgeStatusTest() {
        BgeStatusTest bgeStatusTest = new BgeStatusTest(iQfpExtendedSession, this);
        executorService.execute(bgeStatusTest);
    }

    public void runBgeBinInspectionTest(int binId) {
        BgeBinInspectionTest bgeBinInspectionTest = new BgeBinInspectionTest(iQfpExtendedSession, this, binId);
        executorService.execute(bgeBinInspectionTest);
    }

    public void runIqDmaiCombineTest() {
        combinedIqDmaiTest = new CombinedIqDmaiTest(iQfpExtendedSession, this, this);
        executorService.execute(combinedIqDmaiTest);
    }

    public void runIntr2v3Test() {
        intr2v3Test = new Intr2v3Test(iQfpExtendedSession, this, getApplication(), subPvValue);
        executorService.execute(intr2v3Test);
    }

    public void runAlineBgTest() {
        AlineBgTest alineBgTest = new AlineBgTest(iQfpExtendedSession, this, this);
        executorService.execute(alineBgTest);
    }

    /**
     * Each call flips the state: starting builds a new LivePreview on its own executor, stopping
     * calls stopLivePreview on the instance last started. isLivePreviewWithSensor is only used
     * when starting.
     */
    public void toggleLivePreview(boolean isLivePreviewWithSensor) {
        if (displayingLivePreview) {
            livePreview.stopLivePreview();
        } else {
            livePreview = new LivePreview(iQfpExtendedSession, isLivePreviewWithSensor, this);
            liveViewExecutorService.execute(livePreview);
        }
        displayingLivePreview = !displayingLivePreview;
    }

    /**
     * Called when the operator confirms the target is placed; forwarded to the last DMAI test
     * created, or ignored if none has been run.
     */
    public void setTargetPlacedForDmaiTest() {
        if (dmaiTest != null) {
            dmaiTest.setTargetPlaced();
        }
    }

    public void setTargetPlacedForIqTest() {
        if (iqTest != null) {
            iqTest.setTargetPlaced();
        }
    }

    public void setTargetPlacedForCutoffLpmmTest() {
        if (cutoffLpmmTest != null) {
            cutoffLpmmTest.setTargetPlaced();
        }
    }

    public void stopCurrentSession() {
        resultRepository.stopCurrentSession();
    }

    /**
     * shutdown lets the queued test finish but accepts no new ones; unlinking the death recipient
     * and stopping the preview stop later callbacks from reaching a cleared model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(LOG_TAG, "onCleared");
        executorService.shutdown();
        liveViewExecutorService.shutdown();
        if (iQfpExtendedFingerprint != null) {
            iQfpExtendedFingerprint.asBinder().unlinkToDeath(this, 0);
        }
        if (displayingLivePreview) {
            livePreview.stopLivePreview();
        }
    }

    /**
     * Dispatches on the runtime type of the result. Each branch posts the test name, creates a
     * TestCase, records parameters with their limits, sets PASS or FAIL, adds a FailureBin on
     * failure and calls decreaseTestCount exactly once. createTestCaseInstance always returns a
     * new object, so every testCase != null check here is always true. testComplete receives
     * testResult, which starts true and which the FAIL branch of each test that multi can run sets
     * to false. An unrecognised result type creates no case, leaves the count unchanged and posts
     * true.
     */
    @Override
    public void onComplete(Object result) {
        // Only FAIL branches lower this; a branch that never sets it false posts true even when
        // its TestCase records FAIL.
        boolean testResult = true;
        TestCase testCase;
        ArrayList<Param> paramList = new ArrayList<Param>();

        if (result instanceof QfsFtDigitalTestResult) {
            // A pass needs all three checks: the call succeeded, the ASIC ID matches and the
            // serial is valid; one false check sends the result to the failure path with bin 20.
            testCase = createTestCaseInstance(QfsFtDigitalTestResult.getTestName(), "1");
            QfsFtDigitalTestResult digitalTestResult = (QfsFtDigitalTestResult) result;
            runningTest.postValue(QfsFtDigitalTestResult.getTestName());
            Log.d(LOG_TAG, "ChipId: " + digitalTestResult.getAsicIdInHex() + " Chip Serial: " + digitalTestResult.getAsicSerialNumber());
            if (digitalTestResult.isSuccess() && digitalTestResult.isAsicIdValid() && digitalTestResult.isAsicSerialValid()) {
                if (testCase != null) {
                    paramList.add(new Param("asicId", digitalTestResult.getAsicIdInHex(), Result.PASS, "0x02400100"));
                    paramList.add(new Param("asicSerialNo", Integer.toString(digitalTestResult.getAsicSerialNumber())));
                    testCase.setParams(paramList);
                    testCase.setStartTimeInMillis(digitalTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(digitalTestResult.getTestEndTime());
                    testCase.setResult(Result.PASS);
                    stringBuilder.append("<string name=\"text\"><font color=\"#00ff00\">").append("PASS").append("</font>").append("<br>");
                }
                testResult = true;
                Log.d(LOG_TAG, "Digital test: PASSED");
            } else {
                if (testCase != null) {
                    // On failure the asicId parameter shows its own validity, so a bad serial with
                    // a correct ID records asicId as PASS while the case is FAIL.
                    paramList.add(new Param("asicId", digitalTestResult.getAsicIdInHex(), Result.FAIL.getResultEnumFromBoolean(digitalTestResult.isAsicIdValid()), "0x02400100"));
                    paramList.add(new Param("asicSerialNo", Integer.toString(digitalTestResult.getAsicSerialNumber())));
                    testCase.setParams(paramList);
                    testCase.setStartTimeInMillis(digitalTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(digitalTestResult.getTestEndTime());
                    testCase.setResult(Result.FAIL);
                    testSuite.setFailureBins(new FailureBin(20, QfsFtDigitalTestResult.getTestName()));
                    stringBuilder.append("<font color=\"#FF0000\">").append("FAIL (" + TestErrorCode.getErrorCodeDigital() + ") ").append("</font>").append("<br>");
                    testResult = false;
                }
                Log.d(LOG_TAG, "Digital test: FAILED");
            }
            decreaseTestCount();
        } else if (result instanceof Intr1TestResult) {
            Intr1TestResult intr1TestResult = (Intr1TestResult) result;
            // Intr1 and several later tests take their display and record names from the OEM, so
            // the same branch can be stored under different names per OEM.
            runningTest.postValue(oemInterface.getTestName("intr1"));
            testCase = createTestCaseInstance(oemInterface.getTestName("intr1"), "1");
            if (intr1TestResult.isSuccess()) {
                if (testCase != null) {
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(intr1TestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(intr1TestResult.getTestEndTime());
                }
                stringBuilder.append("<font color=\"#00FF00\">").append(Result.PASS).append("</font>").append("<br>");
                Log.d(LOG_TAG, "INTR1 test: PASSED");
                testResult = true;
            } else {
                if (testCase != null) {
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(intr1TestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(intr1TestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(21, oemInterface.getTestName("intr1")));
                }
                stringBuilder.append("<font color=\"#FF0000\">").append(Result.FAIL).append(" (" + TestErrorCode.getErrorCodeIntr1() + ") ").append("</font>").append("<br>");
                Log.w(LOG_TAG, "INTR1 test: FAILED");
                testResult = false;
            }
            decreaseTestCount();
        } else if (result instanceof Intr2LegacyTestResult) {
            Intr2LegacyTestResult intr2TestResult = (Intr2LegacyTestResult) result;
            runningTest.postValue(Intr2LegacyTestResult.getTestName());
            testCase = createTestCaseInstance(Intr2LegacyTestResult.getTestName(), "1");
            if (intr2TestResult.isSuccess()) {
                if (testCase != null) {
                    testCase.setVersion("1");
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(intr2TestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(intr2TestResult.getTestEndTime());
                }
                stringBuilder.append("<font color=\"#00FF00\">").append(Result.PASS).append("</font>").append("<br>");
                Log.d(LOG_TAG, "INTR2 Legacy test: PASSED");
                testResult = true;
            } else {
                if (testCase != null) {
                    testCase.setVersion("1");
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(intr2TestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(intr2TestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(22, Intr2LegacyTestResult.getTestName()));
                }
                stringBuilder.append("<font color=\"#FF0000\">").append(Result.FAIL).append(" (" + TestErrorCode.getErrorCodeIntr2() + ") ").append("</font>").append("<br>");
                Log.w(LOG_TAG, "INTR2 Legacy test: FAILED");
                testResult = false;
            }
            decreaseTestCount();
        } else if (result instanceof Intr2TestResult) {
            Intr2TestResult intr2TestResult = (Intr2TestResult) result;
            runningTest.postValue(Intr2TestResult.getTestName());
            // Recorded as version 2, and the expected finger state comes from the intr2Test field,
            // i.e. the most recent runIntr2Test call.
            testCase = createTestCaseInstance(Intr2TestResult.getTestName(), "2");
            if (intr2TestResult.isSuccess()) {
                if (testCase != null) {
                    paramList.add(new Param("fingerState", Integer.toString(intr2TestResult.getIntr2PinState()), Result.PASS, Integer.toString(intr2Test.getFingerState())));
                    testCase.setParams(paramList);
                    testCase.setVersion("2");
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(intr2TestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(intr2TestResult.getTestEndTime());
                }
                // Neither outcome of this branch appends UI text or changes testResult.
                Log.d(LOG_TAG, "INTR2 test: PASSED");
            } else {
                if (testCase != null) {
                    paramList.add(new Param("fingerState", Integer.toString(intr2TestResult.getIntr2PinState()), Result.FAIL, Integer.toString(intr2Test.getFingerState())));
                    testCase.setParams(paramList);
                    testCase.setVersion("2");
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(intr2TestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(intr2TestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(22, Intr2TestResult.getTestName()));
                }
                Log.w(LOG_TAG, "INTR2 test: FAILED");
            }
            decreaseTestCount();
        } else if (result instanceof BgeCalibrationResult) {
            BgeCalibrationResult bgeCalibrationResult = (BgeCalibrationResult) result;
            runningTest.postValue(oemInterface.getTestName("bge"));
            testCase = createTestCaseInstance(oemInterface.getTestName("bge"), "1");
            // The error code is worked out before branching because it depends on the stored
            // temperature result as well as this pass or fail.
            boolean bgeStatus = bgeCalibrationResult.isSuccess();
            String bgeErrorCode = getBgeErrorCode(bgeStatus);
            if (bgeStatus) {
                if (testCase != null) {
                    // Replaces the started marker written by runBgeCalibration with the passed
                    // marker.
                    fileIOHandler.writeTestStatus(BGE_TEST_STATUS_FILENAME, BGE_TEST_PASSED);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(bgeCalibrationResult.getTestStartTime());
                    testCase.setEndTimeInMillis(bgeCalibrationResult.getTestEndTime());
                    String bgeTestFileLoc = fileIOHandler.getAbsoluteFilelocation(BGE_TEST_STATUS_FILENAME);
                    Log.d(LOG_TAG, "BGE test passed, status (" + BGE_TEST_PASSED + ") written into file at loc " + bgeTestFileLoc);
                }
                // A pass with an error code set (temperature outside range) skips this PASS line
                // and is shown as FAIL with the code further down.
                if (bgeErrorCode == null) {
                    stringBuilder.append("<font color=\"#00FF00\">").append(Result.PASS).append("</font>").append("<br>");
                }
                Log.d(LOG_TAG, "BGE Calibration test: PASSED");
                testResult = true;
            } else {
                if (testCase != null) {
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(bgeCalibrationResult.getTestStartTime());
                    testCase.setEndTimeInMillis(bgeCalibrationResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(40, oemInterface.getTestName("bge")));
                }
                Log.w(LOG_TAG, "BGE Calibration test: FAILED");
                testResult = false;
            }
            // UI text matrix: a code is shown whenever a temperature result exists and bgeErrorCode is
            // set. A failure with no temperature result ever received shows a bare "FAIL". A pass
            // with bgeErrorCode null was already shown as PASS above.
            if (tempratureTestResult != null && bgeErrorCode != null) {
                stringBuilder.append("<font color=\"#FF0000\">").append(Result.FAIL).append("</font>").append(" ");
                stringBuilder.append("<font color=\"#FF0000\">").append("(" + bgeErrorCode + ")").append("</font>").append("<br>");
            } else if (!bgeStatus && tempratureTestResult == null && bgeErrorCode == null) {
                stringBuilder.append("<font color=\"#FF0000\">").append(Result.FAIL).append("</font>").append("<br>");
            }
            decreaseTestCount();
        } else if (result instanceof OtpResult) {
            // A non-zero status is failure. Param code "0", "1" or "2" picks which OTP value and
            // limits are recorded; any other code records no parameter. On failure the parameter's
            // own result comes from an inclusive range check, so an in-range value can show PASS
            // inside a FAIL case.
            OtpResult otpResult = (OtpResult) result;
            runningTest.postValue(oemInterface.getTestName("otp"));
            testCase = createTestCaseInstance(oemInterface.getTestName("otp"), "1");
            if (otpResult != null) {
                if (otpResult.getStatus() != 0) {
                    if (testCase != null) {
                        if (otpResult.getParamCode().equals("0")) {
                            paramList.add(new Param("DBIAS_V1", Double.toString(otpResult.getOtpVal()), Double.toString(OtpTest.DBIAS_V1_THRESHOLD_LOWER_LIMIT), Double.toString(OtpTest.DBIAS_V1_THRESHOLD_UPPER_LIMIT), performThresholdChecksDouble(otpResult.getOtpVal(), OtpTest.DBIAS_V1_THRESHOLD_LOWER_LIMIT, OtpTest.DBIAS_V1_THRESHOLD_UPPER_LIMIT, true, true)));
                        } else if (otpResult.getParamCode().equals("1")) {
                            paramList.add(new Param("TBG_FREQ", Double.toString(otpResult.getOtpVal()), Double.toString(OtpTest.TBG_FREQ_THRESHOLD_LOWER_LIMIT), Double.toString(OtpTest.TBG_FREQ_THRESHOLD_UPPER_LIMIT), performThresholdChecksDouble(otpResult.getOtpVal(), OtpTest.TBG_FREQ_THRESHOLD_LOWER_LIMIT, OtpTest.TBG_FREQ_THRESHOLD_UPPER_LIMIT, true, true)));
                        } else if (otpResult.getParamCode().equals("2")) {
                            paramList.add(new Param("RANGE_GATE_DELAY", Double.toString(otpResult.getOtpVal()), Double.toString(OtpTest.RANGE_GATE_DELAY_LOWER_LIMIT), Double.toString(OtpTest.RANGE_GATE_DELAY_UPPER_LIMIT), performThresholdChecksDouble(otpResult.getOtpVal(), OtpTest.RANGE_GATE_DELAY_LOWER_LIMIT, OtpTest.RANGE_GATE_DELAY_UPPER_LIMIT, true, true)));
                        }
                        testCase.setParams(paramList);
                        testCase.setResult(Result.FAIL);
                        testCase.setStartTimeInMillis(otpResult.getTestStartTime());
                        testCase.setEndTimeInMillis(otpResult.getTestEndTime());
                        testSuite.setFailureBins(new FailureBin(30, oemInterface.getTestName("otp")));
                    }
                    stringBuilder.append("<font color=\"#FF0000\">").append(Result.FAIL + "(" + TestErrorCode.getErrorCodeOtp() + ")").append("</font>").append("<br>");
                    Log.d(LOG_TAG, "OTP test: FAILED");
                    testResult = false;
                } else {
                    if (testCase != null) {
                        if (otpResult.getParamCode().equals("0")) {
                            // The pass path records PASS directly, without a threshold check.
                            paramList.add(new Param("DBIAS_V1", Double.toString(otpResult.getOtpVal()), Double.toString(OtpTest.DBIAS_V1_THRESHOLD_LOWER_LIMIT), Double.toString(OtpTest.DBIAS_V1_THRESHOLD_UPPER_LIMIT), Result.PASS));
                        } else if (otpResult.getParamCode().equals("1")) {
                            paramList.add(new Param("TBG_FREQ", Double.toString(otpResult.getOtpVal()), Double.toString(OtpTest.TBG_FREQ_THRESHOLD_LOWER_LIMIT), Double.toString(OtpTest.TBG_FREQ_THRESHOLD_UPPER_LIMIT), Result.PASS));
                            testCase.setStartTimeInMillis(otpResult.getTestStartTime());
                        } else if (otpResult.getParamCode().equals("2")) {
                            paramList.add(new Param("RANGE_GATE_DELAY", Double.toString(otpResult.getOtpVal()), Double.toString(OtpTest.RANGE_GATE_DELAY_LOWER_LIMIT), Double.toString(OtpTest.RANGE_GATE_DELAY_UPPER_LIMIT), Result.PASS));
                            testCase.setStartTimeInMillis(otpResult.getTestStartTime());
                        }
                        testCase.setParams(paramList);
                        testCase.setResult(Result.PASS);
                        testCase.setStartTimeInMillis(otpResult.getTestStartTime());
                        testCase.setEndTimeInMillis(otpResult.getTestEndTime());
                    }
                    stringBuilder.append("<font color=\"#00FF00\">").append(Result.PASS).append("</font>").append("<br>");
                    Log.d(LOG_TAG, "OTP test PASSED with value: " + String.format("%f", otpResult.getOtpVal()));
                    testResult = true;
                }
            } else {
                testResult = true;
            }
            decreaseTestCount();
        } else if (result instanceof DmaiTestResult) {
            // The with-target flag on the result, not the run call, picks the test name and which
            // metric set is recorded.
            DmaiTestResult dmaiTestResult = (DmaiTestResult) result;
            if (dmaiTestResult.isWithTarget()) {
                runningTest.postValue(oemInterface.getTestName("dmai-with-target"));
                testCase = createTestCaseInstance(oemInterface.getTestName("dmai-with-target"), "1");
            } else {
                runningTest.postValue(oemInterface.getTestName("dmai"));
                testCase = createTestCaseInstance(oemInterface.getTestName("dmai"), "1");
            }
            printDmaiMetrics(dmaiTestResult);
            if (dmaiTestResult.isSuccess()) {
                if (testCase != null) {
                    if (dmaiTestResult.isWithTarget()) {
                        // With a target only the record gets parameters; the UI text for this case
                        // gains no verdict line here.
                        paramList.add(new Param("target", "slanted"));
                        paramList.add(new Param("dm_tgt_dp_total", Result.PASS, Integer.toString(dmaiTestResult.getDm_dp_tgt_total()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_TGT_TOTAL)));
                        paramList.add(new Param("dm_tgt_max_defS", Result.PASS, Integer.toString(dmaiTestResult.getDm_max_tgt_defS()), Integer.toString(DmaiTest.THRESHOLD_DM_MAX_TGT_DEFS)));
                        paramList.add(new Param("dm_tgt_dp_hlo", Result.PASS, Integer.toString(dmaiTestResult.getDm_dp_tgt_hlo()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_TGT_HLO)));
                        paramList.add(new Param("dm_tgt_dp_vlo", Result.PASS, Integer.toString(dmaiTestResult.getDm_dp_tgt_vlo()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_TGT_VLO)));
                    } else {
                        // Without a target, the PASS line is followed by one line per metric, each
                        // built by buildDmaiResultString with no error code.
                        stringBuilder.append("<font color=\"#00FF00\">").append(Result.PASS).append("</font>").append("<br>");
                        buildDmaiResultString(stringBuilder, Result.PASS, "dm_bg_dp_total", Integer.toString(dmaiTestResult.getDm_dp_bg_total()), null);
                        paramList.add(new Param("dm_bg_dp_total", Result.PASS, Integer.toString(dmaiTestResult.getDm_dp_bg_total()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_BG_TOTAL)));
                        buildDmaiResultString(stringBuilder, Result.PASS, "dm_bg_max_defs", Integer.toString(dmaiTestResult.getDm_max_bg_defS()), null);
                        paramList.add(new Param("dm_bg_max_defs", Result.PASS, Integer.toString(dmaiTestResult.getDm_max_bg_defS()), Integer.toString(DmaiTest.THRESHOLD_DM_MAX_BG_DEFS)));
                        buildDmaiResultString(stringBuilder, Result.PASS, "dm_bg_dp_hlo", Integer.toString(dmaiTestResult.getDm_dp_bg_hlo()), null);
                        paramList.add(new Param("dm_bg_dp_hlo", Result.PASS, Integer.toString(dmaiTestResult.getDm_dp_bg_hlo()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_BG_HLO)));
                        buildDmaiResultString(stringBuilder, Result.PASS, "dm_bg_dp_vlo", Integer.toString(dmaiTestResult.getDm_dp_bg_vlo()), null);
                        paramList.add(new Param("dm_bg_dp_vlo", Result.PASS, Integer.toString(dmaiTestResult.getDm_dp_bg_vlo()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_BG_VLO)));
                        // The UI shows values rounded to two places, while the record keeps the
                        // full double.
                        buildDmaiResultString(stringBuilder, Result.PASS, "dm_dp_cir", Double.toString(roundOf(dmaiTestResult.getDm_dp_cir(), 2)), null);
                        paramList.add(new Param("dm_dp_cir", Result.PASS, Double.toString(dmaiTestResult.getDm_dp_cir()), Double.toString(DmaiTest.THRESHOLD_DM_DP_CIR)));
                        buildDmaiResultString(stringBuilder, Result.PASS, "dm_bg_dp_density", Double.toString(roundOf(dmaiTestResult.getDm_dp_bg_density(), 2)), null);
                        paramList.add(new Param("dm_bg_dp_density", Result.PASS, Double.toString(dmaiTestResult.getDm_dp_bg_density()), Double.toString(DmaiTest.THRESHOLD_DM_DP_BG_DENSITY)));
                        buildDmaiResultString(stringBuilder, Result.PASS, "l_pct_d", Double.toString(roundOf(dmaiTestResult.getL_pct_d(), 2)), null);
                        paramList.add(new Param("L_pct_d", Result.PASS, Double.toString(dmaiTestResult.getL_pct_d()), Double.toString(DmaiTest.THRESHOLD_L_PCT_D)));
                        buildDmaiResultString(stringBuilder, Result.PASS, "m_gmag_max", Double.toString(roundOf(dmaiTestResult.getM_gmag_max(), 2)), null);
                        paramList.add(new Param("M_gmag_max", Result.PASS, Double.toString(dmaiTestResult.getM_gmag_max()), Double.toString(DmaiTest.THRESHOLD_M_GMAG_MAX)));
                    }
                    testCase.setParams(paramList);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(dmaiTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(dmaiTestResult.getTestEndTime());
                }
                testResult = true;
                Log.d(LOG_TAG, "DMAI test: PASSED");
            } else {
                if (testCase != null) {
                    if (dmaiTestResult.isWithTarget()) {
                        paramList.add(new Param("target", "slanted"));
                        // Failure checks are upper-bound only (checkAgainstMin false), so a value
                        // at or below its threshold passes; with a limit of 5, a count of 5
                        // records PASS and 6 records FAIL.
                        paramList.add(new Param("dm_tgt_dp_total", performThresholdChecksInt(dmaiTestResult.getDm_dp_tgt_total(), 0, DmaiTest.THRESHOLD_DM_DP_TGT_TOTAL, false, true), Integer.toString(dmaiTestResult.getDm_dp_tgt_total()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_TGT_TOTAL)));
                        paramList.add(new Param("dm_tgt_max_defS", performThresholdChecksInt(dmaiTestResult.getDm_max_tgt_defS(), 0, DmaiTest.THRESHOLD_DM_MAX_TGT_DEFS, false, true), Integer.toString(dmaiTestResult.getDm_max_tgt_defS()), Integer.toString(DmaiTest.THRESHOLD_DM_MAX_TGT_DEFS)));
                        paramList.add(new Param("dm_tgt_dp_hlo", performThresholdChecksInt(dmaiTestResult.getDm_dp_tgt_hlo(), 0, DmaiTest.THRESHOLD_DM_DP_TGT_HLO, false, true), Integer.toString(dmaiTestResult.getDm_dp_tgt_hlo()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_TGT_HLO)));
                        paramList.add(new Param("dm_tgt_dp_vlo", performThresholdChecksInt(dmaiTestResult.getDm_dp_tgt_vlo(), 0, DmaiTest.THRESHOLD_DM_DP_TGT_VLO, false, true), Integer.toString(dmaiTestResult.getDm_dp_tgt_vlo()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_TGT_VLO)));
                        testSuite.setFailureBins(new FailureBin(61, oemInterface.getTestName("dmai-with-target")));
                    } else {
                        stringBuilder.append("<font color=\"#FF0000\">").append(Result.FAIL).append("</font>").append("<br>");
                        // Reused for each metric in turn: the same result feeds both the UI line,
                        // which shows that metric's error code only when it fails, and the
                        // recorded parameter.
                        Result resultForThisParam;
                        resultForThisParam = Result.PASS;
                        resultForThisParam = performThresholdChecksInt(dmaiTestResult.getDm_dp_bg_total(), 0, DmaiTest.THRESHOLD_DM_DP_BG_TOTAL, false, true);
                        buildDmaiResultString(stringBuilder, resultForThisParam, "dm_bg_dp_total", Integer.toString(dmaiTestResult.getDm_dp_bg_total()), TestErrorCode.getErrorCodeDmaiDmBgDpTotal());
                        paramList.add(new Param("dm_bg_dp_total", resultForThisParam, Integer.toString(dmaiTestResult.getDm_dp_bg_total()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_BG_TOTAL)));
                        resultForThisParam = performThresholdChecksInt(dmaiTestResult.getDm_max_bg_defS(), 0, DmaiTest.THRESHOLD_DM_MAX_BG_DEFS, false, true);
                        buildDmaiResultString(stringBuilder, resultForThisParam, "dm_bg_max_defs", Integer.toString(dmaiTestResult.getDm_max_bg_defS()), TestErrorCode.getErrorCodeDmaiDmBgMaxDefs());
                        paramList.add(new Param("dm_bg_max_defs", resultForThisParam, Integer.toString(dmaiTestResult.getDm_max_bg_defS()), Integer.toString(DmaiTest.THRESHOLD_DM_MAX_BG_DEFS)));
                        resultForThisParam = performThresholdChecksInt(dmaiTestResult.getDm_dp_bg_hlo(), 0, DmaiTest.THRESHOLD_DM_DP_BG_HLO, false, true);
                        buildDmaiResultString(stringBuilder, resultForThisParam, "dm_bg_dp_hlo", Integer.toString(dmaiTestResult.getDm_dp_bg_hlo()), TestErrorCode.getErrorCodeDmaiDmBgDpHlo());
                        paramList.add(new Param("dm_bg_dp_hlo", resultForThisParam, Integer.toString(dmaiTestResult.getDm_dp_bg_hlo()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_BG_HLO)));
                        resultForThisParam = performThresholdChecksInt(dmaiTestResult.getDm_dp_bg_vlo(), 0, DmaiTest.THRESHOLD_DM_DP_BG_VLO, false, true);
                        buildDmaiResultString(stringBuilder, resultForThisParam, "dm_bg_dp_vlo", Integer.toString(dmaiTestResult.getDm_dp_bg_vlo()), TestErrorCode.getErrorCodeDmaiDmBgDpVlo());
                        paramList.add(new Param("dm_bg_dp_vlo", resultForThisParam, Integer.toString(dmaiTestResult.getDm_dp_bg_vlo()), Integer.toString(DmaiTest.THRESHOLD_DM_DP_BG_VLO)));
                        resultForThisParam = performThresholdChecksDouble(dmaiTestResult.getDm_dp_cir(), 0.0, DmaiTest.THRESHOLD_DM_DP_CIR, false, true);
                        buildDmaiResultString(stringBuilder, resultForThisParam, "dm_dp_cir", Double.toString(roundOf(dmaiTestResult.getDm_dp_cir(), 2)), TestErrorCode.getErrorCodeDmaiDmDpCir());
                        paramList.add(new Param("dm_dp_cir", resultForThisParam, Double.toString(dmaiTestResult.getDm_dp_cir()), Double.toString(DmaiTest.THRESHOLD_DM_DP_CIR)));
                        resultForThisParam = performThresholdChecksDouble(dmaiTestResult.getDm_dp_bg_density(), 0.0, DmaiTest.THRESHOLD_DM_DP_BG_DENSITY, false, true);
                        buildDmaiResultString(stringBuilder, resultForThisParam, "dm_bg_dp_density", Double.toString(roundOf(dmaiTestResult.getDm_dp_bg_density(), 2)), TestErrorCode.getErrorCodeDmaiDmBgDpDensity());
                        paramList.add(new Param("dm_bg_dp_density", resultForThisParam, Double.toString(dmaiTestResult.getDm_dp_bg_density()), Double.toString(DmaiTest.THRESHOLD_DM_DP_BG_DENSITY)));
                        resultForThisParam = performThresholdChecksDouble(dmaiTestResult.getL_pct_d(), 0.0, DmaiTest.THRESHOLD_L_PCT_D, false, true);
                        buildDmaiResultString(stringBuilder, resultForThisParam, "l_pct_d", Double.toString(roundOf(dmaiTestResult.getL_pct_d(), 2)), TestErrorCode.getErrorCodeDmaiLPctD());
                        paramList.add(new Param("L_pct_d", resultForThisParam, Double.toString(dmaiTestResult.getL_pct_d()), Double.toString(DmaiTest.THRESHOLD_L_PCT_D)));
                        resultForThisParam = performThresholdChecksDouble(dmaiTestResult.getM_gmag_max(), 0.0, DmaiTest.THRESHOLD_M_GMAG_MAX, false, true);
                        buildDmaiResultString(stringBuilder, resultForThisParam, "m_gmag_max", Double.toString(roundOf(dmaiTestResult.getM_gmag_max(), 2)), TestErrorCode.getErrorCodeDmaiMGmagMax());
                        paramList.add(new Param("M_gmag_max", resultForThisParam, Double.toString(dmaiTestResult.getM_gmag_max()), Double.toString(DmaiTest.THRESHOLD_M_GMAG_MAX)));
                        // Background DMAI failures use bin 60, target DMAI failures bin 61, so the
                        // two variants stay apart in the failure list.
                        testSuite.setFailureBins(new FailureBin(60, oemInterface.getTestName("dmai")));
                    }
                    testCase.setParams(paramList);
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(dmaiTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(dmaiTestResult.getTestEndTime());
                    testResult = false;
                }
                Log.d(LOG_TAG, "DMAI test: FAILED with status " + dmaiTestResult.getStatus());
            }
            // Appended for every DMAI result, pass or fail, with or without target, and the block
            // pixel line always carries "0"; repeated runs add repeated lines.
            resultString.append("BadPixelNumber,").append(Integer.toString(dmaiTestResult.getDm_dp_bg_total())).append("(0,5)").append("\n");
            resultString.append("BlockPixelNumber,").append("0").append("(0,1)").append("\n");
            decreaseTestCount();
        } else if (result instanceof IqTestResult) {
            IqTestResult iqTestResult = (IqTestResult) result;
            runningTest.postValue(oemInterface.getTestName("iq"));
            testCase = createTestCaseInstance(oemInterface.getTestName("iq"), "1");
            String targetName;
            // Any template other than the slant one is labelled "fan".
            if (iqTestResult.getTemplateId() == IqTest.SLANT_TEMPLATE) {
                targetName = "slanted";
            } else {
                targetName = "fan";
            }
            printIqMetrics(iqTestResult);
            if (iqTestResult.isSuccess()) {
                if (testCase != null) {
                    paramList.add(new Param("target", targetName));
                    // The X and Y limits follow the template: DFAN limits for the DFAN template,
                    // slanted limits otherwise.
                    if (iqTestResult.getTemplateId() == IqTest.DFAN_TEMPLATE) {
                        paramList.add(new Param("X", Integer.toString(iqTestResult.getX()), Integer.toString(IqTest.THRESHOLD_MIN_IQ_X_DFAN), Integer.toString(IqTest.THRESHOLD_MAX_IQ_X_DFAN), Result.PASS));
                        paramList.add(new Param("Y", Integer.toString(iqTestResult.getY()), Integer.toString(IqTest.THRESHOLD_MIN_IQ_Y_DFAN), Integer.toString(IqTest.THRESHOLD_MAX_IQ_Y_DFAN), Result.PASS));
                    } else {
                        paramList.add(new Param("X", Integer.toString(iqTestResult.getX()), Integer.toString(IqTest.THRESHOLD_MIN_IQ_X_SLANTED), Integer.toString(IqTest.THRESHOLD_MAX_IQ_X_SLANTED), Result.PASS));
                        paramList.add(new Param("Y", Integer.toString(iqTestResult.getY()), Integer.toString(IqTest.THRESHOLD_MIN_IQ_Y_SLANTED), Integer.toString(IqTest.THRESHOLD_MAX_IQ_Y_SLANTED), Result.PASS));
                    }
                    paramList.add(new Param("Rotation", Double.toString(iqTestResult.getRotation()), Double.toString(IqTest.THRESHOLD_MIN_IQ_ROTATION), Double.toString(IqTest.THRESHOLD_MAX_IQ_ROTATION), Result.PASS));
                    paramList.add(new Param("Coverage", Double.toString(iqTestResult.getCoverage()), Double.toString(IqTest.THRESHOLD_MIN_IQ_COVERAGE), Result.PASS));
                    // One group of four parameters per region, all groups using the same names, so
                    // regions are told apart only by their order in the list.
                    for (int i = 0; i < iqTestResult.getNumRegion(); i++) {
                        paramList.add(new Param("SNR", Double.toString(iqTestResult.getSnrRegions()[i].getSnr1()), Double.toString(IqTest.THRESHOLD_MIN_IQ_SNR), Result.PASS));
                        paramList.add(new Param("DSNR", Double.toString(iqTestResult.getSnrRegions()[i].getDelta1()), Double.toString(IqTest.THRESHOLD_MIN_IQ_CG_DSNR), Result.PASS));
                        paramList.add(new Param("Signal", Double.toString(iqTestResult.getSnrRegions()[i].getSignal()), Double.toString(IqTest.THRESHOLD_MIN_IQ_SIGNAL), Result.PASS));
                        paramList.add(new Param("Noise", Result.PASS, Double.toString(iqTestResult.getSnrRegions()[i].getNoise()), Double.toString(IqTest.THRESHOLD_MAX_IQ_NOISE)));
                    }
                    testCase.setParams(paramList);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(iqTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(iqTestResult.getTestEndTime());
                    stringBuilder.append("<font color=\"#00FF00\">").append(Result.PASS).append("</font>").append("<br>");
                }
                Log.d(LOG_TAG, "IQ test PASSED");
                testResult = true;
            } else {
                if (testCase != null) {
                    paramList.add(new Param("target", targetName));
                    if (iqTestResult.getTemplateId() == IqTest.DFAN_TEMPLATE) {
                        paramList.add(new Param("X", Integer.toString(iqTestResult.getX()), Integer.toString(IqTest.THRESHOLD_MIN_IQ_X_DFAN), Integer.toString(IqTest.THRESHOLD_MAX_IQ_X_DFAN), performThresholdChecksInt(iqTestResult.getX(), IqTest.THRESHOLD_MIN_IQ_X_DFAN, IqTest.THRESHOLD_MAX_IQ_X_DFAN, true, true)));
                        paramList.add(new Param("Y", Integer.toString(iqTestResult.getY()), Integer.toString(IqTest.THRESHOLD_MIN_IQ_Y_DFAN), Integer.toString(IqTest.THRESHOLD_MAX_IQ_Y_DFAN), performThresholdChecksInt(iqTestResult.getY(), IqTest.THRESHOLD_MIN_IQ_Y_DFAN, IqTest.THRESHOLD_MAX_IQ_Y_DFAN, true, true)));
                    } else {
                        paramList.add(new Param("X", Integer.toString(iqTestResult.getX()), Integer.toString(IqTest.THRESHOLD_MIN_IQ_X_SLANTED), Integer.toString(IqTest.THRESHOLD_MAX_IQ_X_SLANTED), performThresholdChecksInt(iqTestResult.getX(), IqTest.THRESHOLD_MIN_IQ_X_SLANTED, IqTest.THRESHOLD_MAX_IQ_X_SLANTED, true, true)));
                        paramList.add(new Param("Y", Integer.toString(iqTestResult.getY()), Integer.toString(IqTest.THRESHOLD_MIN_IQ_Y_SLANTED), Integer.toString(IqTest.THRESHOLD_MAX_IQ_Y_SLANTED), performThresholdChecksInt(iqTestResult.getY(), IqTest.THRESHOLD_MIN_IQ_Y_SLANTED, IqTest.THRESHOLD_MAX_IQ_Y_SLANTED, true, true)));
                    }
                    paramList.add(new Param("Rotation", Double.toString(iqTestResult.getRotation()), Double.toString(IqTest.THRESHOLD_MIN_IQ_ROTATION), Double.toString(IqTest.THRESHOLD_MAX_IQ_ROTATION), performThresholdChecksDouble(iqTestResult.getRotation(), IqTest.THRESHOLD_MIN_IQ_ROTATION, IqTest.THRESHOLD_MAX_IQ_ROTATION, true, true)));
                    // Coverage is checked against a minimum only; the Double.MAX_VALUE upper bound
                    // is ignored because checkAgainstMax is false.
                    paramList.add(new Param("Coverage", Double.toString(iqTestResult.getCoverage()), Double.toString(IqTest.THRESHOLD_MIN_IQ_COVERAGE), performThresholdChecksDouble(iqTestResult.getCoverage(), IqTest.THRESHOLD_MIN_IQ_COVERAGE, Double.MAX_VALUE, true, false)));
                    for (int i = 0; i < iqTestResult.getNumRegion(); i++) {
                        paramList.add(new Param("SNR", Double.toString(iqTestResult.getSnrRegions()[i].getSnr1()), Double.toString(IqTest.THRESHOLD_MIN_IQ_SNR), performThresholdChecksDouble(iqTestResult.getSnrRegions()[i].getSnr1(), IqTest.THRESHOLD_MIN_IQ_SNR, Double.MAX_VALUE, true, false)));
                        paramList.add(new Param("DSNR", Double.toString(iqTestResult.getSnrRegions()[i].getDelta1()), Double.toString(IqTest.THRESHOLD_MIN_IQ_CG_DSNR), performThresholdChecksDouble(iqTestResult.getSnrRegions()[i].getDelta1(), IqTest.THRESHOLD_MIN_IQ_CG_DSNR, Double.MAX_VALUE, true, false)));
                        paramList.add(new Param("Signal", Double.toString(iqTestResult.getSnrRegions()[i].getSignal()), Double.toString(IqTest.THRESHOLD_MIN_IQ_SIGNAL), performThresholdChecksDouble(iqTestResult.getSnrRegions()[i].getSignal(), IqTest.THRESHOLD_MIN_IQ_SIGNAL, Double.MAX_VALUE, true, false)));
                        // Noise is checked against its maximum only; Double.MIN_VALUE is passed as
                        // the lower bound but not used.
                        paramList.add(new Param("Noise", performThresholdChecksDouble(iqTestResult.getSnrRegions()[i].getNoise(), Double.MIN_VALUE, IqTest.THRESHOLD_MAX_IQ_NOISE, false, true), Double.toString(iqTestResult.getSnrRegions()[i].getNoise()), Double.toString(IqTest.THRESHOLD_MAX_IQ_NOISE)));
                    }
                    testCase.setParams(paramList);
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(iqTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(iqTestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(50, IqTestResult.getTestName()));
                    // The error code comes from the first region's SNR and the coverage (see
                    // getIqtestErroCode).
                    stringBuilder.append("<font color=\"#FF0000\">").append("FAIL" + " (" + getIqtestErroCode(iqTestResult) + ")").append("</font>").append("<br>");
                    testResult = false;
                }
                Log.w(LOG_TAG, "IQ test FAILED with status " + iqTestResult.getStatus());
            }
            // The summary lines are added for pass and fail alike and use region 0, or 0.0 when
            // there are no regions; for example a region SNR of 12.3456 shows as 12.35.
            if (iqTestResult != null) {
                double snr1 = 0.0, signal = 0.0, noise = 0.0;
                if (iqTestResult.getSnrRegions().length > 0) {
                    snr1 = iqTestResult.getSnrRegions()[0].getSnr1();
                }
                if (iqTestResult.getSnrRegions().length > 0) {
                    signal = iqTestResult.getSnrRegions()[0].getSignal();
                }
                if (iqTestResult.getSnrRegions().length > 0) {
                    noise = iqTestResult.getSnrRegions()[0].getNoise();
                }
                stringBuilder.append("&ensp").append("  " + "SNR: ").append(Double.toString(roundOf(snr1, 2)) + ",").append("<br>");
                stringBuilder.append("&ensp").append("  " + "Signal: ").append(Double.toString(roundOf(signal, 2)) + ",").append("<br>");
                stringBuilder.append("&ensp").append("  " + "Noise: ").append(Double.toString(roundOf(noise, 2)) + ",").append("<br>");
                stringBuilder.append("&ensp").append("  " + "Coverage: ").append(Double.toString(roundOf(iqTestResult.getCoverage(), 2)) + ",").append("<br>");
                stringBuilder.append("&ensp").append("  " + "Rotation: ").append(Double.toString(roundOf(iqTestResult.getRotation(), 2))).append("<br>");
                // The same rounded coverage and first-region SNR feed the plain-text result lines.
                resultString.append("Coverage,").append(Double.toString(roundOf(iqTestResult.getCoverage(), 2))).append("(98)").append("\n");
                resultString.append("SSNR,").append(Double.toString(roundOf(snr1, 2))).append("(0.9)").append("\n");
            }

            decreaseTestCount();
        } else if (result instanceof RollingCheckerNoiseTestResult) {
            RollingCheckerNoiseTestResult rollingCheckerNoiseResult = (RollingCheckerNoiseTestResult) result;
            runningTest.postValue(RollingCheckerNoiseTestResult.getTestName());
            testCase = createTestCaseInstance(RollingCheckerNoiseTestResult.getTestName(), "1");
            if (rollingCheckerNoiseResult.isSuccess()) {
                if (testCase != null) {
                    // Every score becomes a "score" parameter with a limit of 7; on failure each
                    // one is checked as at most 7.0, so 7.0 passes and 7.01 fails.
                    for (int i = 0; i < rollingCheckerNoiseResult.getScoreList().size(); i++) {
                        paramList.add(new Param("score", Result.PASS, Double.toString(rollingCheckerNoiseResult.getScoreList().get(i)), Integer.toString(7)));
                    }
                    testCase.setParams(paramList);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(rollingCheckerNoiseResult.getTestStartTime());
                    testCase.setEndTimeInMillis(rollingCheckerNoiseResult.getTestEndTime());
                }
                Log.d(LOG_TAG, "Rolling Checker Noise test PASSED");
            } else {
                if (testCase != null) {
                    for (int i = 0; i < rollingCheckerNoiseResult.getScoreList().size(); i++) {
                        // This branch, like the QDB branch below, does not change testResult, so
                        // testComplete reports true even when the case is FAIL.
                        paramList.add(new Param("score", performThresholdChecksDouble(rollingCheckerNoiseResult.getScoreList().get(i), 0.0, 7.0, false, true), Double.toString(rollingCheckerNoiseResult.getScoreList().get(i)), Integer.toString(7)));
                    }
                    testCase.setParams(paramList);
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(rollingCheckerNoiseResult.getTestStartTime());
                    testCase.setEndTimeInMillis(rollingCheckerNoiseResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(80, RollingCheckerNoiseTestResult.getTestName()));
                }
                Log.w(LOG_TAG, "Rolling Checker Noise test FAILED");
            }
            decreaseTestCount();
        } else if (result instanceof QdbTestResult) {
            QdbTestResult qdbTestResult = (QdbTestResult) result;
            runningTest.postValue(QdbTestResult.getTestName());
            testCase = createTestCaseInstance(QdbTestResult.getTestName(), "1");
            if (qdbTestResult.isSuccess()) {
                if (testCase != null) {
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(qdbTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(qdbTestResult.getTestEndTime());
                }
                Log.d(LOG_TAG, "QDB test PASSED");
            } else {
                if (testCase != null) {
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(qdbTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(qdbTestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(81, QdbTestResult.getTestName()));
                }
                Log.w(LOG_TAG, "QDB test FAILED");
            }
            decreaseTestCount();
        } else if (result instanceof AsicMemoryTestResult) {
            AsicMemoryTestResult asicMemoryTestResult = (AsicMemoryTestResult) result;
            runningTest.postValue(AsicMemoryTestResult.getTestName());
            testCase = createTestCaseInstance(AsicMemoryTestResult.getTestName(), "1");
            if (asicMemoryTestResult.isSuccess()) {
                if (testCase != null) {
                    // On pass the record holds actual against expected memory values; on failure
                    // it holds the first failing location against "0".
                    paramList.add(new Param("memory result", Integer.toString(asicMemoryTestResult.getActualValue()), Result.PASS, Integer.toString(asicMemoryTestResult.getExpectedValue())));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(asicMemoryTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(asicMemoryTestResult.getTestEndTime());
                }
                Log.d(LOG_TAG, "Asic memory test PASSED");
            } else {
                if (testCase != null) {
                    paramList.add(new Param("first failed loc", Integer.toString(asicMemoryTestResult.getFirstFailureValue()), Result.FAIL, "0"));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(asicMemoryTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(asicMemoryTestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(33, AsicMemoryTestResult.getTestName()));
                }
                Log.w(LOG_TAG, "Asic memory test FAILED");
                testResult = false;
            }
            decreaseTestCount();
        } else if (result instanceof ModuleCRCTestResult) {
            ModuleCRCTestResult moduleCRCTestResult = (ModuleCRCTestResult) result;
            runningTest.postValue(ModuleCRCTestResult.getTestName());
            testCase = createTestCaseInstance(ModuleCRCTestResult.getTestName(), "1");
            if (moduleCRCTestResult.isSuccess()) {
                if (testCase != null) {
                    // Module and wafer CRC record the computed checksum against the expected one,
                    // with bins 32 and 31 on failure.
                    paramList.add(new Param("checksum", Integer.toString(moduleCRCTestResult.getComputedCheckSum()), Result.PASS, Integer.toString(moduleCRCTestResult.getExpectedCheckSum())));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(moduleCRCTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(moduleCRCTestResult.getTestEndTime());
                }
                Log.d(LOG_TAG, "Module CRC test PASSED");
            } else {
                if (testCase != null) {
                    paramList.add(new Param("checksum", Integer.toString(moduleCRCTestResult.getComputedCheckSum()), Result.FAIL, Integer.toString(moduleCRCTestResult.getExpectedCheckSum())));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(moduleCRCTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(moduleCRCTestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(32, ModuleCRCTestResult.getTestName()));
                }
                Log.w(LOG_TAG, "Module CRC test FAILED");
                testResult = false;
            }
            decreaseTestCount();
        } else if (result instanceof WaferCRCTestResult) {
            WaferCRCTestResult waferCRCTestResult = (WaferCRCTestResult) result;
            runningTest.postValue(WaferCRCTestResult.getTestName());
            testCase = createTestCaseInstance(WaferCRCTestResult.getTestName(), "1");
            if (waferCRCTestResult.isSuccess()) {
                if (testCase != null) {
                    paramList.add(new Param("checksum", Integer.toString(waferCRCTestResult.getActualCheckSum()), Result.PASS, Integer.toString(waferCRCTestResult.getExpectedCheckSum())));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(waferCRCTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(waferCRCTestResult.getTestEndTime());
                }
                Log.d(LOG_TAG, "Wafer CRC test PASSED");
            } else {
                if (testCase != null) {
                    paramList.add(new Param("checksum", Integer.toString(waferCRCTestResult.getActualCheckSum()), Result.FAIL, Integer.toString(waferCRCTestResult.getExpectedCheckSum())));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(waferCRCTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(waferCRCTestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(31, WaferCRCTestResult.getTestName()));
                }
                Log.w(LOG_TAG, "Wafer CRC test FAILED");
                testResult = false;
            }
            decreaseTestCount();
        } else if (result instanceof TempratureTestResult) {
            // Stored in the field before anything else so a later BGE result can read it through
            // getBgeErrorCode.
            tempratureTestResult = (TempratureTestResult) result;
            runningTest.postValue(TempratureTestResult.getTestName());
            testCase = createTestCaseInstance(TempratureTestResult.getTestName(), "1");
            if (tempratureTestResult.isSuccess()) {
                if (testCase != null) {
                    paramList.add(new Param("average temperature", Double.toString(tempratureTestResult.getAvgTemprature()), Double.toString(TempratureTest.THRESHOLD_MIN_TEMPERATURE), Double.toString(TempratureTest.THRESHOLD_MAX_TEMPERATURE), Result.PASS));
                    paramList.add(new Param("offset", Double.toString(tempratureTestResult.getTempOffset()), Double.toString(TempratureTest.THRESHOLD_MIN_TEMPERATURE_OFFSET), Double.toString(TempratureTest.THRESHOLD_MAX_TEMPERATURE_OFFSET), Result.PASS));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(tempratureTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(tempratureTestResult.getTestEndTime());
                }
                // The UI shows the rounded average temperature, green or red by outcome, in place
                // of PASS or FAIL.
                stringBuilder.append("<font color=\"#00FF00\">").append(roundOf(tempratureTestResult.getAvgTemprature(), 2)).append("</font>").append("<br>");
                Log.d(LOG_TAG, "Temperature test PASSED");
            } else {
                if (testCase != null) {
                    paramList.add(new Param("average temperature", Double.toString(tempratureTestResult.getAvgTemprature()), Double.toString(TempratureTest.THRESHOLD_MIN_TEMPERATURE), Double.toString(TempratureTest.THRESHOLD_MAX_TEMPERATURE), performThresholdChecksDouble(tempratureTestResult.getAvgTemprature(), TempratureTest.THRESHOLD_MIN_TEMPERATURE, TempratureTest.THRESHOLD_MAX_TEMPERATURE, true, true)));
                    paramList.add(new Param("offset", Double.toString(tempratureTestResult.getTempOffset()), Double.toString(TempratureTest.THRESHOLD_MIN_TEMPERATURE_OFFSET), Double.toString(TempratureTest.THRESHOLD_MAX_TEMPERATURE_OFFSET), performThresholdChecksDouble(tempratureTestResult.getTempOffset(), TempratureTest.THRESHOLD_MIN_TEMPERATURE_OFFSET, TempratureTest.THRESHOLD_MAX_TEMPERATURE_OFFSET, true, true)));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(tempratureTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(tempratureTestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(70, TempratureTestResult.getTestName()));
                }
                stringBuilder.append("<font color=\"#FF0000\">").append(roundOf(tempratureTestResult.getAvgTemprature(), 2)).append("</font>").append("<br>");
                Log.w(LOG_TAG, "Temperature test FAILED");
                testResult = false;
            }
            decreaseTestCount();
        } else if (result instanceof DotDetectorTestResult) {
            DotDetectorTestResult dotDetectorTestResult = (DotDetectorTestResult) result;
            runningTest.postValue(DotDetectorTestResult.getTestName());
            testCase = createTestCaseInstance(DotDetectorTestResult.getTestName(), "1");
            if (dotDetectorTestResult.isSuccess()) {
                if (testCase != null) {
                    // Dot sizes are recorded against inclusive min and max limits; on failure each
                    // is checked separately, so only the out-of-range size records FAIL.
                    paramList.add(new Param("dbias dot size", Integer.toString(dotDetectorTestResult.getDbias_dot_size()), Integer.toString(DotDetectorTest.THRESHOLD_DBIAS_MIN), Integer.toString(DotDetectorTest.THRESHOLD_DBIAS_MAX), Result.PASS));
                    paramList.add(new Param("drgd dot size", Integer.toString(dotDetectorTestResult.getDrgd_dot_size()), Integer.toString(DotDetectorTest.THRESHOLD_DRGD_MIN), Integer.toString(DotDetectorTest.THRESHOLD_DRGD_MAX), Result.PASS));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(dotDetectorTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(dotDetectorTestResult.getTestEndTime());
                }
                Log.d(LOG_TAG, "Dot detector is PASSED");
            } else {
                if (testCase != null) {
                    paramList.add(new Param("dbias dot size", Integer.toString(dotDetectorTestResult.getDbias_dot_size()), Integer.toString(DotDetectorTest.THRESHOLD_DBIAS_MIN), Integer.toString(DotDetectorTest.THRESHOLD_DBIAS_MAX), performThresholdChecksInt(dotDetectorTestResult.getDbias_dot_size(), DotDetectorTest.THRESHOLD_DBIAS_MIN, DotDetectorTest.THRESHOLD_DBIAS_MAX, true, true)));
                    paramList.add(new Param("drgd dot size", Integer.toString(dotDetectorTestResult.getDrgd_dot_size()), Integer.toString(DotDetectorTest.THRESHOLD_DRGD_MIN), Integer.toString(DotDetectorTest.THRESHOLD_DRGD_MAX), performThresholdChecksInt(dotDetectorTestResult.getDrgd_dot_size(), DotDetectorTest.THRESHOLD_DRGD_MIN, DotDetectorTest.THRESHOLD_DRGD_MAX, true, true)));

                    testCase.setParams(paramList);
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(dotDetectorTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(dotDetectorTestResult.getTestEndTime());
                    testSuite.setFailureBins(new FailureBin(64, DotDetectorTestResult.getTestName()));
                }
                Log.w(LOG_TAG, "Dot detector is FAILED");
                testResult = false;
            }
            decreaseTestCount();
        } else if (result instanceof ContaminationDetectionTestResult) {
            ContaminationDetectionTestResult contaminationDetectionTestResult = (ContaminationDetectionTestResult) result;
            runningTest.postValue(ContaminationDetectionTestResult.getTestName());
            testCase = createTestCaseInstance(ContaminationDetectionTestResult.getTestName(), "1");
            if (contaminationDetectionTestResult.isSuccess()) {
                if (testCase != null) {
                    // Classifiers are read by position: index 0 as Emi, 1 as Liquids, 2 as Solids,
                    // so the list must have at least three entries.
                    paramList.add(new Param("Emi", Result.PASS, Double.toString(contaminationDetectionTestResult.getClassifiers().get(0).getScore()), Double.toString(contaminationDetectionTestResult.getClassifiers().get(0).getWeak_thresh())));
                    paramList.add(new Param("Liquids", Double.toString(contaminationDetectionTestResult.getClassifiers().get(1).getScore()), Double.toString(contaminationDetectionTestResult.getClassifiers().get(1).getWeak_thresh()), Result.PASS));
                    paramList.add(new Param("Solids", Double.toString(contaminationDetectionTestResult.getClassifiers().get(2).getScore()), Double.toString(contaminationDetectionTestResult.getClassifiers().get(2).getWeak_thresh()), Result.PASS));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.PASS);
                    testCase.setStartTimeInMillis(contaminationDetectionTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(contaminationDetectionTestResult.getTestEndTime());
                }
                stringBuilder.append("<font color=\"#00FF00\">").append(Result.PASS).append("</font>").append("<br>");
                Log.d(LOG_TAG, "Contamination detection test PASSED");
            } else {
                if (testCase != null && contaminationDetectionTestResult.getClassifiers() == null) {
                    // A failed call or a short reply leaves no classifiers to record.
                    testCase.setResult(Result.FAIL);
                    testCase.setEndTimeInMillis(contaminationDetectionTestResult.getTestEndTime());
                    stringBuilder.append("<font color=\"#FF0000\">").append(Result.FAIL).append("</font>").append("<br>");
                } else if (testCase != null) {
                    // Emi passes when its score is at most the weak threshold; Liquids and Solids
                    // pass when the score is at least the weak threshold, their strong threshold
                    // being passed but unused because checkAgainstMax is false.
                    paramList.add(new Param("Emi", Double.toString(contaminationDetectionTestResult.getClassifiers().get(0).getScore()), Double.toString(contaminationDetectionTestResult.getClassifiers().get(0).getWeak_thresh()), performThresholdChecksDouble(contaminationDetectionTestResult.getClassifiers().get(0).getScore(), contaminationDetectionTestResult.getClassifiers().get(0).getWeak_thresh(), contaminationDetectionTestResult.getClassifiers().get(0).getWeak_thresh(), false, true), Double.toString(contaminationDetectionTestResult.getClassifiers().get(0).getResult())));
                    paramList.add(new Param("Liquids", performThresholdChecksDouble(contaminationDetectionTestResult.getClassifiers().get(1).getScore(), contaminationDetectionTestResult.getClassifiers().get(1).getWeak_thresh(), contaminationDetectionTestResult.getClassifiers().get(1).getStrong_thresh(), true, false), Double.toString(contaminationDetectionTestResult.getClassifiers().get(1).getScore()), Double.toString(contaminationDetectionTestResult.getClassifiers().get(1).getWeak_thresh()), Double.toString(contaminationDetectionTestResult.getClassifiers().get(1).getResult())));
                    paramList.add(new Param("Solids", performThresholdChecksDouble(contaminationDetectionTestResult.getClassifiers().get(2).getScore(), contaminationDetectionTestResult.getClassifiers().get(2).getWeak_thresh(), contaminationDetectionTestResult.getClassifiers().get(2).getStrong_thresh(), true, false), Double.toString(contaminationDetectionTestResult.getClassifiers().get(2).getScore()), Double.toString(contaminationDetectionTestResult.getClassifiers().get(2).getWeak_thresh()), Double.toString(contaminationDetectionTestResult.getClassifiers().get(2).getResult())));
                    testCase.setParams(paramList);
                    testCase.setResult(Result.FAIL);
                    testCase.setStartTimeInMillis(contaminationDetectionTestResult.getTestStartTime());
                    testCase.setEndTimeInMillis(contaminationDetectionTestResult.getTestEndTime());
                    // The bins depend on each classifier's own result, so a failure can add bin
                    // 62, bin 63, both, or neither.
                    if (contaminationDetectionTestResult.getClassifiers().get(1).getResult() != 0) {
                        testSuite.setFailureBins(new FailureBin(62, ContaminationDetectionTestResult.getTestName()));
                    }
                    if (contaminationDetectionTestResult.getClassifiers().get(2).getResult() != 0) {
                        testSuite.setFailureBins(new FailureBin(63, ContaminationDetectionTestResult.getTestName()));
                    }
                    stringBuilder.append("<font color=\"#FF0000\">").append(Result.FAIL).append("</font>").append("<br>");
                    Log.w(LOG_TAG, "Contamination detection test FAILED");
                }
                testResult = false;
            }
            decreaseTestCount();
        } else if (result instanceof CutoffLpmmTestResult) {
            CutoffLpmmTestResult cutoffLpmmTestResult = (CutoffLpmmTestResult) result;
            runningTest.postValue(CutoffLpmmTestResult.getTestName());
            testCase = createTestCaseInstance(CutoffLpmmTestResult.getTestName(), "1");
            double thresholdCutoffLpm = 0.0;

            // A sub-PV of 0 selects the P24 minimum and every other value the P25 minimum, for
            // example subPvValue 1 uses P25.
            if (subPvValue == 0) {
                thresholdCutoffLpm = CutoffLpmmTest.THRESHOLD_MIN_CUTOFF_LPMM_P24;
            } else {
                thresholdCutoffLpm = CutoffLpmmTest.THRESHOLD_MIN_CUTOFF_LPMM_P25;
            }

            // Both the pass check and the record sit under one condition; the else path records
            // limit checks with minimums only and adds bin 51.
            if (testCase != null && cutoffLpmmTestResult.isSuccess()) {
                paramList.add(new Param("Cutoff-lpmm", Double.toString(cutoffLpmmTestResult.getCutoffLpmmValue()), Double.toString(thresholdCutoffLpm), Result.PASS));
                paramList.add(new Param("Mtf-avg", Double.toString(cutoffLpmmTestResult.getMtfAvgvalue()), Double.toString(CutoffLpmmTest.THRESHOLD_MIN_MTF_AVG), Result.PASS));
                testCase.setParams(paramList);
                testCase.setResult(Result.PASS);
                testCase.setStartTimeInMillis(cutoffLpmmTestResult.getTestStartTime());
                testCase.setEndTimeInMillis(cutoffLpmmTestResult.getTestEndTime());
                Log.d(LOG_TAG, "Cutoff LPMM test PASSED");
            } else {
                paramList.add(new Param("Cutoff-lpmm", Double.toString(cutoffLpmmTestResult.getCutoffLpmmValue()), Double.toString(thresholdCutoffLpm), performThresholdChecksDouble(cutoffLpmmTestResult.getCutoffLpmmValue(), thresholdCutoffLpm, CutoffLpmmTest.THRESHOLD_MAX_CUTOFF_LPMM, true, false)));
                paramList.add(new Param("Mtf-avg", Double.toString(cutoffLpmmTestResult.getMtfAvgvalue()), Double.toString(CutoffLpmmTest.THRESHOLD_MIN_MTF_AVG), performThresholdChecksDouble(cutoffLpmmTestResult.getMtfAvgvalue(), CutoffLpmmTest.THRESHOLD_MIN_MTF_AVG, CutoffLpmmTest.THRESHOLD_MAX_MTF_AVG, true, false)));
                testCase.setParams(paramList);
                testCase.setResult(Result.FAIL);
                testCase.setStartTimeInMillis(cutoffLpmmTestResult.getTestStartTime());
                testCase.setEndTimeInMillis(cutoffLpmmTestResult.getTestEndTime());
                testSuite.setFailureBins(new FailureBin(51, CutoffLpmmTestResult.getTestName()));
                Log.w(LOG_TAG, "Cutoff LPMM test FAILED");
            }
            decreaseTestCount();
        } else if (result instanceof BgeStatus) {
            BgeStatus bgeStatusTestResult = (BgeStatus) result;
            runningTest.postValue(BgeStatus.getTestName());
            testCase = createTestCaseInstance(BgeStatus.getTestName(), "1");
            // Passes only when regions exist, the first region has bins, and the first bin's
            // timestamp is non-zero; neither outcome adds a failure bin or changes testResult.
            if (bgeStatusTestResult.getRegions() != null) {
                if (bgeStatusTestResult.getRegions().get(0).getBins() != null && bgeStatusTestResult.getRegions().get(0).getBins().get(0).getTimestamp() != 0) {
                    testCase.setResult(Result.PASS);
                    Log.d(LOG_TAG, "Bge status test PASSED");
                } else {
                    testCase.setResult(Result.FAIL);
                    Log.w(LOG_TAG, "Bge status test FAILED");
                }
            } else {
                testCase.setResult(Result.FAIL);
                Log.w(LOG_TAG, "Bge status test FAILED");
            }
            testCase.setStartTimeInMillis(bgeStatusTestResult.getTestStartTime());
            testCase.setEndTimeInMillis(bgeStatusTestResult.getTestEndTime());
            decreaseTestCount();
        } else if (result instanceof BgeBinInspectionTestResult) {
            BgeBinInspectionTestResult bgeBinInspectionTestResult = (BgeBinInspectionTestResult) result;
            runningTest.postValue(BgeBinInspectionTestResult.getTestName());
            testCase = createTestCaseInstance(BgeBinInspectionTestResult.getTestName(), "1");
            if (bgeBinInspectionTestResult.isSuccess()) {
                // A successful call can still fail the test when the bin was not found; both
                // failure paths add bin 41.
                if (bgeBinInspectionTestResult.getResult() == BgeBinInspectionTest.BG_BIN_INSP_BIN_NOT_FOUND) {
                    testCase.setResult(Result.FAIL);
                    Log.d(LOG_TAG, "Bge_bin_inspection test FAILED");
                    testSuite.setFailureBins(new FailureBin(41, BgeBinInspectionTestResult.getTestName()));
                    testResult = false;
                } else {
                    testCase.setResult(Result.PASS);
                    Log.d(LOG_TAG, "Bge_bin_inspection test PASSED");
                }
            } else {
                testCase.setResult(Result.FAIL);
                Log.d(LOG_TAG, "Bge_bin_inspection test FAILED");
                testSuite.setFailureBins(new FailureBin(41, BgeBinInspectionTestResult.getTestName()));
                testResult = false;
            }
            testCase.setStartTimeInMillis(bgeBinInspectionTestResult.getTestStartTime());
            testCase.setEndTimeInMillis(bgeBinInspectionTestResult.getTestEndTime());
            decreaseTestCount();
        } else if (result instanceof Intr2v3TestResult) {
            // Version "3" distinguishes this record from Intr2 legacy (1) and Intr2 (2), which
            // share failure bin 22.
            boolean isTestSuccess = false;
            Intr2v3TestResult intr2v3TestResult = (Intr2v3TestResult) result;
            runningTest.postValue(Intr2v3TestResult.getTestName());
            testCase = createTestCaseInstance(Intr2v3TestResult.getTestName(), "3");
            if (intr2v3TestResult.isSuccess()) {
                testCase.setResult(Result.PASS);
                Log.d(LOG_TAG, "Intr2v3 test PASSED");
                isTestSuccess = true;
            } else {
                testCase.setResult(Result.FAIL);
                testSuite.setFailureBins(new FailureBin(22, Intr2v3TestResult.getTestName()));
                Log.d(LOG_TAG, "Intr2v3 test FAILED");
                isTestSuccess = false;
            }

            testCase.setStartTimeInMillis(intr2v3TestResult.getTestStartTime());
            testCase.setEndTimeInMillis(intr2v3TestResult.getTestEndTime());
            decreaseTestCount();
            // Intr2v3 posts its own outcome and returns early, so the final testComplete post
            // below is skipped for this branch.
            testComplete.postValue(isTestSuccess);
            return;
        } else if (result instanceof AlineBgTest.AlineBgTestResult) {
            AlineBgTest.AlineBgTestResult alineBgTestResult = (AlineBgTest.AlineBgTestResult) result;
            // Uses a literal name instead of an OEM-supplied one, both for the posted name and the
            // record.
            runningTest.postValue("aline");
            testCase = createTestCaseInstance("aline", "1");
            if (alineBgTestResult.isSuccess()) {
                paramList.add(new Param("EMD Freq", Double.toString(alineBgTestResult.getEmd_freq()), Double.toString(AlineBgTest.THRESHOLD_EMD_FREQ_MIN), Double.toString(AlineBgTest.THRESHOLD_EMD_FREQ_MAX), Result.PASS));
                testCase.setParams(paramList);
                testCase.setResult(Result.PASS);
                Log.d(LOG_TAG, "Aline background test PASSED");
            } else {
                testCase.setResult(Result.FAIL);
                paramList.add(new Param("EMD Freq", Double.toString(alineBgTestResult.getEmd_freq()), Double.toString(AlineBgTest.THRESHOLD_EMD_FREQ_MIN), Double.toString(AlineBgTest.THRESHOLD_EMD_FREQ_MAX), performThresholdChecksDouble(alineBgTestResult.getEmd_freq(), AlineBgTest.THRESHOLD_EMD_FREQ_MIN, AlineBgTest.THRESHOLD_EMD_FREQ_MAX, true, true)));
                testCase.setParams(paramList);
                testCase.setResult(Result.FAIL);
                testSuite.setFailureBins(new FailureBin(82, "aline"));
                Log.d(LOG_TAG, "Aline background test FAILED");
                testResult = false;
            }

            testCase.setStartTimeInMillis(alineBgTestResult.getTestStartTime());
            testCase.setEndTimeInMillis(alineBgTestResult.getTestEndTime());
            decreaseTestCount();
        }
        // Skipped only by the Intr2v3 branch, which returns after posting its own value.
        testComplete.postValue(testResult);
    }

    /**
     * Parses "x1,y1,x2,y2" as integers stored in floats; after the first nextToken(",") the
     * tokenizer splits on commas only, so a token with spaces such as " 1679" makes
     * Integer.parseInt throw. With fewer than four tokens it logs and returns without touching the
     * view or the toggle state.
     */
    public void toggleSensorLocation() {
        if (sensorLocationAsString != null && !sensorLocationAsString.isEmpty()) {
            StringTokenizer stringTokenizer = new StringTokenizer(sensorLocationAsString);

            float topLeftFodUsXTarget = 0;
            if (stringTokenizer.hasMoreTokens()) {
                topLeftFodUsXTarget = Integer.parseInt(stringTokenizer.nextToken(","));
            }

            float topLeftFodUsYTarget = 0;
            if (stringTokenizer.hasMoreTokens()) {
                topLeftFodUsYTarget = Integer.parseInt(stringTokenizer.nextToken(","));
            }

            float bottomRightFodUsXTarget = 0;
            if (stringTokenizer.hasMoreTokens()) {
                bottomRightFodUsXTarget = Integer.parseInt(stringTokenizer.nextToken(","));
            }

            float bottomRightFodUsYTarget = 0;
            boolean hasFourthToken = stringTokenizer.hasMoreTokens();
            if (hasFourthToken) {
                bottomRightFodUsYTarget = Integer.parseInt(stringTokenizer.nextToken(","));
            }

            if (!hasFourthToken) {
                Log.d(LOG_TAG, "Please provide sensor_location as <x,x,x,x>");
                return;
            }
            logSensorLocInfo();
            // rectangleView must have been set by setUserProvidedSensorLocation or
            // drawSensorLocation beforehand.
            rectangleView.setSensorLocation(topLeftFodUsXTarget, topLeftFodUsYTarget, bottomRightFodUsXTarget, bottomRightFodUsYTarget, parentViewTop);
            // The view gets the state before the flip, so the first call sees false and shows the
            // rectangle.
            rectangleView.toggleSensorLocation(isRectangleDisplayed);
            rectangleView.invalidate();
            isRectangleDisplayed = !isRectangleDisplayed;
        } else {
            Log.d(LOG_TAG, "SensorLocation is null");
        }
    }

    /**
     * Priority is user string, then TEAV value, then the default; the view and its top offset are
     * stored whichever source wins.
     */
    public void setUserProvidedSensorLocation(String sensorLocationStr, int parentViewTop, RectangleView rectangleView) {
        this.parentViewTop = parentViewTop;
        this.rectangleView = rectangleView;
        if (sensorLocationStr != null) {
            sensorLocationAsString = sensorLocationStr;
            Log.d(LOG_TAG, "Using sensor location provide by user: " + sensorLocationAsString);
        } else if (sensorLocationStr == null && teavSensorLocAsString != null) {
            sensorLocationAsString = teavSensorLocAsString;
            Log.d(LOG_TAG, "User did not provide sensor location so using sensor loc received from TA: " + sensorLocationAsString);
        } else {
            sensorLocationAsString = defaultSensorLoc;
            Log.d(LOG_TAG, "Since user did not provide sensor location and no sensor location received from TA. Using default sensor loc: " + sensorLocationAsString);
        }
    }

    /**
     * Fills the location only when none was chosen yet (TEAV value, else default); an existing
     * value is kept and only logged.
     */
    public void drawSensorLocation(int parentViewTop, RectangleView rectangleView) {
        this.parentViewTop = parentViewTop;
        this.rectangleView = rectangleView;
        if (sensorLocationAsString == null) {
            if (teavSensorLocAsString != null) {
                sensorLocationAsString = teavSensorLocAsString;
                Log.d(LOG_TAG, "Using sensor location received from TA: " + sensorLocationAsString);
            } else {
                sensorLocationAsString = defaultSensorLoc;
                Log.d(LOG_TAG, "Since sensor location received from TA is null so using default sensor location: " + sensorLocationAsString);
            }
        } else if (sensorLocationAsString.equals(defaultSensorLoc)) {
            Log.d(LOG_TAG, "Using default sensor location: " + sensorLocationAsString);
        } else {
            if (teavSensorLocAsString != null) {
                Log.d(LOG_TAG, "Using sensor location received from TA: " + sensorLocationAsString);
            } else {
                Log.d(LOG_TAG, "Using sensor location provided by user: " + sensorLocationAsString);
            }
        }
    }

    private void logSensorLocInfo() {
        String isRectangleDisplayingStr;
        if (isRectangleDisplayed) {
            isRectangleDisplayingStr = " displaying. Now toggling it OFF";
        } else {
            isRectangleDisplayingStr = " not displaying. Now toggling it ON";
        }

        Log.d(LOG_TAG, "Rectangle is" + isRectangleDisplayingStr);
    }

    /**
     * Every call appends a new case to the suite; when no suite exists yet (the load has not
     * answered, or failed) a new empty one is created and kept.
     */
    private TestCase createTestCaseInstance(String testName, String version) {
        TestCase testCase = new TestCase(testName, version);
        testCase.setStartTimeInMillis(testStartTimeInMillis);
        if (testSuite != null) {
            testSuite.setTestCases(testCase);
        } else {
            Log.e(LOG_TAG, "Result.json file is unable to load from device, creating a new result.json");
            testSuite = new TestSuite();
            testSuite.setTestCases(testCase);
        }
        return testCase;
    }

    /**
     * Whatever the save outcome, the progress file is set back to "no test in progress".
     */
    @Override
    public void onResultDataSave(boolean saveResult, String fileLoc) {
        if (saveResult) {
            Log.d(LOG_TAG, "Result data saved to disk at loc " + fileLoc);
        } else {
            Log.d(LOG_TAG, "Fail to save result in result.txt at loc " + fileLoc);
        }
        writeTestProgressStatus(NO_FACTORY_TEST_IN_PROGRESS);
    }

    /**
     * When the OEM wants results as an intent, the loaded session is dropped for an empty suite;
     * otherwise it is adopted and stamped with versionName, which is still null unless
     * setVersionName ran first.
     */
    @Override
    public void onResultDataLoaded(TestSuite previousTestSession) {
        if (OemFactory.getOemFactoryInstance().getOemInstance(getApplication()).isResultNeededAsIntent()) {
            Log.d(LOG_TAG, "Previous result data is not needed. So abandoning previous result data");
            testSuite = new TestSuite();
        } else {
            testSuite = previousTestSession;
            testSuite.setAppVersion(versionName);
        }
    }

    @Override
    public void onTestSessionStop(boolean isStopped) {
        Log.d(LOG_TAG, "Current test session has been stopped");
    }

    @Override
    public void onNewTestSession(boolean success) {
        Log.d(LOG_TAG, "New test session started");
    }

    /**
     * Bounds are inclusive and the flags pick the check; with both flags false the result is
     * always FAIL. Example: value 5, max 5, upper-only gives PASS; value 6 gives FAIL.
     */
    private Result performThresholdChecksInt(int resultValue, int resultThresholdMin, int resultThresholdMax, boolean checkAgainstMin, boolean checkAgainstMax) {
        Result paramResult = Result.FAIL;
        if (checkAgainstMin && checkAgainstMax) {
            if (resultValue >= resultThresholdMin && resultValue <= resultThresholdMax) {
                paramResult = Result.PASS;
            }
        } else if (!checkAgainstMin && checkAgainstMax) {
            if (resultValue <= resultThresholdMax) {
                paramResult = Result.PASS;
            }
        } else if (checkAgainstMin && !checkAgainstMax) {
            if (resultValue >= resultThresholdMin) {
                paramResult = Result.PASS;
            }
        }
        return paramResult;
    }

    /**
     * Same rules as the int version; a NaN value fails every comparison and so returns FAIL.
     */
    private Result performThresholdChecksDouble(double resultValue, double resultThresholdMin, double resultThresholdMax, boolean checkAgainstMin, boolean checkAgainstMax) {
        Result paramResult = Result.FAIL;
        if (checkAgainstMin && checkAgainstMax) {
            if (resultValue >= resultThresholdMin && resultValue <= resultThresholdMax) {
                paramResult = Result.PASS;
            }
        } else if (!checkAgainstMin && checkAgainstMax) {
            if (resultValue <= resultThresholdMax) {
                paramResult = Result.PASS;
            }
        } else if (checkAgainstMin && !checkAgainstMax) {
            if (resultValue >= resultThresholdMin) {
                paramResult = Result.PASS;
            }
        }
        return paramResult;
    }

    /**
     * Writes only when the OEM asks for an in-progress file; the two branches differ only in the
     * logged wording.
     */
    private void writeTestProgressStatus(String status) {
        if (oemInterface.shouldWriteTestInProgressStatus()) {
            fileIOHandler.writeTestStatus(TEST_IN_PROGRESS_STATUS_FILENAME, status);
            if (status.equals(NO_FACTORY_TEST_IN_PROGRESS)) {
                String testProgressFilePath = fileIOHandler.getAbsoluteFilelocation(TEST_IN_PROGRESS_STATUS_FILENAME);
                Log.d(LOG_TAG, "Test progress status (" + status + " - no test in progress) has written into file " + testProgressFilePath);
            } else {
                String testProgressFilePath = fileIOHandler.getAbsoluteFilelocation(TEST_IN_PROGRESS_STATUS_FILENAME);
                Log.d(LOG_TAG, "Test progress status (" + status + " - test in progress) has written into file " + testProgressFilePath);
            }
        }
    }

    /**
     * The file name comes from the OEM; the status is written first and the branches only choose
     * the log message.
     */
    public void writeTargetPlacementStatus(String status) {
        fileIOHandler.writeTestStatus(oemInterface.getTargetStatusFileName(), status);
        if (status.equals(READY_TO_PLACE_TARGET)) {
            String targetPlacementFilePath = fileIOHandler.getAbsoluteFilelocation(oemInterface.getTargetStatusFileName());
            Log.d(LOG_TAG, "Target placement status (" + status + "- ready to place target) has written into file " + targetPlacementFilePath);
        } else if (status.equals(WAIT_TO_PLACE_TARGET)) {
            String targetPlacementFilePath = fileIOHandler.getAbsoluteFilelocation(oemInterface.getTargetStatusFileName());
            Log.d(LOG_TAG, "Target placement status (" + status + "- default state) writing into file " + targetPlacementFilePath);
        } else {
            String targetPlacementFilePath = fileIOHandler.getAbsoluteFilelocation(oemInterface.getTargetStatusFileName());
            Log.d(LOG_TAG, " (" + status + ") writing into file " + targetPlacementFilePath);
        }
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Called by FileIOHandler when a status write fails; only logged, so callers carry on
     * regardless.
     */
    @Override
    public void onFailure() {
        Log.e(LOG_TAG, "Failed to write test status into file");
    }

    /**
     * Runs the request once off the calling thread; the answer arrives in onRequestFinish.
     */
    private void getQfsVersionInfo() {
        executeOnce(new VersionInfo(iQfpExtendedSession, this));
    }

    private void getSensorId() {
        executeOnce(new DeviceSensorId(iQfpExtendedSession, this, this));
    }

    /**
     * Runs the request on a single-thread pool of its own, which ends once the request is done.
     */
    private static void executeOnce(Runnable request) {
        // shutdown right after execute lets the one queued request run and then lets the pool's
        // thread end.
        ExecutorService executor = Executors.newFixedThreadPool(NUM_THREADS);
        executor.execute(request);
        executor.shutdown();
    }

    /**
     * Called from request worker threads; the version and sensor ID stored here are only picked up
     * by decreaseTestCount when a batch finishes, and a failed request leaves them unchanged.
     */
    @Override
    public void onRequestFinish(Object result) {
        if (result instanceof QfsVersionResult) {
            QfsVersionResult qfsVersionResult = (QfsVersionResult) result;
            if (qfsVersionResult.isSuccess()) {
                qfsVersionInfo = qfsVersionResult.getQfsVersionInfo();
                Log.d(LOG_TAG, "qfs version: " + qfsVersionInfo);
            }
        } else if (result instanceof SensorIdResult) {
            SensorIdResult sensorIdResult = (SensorIdResult) result;

            if (sensorIdResult.isSuccess()) {
                deviceSensorId = sensorIdResult.getSensorOtpSerialNo();
                Log.d(LOG_TAG, "sensor serialId " + deviceSensorId);
                // Appended per successful sensor ID reply, so a second reply adds a second line.
                resultString.append("Sensor ID:").append(deviceSensorId).append("\n");
            }
        }
    }

    /**
     * Returns the cached session while the HAL interface is still set; otherwise looks up
     * "<descriptor>/default" through the hidden ServiceManager.getService by reflection, links
     * death, and creates a new session. Any exception is logged and the previous session value is
     * returned.
     */
    public IQfpExtendedSession getDaemonSession() {
        if (iQfpExtendedFingerprint == null) {
            String fpsServiceName = IQfpExtendedFingerprint.DESCRIPTOR;
            String fpsServiceFullName = fpsServiceName + "/default";
            try {
                Log.v(LOG_TAG, "Connecting to Fingerprint HAL..");
                IBinder binder = (IBinder) Class.forName("android.os.ServiceManager")
                        .getMethod("getService", String.class)
                        .invoke(null, fpsServiceFullName);
                if (binder == null) {
                    Log.e(LOG_TAG, "Getting " + fpsServiceFullName + " service daemon binder failed!");
                    return null;
                }
                iQfpExtendedFingerprint = IQfpExtendedFingerprint.Stub.asInterface(binder);
                if (iQfpExtendedFingerprint == null) {
                    Log.e(LOG_TAG, "Unable to get IQfpExtendedFingerprint");
                    return null;
                } else {
                    Log.i(LOG_TAG, "IQfpExtendedFingerprint service connected using AIDL!");
                }
                if (iQfpExtendedFingerprint != null) {
                    iQfpExtendedFingerprint.asBinder().linkToDeath(this, 0);
                    Log.i(LOG_TAG, "IQfpExtendedFingerprint service linked to death!");
                }
                // The session is created with the shared callback object, so later
                // registerCallback calls affect this session.
                iQfpExtendedSession = iQfpExtendedFingerprint.createSession(mSessioncallback);

            } catch (Exception e) {
                Log.e(LOG_TAG, "NoSuchElementException:in getIQfpExtendedFingerprint" + e.getMessage(), e);
            }
        }
        return iQfpExtendedSession;
    }

    /**
     * Sends a 12-byte little-endian request of three ints: command ID, a count of 1, then the
     * process ID; for PID 4321 the ints are [QFP_CMD_SET_PROCESS_ID, 1, 4321]. The daemon's reply
     * is ignored.
     */
    public void setProcessId() {
        int pid = android.os.Process.myPid();
        Log.v(LOG_TAG, "setProcessId:" + pid);
        try {
            ByteBuffer qcomByteBuffer = ByteBuffer.allocate(12);
            qcomByteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            qcomByteBuffer.putInt(CmdId.QFP_CMD_SET_PROCESS_ID);
            qcomByteBuffer.putInt(1);
            qcomByteBuffer.putInt(pid);
            byte[] buffer = qcomByteBuffer.array();
            iQfpExtendedSession.processRequest(buffer);
        } catch (RemoteException r) {
            Log.e(LOG_TAG, "Failed to setProcessId");
        }
    }

    /**
     * Only the interface is cleared; the old session stays in its field until getDaemonSession
     * runs again and, finding the interface null, binds and creates a new one.
     */
    @Override
    public void binderDied() {
        Log.v(LOG_TAG, "Fingerprint HAL died");
        iQfpExtendedFingerprint = null;
    }

    /**
     * Replaces any earlier receiver; only one receiver gets forwarded callbacks at a time.
     */
    public void registerCallback(IQfpExtendedSessionCallback rcv) {
        mSessioncallback.registerReceipients(rcv);
    }

    public void unregisterCallback() {
        mSessioncallback.unregisterReceipients();
    }

    public IQfpExtendedSession getQfpExtendedSession() {
        return iQfpExtendedSession;
    }

    /**
     * The sleep pauses the caller for 100 ms but does not wait for the request to finish; an
     * interrupt is rethrown as RuntimeException.
     */
    public void getDaemonCmdVersions() {

        executeOnce(new DaemonCmdVersion(iQfpExtendedSession, this));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the rise from 0 to 1 writes the in-progress status, so starting three tests writes it
     * once.
     */
    public void increaseTestCount() {
        synchronized (this) {
            if (currentTestCount == 0) {
                writeTestProgressStatus(FACTORY_TEST_IN_PROGRESS);
            }
            currentTestCount++;
        }
    }

    /**
     * The decrease that reaches zero stamps version, sensor ID and app version, saves, posts the
     * HTML and clears it. A decrease with no matching increase takes the count from 0 to -1 and
     * finishes nothing.
     */
    public void decreaseTestCount() {
        synchronized (this) {
            currentTestCount--;
            if (currentTestCount == 0) {
                if (testSuite != null) {
                    testSuite.setQfsVersion(qfsVersionInfo);
                    testSuite.setSensorId(deviceSensorId);
                    testSuite.setAppVersion(versionName);
                    saveResultData();
                    testResultForUI.postValue(stringBuilder.toString());
                    stringBuilder.delete(0, stringBuilder.length());
                } else {
                    Log.e(LOG_TAG, "testSuite is null");
                }
            }
        }
    }

    /**
     * The two OEM checks are independent, so a result may be posted as JSON, saved through the
     * repository, or both. In multi-test mode the content of QFPtest.txt is attached to the suite
     * before it is serialized, and the flag is then cleared.
     */
    public void saveResultData() {
        if (OemFactory.getOemFactoryInstance().
                getOemInstance(getApplication()).isResultNeededAsIntent()) {
            TestSuite testResult = testSuite;
            if (isMultiTestRunning) {
                String filePath =
                        oemInterface.getMultiXTestResultFilePath() + File.separator + "QFPtest.txt";
                String testStatus = fileIOHandler.readQFPTestContent(filePath);
                Log.d(LOG_TAG, "Reading status from " + filePath + ", multix test status: " +
                        testStatus);
                testResult.setxmTestStatus(testStatus);
                testResultAsString.postValue(getResultInStringFromat(testResult));
                isMultiTestRunning = false;
            } else {
                testResultAsString.postValue(getResultInStringFromat(testResult));
            }
        }

        if (OemFactory.getOemFactoryInstance().getOemInstance(getApplication()).isResultNeededInResultFile()) {
            // The repository answers in onResultDataSave, which resets the progress file.
            resultRepository.saveResultData(testSuite);
        }
    }

    public void setMultiTestRunningStatus(boolean isRunning) {
        isMultiTestRunning = isRunning;
    }

    /**
     * Writes the given status to QFPtest.txt under the OEM multi-test path, then the whole
     * plain-text result to result.txt under the factory test location.
     */
    public void writeMultiXTestStatus(String content) {
        String file =
                oemInterface.getMultiXTestResultFilePath() + File.separator + "QFPtest.txt";
        Log.d(LOG_TAG, "Writing multix test status: " + content + " in " + file);
        fileIOHandler.writeMultiXTestStatus(file, content);

        file = oemInterface.getFactoryTestFileLocation() + File.separator + "result.txt";
        Log.d(LOG_TAG, "Writing multix test result: " + resultString.toString() + " in file: " + file);
        fileIOHandler.writeMultiXTestStatus(file, resultString.toString());
    }

    /**
     * Gson serializes the suite's fields to one JSON string, which is also logged in full.
     */
    private String getResultInStringFromat(TestSuite testResult) {
        Gson gson = new GsonBuilder().create();
        String testResultAsString = gson.toJson(testResult);
        Log.d(LOG_TAG, "TestResult: " + testResultAsString);
        return testResultAsString;
    }

    /**
     * Logs the target metrics or the background metrics, matching the set recorded in onComplete.
     */
    private void printDmaiMetrics(DmaiTestResult dmaiTestResult) {
        Log.d(LOG_TAG, "DMAI test metrics");
        if (dmaiTestResult.isWithTarget()) {
            Log.d(LOG_TAG, "dm_tgt_dp_total: " + dmaiTestResult.getDm_dp_tgt_total());
            Log.d(LOG_TAG, "dm_tgt_max_defS: " + dmaiTestResult.getDm_max_tgt_defS());
            Log.d(LOG_TAG, "dm_tgt_dp_hlo: " + dmaiTestResult.getDm_dp_tgt_hlo());
            Log.d(LOG_TAG, "dm_tgt_dp_vlo: " + dmaiTestResult.getDm_dp_tgt_vlo());
        } else {
            Log.d(LOG_TAG, "dm_bg_dp_total: " + dmaiTestResult.getDm_dp_bg_total());
            Log.d(LOG_TAG, "dm_bg_max_defS: " + dmaiTestResult.getDm_max_bg_defS());
            Log.d(LOG_TAG, "dm_dp_cir: " + dmaiTestResult.getDm_dp_cir());
            Log.d(LOG_TAG, "dm_bg_dp_density: " + dmaiTestResult.getDm_dp_bg_density());
            Log.d(LOG_TAG, "dm_bg_dp_hlo: " + dmaiTestResult.getDm_dp_bg_hlo());
            Log.d(LOG_TAG, "dm_bg_dp_vlo: " + dmaiTestResult.getDm_dp_bg_vlo());
            Log.d(LOG_TAG, "L_pct_d: " + dmaiTestResult.getL_pct_d());
            Log.d(LOG_TAG, "M_gmag_max: " + dmaiTestResult.getM_gmag_max());
        }
    }

    /**
     * The region label joins the index with "1", so region 0 is logged as "Region #01" and region
     * 1 as "Region #11".
     */
    private void printIqMetrics(IqTestResult iqTestResult) {
        Log.d(LOG_TAG, "IQ test/SNR metrics");
        Log.d(LOG_TAG, "Common params");
        Log.d(LOG_TAG, "X: " + iqTestResult.getX());
        Log.d(LOG_TAG, "Y: " + iqTestResult.getY());
        Log.d(LOG_TAG, "Coverage: " + iqTestResult.getCoverage());
        Log.d(LOG_TAG, "Rotation: " + iqTestResult.getRotation());
        Log.d(LOG_TAG, "CG SNR: " + iqTestResult.getmOTP_CG_SNR());
        Log.d(LOG_TAG, "CG DSNR: " + iqTestResult.getmOTP_CG_DSNR());
        Log.d(LOG_TAG, "Bare SNR: " + iqTestResult.getmOTP_BARE_SNR());

        Log.d(LOG_TAG, "Region Details");
        for (int index = 0; index < iqTestResult.getSnrRegions().length; index++) {
            SnrRegion snrRegion = iqTestResult.getSnrRegions()[index];
            Log.d(LOG_TAG, "Region #" + index + "1");
            Log.d(LOG_TAG, "SNR: " + snrRegion.getSnr1() + " Signal: " + snrRegion.getSignal() + " Noise: " + snrRegion.getNoise());
        }
    }

    /**
     * Scales, rounds and scales back: 3.14159 with 2 places gives factor 100, 314.159, rounded
     * 314, result 3.14. A negative place count throws IllegalArgumentException.
     */
    private double roundOf(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        value = Math.round(value);
        return value / factor;
    }

    /**
     * Produces one indented line "name: value - PASS," in green, or red with the error code in
     * parentheses on failure; the code argument is used only on failure.
     */
    private void buildDmaiResultString(StringBuilder paramStringBuilder, Result result, String paramName, String paramVal, String paramErrorCode) {
        if (result == Result.PASS) {
            paramStringBuilder.append("&ensp").append("  " + paramName + ": ")
                    .append(paramVal + " - ").append("<font color=\"#00FF00\">").append(result).append("</font>")
                    .append(",").append("<br>");
        } else {
            paramStringBuilder.append("&ensp").append("  " + paramName + ": ").append(paramVal + " - ")
                    .append("<font color=\"#FF0000\">").append(result + "(" + paramErrorCode + ")").append("</font>")
                    .append(",").append("<br>");
        }
    }

    /**
     * Returns null when no temperature result exists. An average outside -100 to 150 inclusive
     * gives the second BGE code even if calibration passed; otherwise a failed calibration gives
     * the first code. Example: 25 degrees and failure gives the first code, 200 degrees gives the
     * second.
     */
    private String getBgeErrorCode(boolean bgeStatus) {
        String errorCode = null;

        if (tempratureTestResult == null) {
            return errorCode;
        }

        if (performThresholdChecksDouble(tempratureTestResult.getAvgTemprature(), -100.0, 150.0, true, true) == Result.FAIL) {
            errorCode = TestErrorCode.getErrorCodeBgeFail2();
        } else if (!bgeStatus) {
            errorCode = TestErrorCode.getErrorCodeBgeFail1();
        }
        return errorCode;
    }

    /**
     * Uses 0.0 for both SNR and coverage when there are no regions, since coverage is read only
     * inside the region check.
     */
    private String getIqtestErroCode(IqTestResult paramIqTestResult) {

        double snr1 = 0.0, coverage = 0.0;
        if (paramIqTestResult.getSnrRegions().length > 0) {
            snr1 = paramIqTestResult.getSnrRegions()[0].getSnr1();
            coverage = paramIqTestResult.getCoverage();
        }
        return TestErrorCode.getErrorCodeIqSnr(snr1, coverage);
    }

    /**
     * Logs each daemon callback (air image captures are not logged) and forwards it to the
     * registered receiver; with none registered the callback is dropped. A RemoteException from
     * the receiver propagates to the binder caller.
     */
    private class BaseDaemonCallback extends IQfpExtendedSessionCallback.Stub {
        private IQfpExtendedSessionCallback receiver = null;

        public void registerReceipients(IQfpExtendedSessionCallback rcv) {

            if (receiver != null) {
                Log.w(LOG_TAG, "Overwriting existing callback receiver");
            }
            receiver = rcv;
        }

        public void unregisterReceipients() {
            receiver = null;
        }

        @Override
        public void onError(int status) throws RemoteException {
            Log.e(LOG_TAG, "onError : " + status);
            if (receiver != null) {
                receiver.onError(status);
            }
        }

        @Override
        public void onStatus(int status, byte[] message) throws RemoteException {
            Log.d(LOG_TAG, "onStatus " + status);
            if (receiver != null) {
                receiver.onStatus(status, message);
            }
        }

        @Override
        public void onCaptureDebugData(CaptureDebugData[] debugData) throws RemoteException {
            Log.d(LOG_TAG, "onCaptureDebugData");
            if (receiver != null) {
                receiver.onCaptureDebugData(debugData);
            }
        }

        @Override
        public void onCaptureImage(int lutUsed, int currentLut, int numImages, byte[] img) throws RemoteException {
            Log.d(LOG_TAG, "onCaptureImage called with LutUsed " + lutUsed + " mCurrSystemLut " + currentLut + " numImages " + numImages);
            if (receiver != null) {
                receiver.onCaptureImage(lutUsed, currentLut, numImages, img);
            }
        }

        @Override
        public void onAirImageCapture(int status, int command, byte[] airImage) throws RemoteException {
            if (receiver != null) {
                receiver.onAirImageCapture(status, command, airImage);
            }
        }

        @Override
        public void onHrmCapture(int status, byte[] hrmData) throws RemoteException {
            Log.d(LOG_TAG, "onHrmCapture: " + status);
            if (receiver != null) {
                receiver.onHrmCapture(status, hrmData);
            }
        }

        @Override
        public void onTieUntie(int status, byte[] param) throws RemoteException {
            Log.d(LOG_TAG, "onTieUntie: " + status);
            if (receiver != null) {
                receiver.onTieUntie(status, param);
            }
        }

        @Override
        public void onEnumerateTieList(byte[] tieList) throws RemoteException {
            Log.d(LOG_TAG, "onEnumerateTieList: ");
            if (receiver != null) {
                receiver.onEnumerateTieList(tieList);
            }
        }

        @Override
        public void onQfsSetting(int length, byte[] buffer) throws RemoteException {
            Log.d(LOG_TAG, "onQfsSetting: " + length);
            if (receiver != null) {
                receiver.onQfsSetting(length, buffer);
            }
        }

        @Override
        public void onForceSense(int cmd, int status, int stage, byte[] param) throws RemoteException {
            Log.d(LOG_TAG, "onForceSense: cmd " + cmd + " status " + status + " stage " + stage);
            if (receiver != null) {
                receiver.onForceSense(cmd, status, stage, param);
            }
        }

        @Override
        public void onStylus(byte[] touchCoordinates) throws RemoteException {
            Log.d(LOG_TAG, "onStylus: ");
            if (receiver != null) {
                receiver.onStylus(touchCoordinates);
            }
        }

        /**
         * Fixed interface hash and version that the binder framework reports for this callback
         * stub; they must match the AIDL interface the session was built against.
         */
        @Override
        public String getInterfaceHash() {
            return "d8891d240f958148e01ead89690025d6066e0bdc";
        }

        @Override
        public int getInterfaceVersion() {
            return 1;
        }
    }
}
