package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

/**
 * Per-device choices for reporting factory tests: result file paths and names, supported tests and
 * commands, delivery as a file or intent, and the contents of the target status file.
 */
public interface OemInterface {

    /*
    This method returns the file path of the MULTIX test result file.
     */
    String getMultiXTestResultFilePath();

    /*
       Returns sysfs node path corresponding to the test id.
     */
    String getSysFsNodePath(int testId);

    /*
        Returns the filename of the result file.
     */
    String getResultFileLocation();

    /*
     Returns the directory in which result will be stored.
     */
    String  getFactoryTestFileLocation();

    /*
      Returns current supported tests
    */
    String[] getSupportedTest();

    /*
     Returns command for MULTI_TEST
     */
    String getMultiTest();

    /*
     Returns command for MULTIX_TEST
     */
    String getMultiXTest();

    /*
     Returns test name for QFS factory test.
     */
    String getTestName(String testName);

    /*
     Returns whether the given test is supported.
    */
    boolean isTestSupported(String testName);

    /*
       Used in case of OEM needs the result in a file under specific format.
     */
    boolean isResultNeededInResultFile();

    boolean isDisplayResultAndIqButton();

    /*
      Used in case of OEM needs the result in intent .
    */
    boolean isResultNeededAsIntent();

    /*
     Used to set result as intent.
    */
    void setResultNeededAsIntent(boolean resultNeededAsIntent);

   /*
    Used to set result as file.
   */
    void setResultNeededInResultFile(boolean resultNeededInResultFile);

  /*
   Returns true if results are appended to the existing result file.
  */
    boolean isFileWritingInAppendMode();

    long getIntr1SleepTimeAfterPing();

    /*
     Returns whether the sensor location is enabled by default.
    */
    boolean enableSensorLocationByDefault();

    /*
       Returns whether the test complete message is displayed in the UI.
     */
    boolean displayTestCompleteMsgInUI();

    /*
       Returns whether the sensor location is taken from TEAV.
     */
    boolean getSensorLocationFromTEAV();

    /**
     * Name of the target status file that the shouldWrite methods below refer to.
     */
    String getTargetStatusFileName();

    /**
     * The two content strings are written to the target status file.
     */
    String getNoTargetStatusContent();

    String getTargetPlaceContent();

    boolean checkThresholdForSnrOnly();

    /*
      Used in case of OEM needs status to be written on target_status file only when target is up.
    */
    boolean shouldWriteTargetUpInStatusFile();

    /*
      Used in case of OEM needs status to be written on target_status file when result comes.
    */
    boolean shouldWriteResultInTargetStatusFile();

    /*
      Used in case of OEM needs status to be written on target_status file when test is in progress.
     */

    boolean shouldWriteTestInProgressStatus();

}
