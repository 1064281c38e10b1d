package com.nordevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles initialization of the application. Restarting the application starts
 * up with the Home Screen
 */
public class SnapShopShowroom extends Activity {

    /**
     * These flags are static, so they outlive this activity instance. The boot screen is therefore
     * shown once per process, even if the activity is recreated.
     */
    private static boolean needToShowBootScreen = true;
    private static boolean launchedAnotherActivity = false;
    private static boolean launchedCameraPreview = false;
    private static boolean launchedRoomView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when a child activity returns. The flag stops it from launching a
        // second activity on top of the one onActivityResult has just started.
        if (launchedAnotherActivity == false) {
            if (needToShowBootScreen == true) {
                // first run, show the Boot screen
                needToShowBootScreen = false;
                launchedAnotherActivity = true;
                splashScreenActivity();

            }
            else {
                launchedAnotherActivity = true;
                onStartOrRestartActivity();
            }
        }
    }

    /**
     * Maps a request code back to its identifier by ordinal. Returns null for any code outside
     * 0..values.length-1, for example -1 or 19.
     */
    static ActivityIdentifier convert(int ordinal) {

        ActivityIdentifier result = null;

        // get all possible values
        ActivityIdentifier[] values = ActivityIdentifier.values();

        // check given integer
        if (ordinal >= 0 && ordinal < values.length) {
            // get enum
            result = values[ordinal];
        }

        // done
        return result;
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        // this code makes it so when we return from another activity we don't try to launch a new
        // activity
        // rather, we finish the current activity...

        ActivityIdentifier ai = convert(requestCode);
        // On return, onActivityResult runs before onResume, so the flag set in each branch decides
        // whether onResume launches anything.
        if (ai == null) {
            // unknown request code
            // just make sure another activity isn't launched when we return to the top level
            launchedAnotherActivity = false;
            return;
        }
        else if (ai == ActivityIdentifier.SPLASHSCREEN) {
            // want to show home screen
            launchedAnotherActivity = true;
            onStartOrRestartActivity();
        }
        else if (ai == ActivityIdentifier.EDITMODE) {
            // want to show camera capture
            launchedAnotherActivity = true;
            // Edit mode and camera capture hand off to each other, so returning from one opens the
            // other until another code comes back.
            showCameraCaptureActivity();

        }
        else if (ai == ActivityIdentifier.CAMERACAPTURE) {
            // want to show edit mode
            launchedAnotherActivity = true;
            editModeActivity();

        }
        else if (ai == ActivityIdentifier.HOMESCREEN) {
            // want to return to home screen, which is the top level activity
            launchedAnotherActivity = false;
            // Leaving the home screen also leaves this activity, through the default back
            // handling.
            onBackPressed();
        }
        else {
            // don't want to show any activity
            launchedAnotherActivity = false;
        }
    }

    public void splashScreenActivity() {
        Intent i = new Intent(getBaseContext(), SplashScreenActivity.class);

        // Request codes are enum ordinals, so convert() can map them back. Ordinals are never
        // negative, as startActivityForResult needs.
        int id = ActivityIdentifier.SPLASHSCREEN.ordinal();
        startActivityForResult(i, id);
    }

    public void editModeActivity() {

        Intent i = new Intent(getBaseContext(), EditModeActivity.class);

        int id = ActivityIdentifier.EDITMODE.ordinal();
        startActivityForResult(i, id);
    }

    public void showCameraCaptureActivity() {
        Intent i = new Intent(getBaseContext(), CameraCaptureActivity.class);

        int id = ActivityIdentifier.CAMERACAPTURE.ordinal();
        startActivityForResult(i, id);
    }

    public void showCameraPreviewActivity() {
        Intent i = new Intent(getBaseContext(), CameraPreviewActivity.class);

        int id = ActivityIdentifier.CAMERAPREVIEW.ordinal();
        startActivityForResult(i, id);
    }

    public void showRoomViewActivity() {
        Intent i = new Intent(getBaseContext(), RoomViewActivity.class);

        int id = ActivityIdentifier.ROOMVIEW.ordinal();
        startActivityForResult(i, id);
    }

    public void sensorActivity() {
        Intent i = new Intent(getBaseContext(), SensorActivity.class);

        int id = ActivityIdentifier.SENSORVIEW.ordinal();
        startActivityForResult(i, id);
    }

    public void showHomeScreenActivity() {
        Intent i = new Intent(getBaseContext(), HomeScreenActivity.class);

        int id = ActivityIdentifier.HOMESCREEN.ordinal();
        startActivityForResult(i, id);
    }

    public void onStartOrRestartActivity() {
        showHomeScreenActivity();
    }

    /**
     * Ordinal order is the request code mapping, so reordering or inserting constants changes
     * which screen a returning code means.
     */
    enum ActivityIdentifier {
        SPLASHSCREEN,
        HOMESCREEN,
        CAMERACAPTURE,
        EDITMODE,
        CAMERAPREVIEW,
        ROOMVIEW,
        SENSORVIEW,
        CATEGORYVIEW,
        PRODUCTGRIDVIEW,
        CATALOGNAV,
        ABOUT,
        SHOP,
        PRODUCTINFO,
        STORELOCATOR,
        GALLERY,
        BLINDGALLERY,
        CALCULATORCHOICES,
        CALCULATORTERMS,
        CALCULATORRESULTS,
        LOGIN,
        REGISTERUSER
    };
}
