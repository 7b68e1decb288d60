/*
 * Runs fingerprint-sensor factory tests chosen by intent extras, whether the activity is launched
 * from a shell or by another app that wants a result. onCreate builds the OEM-specific interface,
 * binds to a shared view model and registers its observers, then sends the "test" extra to one
 * view-model run call. The "multi" and "multix" commands and the DMAI button instead pass a list
 * to a background thread. That thread starts each test in turn and blocks on a monitor until the
 * test-status observer signals completion. Results come back through LiveData observers, which
 * update the status text, the result panel and, for a calling app, the activity result. A static
 * broadcast receiver reaches the same view model through static fields, so it needs an activity to
 * have been created first.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.Oem.OemFactory;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

/**
 * One instance per launch. The view model, the rectangle view and the view top are static so that
 * the static receiver and its helpers can reach them; each onCreate overwrites them with the
 * values of the activity created last.
 */
public class CommandLineActivity extends AppCompatActivity {

    /**
     * Public prefix for log tags; this class appends its simple name to form its own tag.
     */
    public static final String LOG_TAG_PREFIX = "QfsFactoryTest/";
    private static final String LOG_TAG = LOG_TAG_PREFIX + CommandLineActivity.class.getSimpleName();
    /**
     * Intent extra keys read in onCreate: TEST selects the test, PARAM gives the OTP short name
     * and ITERATIONS gives the INTR1 count.
     */
    private static final String TEST = "test";
    private static final String PARAM = "param";
    private static final String ITERATIONS = "iterations";
    private static final int THIRTY_SECOND = 30000;
    /**
     * Result codes passed to setResult for a calling app. The OK code carries the test result
     * string as intent data; the cancel code carries the reason the run could not start.
     */
    private static final int QFS_RESULT_OK = 41000;
    private static final int QFS_RESULT_CANCEL = 41001;
    /**
     * Static so that TestControlReceiver and the static helpers can use it; each onCreate replaces
     * it with the model from that activity's ViewModelProvider.
     */
    private static QfsFactoryTestViewModel qfsFactoryTestViewModel;
    /**
     * The on-screen Y position of frameLayout, as returned by getViewLocation.
     */
    private static int parentViewTop;
    /**
     * Static for the same reason; it is handed to the view model whenever the sensor outline is
     * drawn or moved.
     */
    private static RectangleView rectangleView = null;
    /**
     * Makes onWindowFocusChanged draw the default sensor location once, on the first focus change
     * where the OEM enables it, and never again.
     */
    private boolean uiLoadingFirstTime = true;
    private Queue<String> multiTestQueue = new LinkedList<>();
    /**
     * Links the multi-test runner thread to the test-status observer; see ClassWaitNotify for the
     * handshake.
     */
    private ClassWaitNotify myWaitNotify = new ClassWaitNotify();
    /**
     * AND of every test-status value seen since creation. One false keeps it false for the rest of
     * the activity's life, and it decides the SUCCESS or FAIL written after the last multi-test
     * entry.
     */
    private boolean allTestPass = true;
    /**
     * Set only by the multix command; with it, the runner also writes the MultiX status after the
     * last entry.
     */
    private boolean isMultiXTestRunning = false;
    private TextView textViewStatus;
    private FrameLayout frameLayout;
    private ImageView imageViewLivePreview;
    private String appVersionName;
    private boolean isSensorConnected;
    private String currentTestName;
    /**
     * OEM-specific policy object built early in onCreate. The observers, onResume and the runner
     * thread all query it, so it must exist before any of them runs.
     */
    private OemInterface oemIterface;
    /**
     * Holds a result between UI callbacks. It is overwritten while displayReuslt equals 0x0F and
     * placed in front of the next result that arrives when the mask is 0x7F.
     */
    private String resultString = null;
    private Button btnIqTest, btnDmaiTest;
    /**
     * Bitmask built by the multi-test runner: digital 0x01, intr1 0x02, readotp 0x04, intr2 0x08,
     * dmai 0x10, contamination detection 0x20 and BGE calibration 0x40. Temperature and IQ reset
     * it to zero, and qfsTestResultForUIOberver chooses whether to hold or show a result from it.
     */
    private int displayReuslt = 0;
    private Menu optionMenu = null;
    /**
     * Non-null only when the activity was started for a result. It turns on result-file and
     * result-intent output and lets the result observer set a result and finish.
     */
    private ComponentName componentName = null;
    private OemFactory oemFactory;
    private LinearLayout linearLayout;
    private LinearLayout linearLayout_iqTest;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        if (OemFactory.getOemFactoryInstance().getOemType().equals("google")) {
            // For Google OEM, Iq test option should not be added in menu.
            menu.removeItem(R.id.run_iq_test);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs on the main thread; each handled item returns true so the framework stops passing
        // the selection on.
        switch (item.getItemId()) {
            case R.id.toggle_live_preview:
                qfsFactoryTestViewModel.toggleLivePreview(false);
                return true;

            case R.id.toggle_sensor_location:
                // Draws the outline against the last measured parentViewTop before toggling it, so
                // a toggle right after layout uses the current position.
                qfsFactoryTestViewModel.drawSensorLocation(parentViewTop, rectangleView);
                qfsFactoryTestViewModel.toggleSensorLocation();
                return true;

            case R.id.broadcast_iq_target_placed:
                // This one menu item marks the target as placed for both the IQ and the DMAI
                // tests.
                qfsFactoryTestViewModel.setTargetPlacedForIqTest();
                qfsFactoryTestViewModel.setTargetPlacedForDmaiTest();
                return true;

            case R.id.run_iq_test:
                TextView tv_test_result = findViewById(R.id.tv_test_result);
                // To clear previous result
                tv_test_result.setText("");
                // The menu path counts one test before it starts IQ with the slant template, as
                // the single-test command path does.
                currentTestName = "Iq";
                qfsFactoryTestViewModel.increaseTestCount();
                runImageQualityTest(IqTest.SLANT_TEMPLATE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Registered with observeForever, so it fires whatever the activity's lifecycle state is,
     * until onDestroy removes it.
     * Every status change folds its result into allTestPass, then releases the runner thread.
     */
    private Observer<Boolean> qfsFactoryTestCompleteObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean testResult) {
            if (oemIterface.displayTestCompleteMsgInUI()) {
                textViewStatus.setText(currentTestName + " test Completed");
            }
            // Folding with &= means a later pass never undoes an earlier failure; the combined
            // value is read only by the multi-test runner at its end.
            allTestPass &= testResult;
            // Must run on every status change, pass or fail, or the multi-test runner stays
            // blocked in doWait and the remaining entries never start.
            myWaitNotify.doNotify();
        }
    };

    private Observer<Bitmap> qfsFactoryTestLivePreviewUpdates = new Observer<Bitmap>() {
        @Override
        public void onChanged(Bitmap image) {
            // A non-null frame shows the preview. Null hides it and puts the idle status text back
            // when the OEM shows completion messages; otherwise the status is cleared.
            if (image != null) {
                imageViewLivePreview.setVisibility(View.VISIBLE);
                textViewStatus.setText("Live preview");
                imageViewLivePreview.setImageBitmap(image);
            } else {
                imageViewLivePreview.setVisibility(View.INVISIBLE);
                if (oemIterface.displayTestCompleteMsgInUI()) {
                    textViewStatus.setText(getText(R.string.app_name));
                } else {
                    textViewStatus.setText("");
                }
            }
        }
    };

    private Observer<String> qfsFactoryErrorMsgTestObserver = new Observer<String>() {
        @Override
        public void onChanged(String errorMsg) {
            // display error message in red color
            textViewStatus.setTextColor(Color.RED);
            textViewStatus.setText(errorMsg);
        }
    };

    private Observer<String> qfsFactoryResultObserver = new Observer<String>() {
        @Override
        public void onChanged(String testResult) {
            Log.d(LOG_TAG, "TestResult: " + testResult);
            // Only a caller that started this activity for a result receives the string; a shell
            // launch only logs it.
            if (componentName != null) {
                Intent intent = new Intent();
                // The result string travels as the intent's data URI, parsed straight from the raw
                // text.
                intent.setData(Uri.parse(testResult));
                setResult(QFS_RESULT_OK, intent);
                finish();
            }
        }
    };

    private Observer<String> qfsTestResultForUIOberver = new Observer<String>() {
        @Override
        public void onChanged(String testResult) {
            // Nothing is shown unless the OEM enables the result panel, the same flag onResume
            // uses to make the panel visible.
            if (oemIterface.isDisplayResultAndIqButton()) {
                TextView tv_test_result = findViewById(R.id.tv_test_result);
                Log.d(LOG_TAG, "value of displayResult = " + displayReuslt);
                // Worked case: a list of digital, intr1, readotp and intr2 sets
                // 0x01|0x02|0x04|0x08 = 0x0F, so results are held in resultString instead of
                // shown. Adding dmai, contamination_detection and bgecalibration raises the mask
                // to 0x7F, and the next result is shown after the held text.
                if (displayReuslt == 0x0F) {
                    resultString = testResult;
                } else if (displayReuslt == 0x7F) {
                    // At 0x7F with nothing held, the result is not shown and the mask keeps its
                    // value; after a display the mask goes back to zero.
                    if (resultString != null) {
                        tv_test_result.setText(Html.fromHtml(new StringBuilder(resultString).append(testResult).toString(), Html.FROM_HTML_MODE_LEGACY));
                        displayReuslt = 0x00;
                    }
                } else {
                    // Any other mask value shows the result at once as HTML. This includes zero,
                    // which single-test launches never change.
                    tv_test_result.setText(Html.fromHtml(testResult, Html.FROM_HTML_MODE_LEGACY));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCallingActivity is null unless the activity was started for a result; this is how a
        // calling app is told apart from a shell launch.
        componentName = getCallingActivity();
        // to initiate the Oem Factory instance
        oemFactory = OemFactory.getOemFactoryInstance();
        // Created before any observer is registered or any view is touched, because they all query
        // oemIterface.
        oemIterface = oemFactory.createOemTypeObject(getApplicationContext());
        Log.d(LOG_TAG, "OemType " + oemFactory.getOemType());
        if (componentName != null) {
            Log.d(LOG_TAG, "FactoryTest is running from another app with package name: " + componentName);
            oemIterface.setResultNeededInResultFile(true);
            oemIterface.setResultNeededAsIntent(true);
        } else {
            Log.d(LOG_TAG, "FactoryTest is running from command line");
        }

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        // A missing package only prints the stack trace, so appVersionName stays null and is
        // passed to setVersionName as null.
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0); //package name of the app
            appVersionName = info.versionName;
            // Log version of QFS factory test app.
            Log.d(LOG_TAG, "App version: " + appVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The model is scoped to this activity and stored in the static field that
        // TestControlReceiver shares.
        qfsFactoryTestViewModel = new ViewModelProvider(this).get(QfsFactoryTestViewModel.class);
        qfsFactoryTestViewModel.setVersionName(appVersionName);
        isSensorConnected = qfsFactoryTestViewModel.getSensorConnectionStatus();
        // Test status and the result string use observeForever, so completions reach the runner
        // thread and the caller even while the activity is paused or stopped; onDestroy removes
        // them. The other three observers receive values only while the activity is at least
        // started.
        qfsFactoryTestViewModel.getTestStatus().observeForever(qfsFactoryTestCompleteObserver);
        qfsFactoryTestViewModel.getLivePreviewFrame().observe(this, qfsFactoryTestLivePreviewUpdates);
        qfsFactoryTestViewModel.getErrorMsg().observe(this, qfsFactoryErrorMsgTestObserver);
        qfsFactoryTestViewModel.getResultDataAsString().observeForever(qfsFactoryResultObserver);
        qfsFactoryTestViewModel.getTestResultForUI().observe(this, qfsTestResultForUIOberver);

        setContentView(R.layout.activity_main);
        linearLayout = findViewById(R.id.ll_test_result);
        linearLayout_iqTest = findViewById(R.id.ll_iq_test);

        textViewStatus = findViewById(R.id.textView_status);
        imageViewLivePreview = findViewById(R.id.imageView_livePreview);
        rectangleView = findViewById(R.id.rectView);

        frameLayout = findViewById(R.id.frameLayout);
        // Measured here and again on every focus change, since a position read before the first
        // layout pass may not be the final one on screen.
        parentViewTop = getViewLocation(frameLayout);
        btnDmaiTest = findViewById(R.id.btn_run_dmai_test);

        // Only the DMAI button gets a listener; it starts the fixed three-test list in
        // ClickListener.
        btnDmaiTest.setOnClickListener(new ClickListener());

        String testName = getIntent().getStringExtra(TEST);
        // Without a test extra the app name is shown as usage and no test runs.
        if (testName == null) {
            printUsage();
        } else if (!isSensorConnected) {
            Log.e(LOG_TAG, "Sensor is not connected. Can not run fps test");
            textViewStatus.setText("Sensor is not connected. Can not run fps test");

            if (componentName != null) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("Sensor is not connected"));
                setResult(QFS_RESULT_CANCEL, intent);
                finish();
            }

        } else if (oemIterface.isTestSupported(testName.toLowerCase(Locale.ROOT))) {
            qfsFactoryTestViewModel.increaseTestCount();
            switch (testName.toLowerCase(Locale.ROOT)) {
                case "digital":
                    currentTestName = "digital";
                    qfsFactoryTestViewModel.setCurrentTestName("digital");
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    logTestStarted(currentTestName);
                    testDigital();
                    break;
                case "intr1":
                    currentTestName = "INTR1";
                    qfsFactoryTestViewModel.setCurrentTestName("INTR1");
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    // A missing iterations extra passes -1 to the view model.
                    int numberIterations = getIntent().getIntExtra(ITERATIONS, -1);
                    testIntr1(numberIterations);
                    break;
                case "intr2":
                    // getExtras is not null here, because the test extra was just read from it.
                    Bundle bundle = getIntent().getExtras();
                    if (bundle.containsKey("expectedState")) {
                        int state = bundle.getInt("expectedState", -1);
                        // Only 0 and 1 are accepted; any other value, including the -1 default,
                        // logs and starts nothing. An absent key falls back to the legacy INTR2
                        // test.
                        if (state == 0 || state == 1) {
                            currentTestName = "INTR2";
                            qfsFactoryTestViewModel.setCurrentTestName("INTR2");
                            logTestStarted(currentTestName);
                            textViewStatus.setText("Starting " + currentTestName + " test");
                            testIntr2(state);
                        } else {
                            Log.d(LOG_TAG, "Please provide 0/1 as expectedState");
                        }
                    } else {
                        currentTestName = "INTR2";
                        qfsFactoryTestViewModel.setCurrentTestName("INTR2");
                        logTestStarted(currentTestName);
                        textViewStatus.setText("Starting " + currentTestName + " test");
                        testIntr2Legacy();
                    }
                    break;
                case "qdb":
                    currentTestName = "QDB";
                    qfsFactoryTestViewModel.setCurrentTestName("QDB");
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    // The legacy flag defaults to false, which runs the current QDB test.
                    boolean isQdbLegacyTest = getIntent().getBooleanExtra("legacy", false);
                    qfsFactoryTestViewModel.runQdbTest(isQdbLegacyTest);
                    break;
                case "bgecalibration":
                    currentTestName = "BGE Calibration";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    testBgeCalibration();
                    break;
                case "readotp":
                    currentTestName = "OTP";
                    String otpParamForTestShortName = getIntent().getStringExtra(PARAM);
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    // Without a param extra no read starts. The short name is upper-cased before
                    // lookup, and an unknown name starts nothing because testOtpRead returns
                    // false.
                    if (otpParamForTestShortName == null) {
                        printUsageForReadOTP();
                    } else {
                        testOtpRead(otpParamForTestShortName.toUpperCase(Locale.ROOT));
                    }
                    break;
                case "contamination_detection":
                    currentTestName = "Contamination detection";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    qfsFactoryTestViewModel.runContaminationDetectionTest();
                    break;
                case "rcnt":
                    currentTestName = "Rolling Checker Noise";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    qfsFactoryTestViewModel.runRollingCheckerNoiseTest();
                    break;
                case "cutoff_lpmm":
                    currentTestName = "Cutoff lpmm";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    qfsFactoryTestViewModel.runCutoffLpmmTest();
                    break;
                case "wafer_crc":
                    currentTestName = "Wafer CRC";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    qfsFactoryTestViewModel.runWaferCRCTest();
                    break;
                case "module_crc":
                    currentTestName = "Module CRC";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    qfsFactoryTestViewModel.runModuleCRCTest();
                    break;
                case "temperature":
                    currentTestName = "Temperature";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    qfsFactoryTestViewModel.runTempratureTest();
                    break;
                case "iq":
                    // Falls back to the slant template when no template_id is given.
                    int templateId = getIntent().getIntExtra("template_id", IqTest.SLANT_TEMPLATE);
                    currentTestName = "IQ";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    runImageQualityTest(templateId);
                    break;
                case "dmai":
                    currentTestName = "DMAI";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    // The template is read only when a target is used; without one, 0 is passed.
                    boolean withTarget = getIntent().getBooleanExtra("with_target", false);
                    int targetTemplateId = 0;
                    if (withTarget) {
                        targetTemplateId = getIntent().getIntExtra("template_id", 0);
                    }
                    runDmai(withTarget, targetTemplateId);
                    break;
                case "bge_bin_inspection":
                    currentTestName = "Bge_bin_inspection";
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    int binId = 0;
                    // The bin id stays 0 unless bge_bin_id is present.
                    bundle = getIntent().getExtras();
                    if (bundle.containsKey("bge_bin_id")) {
                        binId = getIntent().getIntExtra("bge_bin_id", 0);
                    }
                    runBgeBinInspectionTest(binId);
                    break;
                case "dot_detector":
                    currentTestName = "Dot Detector";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    qfsFactoryTestViewModel.runDotDetectorTest();
                    break;
                case "bge_status":
                    currentTestName = "Bge status";
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    runBgeStatusTest();
                    break;
                case "asic_memory":
                    currentTestName = "ASIC memory";
                    qfsFactoryTestViewModel.setCurrentTestName(currentTestName);
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    qfsFactoryTestViewModel.runAsicMemoryTest();
                    break;
                case "iq_dmai_combined":
                    currentTestName = "iq_dmai_combined";
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    // Adds a second count to the one made before the switch, so the combined run
                    // counts two tests.
                    qfsFactoryTestViewModel.increaseTestCount();
                    qfsFactoryTestViewModel.runIqDmaiCombineTest();
                    break;
                case "multi":
                    currentTestName = "multi";

                    qfsFactoryTestViewModel.setMultiTestRunningStatus(true);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    // A comma-separated list whose entries may carry braced parameters after a
                    // colon, such as intr1:{iteration=5}. Without the extra, the OEM's default
                    // list is used.
                    String testsName = getIntent().getStringExtra("tests");
                    Log.d(LOG_TAG, "multi test " + testsName);
                    if (testsName == null) {
                        testsName = oemIterface.getMultiTest();
                    }
                    String[] multiTest = parseTestsNameFromCommand(testsName);
                    // Starts at 1 because the first entry was already counted before the switch; a
                    // three-entry list ends with three counts.
                    for (int i = 1; i < multiTest.length; i++) {
                        qfsFactoryTestViewModel.increaseTestCount();
                    }
                    runMultiTest(multiTest);
                    break;
                case "multix":
                    currentTestName = "multix";

                    isMultiXTestRunning = true;
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    testsName = getIntent().getStringExtra("tests");
                    Log.d(LOG_TAG, "multix test " + testsName);
                    if (testsName == null) {
                        testsName = oemIterface.getMultiXTest();
                    }
                    // Unlike multi, a null list here logs and starts nothing.
                    if(testsName != null){
                        multiTest = parseTestsNameFromCommand(testsName);
                        for (int i = 1; i < multiTest.length; i++) {
                            qfsFactoryTestViewModel.increaseTestCount();
                        }
                        runMultiTest(multiTest);
                    }else{
                        Log.d(LOG_TAG, "Multix test argument is null");
                    }
                    break;
                case "stop_session":
                    stopCurrentSession();
                    break;
                case "intr2v3":
                    currentTestName = "intr2v3";
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    runIntr2V3Test();
                    break;
                case "aline_bg":
                    currentTestName = "aline_bg";
                    logTestStarted(currentTestName);
                    textViewStatus.setText("Starting " + currentTestName + " test");
                    runAlineBgTest();
                    break;
                // Names the OEM accepts that this switch does not handle show usage and start
                // nothing.
                default:
                    printUsage();
                    Log.d(LOG_TAG, "Given test name is not supported or test does not exist: " + testName.toLowerCase(Locale.ROOT));
            }
        } else {
            Log.d(LOG_TAG, "Test not supported. testName: " + testName);
        }
    }

    @Override
    protected void onPause() {
        Log.d(LOG_TAG, "onPause");
        super.onPause();
    }

    /**
     * Removes the observers registered with observeForever, which the view model would otherwise
     * keep, and with them this activity, after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        qfsFactoryTestViewModel.getTestStatus().removeObserver(qfsFactoryTestCompleteObserver);
        qfsFactoryTestViewModel.getResultDataAsString().removeObserver(qfsFactoryResultObserver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        Log.d(LOG_TAG, "onResume");
        super.onResume();
        // Checked again on every resume; the result panel and the IQ row are shown or removed
        // together.
        if (oemIterface.isDisplayResultAndIqButton()) {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout_iqTest.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
            linearLayout_iqTest.setVisibility(View.GONE);
        }
    }

    private void logTestStarted(String testName) {
        Log.d(LOG_TAG, "Starting " + testName + " test");
    }

    private void testDigital() {
        qfsFactoryTestViewModel.runDigitalTest();
    }

    private void testIntr1(int iterations) {
        qfsFactoryTestViewModel.runIntr1Test(iterations);
    }

    private void testIntr2(int state) {
        qfsFactoryTestViewModel.runIntr2Test(state);
    }

    private void testIntr2Legacy() {
        qfsFactoryTestViewModel.runIntr2LegacyTest();
    }

    private void testBgeCalibration() {
        qfsFactoryTestViewModel.runBgeCalibration();
    }

    /**
     * otp_params_entries and otp_params_values are parallel arrays, so the short name at index i
     * maps to the full name at the same index. Matching is exact and case-sensitive. If nothing
     * matches, no read is started and false is returned.
     */
    private boolean testOtpRead(String otpParameter) {
        String[] otpShortName = getApplicationContext().getResources().getStringArray(R.array.otp_params_entries);
        String[] otpFullName = getApplicationContext().getResources().getStringArray(R.array.otp_params_values);
        for (int i = 0; i < otpShortName.length; i++) {
            if (otpParameter.equals(otpShortName[i])) {
                qfsFactoryTestViewModel.readOtpParam(otpShortName[i], otpFullName[i]);
                return true;
            }
        }
        return false;
    }

    private void runDmai(boolean withTarget, int templateId) {
        qfsFactoryTestViewModel.runDmaiTest(withTarget, templateId);
    }

    private void runImageQualityTest(int templateId) {
        qfsFactoryTestViewModel.runIqTest(templateId);
    }

    private void runBgeStatusTest() {
        qfsFactoryTestViewModel.runBgeStatusTest();
    }

    private void runIntr2V3Test() {
        qfsFactoryTestViewModel.runIntr2v3Test();
    }

    private void runBgeBinInspectionTest(int binId) {
        qfsFactoryTestViewModel.runBgeBinInspectionTest(binId);
    }

    /**
     * Used when readotp has no param extra; the details go only to logcat.
     */
    private void printUsageForReadOTP() {
        textViewStatus.setText("Unable to run test, check logcat for details");
        Log.w(LOG_TAG, "Exception while determining the OTP param that needs to be read.\n");
    }

    private void runAlineBgTest() {
        qfsFactoryTestViewModel.runAlineBgTest();
    }

    /**
     * Usage is only the app name on screen; a calling app gets no result from this path.
     */
    private void printUsage() {
        textViewStatus.setText(getText(R.string.app_name));
    }

    /**
     * Static nested, so it can be created without an activity instance; it reaches state only
     * through the static fields set by the last onCreate.
     */
    public static class TestControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action with fixed strings in turn; unmatched actions are ignored. The
            // async preview action passes true to toggleLivePreview; the plain action passes
            // false, the same value the menu item uses.
            if (intent.getAction().equals("com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.livepreview.toggle")) {
                qfsFactoryTestViewModel.toggleLivePreview(false);
            } else if (intent.getAction().equals("com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.livepreview.async.toggle")) {
                qfsFactoryTestViewModel.toggleLivePreview(true);
            } else if (intent.getAction().equals("com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.dmai.target_placed")) {
                qfsFactoryTestViewModel.setTargetPlacedForDmaiTest();
            } else if (intent.getAction().equals("com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.iq.target_placed")) {
                qfsFactoryTestViewModel.setTargetPlacedForIqTest();
            } else if (intent.getAction().equals("com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.rcnt.stop")) {
                qfsFactoryTestViewModel.stopRollingCheckerNoiseTest();
            } else if (intent.getAction().equals("com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.qdb.stop")) {
                qfsFactoryTestViewModel.stopQdbTest();
            } else if (intent.getAction().equals("com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.toggle_sensor_location")) {
                handleSensorLocationBroadCast(intent);
            } else if (intent.getAction().equals("com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.lpmm.target_placed")) {
                qfsFactoryTestViewModel.setTargetPlacedForCutoffLpmmTest();
            }
        }
    }

    /**
     * Static so the receiver can call it. It hands the sensor_location extra to the view model
     * with the shared parentViewTop and rectangleView, then toggles the outline.
     */
    private static void handleSensorLocationBroadCast(Intent intent) {
        String userProvidedSensorLocation = intent.getStringExtra("sensor_location");
        qfsFactoryTestViewModel.setUserProvidedSensorLocation(userProvidedSensorLocation, parentViewTop, rectangleView);
        qfsFactoryTestViewModel.toggleSensorLocation();
    }

    /**
     * Static so it needs no activity instance; the stop_session command calls it without setting a
     * current test name.
     */
    private static void stopCurrentSession() {
        qfsFactoryTestViewModel.stopCurrentSession();
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == btnDmaiTest) {
                TextView tv_test_result = findViewById(R.id.tv_test_result);
                // To clear previous result
                tv_test_result.setText("");
                // No count was made in onCreate on this path, so each of the three entries is
                // counted here. Starting from zero, their mask bits 0x20, 0x40 and 0x10 make 0x70,
                // which is neither 0x0F nor 0x7F, so every result is shown at once.
                String[] multi_test = {"contamination_detection", "bgecalibration", "dmai"};
                for (int i = 0; i < multi_test.length; i++) {
                    qfsFactoryTestViewModel.increaseTestCount();
                }
                runMultiTest(multi_test);
            }
        }
    }

    /**
     * Returns the view's on-screen Y, or 0 for a null view; getLocationOnScreen fills index 0 with
     * x and index 1 with y.
     */
    private int getViewLocation(View view) {
        int location[] = new int[2];
        if (view == null)
            return 0;
        view.getLocationOnScreen(location);

        return location[1];
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Refreshed on every focus change so that later outline draws and broadcasts use the
        // laid-out position.
        parentViewTop = getViewLocation(frameLayout);

        // oemIterface is checked for null; once the default outline is drawn, the flag stops it
        // being drawn again.
        if (uiLoadingFirstTime && oemIterface != null && oemIterface.enableSensorLocationByDefault()) {
            qfsFactoryTestViewModel.drawSensorLocation(parentViewTop, rectangleView);
            qfsFactoryTestViewModel.toggleSensorLocation();
            uiLoadingFirstTime = false;
        }
    }

    private void runMultiTest(String[] multiTestName) {
        runMultipleTest(multiTestName);
    }

    /**
     * Splits only on commas and does not trim, so " dmai" with a leading space would reach the
     * runner's default case.
     */
    private String[] parseTestsNameFromCommand(String tests) {

        String[] testsNameArray = tests.split(",");
        Log.d(LOG_TAG, "Multi test will run for tests: " + Arrays.toString(testsNameArray));
        return testsNameArray;
    }

    /**
     * The loop runs on its own thread because doWait blocks until the status observer, which
     * LiveData calls on the main thread, signals; waiting on the main thread would block that
     * signal.
     */
    private void runMultipleTest(final String[] testName) {
        Runnable runnable = new Runnable() {
            public void run() {
                for (int i = 0, len = testName.length; i < len; i++) {
                    // Each entry has the form name or name:{params}; split[0] is the test name,
                    // and split[1], when present, holds the braced parameters.
                    String[] split = testName[i].split(":");
                    String multiTestName = split[0];
                    // Cleared by an entry that queues no test, whose completion never comes.
                    boolean testStarted = true;
                    switch (multiTestName.toLowerCase(Locale.ROOT)) {
                        case "asic_memory":
                            currentTestName = "asic_memory";
                            qfsFactoryTestViewModel.runAsicMemoryTest();
                            break;
                        case "dot_detector":
                            currentTestName = "dot_detector";
                            qfsFactoryTestViewModel.runDotDetectorTest();
                            break;
                        case "digital":
                            currentTestName = "digital";
                            qfsFactoryTestViewModel.runDigitalTest();
                            displayReuslt = displayReuslt | 0x01;
                            break;
                        case "intr1":
                            currentTestName = "intr1";
                            if (split.length > 1 && split[1] != null) {
                                String[] params = parseStringForParams(split);
                                for (int j = 0; j < params.length; j++) {
                                    String[] keyValue = params[j].split("=");
                                    // Only the key iteration is accepted: intr1:{iteration=5}
                                    // passes 5 to runIntr1Test. A value that is not an integer
                                    // throws NumberFormatException, which ends the runner thread.
                                    if (keyValue != null && keyValue[0].equals("iteration")) {
                                        int iterationIntr1 = Integer.parseInt(keyValue[1]);
                                        qfsFactoryTestViewModel.runIntr1Test(iterationIntr1);
                                        displayReuslt = displayReuslt | 0x02;
                                    } else {
                                        Log.e(LOG_TAG, "Intr1, parameter name is not correct. please provide correct parameter");
                                        testStarted = false;
                                    }
                                }
                            } else {
                                Log.e(LOG_TAG, "Intr1, No parameter provided");
                                testStarted = false;
                            }
                            break;
                        case "readotp":
                            currentTestName = "readotp";
                            if (split.length > 1 && split[1] != null) {
                                String[] params = parseStringForParams(split);
                                for (int j = 0; j < params.length; j++) {
                                    String[] keyValue = params[j].split("=");
                                    // As in the single-test path, the value is upper-cased to
                                    // match the OTP short names.
                                    if (keyValue != null && keyValue[0].equals("param")) {
                                        String otpParameter = keyValue[1];
                                        // testStarted takes testOtpRead's answer, so an unknown
                                        // OTP name does not wait for a completion that never
                                        // comes.
                                        testStarted = testOtpRead(otpParameter.toUpperCase(Locale.ROOT));
                                        displayReuslt = displayReuslt | 0x04;
                                    } else {
                                        Log.e(LOG_TAG, "readotp, parameter name is not correct");
                                        testStarted = false;
                                    }
                                }
                            } else {
                                Log.e(LOG_TAG, "readotp, No parameter provided");
                                testStarted = false;
                            }
                            break;
                        case "intr2":
                            currentTestName = "intr2";
                            qfsFactoryTestViewModel.runIntr2LegacyTest();
                            displayReuslt = displayReuslt | 0x08;
                            break;
                        case "intr2v3":
                            currentTestName = "intr2v3";
                            qfsFactoryTestViewModel.runIntr2v3Test();
                            break;
                        case "contamination_detection":
                            currentTestName = "contamination_detection";
                            displayReuslt = displayReuslt | 0x20;
                            qfsFactoryTestViewModel.runContaminationDetectionTest();
                            break;
                        case "bgecalibration":
                            currentTestName = "bgecalibration";
                            displayReuslt = displayReuslt | 0x40;
                            qfsFactoryTestViewModel.runBgeCalibration();
                            break;
                        case "temperature":
                            currentTestName = "temperature";
                            // Temperature and IQ clear the mask instead of adding a bit, so the
                            // next result is shown directly unless later entries build the mask
                            // back up.
                            displayReuslt = 0x00;
                            qfsFactoryTestViewModel.runTempratureTest();
                            break;
                        case "iq":
                            currentTestName = "iq";
                            displayReuslt = 0x00;
                            qfsFactoryTestViewModel.runIqTest(IqTest.SLANT_TEMPLATE);
                            break;
                        case "dmai":
                            currentTestName = "dmai";
                            displayReuslt = displayReuslt | 0x10;
                            // DMAI in a list always runs without a target and with template 0.
                            qfsFactoryTestViewModel.runDmaiTest(false, 0);
                            break;
                        case "bge_bin_inspection":
                            currentTestName = "bge_bin_inspection";
                            if (split.length > 1 && split[1] != null) {
                                String[] params_bge = parseStringForParams(split);
                                for (int j = 0; j < params_bge.length; j++) {
                                    String[] keyValue_bge = params_bge[j].split("=");
                                    // Only the key bge_bin_id is accepted; without any parameters
                                    // the bin id is 0, as in the single-test path.
                                    if (keyValue_bge != null && keyValue_bge[0].equals("bge_bin_id")) {
                                        int bgeBinId = Integer.parseInt(keyValue_bge[1]);
                                        qfsFactoryTestViewModel.runBgeBinInspectionTest(bgeBinId);
                                    } else {
                                        Log.e(LOG_TAG, "bge_bin_inspection test, parameter name is not correct. please provide correct parameter name");
                                        testStarted = false;
                                    }
                                }
                            } else {
                                qfsFactoryTestViewModel.runBgeBinInspectionTest(0);
                            }
                            break;
                        case "wafer_crc":
                            currentTestName = "wafer_crc";
                            qfsFactoryTestViewModel.runWaferCRCTest();
                            break;
                        case "module_crc":
                            currentTestName = "module_crc";
                            qfsFactoryTestViewModel.runModuleCRCTest();
                            break;
                        case "aline_bg":
                            currentTestName = "aline_bg";
                            qfsFactoryTestViewModel.runAlineBgTest();
                            break;
                        default:
                            Log.e(LOG_TAG, "Invalid test name or test can not be executed as part of multi test: " + split[0].toLowerCase(Locale.ROOT));
                            // An unknown name, or one this runner does not support, queues
                            // nothing, so the loop must not wait for it.
                            testStarted = false;
                            break;
                    }

                    // Wait on Monitor object for the current test completion,
                    // Once notified it will continue with next test.
                    // In case of exception run following test immediately.
                    // An entry that queued no test gives back its count and the next one runs at once.
                    if (testStarted) {
                        // Blocks until the status observer calls doNotify. A signal sent before
                        // this wait is kept, so a test that ends quickly does not stall the loop.
                        myWaitNotify.doWait();
                    } else {
                        qfsFactoryTestViewModel.decreaseTestCount();
                    }
                    // Runs only after the last entry's wait, so allTestPass already includes every
                    // result of the list; whether a status file is written is up to the OEM.
                    if (i == len - 1 && oemIterface.shouldWriteResultInTargetStatusFile()) {
                        // Write target status and multiX test status at the end of the tests
                        qfsFactoryTestViewModel.writeTargetPlacementStatus(allTestPass ? "SUCCESS" : "FAIL");
                        if (isMultiXTestRunning) {
                            qfsFactoryTestViewModel.writeMultiXTestStatus(allTestPass ? "SUCCESS" : "FAIL");
                        }
                    }
                }
            }
        };
        // The thread is neither kept nor joined; it ends after handling the last entry.
        new Thread(runnable).start();
    }

    /**
     * Turns a braced parameter block into key=value strings. "{iteration=5}" becomes
     * "iteration=5," after the two replacements and splits to ["iteration=5"], because split drops
     * the trailing empty string. The stripped text is also written back into split[1].
     */
    private String[] parseStringForParams(String[] split) {
        String testName_with_params = split[1];
        testName_with_params = testName_with_params.replace("}", ",");
        testName_with_params = testName_with_params.replace("{", "");
        split[1] = testName_with_params;
        return testName_with_params.split(",");
    }

    /**
     * Single-monitor handshake between the multi-test runner thread and the test-status observer.
     * A signal that arrives before the wait is kept, so each completion pairs with the next
     * doWait even when the test ends before the runner thread starts waiting.
     */
    private class ClassWaitNotify {
        MonitorObject monitorObject = new MonitorObject();
        /**
         * Read and written only while holding monitorObject; doNotify sets it, and each doWait
         * clears it on return.
         */
        boolean wasSignalled = false;

        /**
         * Blocks the calling thread until doNotify or an interrupt, unless a signal is already
         * kept. The interrupt is swallowed, so the caller carries on as though the test had
         * finished.
         */
        public void doWait() {
            synchronized (monitorObject) {
                try {
                    Log.d(LOG_TAG, "Going in wait state");
                    if (!wasSignalled) {
                        monitorObject.wait();
                    }
                } catch (InterruptedException e) {
                }
                // Cleared after waking so that one signal releases exactly one wait.
                wasSignalled = false;
            }
        }

        /**
         * Keeps the signal and wakes at most one waiting thread. Only the runner thread in
         * runMultipleTest waits on this monitor.
         */
        public void doNotify() {
            synchronized (monitorObject) {
                Log.d(LOG_TAG, "Signalling");
                wasSignalled = true;
                monitorObject.notify();
            }
        }
    }

    /**
     * Empty type whose single instance serves only as the lock and wait/notify target in
     * ClassWaitNotify.
     */
    private class MonitorObject {
    }
}
