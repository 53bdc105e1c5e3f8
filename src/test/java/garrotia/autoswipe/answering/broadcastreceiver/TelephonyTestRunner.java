/*
 * Runs tests on the Robolectric runner with a class-loader configuration changed for one class.
 * CallReceiverTest uses it through its RunWith annotation.
 */
package garrotia.autoswipe.answering.broadcastreceiver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Lets the sandbox load the ITelephony stub from stubs/ instead of the platform's interface. */
public class TelephonyTestRunner extends RobolectricTestRunner {
	public TelephonyTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Copies the default per-method configuration and only excludes that interface from
		// sandbox acquisition, leaving every other setting as it was.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
	}
}
