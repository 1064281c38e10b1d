/*
 * Checks that a newly constructed CompViewController has no view and no room view controller until
 * they are set.
 */
package com.nordevex;

import android.test.AndroidTestCase;
import android.util.Log;

// test comp view controller class

public class CompViewControllerTest extends AndroidTestCase {

  static final String LOG_TAG = "CompViewControllerTest";
  
  @Override
  public void setUp() {
  }

  @Override
  public void tearDown() {
  }

  public void testDefaultValues() {
    Log.d(LOG_TAG, "testDefaultValues");
    CompViewController compViewController = new CompViewController();
    // The fields are package-private, so this test in the same package reads them directly.
    assertTrue("CompViewControllerTesttestDefaultValues", compViewController.view == null);
    assertTrue("CompViewControllerTesttestDefaultValues", compViewController.roomViewController == null);
  }
  
}
