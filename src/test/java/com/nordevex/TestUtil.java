package com.nordevex;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

class TestUtil {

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
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            SSAssert.Assert(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
