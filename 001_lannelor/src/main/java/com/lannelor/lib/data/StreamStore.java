package com.lannelor.lib.data;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.UIManager;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class StreamStore {
	
	private String name;
	
	private static StreamStore instance = null;
	
	/**
	 * Creates the store if missing so later opens without create succeed.
	 */
	private StreamStore(String name) {
		super();
		this.name = name;
		try {
			RecordStore store = null;
			store = RecordStore.openRecordStore(this.name, true);
			if (store != null) {
				store.closeRecordStore();
				store = null;
			}
		} catch (RecordStoreException e) {
			UIManager.showError("Error in initilization storage " + name +
					": " + e.getMessage());
		}
	}
	/**
	 * Singleton: only the first call's name counts; later names are ignored.
	 */
	static public StreamStore getInstance(String name) {
		if (instance == null) {
			instance = new StreamStore(name);
		}
		return instance;
	}
	public void addRecord(byte[] rec) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(this.name, false);
			if (store != null) {
				store.addRecord(rec, 0, rec.length);
				store.closeRecordStore();
				store = null;
			}
		} catch (RecordStoreException e) {
			UIManager.showError("Error in adding record to storage " + 
					this.name + ": " + e.getMessage());
		}
	}
	/**
	 * Returns null on any failure, including an unknown id.
	 */
	public byte[] getRecord(int id) {
	  	byte[] rec = null;
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(this.name, false);
			if (store != null) {
				rec = store.getRecord(id);
				store.closeRecordStore();
				store = null;
			}
		} catch (RecordStoreException e) {
		}
		return rec;
	}
	/**
	 * The store is left open and closed by the returned stream's close; returns null on failure.
	 */
	public InputStream getFullStream() {
		RecordStore store = null;
		RMSInputStream is = null;
	  	Log.write("Loading language from storage..");
		try {
			store = RecordStore.openRecordStore(this.name, false);
			if (store != null) {
				is = new RMSInputStream(store);
			}
		} catch (Exception e) {
			UIManager.showError("Error in reading all records from storage " + 
					this.name + ": " + e.getMessage());
		}
		return (InputStream)is;
	}
	/**
	 * Deletes the store, then recreates it empty so later opens without create still find it.
	 */
	public void clear() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(this.name, false);
			if (store != null) {
				store.closeRecordStore();
				store = null;
			}
			RecordStore.deleteRecordStore(this.name);
			store = RecordStore.openRecordStore(this.name, true);
			if (store != null) {
				store.closeRecordStore();
				store = null;
			}
		} catch (RecordStoreException e) {
			UIManager.showError("Error in clearing storage " + 
					this.name + ": " + e.getMessage());
		}
	}
}
