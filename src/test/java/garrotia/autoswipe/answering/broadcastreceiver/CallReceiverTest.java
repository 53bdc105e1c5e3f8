/*
 * Tests how the app reacts to phone-state broadcasts and proximity readings under Robolectric. Two
 * shadows stand in for TelecomManager's accept and the telephony service's end-call, and each
 * counts how often it is used. Static counters, the shared Util flag and the preference singleton
 * are reset before each test so results do not leak from one test into the next.
 */
package garrotia.autoswipe.answering.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import com.android.internal.telephony.ITelephony;
import garrotia.autoswipe.answering.Util;
import garrotia.autoswipe.answering.custempreference.CustemPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(TelephonyTestRunner.class)
@Config(shadows = {CallReceiverTest.CountingTelecom.class, CallReceiverTest.CountingTelephony.class})
public class CallReceiverTest {
	/** Counts the calls answered through TelecomManager. */
	@Implements(TelecomManager.class)
	public static class CountingTelecom extends ShadowTelecomManager {
		static int accepted;

		@Implementation
		protected void acceptRingingCall() {
			accepted++;
		}
	}

	/** The telephony service (a device part): counts the calls ended. */
	@Implements(TelephonyManager.class)
	public static class CountingTelephony extends ShadowTelephonyManager {
		static int ended;

		@Implementation
		protected static ITelephony getITelephony() {
			// ITelephony has one method, so this lambda is its endCall, and each hang-up adds one
			// to ended.
			return () -> ended++;
		}
	}

	Context context = RuntimeEnvironment.getApplication();
	SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	// The sensor exists only in the shadow sensor manager, so reset registers it before each test
	// so that listeners can find it.
	Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);

	@Before
	public void reset() {
		CountingTelecom.accepted = 0;
		CountingTelephony.ended = 0;
		// The counters, flag and singleton all outlive a single test, so each test starts with
		// answering on, rejecting off and no call marked as accepted.
		Util.isCalled = false;
		CustemPreference pref = CustemPreference.getInstanse();
		pref.isaAccept = true;
		pref.isReject = false;
		shadowOf(sensors).addSensor(proximity);
	}

	void state(String state) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// With null, the intent carries no state extra, which is the case the first test checks.
		if (state != null)
			intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		context.sendBroadcast(intent);
		// Runs the queued broadcast on the main looper, so receivers have acted before the caller
		// sends readings or reads counters.
		ShadowLooper.idleMainLooper();
	}

	void reading(float value) {
		// Sends one event whose single value is the distance. The tests treat 0 as covered and 5
		// as clear.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity)
				.setValues(new float[] {value}).build());
	}

	@Test
	public void broadcastWithoutExtrasLoadsSwitchesAndWatchesNoSensor() {
		// Stores accept as off but turns it back on in memory, so a false value after the
		// broadcast shows the stored preferences were loaded.
		CustemPreference.getInstanse().isaAccept = false;
		CustemPreference.getInstanse().savePref(context);
		CustemPreference.getInstanse().isaAccept = true;
		state(null);
		reading(0);
		assertFalse(CustemPreference.getInstanse().isaAccept);
		assertEquals(0, CountingTelecom.accepted);
	}

	@Test
	public void coveringTheSensorAnswersOncePerCall() {
		state(TelephonyManager.EXTRA_STATE_RINGING);
		// A reading of 5 must not answer. Two readings of 0 must answer only once. After idle, a
		// further 0 answers nothing, so the count stays 1 until the next ringing call raises it to
		// 2.
		reading(5);
		assertEquals(0, CountingTelecom.accepted);
		reading(0);
		reading(0);
		state(TelephonyManager.EXTRA_STATE_IDLE);
		reading(0);
		assertEquals(1, CountingTelecom.accepted);
		state(TelephonyManager.EXTRA_STATE_RINGING);
		reading(0);
		assertEquals(2, CountingTelecom.accepted);
		assertEquals(0, CountingTelephony.ended);
	}

	@Test
	public void rejectModeEndsTheCallInsteadOfAnswering() {
		CustemPreference pref = CustemPreference.getInstanse();
		// Reject is saved as on but reset in memory, so it only takes effect if the broadcast
		// reloads the stored value.
		pref.isReject = true;
		assertTrue(pref.savePref(context));
		pref.isReject = false;
		state(TelephonyManager.EXTRA_STATE_RINGING);
		reading(5);
		assertEquals(0, CountingTelephony.ended);
		reading(0);
		// Across one covered reading while ringing and another after off-hook, exactly one call
		// must be ended and none answered.
		state(TelephonyManager.EXTRA_STATE_OFFHOOK);
		reading(0);
		assertEquals(1, CountingTelephony.ended);
		assertEquals(0, CountingTelecom.accepted);
	}
}
