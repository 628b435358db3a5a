// Stand-in for MIDP's Connector (MIDP bridge stand-in): http URLs open over java.net.
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connector {

	private Connector() {
	}

	public static Connection open(String url) throws IOException {
		// Only http and https URLs work here; MIDP's Connector opens other schemes too.
		final HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		return new HttpConnection() {
			public void setRequestProperty(String key, String value) {
				con.setRequestProperty(key, value);
			}

			public int getResponseCode() throws IOException {
				return con.getResponseCode();
			}

			public InputStream openInputStream() throws IOException {
				return con.getInputStream();
			}

			public int getLength() {
				return con.getContentLength();
			}

			public void close() {
				con.disconnect();
			}
		};
	}
}
