/*
 * Answers the currently ringing call by getting the telecom system service from the stored context
 * and asking it to accept.
 */
package garrotia.autoswipe.answering;

import android.content.Context;
import android.telecom.TelecomManager;

public class CallManager {
	Context context;

	public CallManager(Context context) {
		this.context = context;
	}

	public void acceptCall() {
		TelecomManager telecomManager = (TelecomManager) context
				.getSystemService(Context.TELECOM_SERVICE);
		telecomManager.acceptRingingCall();
	}
}
