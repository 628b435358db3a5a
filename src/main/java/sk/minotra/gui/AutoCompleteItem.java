/*
 * Holds one string and converts it to and from bytes. serialize writes it with writeUTF, a
 * two-byte length followed by modified UTF-8, and writes null as an empty string; deserialize
 * reads that form back.
 */
package sk.minotra.gui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class AutoCompleteItem {
    public String string;
		
	public AutoCompleteItem() {
		reset();
	}
	
	public AutoCompleteItem(String string) {
		this.string	= string;
	}
	
	public void reset() {
		string = ""; 
	}
	
	public byte[] serialize() throws Exception {
        ByteArrayOutputStream baos  = new ByteArrayOutputStream();
        DataOutputStream dos        = new DataOutputStream(baos);                

        // Text longer than 65535 encoded bytes makes writeUTF throw.
        dos.writeUTF(string == null ? "" : string);        
        
        dos.close();
        baos.close();
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still available here.
        return baos.toByteArray();
	}
	
	public void deserialize(byte[] content) throws Exception {
		// Resets first, so a read that throws leaves the string empty rather than stale.
		reset();
        ByteArrayInputStream bais   = new ByteArrayInputStream(content);
        DataInputStream dis         = new DataInputStream(bais);        
        
        string	    	= dis.readUTF(); 
              
        dis.close();
        bais.close();
	}
}
