package sk.minotra.pow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Connection to the Server. This class processes all commands to the server
 * and reponses from it.
 * */
public class Connection {
        public static final String POW_URL="http://scores.example/api/";
	
	public static final int RETURN_OK=0;
	public static final int RETURN_USER_NOT_FOUND=1;
	public static final int RETURN_INVALID_PASSWORD=2;
	public static final String HTTP_ERROR="HTTP error: ";
	
	public static final int TIMEOUT_FOR_HTTPCONNECTION = 5000;
	private String sessionId;
    private byte[] buffer = new byte[255];
    public HttpConnection httpCon = null;
    private Boolean attaching = new Boolean(false);
    
    /**
     * Just opens connection (if is not open) and returns that connection
     * @param url
     * @return the opened connection, or null if already attaching or a connection is active
     * @throws Exception
     */
    public HttpConnection getHttpConnection(String url) throws Exception {
        synchronized (attaching) {
            if (attaching || httpCon != null){
                return null; //already attaching or connection active
            }
            attaching = new Boolean(true); // now attaching...
        }
        
        try {
            httpCon = (HttpConnection) Connector.open(url);
            httpCon.setRequestProperty("Connection","close");
            httpCon.setRequestProperty("Content-Encoding" , "UTF-8");
         } finally {
             // connection is opened or failed...
             attaching = new Boolean(false);
        }
        return httpCon;
    }
    
    /**
     * Wait for connection attached (wait active---cyclically check't with timeout until it's free)
     * */
    public void waitForConnection(String url) throws Exception {
        long t = System.currentTimeMillis();
        while (getHttpConnection(url) == null) {
            try {
                    Thread.yield();
            } catch (Exception e) {
            }
            //TIMEOUT
            if (t + TIMEOUT_FOR_HTTPCONNECTION < System.currentTimeMillis()) {
                    throw new Exception("Can't attach connection! " +
                                    "(timeout=" + TIMEOUT_FOR_HTTPCONNECTION + ")");
            }
        }
    }
    
    public int login(String username, String password) throws Exception {
	    String url=POW_URL+"login?user="+URLEncode(username)+"&pass="+URLEncode(password);
	    waitForConnection(url);
    	    try {
    		int returnValue=-1;
	    	try {
			int responseCode = httpCon.getResponseCode();
	        if (responseCode == HttpConnection.HTTP_OK) {
	            //Login has been successful
	            //Read the sessionId
	        	sessionId = readResponse();
	        	if (sessionId!=null && !sessionId.equals("")) {
	        		returnValue=RETURN_OK;
	        	}
	        	else returnValue=-1;
	        } else if (responseCode == HttpConnection.HTTP_FORBIDDEN){
	            returnValue=RETURN_USER_NOT_FOUND;
	        } else if (responseCode == HttpConnection.HTTP_UNAUTHORIZED) { 
	        	returnValue=RETURN_INVALID_PASSWORD;
	        } else {
	            throw new Exception(HTTP_ERROR+responseCode);
	          }
	    	}
	    	catch (Exception ex) {
	    		throw ex;
	    	}
	    	return returnValue;
    	    }
    		finally {
    		    closeConnection();
    		}
    	}
	        
    
    public boolean signin(String username, String password) throws Exception {
	    String url=POW_URL+"signin?user="+URLEncode(username)+"&pass="+URLEncode(password);
	    waitForConnection(url);
	    try {
			int responseCode = httpCon.getResponseCode();
	        if (responseCode == HttpConnection.HTTP_OK) {
	            return true;
	        } else if (responseCode == HttpConnection.HTTP_UNAUTHORIZED) {
	        	return false;
	        } else {
	            throw new Exception(HTTP_ERROR+responseCode);
	          }
		}
	    catch (Exception ex) {
	    	throw ex;
	    }
    finally {
	    closeConnection();
	    }
	}

    
  //Reads the whole response from the page the connection points to (trimmed)
    public String readResponse() throws IOException {
		String result=null;
    	InputStream is = null;
	    try {
	    	is = httpCon.openInputStream();
	    	int count=httpCon.getLength();
	    		
	    	if (count == -1) { //Data read chunk by chunk
	    		 ByteArrayOutputStream baos = new ByteArrayOutputStream(); //stream for output
		         // keep on reading from/writing to byte streams until the end of stream
		         // is detected (i.e. byte count is -1).
		         while ((count = is.read(buffer)) != -1) { //buffer contains the actual data
		        	 baos.write(buffer, 0, count); //Write it to the output stream...
		         }
		         //We have read whole reply from the server     
		         result = new String(baos.toByteArray());
	    	}
	    	else {
	    		byte data[]=new byte[count];
	    		// The body may come in several packets.
	    		int off = 0, n;
	    		while (off < count && (n = is.read(data, off, count - off)) != -1) off += n;
	    		result = new String(data);
	    	}
		         
	    } finally {
	        try {
	            is.close();
	        } catch (Exception ex) {
	        }              
	    }
	    return (result!=null)?result.trim():null;
	}
    
    
    /**
     * Close (and nulify) connection
     * */
    public void closeConnection() {
            try {
                httpCon.close();
            } catch (Exception e) {
            }
            httpCon = null;
    	}
    
	public String getSessionId() {
		return sessionId;
	}
	
    //URL-encodes a string, non-ASCII chars as percent-escaped UTF-8 bytes
     public static String URLEncode(String s){
    	    StringBuffer sbuf = new StringBuffer();
    	    int len = s.length();
    	    for (int i = 0; i < len; i++) {
    	        int ch = s.charAt(i);
    	        if ('A' <= ch && ch <= 'Z') { // 'A'..'Z'
    	            sbuf.append((char)ch);
    	        } else if ('a' <= ch && ch <= 'z') { // 'a'..'z'
    	            sbuf.append((char)ch);
    	        } else if ('0' <= ch && ch <= '9') { // '0'..'9'
    	            sbuf.append((char)ch);
    	        } else if (ch == ' ') { // space
    	            sbuf.append('+');
    	        } else if (ch == '-' || ch == '_' // unreserved
    	                   || ch == '.' || ch == '!'
    	                   || ch == '~' || ch == '*'
    	                   || ch == '\'' || ch == '(' 
    	                   || ch == ')') {
    	            sbuf.append((char)ch);
    	        } else if (ch <= 0x007f) { // other ASCII
    	            sbuf.append(ch < 0x10 ? "%0" : "%");
    	            sbuf.append(Integer.toHexString(ch).toUpperCase());
    	        } else if (ch <= 0x07FF) { // non-ASCII <= 0x7FF
    	            sbuf.append('%');
    	            sbuf.append(Integer.toHexString(0xc0 | (ch >> 6)).toUpperCase());
    	            sbuf.append('%');
    	            sbuf.append(Integer.toHexString(0x80 | (ch & 0x3F)).toUpperCase());
    	        } else { // 0x7FF < ch <= 0xFFFF
    	            sbuf.append('%');
    	            sbuf.append(Integer.toHexString(0xe0 | (ch >> 12)).toUpperCase());
    	            sbuf.append('%');
    	            sbuf.append(Integer.toHexString(0x80 | ((ch >> 6) & 0x3F)).toUpperCase());
    	            sbuf.append('%');
    	            sbuf.append(Integer.toHexString(0x80 | (ch & 0x3F)).toUpperCase());
    	        }
    	    }
    	    return sbuf.toString();
    	}

	public void invalidateSession() {
		sessionId=null;		
	}
	
}
