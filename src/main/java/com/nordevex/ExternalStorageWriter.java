package com.nordevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// allows writing to phone storage

public class ExternalStorageWriter extends BroadcastReceiver {

  // Broadcast receiver registered
  boolean isWatching = false;
  // the SDCard has been mounted
  boolean mExternalStorageAvailable = false;
  // writable
  boolean mExternalStorageWriteable = false;

  /**
   * Maps the storage state to the two flags; shared over USB and every state not listed below
   * leave both false.
   */
  void updateExternalStorageState() {
    // Get SDCard state status
    String state = Environment.getExternalStorageState();

    if (Environment.MEDIA_MOUNTED.equals(state)) {
      // SDCard mounted: can read and write
      mExternalStorageWriteable = true;
      mExternalStorageAvailable = true;
    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      // SDCard mounted: can only read
      mExternalStorageAvailable = true;
      mExternalStorageWriteable = false;
    } else if (Environment.MEDIA_SHARED.equals(state)) {
      // Card is directly connected to USB port
      mExternalStorageAvailable = false;
      mExternalStorageWriteable = false;
    } else {
      // SDCard not mounted
      mExternalStorageAvailable = mExternalStorageWriteable = false;
    }
  }

  /**
   * Listens for mount and removal broadcasts.
   */
  void startWatchingExternalStorage(Context context) {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
    filter.addAction(Intent.ACTION_MEDIA_REMOVED);
    // Media broadcasts carry the volume's file: URI, and a filter without a scheme matches none.
    filter.addDataScheme("file");
    context.registerReceiver(this, filter);
    // Reads the state once now so the flags are valid before any broadcast arrives.
    updateExternalStorageState();
    isWatching = true;
  }

  /**
   * Must follow startWatchingExternalStorage; unregistering a receiver that is not registered
   * throws IllegalArgumentException.
   */
  void stopWatchingExternalStorage(Context context) {
    context.unregisterReceiver(this);
    isWatching = false;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i("test", "Storage: " + intent.getData());
    updateExternalStorageState();
  }

  /**
   * Only meaningful while watching; otherwise the flags may be stale.
   */
  boolean canWriteToExternalStorage() {
    SSAssert.Assert(isWatching, "not watching external storage");
    return mExternalStorageWriteable;
  }

  // Write file data to external storage and return true, or return false on error
  // filePath is relative path
  boolean writeToExternalStorage(String filePath, byte[] data) {

    // Both flags start false, so before startWatchingExternalStorage this always returns false.
    boolean didWrite = false;

    // Check for ability to write
    if ((!mExternalStorageAvailable) || (!mExternalStorageWriteable)) {
      // Cannot write to external storage
    } else {

      // Get root of external storage
      File root = Environment.getExternalStorageDirectory();
      SSAssert.Assert(root != null, "getExternalStorageDirectory() returned null");

      // Ensure root exists
      if (!root.exists()) {
        try {
          // mkdirs returns false when the directory could not be created.
          boolean didMkdirs = root.mkdirs();
          if (!didMkdirs) {
            // Could not create external storage root directory
            return didWrite;
          }
        } catch(SecurityException exception) {
          // Could not create external storage root directory
          exception.printStackTrace();
          return didWrite;
        }
      }
    
      FileOutputStream fileOutputStream;
      
      // Get path for the file
      File pathObj = new File(root, filePath);

      // Write the file to disk
      try {
        fileOutputStream = new FileOutputStream(pathObj.getPath());
        try {
          fileOutputStream.write(data);
        } finally {
          fileOutputStream.close();
        }
        Log.d("ExternalStorageWriter", "wrote \"" + pathObj.getPath() + "\", length " + data.length);
        // Data has been written
        didWrite = true;
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      
    }
    
    // True if file was written, false on error
    return didWrite;
  }

  /**
   * Returns null only when the root is missing; neither the mount state nor the file itself is
   * checked.
   */
  static String concatExternalStoragePath(String filePath) {
    String pathResult = null;
    File root = Environment.getExternalStorageDirectory();
    SSAssert.Assert(root != null, "getExternalStorageDirectory() returned null");
    // Ensure root exists
    if (!root.exists()) {
      pathResult = null;
    } else {
      File pathObj = new File(root, filePath);
      pathResult = pathObj.getPath();
    }
    return pathResult;
  }

  // Read file data from external storage, or return null on error
  // filePath is relative path
  byte[] readFromExternalStorage(String filePath) {

    // Both flags start false, so before watching starts, or on a read-only mount, this returns
    // null.
    byte[] data = null;

    // Check for ability to read (storage must also be writable)
    if ((!mExternalStorageAvailable) || (!mExternalStorageWriteable)) {
      // Cannot use external storage
    } else {
    
      // Get root of external storage
      File root = Environment.getExternalStorageDirectory();
      SSAssert.Assert(root != null, "getExternalStorageDirectory() returned null");

      // Ensure root exists
      if (!root.exists()) {
        // External storage root directory is missing
      } else {
    
        FileInputStream fileInputStream;
      
        // Get path for the file
        File pathObj = new File(root, filePath);

        // Read the file from disk
        try {
          fileInputStream = new FileInputStream(pathObj.getPath());
          data = FileUtil.readBinaryStream(fileInputStream);
          Log.d("ExternalStorageWriter", "read \"" + pathObj.getPath() + "\", length " + data.length);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          data = null;
        } catch (IOException e) {
          e.printStackTrace();
          data = null;
        }
      
      }
    
    }
    
    return data;
  }
  
}
