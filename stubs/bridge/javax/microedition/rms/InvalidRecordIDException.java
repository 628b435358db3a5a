// Stand-in for MIDP's InvalidRecordIDException (MIDP bridge stand-in).
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {
	public InvalidRecordIDException(String message) {
		super(message);
	}
}
