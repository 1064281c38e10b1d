/*
 * Stand-in for the device's launcher and activity manager, played under Robolectric: it starts the
 * app from its MAIN/LAUNCHER entry in the manifest, starts each activity that the foreground one
 * asks for, hands a finished activity's result back to the one that started it for a result, and
 * lets time pass on the main looper until the app rests. Then it draws the foreground activity's
 * window into target/screen.png and prints that activity's class name. Run it with
 *   mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
package launcherstandin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	/** The app rests once this many steps of 100 ms pass with nothing started, finished or downloading. */
	private static final int QUIET_STEPS = 50;

	/** An activity on the back stack, with the request code that its caller started it with. */
	private static class Record {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Record(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	private final Deque<Record> stack = new ArrayDeque<Record>();

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), -1);

		ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
		ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 60000;
		int quiet = 0;
		while (quiet < QUIET_STEPS) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not come to rest within a minute");
			}
			Thread.sleep(10);
			mainLooper.idleFor(Duration.ofMillis(100));
			Activity top = stack.peek().controller.get();
			IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
			if (next != null) {
				ActivityController<? extends Activity> caller = stack.peek().controller.pause();
				start(next.intent, next.requestCode);
				caller.stop();
				quiet = 0;
			} else if (top.isFinishing()) {
				finishTop();
				quiet = 0;
			} else if (background.getActiveCount() > 0 || !background.getQueue().isEmpty()) {
				quiet = 0;
			} else {
				quiet++;
			}
		}

		Activity top = stack.peek().controller.get();
		View window = top.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(top.getClass().getName());
	}

	private void start(Intent intent, int requestCode) throws ClassNotFoundException {
		// Only explicit intents work, since the class comes from the intent's component, whereas
		// the device resolves implicit intents through intent filters.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Every start pushes a new instance, ignoring intent flags and launch modes, which the
		// device's activity manager honours.
		stack.push(new Record(Robolectric.buildActivity(type, intent).setup(), requestCode));
	}

	/** The finishing activity leaves; the one below comes back, with the result if it asked for one. */
	private void finishTop() {
		Record finished = stack.pop();
		Activity activity = finished.controller.pause().get();
		ActivityController<? extends Activity> caller = stack.peek().controller.restart();
		if (finished.requestCode >= 0) {
			shadowOf(caller.get()).callOnActivityResult(finished.requestCode,
					shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		}
		caller.resume();
		finished.controller.stop().destroy();
	}
}
