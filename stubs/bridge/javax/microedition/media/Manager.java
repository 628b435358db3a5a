// Stand-in for MIDP's media Manager (MIDP bridge stand-in): a locator such as "sfx/menu.mid" names
// an asset of the running MIDlet's activity, played by Android's MediaPlayer.
package javax.microedition.media;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import javax.microedition.midlet.MIDlet;

public class Manager {

	private Manager() {
	}

	public static Player createPlayer(final String locator) throws IOException, MediaException {
		if (MIDlet.DEFAULT_MIDLET == null || MIDlet.DEFAULT_MIDLET.getActivity() == null) {
			throw new MediaException("no activity for " + locator);
		}
		MIDlet.DEFAULT_MIDLET.getActivity().getAssets().open(locator).close();
		return new Player() {
			private MediaPlayer media;
			private int state = UNREALIZED;
			private long mediaTime = 0;
			private int loopCount = 1;

			public int getState() {
				return state;
			}

			public void setMediaTime(long now) {
				if (state == UNREALIZED) {
					throw new IllegalStateException("not realized: " + locator);
				}
				mediaTime = now;
			}

			// Any count but -1 plays once here. MIDP instead plays a positive count that many
			// times, rejects 0 and refuses changes while started.
			public void setLoopCount(int count) {
				loopCount = count;
			}

			public void prefetch() throws MediaException {
				if (media != null) {
					return;
				}
				try {
					AssetFileDescriptor fd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(locator);
					MediaPlayer player = new MediaPlayer();
					player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
					fd.close();
					player.prepare();
					media = player;
					state = PREFETCHED;
				} catch (Exception e) {
					throw new MediaException(locator + ": " + e);
				}
			}

			public void start() throws MediaException {
				prefetch();
				media.setLooping(loopCount == -1);
				media.seekTo((int) (mediaTime / 1000));
				media.start();
				state = STARTED;
			}

			public void stop() {
				if (state == STARTED) {
					media.pause();
					state = PREFETCHED;
				}
			}
		};
	}
}
