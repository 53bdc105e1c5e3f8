/*
 * Keeps four on/off settings in one process-wide singleton, mirrored in a private
 * SharedPreferences file. loadPref copies the stored values into the public fields, and savePref
 * writes all four back. Until a value is saved, accept is on and the other three are off.
 */
package garrotia.autoswipe.answering.custempreference;

import android.content.Context;
import android.content.SharedPreferences;

public class CustemPreference {

	final String MYPREF = "rake";
	final String ACCEPTCALL = "isaAccept";
	final String REJECTCALL = "isReject";
	final String SENDMESSAGE = "isSendMessage";
	final String APPENABLE = "isAppEnable";
	public boolean isReject = false;
	public boolean isAppEnable = false;
	public boolean isSendMessage = false;
	public boolean isaAccept = true;

	static CustemPreference instance = new CustemPreference();
	SharedPreferences.Editor sharedEditor;

	public static CustemPreference getInstanse() {
		return instance;
	}

	public void loadPref(Context context) {
		SharedPreferences pref = context
				.getSharedPreferences(MYPREF, context.MODE_PRIVATE);
		// Each current field value is the default, so a missing key leaves the field unchanged.
		isaAccept = pref.getBoolean(ACCEPTCALL, isaAccept);
		isReject = pref.getBoolean(REJECTCALL, isReject);
		isAppEnable = pref.getBoolean(APPENABLE, isAppEnable);
		isSendMessage = pref.getBoolean(SENDMESSAGE, isSendMessage);
	}

	public boolean savePref(Context context) {

		sharedEditor = context.getSharedPreferences(MYPREF,
		        Context.MODE_PRIVATE).edit();
		sharedEditor.putBoolean(ACCEPTCALL, isaAccept);
		sharedEditor.putBoolean(REJECTCALL, isReject);
		sharedEditor.putBoolean(SENDMESSAGE, isSendMessage);
		sharedEditor.putBoolean(APPENABLE, isAppEnable);
		// commit writes synchronously and returns whether the write succeeded.
		return sharedEditor.commit();
	}
}
