package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that RMSConnect keeps in a record store: it writes and reads its own data, and writes
 * the data a new store starts with.
 */
public interface RMSHandler {

	public void load(DataInputStream in, String rmsName) throws IOException;

	public void save(DataOutputStream out, String rmsName) throws IOException;

	public void setDefault(DataOutputStream out, String rmsName) throws IOException;
}
