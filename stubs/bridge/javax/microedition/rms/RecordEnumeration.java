// Stand-in for MIDP's record enumeration (MIDP bridge stand-in): the ids a store matched, in order.
package javax.microedition.rms;

import java.util.List;

public class RecordEnumeration {

	private final List<Integer> ids;
	private int next = 0;

	RecordEnumeration(List<Integer> ids) {
		this.ids = ids;
	}

	public int numRecords() {
		return ids.size();
	}

	public boolean hasNextElement() {
		return next < ids.size();
	}

	public int nextRecordId() throws InvalidRecordIDException {
		if (!hasNextElement()) {
			throw new InvalidRecordIDException("no more records");
		}
		return ids.get(next++);
	}
}
