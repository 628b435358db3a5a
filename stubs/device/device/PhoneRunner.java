// Part of the phone stand-in: Robolectric's runner, but the MIDP bridge stand-in
// (javax.microedition.*) is loaded inside the Android sandbox with the app, as on a phone, where
// Robolectric would otherwise hand every javax class to the JVM outside it.
package device;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

public class PhoneRunner extends RobolectricTestRunner {

	public PhoneRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new MidpConfiguration(super.createClassLoaderConfig(method));
	}

	static class MidpConfiguration extends InstrumentationConfiguration {

		@SuppressWarnings("unchecked")
		MidpConfiguration(InstrumentationConfiguration base) {
			super((Map<String, String>) field(base, "classNameTranslations"),
					(Collection<MethodRef>) field(base, "interceptedMethods"),
					(Collection<String>) field(base, "instrumentedPackages"),
					(Collection<String>) field(base, "instrumentedClasses"),
					(Collection<String>) field(base, "classesToNotAcquire"),
					(Collection<String>) field(base, "packagesToNotAcquire"),
					(Collection<String>) field(base, "classesToNotInstrument"),
					(Collection<String>) field(base, "packagesToNotInstrument"),
					(String) field(base, "classesToNotInstrumentRegex"));
		}

		private static Object field(InstrumentationConfiguration config, String name) {
			try {
				Field field = InstrumentationConfiguration.class.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(config);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
