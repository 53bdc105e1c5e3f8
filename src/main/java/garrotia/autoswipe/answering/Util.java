package garrotia.autoswipe.answering;

public class Util {
	/** Set once the ringing call is accepted; the idle state clears it. */
	public static boolean isCalled = false;
}
