/*
 * Looks up strings by id in a resource file opened through the MIDlet's class. The file is an int
 * count followed by that many UTF key/value pairs. Every getString call opens the file and scans
 * it from the start. getHashedString adds a Hashtable cache keyed by the id's decimal text.
 */
package sk.minotra.gui.util;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class ResourceBundle
{
	public ResourceBundle(MIDlet midlet, String filename)
	{
		this.filename = filename;
		this.midlet = midlet;
		hashedStrings = new Hashtable<String, String>();
	}
	
	/**
	 * Caches by the id's decimal string; only the first lookup of a present id reads the resource.
	 * An absent id gives null and is not cached.
	 */
	public String getHashedString(int id)
	{
		String strId = String.valueOf(id);
		
		String value;
		
		if(hashedStrings.containsKey(strId))
		{
			value = hashedStrings.get(strId);
		}
		else
		{
			value = getString(strId);
			if(value != null)
				hashedStrings.put(strId, value);
		}
		
		return value;
	}
	
	public String getString(String id)
	{
		InputStream is = null;
		try
		{
			is = midlet.getClass().getResourceAsStream(filename);			
			DataInputStream dis = new DataInputStream(is);			
			// A zero or negative count gives null without reading any pairs.
			int i = dis.readInt();
			
			while(i > 0)
			{
				String key = dis.readUTF();
				String value = dis.readUTF();
	    		if(key.equals(id))
	    		{			
	    			// The first matching key wins, and its value is returned trimmed.
	    			return value.trim();
	    		}
	    		i--;
			}
			return null;
		}
		catch(Throwable e)
		{
			// Any failure, such as a missing resource or a truncated file, gives null, the same
			// result as a missing key.
			return null;
		}
		finally
		{
			// The stream is closed whether the key was found, absent or the read failed.
			if(is != null)
				try
				{
					is.close();
				}
				catch(Exception e)
				{
				}
		}
	}

	private Hashtable<String, String> hashedStrings = null;
	
	private String filename;
 	
	private MIDlet midlet;
 	
}
