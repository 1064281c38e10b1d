package com.nordevex;

import android.util.Log;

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

}
