/*
 * Holds only string constants: command names, message and label keys, player state names and error
 * identifiers. Interface fields are implicitly public, static and final, so the modifiers here are
 * redundant, and any class implementing Lang can use the names unqualified.
 */
package com.lannelor.lib.common;

public interface Lang {
	public final static String CMD_OK = "OK";
	public final static String CMD_CANCEL = "CANCEL";
	public final static String CMD_SELECT = "SELECT";
	public final static String CMD_BACK = "BACK";
	public final static String CMD_EXIT = "EXIT";
	public final static String CMD_MENU = "MENU";
	public final static String CMD_PLAY = "PLAY";
	public final static String CMD_STOP = "STOP";
	/**
	 * The two volume commands hold mixed-case values, unlike the upper-case commands around them;
	 * Java string equality is case-sensitive, so "VOLUMEUP" would not equal CMD_VOL_UP.
	 */
	public final static String CMD_VOL_UP = "VolumeUp";
	public final static String CMD_VOL_DOWN = "VolumeDown";
	public final static String CMD_NEXT = "NEXT";
	public final static String CMD_PREV = "PREV";
	public final static String MSG_LOADING = "LOADING";
	public final static String MSG_NET_PROCESS = "NET_PROCESS";
	public final static String EMAIL_Send = "EMAIL_Send";
	public final static String TITLE_ERROR = "ERROR";
	public final static String LBL_STATUS = "STATUS";
	public final static String LBL_UNKNOWN = "UNKNOWN";
	/**
	 * Player state values are participles, such as "PLAYING", so they stay distinct from command
	 * values like CMD_PLAY's "PLAY".
	 */
	public final static String PLAYER_PLAY = "PLAYING";
	public final static String PLAYER_START = "STARTING";
	public final static String PLAYER_STOP = "STOPPED";
	public final static String PLAYER_CONNECT = "CONNECTING";
	public final static String PLAYER_OPEN = "OPENING";
	public final static String PLAYER_READY = "READY";
	public final static String PLAYER_BUFFER = "BUFFERING";
	/**
	 * Error values do not always echo their constant names: ERR_NoRtsp holds "RtspError".
	 */
	public final static String ERR_NoRadio = "NoRadio";
	public final static String ERR_Player = "PlayerError";
	public final static String ERR_NetBadCode = "NetBadCode";
	public final static String ERR_Net = "NetError";
	public final static String ERR_NetEmptyPage = "NetEmptyPage";
	public final static String ERR_NoRtsp = "RtspError";
}
