// Stand-in for MIDP's RecordStoreException (MIDP bridge stand-in).
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
