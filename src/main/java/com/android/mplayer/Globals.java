package com.android.mplayer;

/**
 * What MPlayer hands to the player: the file or address to play and the options read from the
 * settings.
 */
public class Globals {
	public static String fname;
	public static int cpuflag;
	public static boolean dzoom;
}
