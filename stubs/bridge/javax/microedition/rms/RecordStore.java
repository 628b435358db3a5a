// Stand-in for MIDP's record store, part of the MIDP-on-Android bridge that is not to be had.
// Each store is one file in the app's files dir (rms/<name>), rewritten on every change.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import javax.microedition.midlet.MIDlet;

public class RecordStore {

	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;

	private RecordStore(File file) {
		this.file = file;
	}

	static File dir() {
		File base = MIDlet.DEFAULT_MIDLET != null && MIDlet.DEFAULT_MIDLET.getActivity() != null
				? MIDlet.DEFAULT_MIDLET.getActivity().getFilesDir()
				: new File(System.getProperty("java.io.tmpdir"));
		File dir = new File(base, "rms");
		dir.mkdirs();
		return dir;
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary)
			throws RecordStoreException {
		RecordStore rs = new RecordStore(new File(dir(), name));
		if (rs.file.exists()) {
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(rs.file));
				try {
					rs.nextId = in.readInt();
					int count = in.readInt();
					for (int i = 0; i < count; i++) {
						int id = in.readInt();
						byte[] data = new byte[in.readInt()];
						in.readFully(data);
						rs.records.put(id, data);
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new RecordStoreException(e.toString());
			}
		} else if (createIfNecessary) {
			rs.write();
		} else {
			throw new RecordStoreNotFoundException(name);
		}
		return rs;
	}

	public static String[] listRecordStores() {
		String[] names = dir().list();
		return names == null || names.length == 0 ? null : names;
	}

	/**
	 * Deletes even a store that is open, unlike MIDP, which throws RecordStoreException for an
	 * open store.
	 */
	public static void deleteRecordStore(String name) throws RecordStoreException {
		if (!new File(dir(), name).delete()) {
			throw new RecordStoreNotFoundException(name);
		}
	}

	private void write() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(nextId);
				out.writeInt(records.size());
				for (Integer id : records.keySet()) {
					byte[] data = records.get(id);
					out.writeInt(id);
					out.writeInt(data.length);
					out.write(data);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = records.get(recordId);
		if (data == null) {
			throw new InvalidRecordIDException(String.valueOf(recordId));
		}
		return data.clone();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		int id = nextId++;
		records.put(id, copy(data, offset, numBytes));
		write();
		return id;
	}

	public void setRecord(int recordId, byte[] data, int offset, int numBytes)
			throws RecordStoreException {
		if (!records.containsKey(recordId)) {
			throw new InvalidRecordIDException(String.valueOf(recordId));
		}
		records.put(recordId, copy(data, offset, numBytes));
		write();
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] result = new byte[numBytes];
		System.arraycopy(data, offset, result, 0, numBytes);
		return result;
	}

	/**
	 * Closing does nothing in this stub, so the store stays usable afterwards, unlike MIDP, where
	 * calls on a fully closed store throw RecordStoreNotOpenException.
	 */
	public void closeRecordStore() {
	}

	/**
	 * The ids of the records the filter accepts (all without one), ordered by the comparator.
	 */
	public RecordEnumeration enumerateRecords(RecordFilter filter, final RecordComparator comparator,
			boolean keepUpdated) {
		// keepUpdated is ignored here: the ids are taken once, unlike MIDP, where a kept-updated
		// enumeration follows later changes to the store.
		List<Integer> ids = new ArrayList<Integer>();
		for (Integer id : records.keySet()) {
			if (filter == null || filter.matches(records.get(id))) {
				ids.add(id);
			}
		}
		if (comparator != null) {
			Collections.sort(ids, (a, b) -> Integer.signum(comparator.compare(records.get(a), records.get(b))));
		}
		return new RecordEnumeration(ids);
	}
}
