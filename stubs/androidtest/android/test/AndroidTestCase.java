/*
 * Stand-in for android.test.AndroidTestCase, which the device's test framework supplies: a JUnit 3
 * test case with the application's Context, run under Robolectric.
 */
package android.test;

import android.content.Context;

import junit.framework.TestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(JUnit3Runner.class)
public abstract class AndroidTestCase extends TestCase {

	@Before
	public void runSetUp() throws Exception {
		setUp();
	}

	@After
	public void runTearDown() throws Exception {
		tearDown();
	}

	public Context getContext() {
		return RuntimeEnvironment.getApplication();
	}

	public void testAndroidTestCaseSetupProperly() {
		assertNotNull("Context is null. setContext should be called before tests are run", getContext());
	}
}
