/*
 * Tracks which named pictures are unlocked and stores those flags through the RMSHandler methods,
 * one boolean per picture in name order.
 */
package sk.minotra.gui.extra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class Gallery implements RMSHandler {
	private boolean[] picUnlocked;
	private String[] picNames;
	
	public Gallery(String[] picNames) {
		this.picNames = picNames;
		picUnlocked = new boolean[picNames.length];
		for (int i = 0; i < picNames.length; i++) {
			picUnlocked[i] = false;
		}
	}
	
	public boolean isPictureUnlocked(int index) {
		return picUnlocked[index];
	}
	
	public int getPicturesCount() {
		return picNames.length;
	}
	
	public void setPictureUnlocked(int index, boolean unlocked) {
		picUnlocked[index] = unlocked;
	}
	
	public String getPictureName(int index) {
		return picNames[index];
	}
	
	public void save(DataOutputStream dos, String rmsRecord)
		throws IOException {
		
		for (int i = 0; i < picNames.length; i++) {
			dos.writeBoolean(picUnlocked[i]);
		}
	}

	/**
	 * Reads exactly picNames.length booleans, so a record written for a different number of
	 * pictures will not line up and can end in an IOException.
	 */
	public void load(DataInputStream dis, String rmsRecord)
		throws IOException {
		
		for (int i = 0; i < picNames.length; i++) {
			picUnlocked[i] = dis.readBoolean();
		}
	}
	
	/**
	 * Writes the same layout as save with every picture locked, so load can read it back.
	 */
	public void setDefault(DataOutputStream dos, String rmsRecord)
		throws IOException {
		
		for (int i = 0; i < picNames.length; i++) {
			dos.writeBoolean(false);
		}
	}
}
