// Stand-in for MIDP's Player (MIDP bridge stand-in). getState() is STARTED (4) while playing;
// media time and loop count may be set before prefetch; a loop count of -1 loops for ever.
package javax.microedition.media;

public interface Player {
	int UNREALIZED = 1;
	int PREFETCHED = 3;
	int STARTED = 4;

	int getState();

	void setMediaTime(long now) throws MediaException;

	void setLoopCount(int count);

	void prefetch() throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;
}
