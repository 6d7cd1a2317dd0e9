package com.lannelor.lib.data;

import com.lannelor.lib.ui.UIManager;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public abstract class AbstractStore implements IStore {
	
	protected String name;
	protected RecordStore recordStore;
	protected Hashtable items;
	private int rsMemory = -1;
	
	/**
	 * Opens or creates the store, records free space, loads, then closes. On failure the error is
	 * shown, items stay empty and rsMemory stays -1.
	 */
	public AbstractStore(String name) {
		super();
		this.name = name;
		this.items = new Hashtable();
		try {
			this.recordStore = RecordStore.openRecordStore(name, true);
			if (this.recordStore != null) {
				this.rsMemory = this.recordStore.getSizeAvailable();
				this.load(this.items);
				this.recordStore.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			UIManager.showError("Error in initilization storage " + name +
					": " + e.getMessage());
		}
	}
	/**
	 * complete=true opens a writable store with AUTHMODE_ANY so other suites may share it;
	 * otherwise private. rsMemory is left at -1.
	 */
	public AbstractStore(String name, boolean complete) {
		super();
		this.name = name;
		this.items = new Hashtable();
		try {
			if (complete) {
				this.recordStore = RecordStore.openRecordStore(name, true,
						RecordStore.AUTHMODE_ANY, true);
			} else {
				this.recordStore = RecordStore.openRecordStore(name, true,
						RecordStore.AUTHMODE_PRIVATE, false);
			}
			if (this.recordStore != null) {
				this.load(this.items);
				this.recordStore.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			UIManager.showError("Error in initilization storage " + name + 
					": " + e.getMessage());
		}
	}
	/**
	 * Opens another suite's store by vendor and suite name without creating it; failure is thrown,
	 * not shown.
	 */
	public AbstractStore(String name, String vendor, 
			String suiteName) throws Exception {
		super();
		this.name = name;
		this.items = new Hashtable();
		try {
			this.recordStore = RecordStore.openRecordStore(name, 
					vendor, suiteName);
			if (this.recordStore != null) {
				this.load(this.items);
				this.recordStore.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			throw new Exception("Error in initilization storage " +
					name + ": " + e.getMessage());
		}
	}
	/**
	 * Opens without create, so any RecordStoreException counts as "absent".
	 */
	public static boolean storeExists(String name) {
		RecordStore rs = null;
		boolean ret = false;
		try {
			rs = RecordStore.openRecordStore(name, false);
			if (rs != null) {
				rs.closeRecordStore();
				ret = true;
			}
		} catch (RecordStoreException e) {
			ret = false;
		}
		return ret;
	}
	public static void removeStore(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {
			UIManager.showError("Error in deleting storage " + name +
					": " + e.getMessage());
		}
	}
	/**
	 * Merges into the current items, overwriting equal keys; a non-String key throws
	 * ClassCastException.
	 */
	public void putItems(Hashtable items) {
		String key = "";
		Object val = null;
		for (Enumeration it = items.keys(); it.hasMoreElements();) {
			key = (String)it.nextElement();
			val = items.get(key);
			this.items.put(key, val);
		}
	}
	public void clear() {
		if (!this.items.isEmpty()) this.items.clear();
	}
	/**
	 * Reopens because every constructor closes the store; recordStore is nulled after, so subclass
	 * load/save return early until reload or save reopens it.
	 */
	public void save() {
		try {
			this.recordStore =  RecordStore.openRecordStore(this.name, true);
			if (this.recordStore != null) {
				this.save(this.items);
				this.recordStore.closeRecordStore();
				this.recordStore = null;
			}
		} catch (Exception e) {
			UIManager.showError("Error in saving options: " + e.getMessage());
		}
	}
	public boolean hasItem(String key) {
		if (this.items.containsKey(key)) return true;
		return false;
	}
	public void removeItem(String key) {
		if (this.items.containsKey(key)) this.items.remove(key);
	}
	/**
	 * Live table, not a copy; changes show up in the next save.
	 */
	public Hashtable getItems() {
		return this.items;
	}
	public int getSize() {
		return this.items.size();
	}
	public int getRSMemory() {
		return this.rsMemory;
	}
	public void reload() {
		try {
			this.recordStore =  RecordStore.openRecordStore(this.name, true);
			if (this.recordStore != null) {
				this.load(this.items);
				this.recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			UIManager.showError("Error in reloading options: " + 
					e.getMessage());
		}
	}
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append(this.name).append(": ");
		str.append(this.items.toString());
		return str.toString();
	}
	// Implemented by subclasses: read/write items from/to the open record store
	protected abstract void load(Hashtable items);
	protected abstract void save(Hashtable items);
	
	// Deletes every record of the currently open record store
	protected final void clearRecords() {
		if (this.recordStore == null) return;
		RecordEnumeration re;
		try {
			re = this.recordStore.enumerateRecords(null, null, false);
			try {
				int nr = this.recordStore.getNumRecords();
				int id = 0;
				while (re.hasNextElement()) {
					id = re.nextRecordId();
					this.recordStore.deleteRecord(id);
				}
				nr = this.recordStore.getNumRecords();
				if (nr == 1) {
					re.reset();
					id = re.nextRecordId();
					this.recordStore.deleteRecord(id);
				}
			} finally {
				if (re != null) re.destroy();
			}
		} catch (Exception e) {
			UIManager.showError("Cannot clear record store: " + e.getMessage());
		}
	}
}
