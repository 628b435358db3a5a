// Stand-in for MIDP's Player (MIDP bridge stand-in). getState() is STARTED (400) while playing;
// the media time may be set once prefetched, the loop count before; a loop count of -1 loops for
// ever.
package javax.microedition.media;

public interface Player {
	int UNREALIZED = 100;
	int PREFETCHED = 300;
	int STARTED = 400;

	int getState();

	void setMediaTime(long now) throws MediaException;

	void setLoopCount(int count);

	void prefetch() throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;
}
