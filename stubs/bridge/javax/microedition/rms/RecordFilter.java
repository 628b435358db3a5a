// Stand-in for MIDP's record filter (MIDP bridge stand-in).
package javax.microedition.rms;

public interface RecordFilter {
	boolean matches(byte[] candidate);
}
