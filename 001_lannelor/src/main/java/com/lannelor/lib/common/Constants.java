package com.lannelor.lib.common;

public interface Constants {
	/**
	 * Setting keys as plain strings; changing one orphans values already saved under the old key.
	 */
	public final static String CFG_RUN_MODE = "run mode";
	public final static String CFG_LANG_MODE = "lang mode";
	public final static String CFG_VOLUME = "volume level";
	public final static String CFG_MODEL = "model";
	public final static String CFG_VERSION = "version";
	/**
	 * Distinct int codes numbered from 0.
	 */
	public final static int NET_MODE_TEXT = 0;
	public final static int NET_MODE_FILE = 1;
	public final static int NET_MODE_LOGIN = 2;
	public final static int NET_MODE_UPD = 3;
	public final static int NET_MODE_SOCKET = 4;
	public final static int NET_MODE_SMS = 5;
	public final static String LOCALE_DEF = "en";
}
