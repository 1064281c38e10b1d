/*
 * Stand-in for android.test.ActivityInstrumentationTestCase2, which the device's test framework
 * supplies: a JUnit 3 test case that launches one activity, run under Robolectric.
 */
package android.test;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;

import junit.framework.TestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(JUnit3Runner.class)
public abstract class ActivityInstrumentationTestCase2<T extends Activity> extends TestCase {
	private final Class<T> activityClass;
	private T activity;

	public ActivityInstrumentationTestCase2(String pkg, Class<T> activityClass) {
		this.activityClass = activityClass;
	}

	@Before
	public void runSetUp() throws Exception {
		setUp();
	}

	@After
	public void runTearDown() throws Exception {
		tearDown();
	}

	// Launches the activity on the first call.
	public T getActivity() {
		if (activity == null) {
			activity = Robolectric.buildActivity(activityClass).setup().get();
		}
		return activity;
	}

	public Instrumentation getInstrumentation() {
		return ActivityThread.currentActivityThread().getInstrumentation();
	}
}
