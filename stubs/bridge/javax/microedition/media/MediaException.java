// Stand-in for MIDP's MediaException (MIDP bridge stand-in).
package javax.microedition.media;

public class MediaException extends Exception {
	public MediaException(String message) {
		super(message);
	}
}
