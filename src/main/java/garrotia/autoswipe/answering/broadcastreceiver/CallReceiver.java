/*
 * Answers or rejects a ringing call when the proximity sensor reads 0, according to the saved
 * preferences. Each phone-state broadcast reloads the preferences and recreates the CallManager.
 * On ringing, it fetches the ITelephony interface by reflection and registers a shared static
 * proximity listener. That listener ends the call when rejecting is enabled; otherwise it accepts
 * once through CallManager and sets Util.isCalled. An idle broadcast clears Util.isCalled so the
 * next call can be accepted.
 */
package garrotia.autoswipe.answering.broadcastreceiver;

import garrotia.autoswipe.answering.CallManager;
import garrotia.autoswipe.answering.Util;
import garrotia.autoswipe.answering.custempreference.CustemPreference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class CallReceiver extends BroadcastReceiver {
	private static final String TAG = "Phone call";
	static CallManager callManager;
	Context context = null;
	/**
	 * senservalueX holds the latest proximity reading, and only the value 0 triggers an action.
	 */
	static float maxrange, senservalueX = 0;
	Sensor myProximitySensor;
	SensorManager mySensorManager;
	private static ITelephony telephonyService;
	TelephonyManager tm;

	boolean attendCall = true;

	/**
	 * Static, so the same listener object registered on a ringing broadcast can be unregistered by
	 * a later onReceive call.
	 */
	static SensorEventListener proximitySensorEventListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY)
				senservalueX = event.values[0];
			// Reject wins when both flags are true, because accept is only checked in the else
			// branch.
			if (CustemPreference.getInstanse().isReject) {
				if (senservalueX == 0) {
					if (telephonyService != null) {
						for (int i = 0; i < 1000; i++) {
							if (i == 500)
								telephonyService.endCall();

						}
					}
				}
			} else if (CustemPreference.getInstanse().isaAccept) {
				// Util.isCalled limits acceptance to one per call despite repeated sensor events;
				// only an idle broadcast resets it.
				if (senservalueX == 0 && Util.isCalled == false) {
					callManager.acceptCall();
					Util.isCalled = true;
				}
			}
		}
	};

	@Override
	public void onReceive(Context con, Intent intent) {
		Bundle extras = intent.getExtras();
		// Reloaded on every broadcast so the listener reads current flags from the shared
		// singleton.
		CustemPreference.getInstanse().loadPref(con);

		callManager = new CallManager(con);
		if (extras == null)

			return;

		mySensorManager = (SensorManager) con
				.getSystemService(Context.SENSOR_SERVICE);
		myProximitySensor = mySensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// Unregistering first keeps repeated ringing broadcasts from stacking duplicate
		// registrations of the listener.
		mySensorManager.unregisterListener(proximitySensorEventListener);

		tm = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		Log.v(TAG, "Receving....");

		String state = "";

		this.context = con;
		// state is assigned here so the idle and offhook checks below reuse the same value.
		if ((state = extras.getString(TelephonyManager.EXTRA_STATE)).equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
			TelephonyManager telephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);

			// To intercept the call we use a hidden API in TelephonyManager
			// class,the method name is getITelephony

			try {

				// We will get the getITelephony method from TelephonyManager
				Method m = Class.forName(
						telephonyManager.getClass().getName())
						.getDeclaredMethod("getITelephony");

				// getITelephony is not public, so it must be made accessible before invoke.
				m.setAccessible(true);

				// getITelephony returns ITelephony object
				telephonyService = (ITelephony) m.invoke(telephonyManager);

			} catch (Exception e) {
				// On failure telephonyService keeps its previous value, and if that is null the
				// reject branch skips endCall.
				e.printStackTrace();
			}

			mySensorManager.registerListener(proximitySensorEventListener,
					myProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
			Log.i("CallReceiver", "State(idle): " + state);
			Util.isCalled = false;

		}

		if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

		}
	}
}
