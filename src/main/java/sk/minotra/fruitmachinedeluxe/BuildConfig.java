package sk.minotra.fruitmachinedeluxe;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
