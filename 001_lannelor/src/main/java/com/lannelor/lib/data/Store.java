package com.lannelor.lib.data;

import com.lannelor.lib.common.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class Store extends AbstractStore implements IConfigStore {
    
	public Store(String name) {
		super(name);
	}
	public Store(String name, boolean global) {
		super(name, global);
	}
	public Store(String name, String vendor, String suiteName) throws Exception {
		super(name, vendor, suiteName);
	}
	/**
	 * Keys in Hashtable enumeration order, which is unspecified.
	 */
	public String[] getAll() {
		String[] items =  new String[this.items.size()];
		Enumeration en = this.items.keys();
		int x = 0;
		while (en.hasMoreElements()) {
			items[x] = (String)en.nextElement();
			x++;
		}
		return items;
	}
	public void putString(String key, String val) {
		this.items.put(key, val); 
	}
	/**
	 * Missing keys read as "", never null.
	 */
	public String getString(String key) {
		if (this.items.containsKey(key)) return (String)this.items.get(key);
		return "";
	}
	public void putInteger(String key, int val) {
		String sVal = String.valueOf(val);
		this.items.put(key, sVal); 
	}
	/**
	 * Missing or unparsable values read as 0, e.g. "abc" gives 0.
	 */
	public int getInteger(String key) {
		String sVal = (String)this.items.get(key);
		int val = 0;
		try {
			val = Integer.parseInt(sVal);
		} catch (Exception e) {
			val = 0;
		}
		return val;
	}
	public void putBoolean(String key, boolean val) {
		String sVal = String.valueOf(val);
		this.items.put(key, sVal); 
	}
	/**
	 * True only for "true" in any case; a missing key throws inside the try and reads as false.
	 */
	public boolean getBoolean(String key) {
		String sVal = (String)this.items.get(key);
		boolean val = false;
		try {
			if ("true".equals(sVal.toLowerCase())) {
				val = true;
			} else {
				val = false;
			}
		} catch (Exception e) {
			val = false;
		}
		return val;
	}
	/**
	 * Runs only while recordStore is set. Opening again raises the store's open count; the finally
	 * close matches it and the caller's close releases the outer open.
	 */
	protected final void load(Hashtable items) {
		if (this.recordStore == null) return;
		RecordEnumeration re;
		try {
			this.recordStore = RecordStore.openRecordStore(this.name, false);
			re = this.recordStore.enumerateRecords(null, null, false);
			try {
				int nr = this.recordStore.getNumRecords();
				byte[] data = null;
				ByteArrayInputStream bais = null;
				DataInputStream dis = null;
				int id = 0;
				String key = "";
				String val = "";
				// An empty store keeps the in-memory items instead of wiping them.
				if (nr > 0) items.clear();
				while (re.hasNextElement()) {
					id = re.nextRecordId();
					data = this.recordStore.getRecord(id);
					bais = new ByteArrayInputStream(data);
					dis = new DataInputStream(bais);
					// Each record holds two UTF strings, key then value.
					key = dis.readUTF();
					val = dis.readUTF();
					items.put(key, val);
				}
			} finally {
				if (re != null) re.destroy();
				this.recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			Log.write("Cannot load items from storage: " + e.getMessage());
		}
	}
	/**
	 * Old records are deleted first, so a failure partway leaves only the entries written so far.
	 */
	protected final void save(Hashtable items) {
		if (this.recordStore == null) return;
		Enumeration en = null;
		byte[] data = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		String key = "";
		String val = "";
		try {
			this.clearRecords();
			en = items.keys();
			while (en.hasMoreElements()) {
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);
				key = (String)en.nextElement();
				// Values are stored by toString and come back as Strings.
				val = items.get(key).toString();
				dos.writeUTF(key);
				dos.writeUTF(val);
				data = baos.toByteArray();
				this.recordStore.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			Log.write("Cannot store item list: " + e.getMessage());
		}
	}
}
