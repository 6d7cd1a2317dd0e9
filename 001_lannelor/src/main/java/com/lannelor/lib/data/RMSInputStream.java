package com.lannelor.lib.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * InputStream reading all records of a record store one after another.
 */
public class RMSInputStream extends InputStream {
    
	private RecordEnumeration records;
	private InputStream current;
	private RecordStore store;
	
    /**
     * Any failure building the enumeration becomes an Error, not an exception.
     */
    public RMSInputStream(RecordStore store) {
        this.store = store;
        try {
	        this.records = this.store.enumerateRecords(null, null, false);
        	this.nextStream();
		} catch (Exception e) {
			throw new Error("panic");
		}
    }
    /**
     * Closes the previous record's stream; null current marks the end of all records.
     */
    private void nextStream() throws IOException {
        if (this.current != null)
            this.current.close();
        try {
            this.current = (this.records.hasNextElement() ? 
            		new ByteArrayInputStream(records.nextRecord()) : null);
        } catch (RecordStoreException e) {
            throw new IOException(e.getMessage());
        }
    }
    /**
     * At the end of one record, moves on and retries, so records read as one concatenated stream
     * and empty records are skipped.
     */
    public int read() throws IOException {
        if (this.current == null) return -1;
        int val = this.current.read();
        if (val == -1) {
            this.nextStream();
            return this.read();
        }
        return val;
    }
    public int read(byte[] b, int off, int len) throws IOException {
        if (this.current == null) return -1;
        int l = this.current.read(b, off, len);
        if (l <= 0) {
            this.nextStream();
            return this.read(b, off, len);
        }
        return l;
    }

    /**
     * Closes the store handed to the constructor; this stream owns it.
     */
    public void close() throws IOException {
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
            throw new IOException(e.getMessage());
		}
    }
}
