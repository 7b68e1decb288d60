package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executor;

/**
 * Writes test status files on the supplied executor and reports each write's outcome through the
 * callback, which may be null.
 */
public class FileIOHandler {

  private static final String LOG_TAG = "QfsFactoryTest/FileIOHandler";
  private FileHandlerCallback fileHandlerCallback;
  private Executor executor;
  private Context context;
  private OemInterface oemInterface;

  public FileIOHandler(FileHandlerCallback fileHandlerCallback, Executor executor, Context context, OemInterface oemInterface) {
    this.fileHandlerCallback = fileHandlerCallback;
    this.executor = executor;
    this.context = context;
    this.oemInterface = oemInterface;
  }


  /**
   * Will handle the execution of writing status into a file.
   * If it fails, callbacks will help to handle failures.
   * Each write operation is executed using the specified {@link Executor}
   * to avoid blocking the caller and supports async operation.
   *
   * @param fileName file name to write which test passed or failed
   * @param status   Status of the test (e.g. testName: SUCCESS or testName FAIL). It should be used in factory test to verify.
   */
  private void writeTestStatusIntoFile(final String fileName, String status) {
    // The write happens later, on the executor's thread, so the callback also fires there. The
    // order of writes to one file depends on the executor.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // The full path is the directory from oemInterface, then File.separator, then fileName.
          File file = new File(getAbsoluteFilelocation(fileName));
          FileWriter fileWriter;
          // In overwrite mode the file ends up holding only this status, with no newline. In
          // append mode each status is followed by a line separator so entries stay one per line.
          if (!oemInterface.isFileWritingInAppendMode()) {
            fileWriter = new FileWriter(file);
            // Don't add any new line character
            fileWriter.write(status);
          } else {
            fileWriter = new FileWriter(file, true);
            fileWriter.write(status);
            // In append mode each status ends with a line separator
            fileWriter.write(System.lineSeparator());
          }
          fileWriter.close();
          if (fileHandlerCallback != null)
            fileHandlerCallback.onSuccess();
        } catch (IOException e) {
          e.printStackTrace();
          if (fileHandlerCallback != null)
            fileHandlerCallback.onFailure();
        }
      }
    });
  }


  /**
   * Will handle the execution of writing status into a file.
   * If it fails, callbacks will help to handle failures.
   * Each write operation is executed using the specified {@link Executor}
   * to avoid blocking the caller and supports async operation.
   *
   * @param fileName file name to write which test passed or failed
   * @param status   Status of the test (e.g. testName: SUCCESS or testName FAIL). It should be used in factory test to verify.
   */
  public void writeTestStatus(String fileName, String status) {
    if (fileName == null) {
      Log.e(LOG_TAG, "Filename can not be null.");
      return;
    }

    writeTestStatusIntoFile(fileName, status);

  }

  public String getAbsoluteFilelocation(String fileName) {
    String dir = oemInterface.getFactoryTestFileLocation();
    // No separator normalisation is done, so a directory that already ends in a separator produces
    // a doubled one.
    return dir + File.separator + fileName;
  }

  /**
   * Will handle the execution of writing status into a file.
   * If it fails, callbacks will help to handle failures.
   * Each write operation is executed using the specified {@link Executor}
   * to avoid blocking the caller and supports async operation.
   *
   * @param filePath file path with file name to write which test passed or failed
   * @param status   Status of the test (e.g. testName: SUCCESS or testName FAIL). It should be used in factory test to verify.
   */
  public void writeMultiXTestStatus(String filePath, String status) {
    if (filePath == null) {
      Log.e(LOG_TAG, "Filename can not be null.");
      return;
    }
    writeMultiXStatusIntoFile(filePath, status);
  }


  /**
   * Returns null when filePath is null or when reading fails.
   */
  public String readQFPTestContent(String filePath) {
    if (filePath != null) {
      return readFile(filePath, Charset.defaultCharset());
    }
    return null;
  }

  private String readFile(String filePath, Charset encoding) {
    String contents = null;
    byte[] encoded = null;
    try {
      // The whole file is read into memory in one call.
      encoded = Files.readAllBytes(Paths.get(filePath));
      contents = new String(encoded, encoding);
      // Only '\n' is removed, so a CRLF file still contains its '\r' characters.
      contents = contents.replace("\n", "");
    } catch (IOException e) {
      Log.e(LOG_TAG, "IOException:  " + e.toString());
    }
    return contents;
  }

  /**
   * This method will handle the execution of writing status into a file on targeted file path.
   * This method will be used for MultiX.
   * If it fails, callbacks will help to handle failures.
   * Each write operation is executed using the specified {@link Executor}
   * to avoid blocking the caller and supports async operation.
   *
   * @param fileName file path with file name to write which test passed or failed
   * @param status   Status of the test (e.g. testName: SUCCESS or testName FAIL). It should be used in factory test to verify.
   */
  private void writeMultiXStatusIntoFile(final String fileName, String status) {
    // MultiX writes take a full path and always overwrite. They ignore both the append-mode
    // setting and the OEM directory.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          File file = new File(fileName);
          try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(status);
          }
          if (fileHandlerCallback != null)
            fileHandlerCallback.onSuccess();
        } catch (IOException e) {
          e.printStackTrace();
          if (fileHandlerCallback != null)
            fileHandlerCallback.onFailure();
        }
      }
    });
  }


  /**
   * Status updated
   */
  public interface FileHandlerCallback {
    /**
     * Status updated successfully
     */
    void onSuccess();

    /**
     * Status update failure
     */
    void onFailure();
  }


}
