/*
 * Persists a test-suite result as pretty-printed JSON in one fixed file, reloads it to resume an
 * earlier session, and moves it aside to end a session. Each public method only queues a task on
 * the given executor and returns, and results are reported later through
 * ResultDataRepositoryCallback from the executor's thread. All three tasks use the same path,
 * built in the constructor from the OEM-supplied directory. A stop therefore renames the file
 * away, and the next load finds none and reports a new session.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.datamodels.TestSuite;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executor;

public class ResultRepository {
    private static final String LOG_TAG = "QfsFactoryTest/ResultRepository";
    private static String RESULT_DATA_FILE_NAME = "result.txt";
    /**
     * Static, so every instance shares one path, and each new constructor call overwrites it for
     * all of them.
     */
    private static String resultDataFilePath;

    private Executor executor;
    private ResultDataRepositoryCallback resultDataRepositoryCallback;
    private Context context;
    private OemInterface oemInterface;
    private Gson gson;

    public interface ResultDataRepositoryCallback {
        void onResultDataLoaded(TestSuite testSuite);
        void onResultDataSave(boolean isSuccess, String filePath);
        void onNewTestSession(boolean isNewTestSession);
        void onTestSessionStop(boolean isStopped);
    }

    public ResultRepository(ResultDataRepositoryCallback resultDataRepositoryCallback,
                            Executor executor, Context context, OemInterface oemInterface) {
        this.resultDataRepositoryCallback  = resultDataRepositoryCallback;
        this.executor = executor;
        this.context = context;
        this.oemInterface = oemInterface;
        this.gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();
        resultDataFilePath = oemInterface.getResultFileLocation() + File.separator + RESULT_DATA_FILE_NAME;
    }

    /**
     * synchronized covers only handing the task to the executor; the file write itself runs later
     * on the executor's thread.
     */
    public synchronized void saveResultData(final TestSuite resultAsJson) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSaved = false;
                try {
                    // Convert Java Object to JSON and write JSON to file
                    FileWriter fileWriter = new FileWriter(resultDataFilePath);
                    gson.toJson(resultAsJson, fileWriter);
                    fileWriter.close();
                    isSaved = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not the write succeeded, so the callback always gets an
                    // outcome; isSaved stays false after an IOException.
                    resultDataRepositoryCallback.onResultDataSave(isSaved, resultDataFilePath);
                }
            }
        });
    }

    /**
     * Renames the result file into the app's private files directory as result_<millis>.txt, so
     * the next load starts from no file while the old results are kept.
     */
    public void stopCurrentSession() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String resultDataDestinationPath = context.getFilesDir()
                        + File.separator + "result_"
                        + Long.toString(System.currentTimeMillis())
                        + ".txt";
                File destination = new File(resultDataDestinationPath);
                File source = new File(resultDataFilePath);
                if (!source.exists()) {
                    Log.e(LOG_TAG, resultDataFilePath + " does not exist");
                    // A missing source is only logged; onTestSessionStop is not called on this
                    // path.
                    return;
                }
                // renameTo reports failure as false rather than throwing, and that same flag is
                // passed to the callback.
                boolean isRenamed = source.renameTo(destination);
                if (isRenamed) {
                    Log.d(LOG_TAG, resultDataFilePath + " moved to " + resultDataDestinationPath);
                } else {
                    Log.e(LOG_TAG, resultDataFilePath + " fail to rename to " + resultDataDestinationPath);
                }
                resultDataRepositoryCallback.onTestSessionStop(isRenamed);
            }
        });
    }

    /**
     * Tries to resume from the saved file; each path through the catch blocks ends in
     * onResultDataLoaded with a suite that is either parsed or newly created.
     */
    public synchronized void loadPreviousSessionData() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TestSuite testSuite = null;
                try {
                    Log.d(LOG_TAG, "Attempting to load existing result.txt file");
                    try (FileReader fileReader = new FileReader(resultDataFilePath)) {
                        testSuite = gson.fromJson(fileReader, TestSuite.class);
                    }
                    Log.d(LOG_TAG, "Previous test session result.txt loaded from "
                            + resultDataFilePath);
                } catch (IOException e) {
                    // A missing or unreadable file counts as a new session: onNewTestSession(true)
                    // fires first, then the finally block still delivers an empty suite.
                    Log.d(LOG_TAG, "Results.txt file does not exist.");
                    resultDataRepositoryCallback.onNewTestSession(true);
                } catch (IllegalStateException | JsonSyntaxException e) {
                    Log.e(LOG_TAG, "JsonSyntax exception " + e);
                    // Unparseable content is deleted so the next load starts fresh instead of
                    // failing again; no new-session callback is sent on this path.
                    boolean fileDeleteStatus = new File(resultDataFilePath).delete();
                    Log.i(LOG_TAG, "result.txt file is deleted as it was corrupted and can not be parsed, Delete Status: " +
                            fileDeleteStatus);
                } catch (Exception exception) {
                    Log.e(LOG_TAG, "Exception in loading previous session data " + exception.getStackTrace());
                } finally {
                    // Covers every path where nothing was parsed, so the listener never receives
                    // null.
                    if (testSuite == null) {
                        testSuite = new TestSuite();
                    }
                    resultDataRepositoryCallback.onResultDataLoaded(testSuite);
                }
            }
        });
    }
}
