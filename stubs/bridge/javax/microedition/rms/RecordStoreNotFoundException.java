// Stand-in for MIDP's RecordStoreNotFoundException (MIDP bridge stand-in).
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {
	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
