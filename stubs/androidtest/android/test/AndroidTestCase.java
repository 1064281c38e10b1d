/*
 * Stand-in for android.test.AndroidTestCase, which the device's test framework supplies: a JUnit 3
 * test case with the application's Context, run under Robolectric.
 */
package android.test;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

public abstract class AndroidTestCase extends JUnit3TestCase {

	public Context getContext() {
		// Always the application here, unlike the platform class, which returns whatever
		// setContext set.
		return RuntimeEnvironment.getApplication();
	}

	public void testAndroidTestCaseSetupProperly() {
		assertNotNull("Context is null. setContext should be called before tests are run", getContext());
	}
}
