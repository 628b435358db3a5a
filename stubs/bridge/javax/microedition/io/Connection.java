// Stand-in for the Generic Connection Framework's Connection (MIDP bridge stand-in).
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	void close() throws IOException;
}
