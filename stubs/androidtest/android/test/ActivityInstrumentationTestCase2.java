/*
 * Stand-in for android.test.ActivityInstrumentationTestCase2, which the device's test framework
 * supplies: a JUnit 3 test case that launches one activity, run under Robolectric.
 */
package android.test;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;

import org.robolectric.Robolectric;

public abstract class ActivityInstrumentationTestCase2<T extends Activity> extends JUnit3TestCase {
	private final Class<T> activityClass;
	/**
	 * Never finished or cleared after a test here; the platform class's tearDown finishes it.
	 */
	private T activity;

	public ActivityInstrumentationTestCase2(String pkg, Class<T> activityClass) {
		this.activityClass = activityClass;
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
