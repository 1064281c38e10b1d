package com.nordevex;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public class TestUtil {

    /**
     * Logs both strings, then fails through SSAssert. expected must not be null; result may be.
     */
    static void assertSame(String expected, String result) {
        if (!expected.equals((result))) {
            Log.d("TestUtil", "expected:\n" + expected);
            Log.d("TestUtil", "result:\n" + result);
            SSAssert.Assert(false, "expected does not match result");
        }

    }

    /**
     * Runs the main looper until the condition holds (an AsyncTask's result is posted there), or
     * fails after 20 seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            SSAssert.Assert(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A finger put down and lifted at (x, y) of the view.
     */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
