/*
 * Index constants and asset paths for the sound lists. The SND_ID_ effect values match positions
 * in GAME_SFX_FILES, and SND_ID_MUSIC_MENU is a position in GAME_MUSIC_FILES.
 */
package sk.minotra.fx;

public class Sounds
{	
	public final static int				SND_ID_BTN_CLICK						= 0;
	public final static int				SND_ID_REEL_SPIN						= 1;	
	public final static int				SND_ID_REEL_STOP						= 2;
	public final static int				SND_ID_WIN1								= 3;	
	public final static int				SND_ID_WIN2								= 4;
	public final static int				SND_ID_LOST								= 5;
	
	// sfx files
	public final static String [] GAME_SFX_FILES = 
	{
		"sfx/bClick.wav",
		"sfx/reelSpin.wav",
		"sfx/reelStop.wav",
		"sfx/win1.wav",
		"sfx/win2.wav",
		"sfx/lost.wav"
	};
	
	public final static int				SND_ID_MUSIC_MENU						= 0;
	// music files
	public final static String [] GAME_MUSIC_FILES =
	{
		"sfx/menu.mid"
	};
}
