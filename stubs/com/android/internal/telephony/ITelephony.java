// Stand-in for Android's hidden telephony interface, with the one member CallReceiver calls:
// Android 15's own ITelephony has no endCall. The tests' telephony service implements it.
package com.android.internal.telephony;

public interface ITelephony {
	void endCall();
}
