/*
 * Part of the stand-in for the device's test framework: the base of the android.test stand-ins,
 * running a JUnit 3 test case under Robolectric with its setUp and tearDown around each test.
 */
package android.test;

import junit.framework.TestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

@RunWith(JUnit3Runner.class)
public abstract class JUnit3TestCase extends TestCase {

	@Before
	public void runSetUp() throws Exception {
		setUp();
	}

	@After
	public void runTearDown() throws Exception {
		tearDown();
	}
}
