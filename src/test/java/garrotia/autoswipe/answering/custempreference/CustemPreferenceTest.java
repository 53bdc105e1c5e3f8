/*
 * Checks that the preference singleton saves its four switches to storage and loads them back, and
 * that loading leaves in-memory values alone when nothing was stored.
 */
package garrotia.autoswipe.answering.custempreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustemPreferenceTest {
	Context context = RuntimeEnvironment.getApplication();
	CustemPreference pref = CustemPreference.getInstanse();

	void set(boolean accept, boolean reject, boolean message, boolean enable) {
		pref.isaAccept = accept;
		pref.isReject = reject;
		pref.isSendMessage = message;
		pref.isAppEnable = enable;
	}

	void check(boolean accept, boolean reject, boolean message, boolean enable) {
		assertEquals(accept, pref.isaAccept);
		assertEquals(reject, pref.isReject);
		assertEquals(message, pref.isSendMessage);
		assertEquals(enable, pref.isAppEnable);
	}

	@Test
	public void saveThenLoadBringsBackEverySwitch() {
		set(false, true, true, true);
		assertTrue(pref.savePref(context));
		set(true, false, false, false);
		// Every switch was flipped after saving, so a match proves each value came from storage
		// and not from memory.
		pref.loadPref(context);
		check(false, true, true, true);
	}

	@Test
	public void keyNeverStoredKeepsTheValueInMemory() {
		set(false, true, true, true);
		// Nothing is saved in this test, so the values set just before must survive the load.
		pref.loadPref(context);
		check(false, true, true, true);
	}
}
