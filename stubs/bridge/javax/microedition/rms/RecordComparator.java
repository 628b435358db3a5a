// Stand-in for MIDP's record comparator (MIDP bridge stand-in): negative, zero or positive.
package javax.microedition.rms;

public interface RecordComparator {
	int compare(byte[] rec1, byte[] rec2);
}
