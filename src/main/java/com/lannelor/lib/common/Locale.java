package com.lannelor.lib.common;

import com.lannelor.lib.data.StreamStore;
import com.lannelor.lib.util.UtilLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Named set of display strings, read from "KEY=text" lines (UTF-8); the English set ships as the
 * resource /lang/en.txt. A key without text reads as the key itself.
 */
public class Locale {
	
	public String locale;
	private Hashtable strings = new Hashtable();
	
	private Locale(String name, InputStream is) {
		super();
		this.locale = name;
		if (is == null) return;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int c;
			while ((c = is.read()) != -1) {
				bytes.write(c);
			}
			is.close();
			// The added line end keeps a last line that has none.
			Vector lines = UtilLib.getLines(new String(bytes.toByteArray(), "UTF-8") + "\n");
			for (int i = 0; i < lines.size(); i++) {
				String line = (String)lines.elementAt(i);
				int eq = line.indexOf('=');
				if (eq > 0 && !line.startsWith("#")) {
					this.strings.put(line.substring(0, eq), line.substring(eq + 1));
				}
			}
		} catch (IOException e) {
			Log.write("Cannot read locale " + name + ": " + e.getMessage());
		}
	}
	/**
	 * Locale from the resource /lang/<name>.txt.
	 */
	public static Locale getForName(String name) {
		return new Locale(name, Locale.class.getResourceAsStream("/lang/" + name + ".txt"));
	}
	/**
	 * Locale from all records of the language store; null when the store holds no strings.
	 */
	public static Locale getForStorage(String name, StreamStore store) {
		Locale locale = new Locale(name, store.getFullStream());
		if (locale.strings.isEmpty()) return null;
		return locale;
	}
	public String getString(String key) {
		String value = (String)this.strings.get(key);
		if (value == null) return key;
		return value;
	}
	public String getName() {
		return this.locale;
	}
	public boolean equals(Object o) {
		return (o instanceof Locale) && this.locale.equals(((Locale)o).locale);
	}
}
