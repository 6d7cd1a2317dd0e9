package com.lannelor.lib.common;

import java.util.Vector;

/**
 * In-memory log; entries are kept only while debug is on.
 */
public class Log {
	
	private static boolean debug = false;
	private static boolean file = true;
	private static Vector entries = new Vector();
	private static Log instance = null;
	
	private Log() {
		super();
	}
	public static Log getInstance() {
		if (instance == null) {
			instance = new Log();
		}
		return instance;
	}
	/**
	 * Turning debug off discards every collected entry.
	 */
	public static void setDebug(boolean value) {
		debug = value;
		if (!debug) entries.removeAllElements();
	}
	public static boolean getDebug() {
		return debug;
	}
	public static void setFile(boolean value) {
		file = value;
	}
	/**
	 * Prints only when file is false; keeps the message only while debug is on.
	 */
	public static void write(String msg) {
		if (!file) {
			System.out.println(msg);
		}
		if (!debug) return;
		entries.addElement(msg);
	}
	public static void clear() {
		entries.removeAllElements();
	}
	/**
	 * Vector's toString form, entries in insertion order.
	 */
	public static String read() {
		return entries.toString();
	}
	public static int getSize() {
		return entries.size();
	}
}
