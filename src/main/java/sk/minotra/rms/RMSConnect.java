package sk.minotra.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one RMSHandler's data as the single record of the record store with the given name.
 */
public class RMSConnect {

	private String name;
	private RMSHandler handler;

	public RMSConnect(String name, RMSHandler handler) {
		this.name = name;
		this.handler = handler;
	}

	public boolean isExist() {
		String[] stores = RecordStore.listRecordStores();
		if (stores != null) {
			for (int i = 0; i < stores.length; i++) {
				if (stores[i].equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Replaces the store with a new one holding the handler's default data.
	 */
	public boolean create() {
		try {
			if (isExist()) {
				RecordStore.deleteRecordStore(name);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			handler.setDefault(new DataOutputStream(bytes), name);
			write(bytes.toByteArray());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * False when the store is missing or its data can't be read.
	 */
	public boolean load() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, false);
			byte[] data = rs.getRecord(1);
			handler.load(new DataInputStream(new ByteArrayInputStream(data)), name);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(rs);
		}
	}

	public boolean save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			handler.save(new DataOutputStream(bytes), name);
			write(bytes.toByteArray());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void write(byte[] data) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(name, true);
		try {
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
		} finally {
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}
}
