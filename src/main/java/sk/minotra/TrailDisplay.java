/*
 * Holds one shared set of static display-sequence values and persists them through the RMSHandler
 * callbacks: a state code from the DISP_ constants, step and wait counters, a lose flag and a
 * saved pot amount. reset returns them to starting values in memory. save writes them as six ints
 * and a boolean in a fixed order, and load reads them back in that same order. setDefault writes a
 * record with the same layout, filled with zeros and false. Instances carry no state of their own,
 * so every handler instance reads and writes the same static fields.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class TrailDisplay implements RMSHandler
{
	/**
	 * Marks that no display step is active; reset returns state to this value.
	 */
	public static final int	DISP_NULL = -1;
	public static final int	DISP_BANK_WIN = 0;
	public static final int	DISP_FEATURE_WIN = 1;
	public static final int	DISP_RIFFLE_WAIT = 2;
	public static final int	DISP_FEATURE_RIFFLE = 3;
	public static final int	DISP_FEATURE_MOVE = 4;
	public static final int	DISP_FEATURE_CONFIRM = 5;
	public static final int	DISP_FEATURE_EXECUTE = 6;
	public static final int	DISP_GOLD_RUSH_RIFFLE = 7;
	public static final int	DISP_STRIKE_IT_RIFFLE = 8;
	public static final int	DISP_HILO_RIFFLE = 9;
	public static final int	DISP_HILO_NUM1_RIFFLE = 10;
	public static final int	DISP_HILO_CHOICE = 11;
	public static final int	DISP_HILO_NUM2_RIFFLE = 12;
	public static final int	DISP_HILO_NUM2_TO_NUM1 = 13;
	public static final int	DISP_QUESTION_RIFFLE = 14;
	public static final int	DISP_GOLD_FEVER_SPIN = 15;
	public static final int	DISP_ONLY_ONCE = 16;
	public static final int	DISP_NEXT_WIN_LINE = 17;
	public static final int	DISP_NEXT_WIN_LINE_SPIN = 18;
	/**
	 * Shares the value 2 with DISP_RIFFLE_WAIT, so a comparison on state cannot tell the two
	 * apart.
	 */
	public static final int	DISP_FEATURE_START = 2;

	/**
	 * These are wait lengths rather than states; three of them share the value 20.
	 */
	public static final int	DISP_BANK_WIN_WAIT = 20;
	public static final int	DISP_FEATURE_WIN_WAIT = 20;
	public static final int	DISP_FEATURE_TYPE_WAIT = 20;
	public static final int	DISP_FEATURE_MOVE_WAIT = 10;
	public static final int	DISP_HILO_NUM2_RIFFLE_TIME = 20;
	
	/**
	 * Static and shared by every instance, so the latest value from reset, load or game code is
	 * the one that save writes.
	 */
	public static int				state = DISP_NULL;
	public static int				featureStep = 0;
	public static int				dispWait = 0;
	public static int				dispRiffleWait = 0;
	public static int				hiLoNum2RiffleTime = 0;
	public static boolean			featureLose = false;
	public static int				potBeforeGoldFeverSpin = 0;
	
	public static void reset()
	{
		state = DISP_NULL;
		featureStep = 0;
		dispWait = 0;
		dispRiffleWait = 0;
		hiLoNum2RiffleTime = 0;
		featureLose = false;
		potBeforeGoldFeverSpin = 0;
	}//public static void reset()

	//////////////////////////////////////////////////
	// implements RMSHandler interface
	//////////////////////////////////////////////////
	public void load(DataInputStream is, String version) throws IOException
	{
		// Read order must match the write order in save and setDefault, or every later field is
		// read from the wrong bytes.
		state = is.readInt();
		featureStep = is.readInt();
		dispWait = is.readInt();
		dispRiffleWait = is.readInt();
		hiLoNum2RiffleTime = is.readInt();
		featureLose = is.readBoolean();
		potBeforeGoldFeverSpin = is.readInt();
	}//public void load(DataInputStream is, String version) throws IOException

	public void save(DataOutputStream os, String version) throws IOException
	{
		os.writeInt(state);
		os.writeInt(featureStep);
		os.writeInt(dispWait);
		os.writeInt(dispRiffleWait);
		os.writeInt(hiLoNum2RiffleTime);
		os.writeBoolean(featureLose);
		os.writeInt(potBeforeGoldFeverSpin);
	}//public void save(DataOutputStream os, String version) throws IOException

	/**
	 * Writes state as 0, so loading a defaulted record gives DISP_BANK_WIN, while reset gives
	 * DISP_NULL.
	 */
	public void setDefault(DataOutputStream os, String version) throws IOException
	{
		os.writeInt(0);
		os.writeInt(0);
		os.writeInt(0);
		os.writeInt(0);
		os.writeInt(0);
		os.writeBoolean(false);
		os.writeInt(0);
	}//public void setDefault(DataOutputStream os, String version) throws IOException
	//////////////////////////////////////////////////
	// implements RMSHandler interface
	//////////////////////////////////////////////////
}//public class TrailDisplay
