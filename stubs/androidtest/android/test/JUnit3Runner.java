/*
 * Stand-in for the device's test instrumentation: runs the JUnit 3 style tests of android.test
 * (public void test* methods) under Robolectric.
 */
package android.test;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.TestClass;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.SandboxTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class JUnit3Runner extends RobolectricTestRunner {

	public JUnit3Runner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	static List<FrameworkMethod> testMethods(TestClass testClass) {
		List<FrameworkMethod> methods = new ArrayList<FrameworkMethod>();
		for (Method m : testClass.getJavaClass().getMethods()) {
			if (m.getName().startsWith("test") && m.getParameterCount() == 0 && m.getReturnType() == void.class
					&& !Modifier.isStatic(m.getModifiers())) {
				methods.add(new FrameworkMethod(m));
			}
		}
		// Tests run in name order here, whereas JUnit 3's own suite takes them in reflection
		// order, which the JVM leaves unspecified.
		methods.sort(Comparator.comparing(FrameworkMethod::getName));
		return methods;
	}

	@Override
	protected List<FrameworkMethod> computeTestMethods() {
		return testMethods(getTestClass());
	}

	@Override
	protected SandboxTestRunner.HelperTestRunner getHelperTestRunner(Class<?> bootstrappedTestClass) throws InitializationError {
		return new HelperTestRunner(bootstrappedTestClass) {
			@Override
			protected List<FrameworkMethod> computeTestMethods() {
				return testMethods(getTestClass());
			}
		};
	}
}
