/*
 * Plays music through MIDP Player objects and short effects through one shared Android SoundPool.
 * LoadPlayList builds one player per listed file and keeps list positions, so Play, Stop and
 * pauseAll address players by that index, and Play needs LoadPlayList first with an index in
 * range. Effects are kept in a static map from asset path to SoundPool id; LoadSfxList preloads a
 * list, and playSfx loads any path not yet in the map on first use. The static bMusicOn and
 * bSoundsOn flags, shared by all instances, gate only Play and playSfx.
 */
package sk.minotra.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class SoundManager
{
	public static boolean bMusicOn = true;
	public static boolean bSoundsOn = true;
	
	/**
	 * Slot i belongs to the i-th name given to LoadPlayList; a slot stays null for names that are
	 * not mid or mp3, or whose player could not be created.
	 */
	private Player[] apPlayers = null;
	/**
	 * Set by pauseAll for players that were running, and cleared by Play and LoadPlayList.
	 */
	private boolean abPaused [] = null;
	
	static HashMap<String, Integer>	mapSfxPlayers = new HashMap<String, Integer>();
	/**
	 * One pool for all effects, allowing up to 10 streams at once on the music stream type.
	 */
	static SoundPool				pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	
	public void LoadPlayList(String [] asSoundFiles)
	{
		// Drops the old player array and asks for a collection before the new arrays are built.
		apPlayers = null;
		System.gc();
		
		apPlayers = new Player[asSoundFiles.length];
		abPaused = new boolean[asSoundFiles.length];
		
		for(int i = 0; i < asSoundFiles.length; i++)
		{
			abPaused[i] = false;
			
			// Only the name ending is checked, so "sfx/menu.mid" gets a player and
			// "sfx/bClick.wav" leaves its slot null.
			if (asSoundFiles[i].endsWith ("mid") || asSoundFiles[i].endsWith ("mp3"))
			{
				try 
				{
					apPlayers[i] = Manager.createPlayer(asSoundFiles[i]);
				} 
				catch (IOException e) 
				{
					// A failed creation leaves a null slot, which Play, Stop and pauseAll skip.
					apPlayers[i] = null;
					e.printStackTrace();
				}
				catch (MediaException e) {
					apPlayers[i] = null;
					e.printStackTrace();
				}
			}
		}
	}
	
	public void Stop()
	{
		if (apPlayers != null)
		{
			for(int i = 0; i < apPlayers.length; i++)
			{
				if(apPlayers[i] != null)
				{
					// Only running players are stopped; unlike pauseAll, this does not mark them
					// in abPaused.
					if(apPlayers[i].getState() == Player.STARTED)
					{
						try 
						{
							apPlayers[i].stop();
						} catch (MediaException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public void pauseAll()
	{
		if (apPlayers != null)
		{
			for(int i = 0; i < apPlayers.length; i++)
			{
				if(apPlayers[i] != null)
				{
					if(apPlayers[i].getState() == Player.STARTED)
					{
						abPaused[i] = true;
						try 
						{
							apPlayers[i].stop();
						} catch (MediaException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public boolean IsSoundOn ()
	{
		return bSoundsOn;
	}
	
	public boolean IsMusicOn ()
	{
		return bMusicOn;
	}
	
	public void SetSoundOn (boolean b)
	{
		bSoundsOn = b;
	}
	
	public void SetMusicOn (boolean b)
	{
		bMusicOn = b;
	}
	
	public void Play(int iSoundID, int iLoops)
	{
		// When music is off, the call does nothing. An out-of-range index throws on the next line,
		// because that line is outside the try.
		if(bMusicOn && apPlayers != null)
		{
			if(apPlayers[iSoundID] != null)
			{
				try
				{
					// Prefetches first, as a player takes a media time only once realized, then
					// rewinds so every call plays from the start.
					apPlayers[iSoundID].prefetch ();
					apPlayers[iSoundID].setMediaTime(0);
					// A loop count of -1 repeats indefinitely and 1 plays once; 0 makes the player
					// throw, which the catch below absorbs.
					apPlayers[iSoundID].setLoopCount ( iLoops );
					apPlayers[iSoundID].start();
					abPaused[iSoundID] = false;
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void LoadSfxList(String [] asSoundFiles)
	{
		// Clears the map first, so names from an earlier list are forgotten. A file that fails
		// here is left out of the map and gets retried by playSfx on demand.
		mapSfxPlayers.clear();
		for(int i = 0; i < asSoundFiles.length; i++)
		{
			try
			{
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(asSoundFiles[i]);
				Integer pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
				mapSfxPlayers.put(asSoundFiles[i], pID); 
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	public static void playSfx(String strFileName)
	{
		// A rate of 1 plays at normal speed.
		playSfx(strFileName, 1);
	}
	
	public static void playSfx(String strFileName, float fRate)
	{
		if(bSoundsOn)
		{
			Integer pID = null;
			if(mapSfxPlayers.containsKey(strFileName))
			{
				pID = mapSfxPlayers.get(strFileName);
			}
			else
			{
				try
				{
				 	AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(strFileName);
					pID = pSoundPool.load(pAFD, 1);
					pAFD.close();
					mapSfxPlayers.put(strFileName, pID);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			// pID stays null when loading failed; that path was not put in the map, so the next
			// call tries again.
			if(pID != null)
			{
				// Full volume on both channels, priority 1, no loop; SoundPool limits the rate to
				// 0.5 through 2.0.
				pSoundPool.play(pID, 1, 1, 1, 0, fRate);
			}
		}
	}
}
