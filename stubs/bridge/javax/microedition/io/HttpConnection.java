// Stand-in for MIDP's HttpConnection (MIDP bridge stand-in). getLength() answers an int, as the
// callers expect: the content length, or -1 when the server does not give it.
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;

public interface HttpConnection extends Connection {
	int HTTP_OK = 200;
	int HTTP_UNAUTHORIZED = 401;
	int HTTP_FORBIDDEN = 403;

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	InputStream openInputStream() throws IOException;

	int getLength();
}
