/*
 * Presents every record of an open RecordStore as one continuous byte stream. The constructor
 * enumerates all records and opens the first one as current. read drains current; at its end,
 * advance moves to the next record, until current is null and -1 is returned.
 */
package com.lannelor.lib.data;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * InputStream reading all records of a record store one after another.
 * Reads every record of a store as one stream. Closing this stream closes the store passed in.
 */
public class RMSInputStream extends InputStream {
    public RecordEnumeration records;
    public InputStream current;
    public RecordStore store;

    public RMSInputStream( RecordStore store ) {
        this.store = store;

        try {
            this.records = this.store.enumerateRecords( null, null, false );
            // Any exception while enumerating or loading the first record is rethrown as an Error,
            // which a caller catching Exception does not catch.
            this.advance();
        } catch( Exception e ) {
            throw new Error( "panic" );
        }
    }

    public final void advance() throws IOException {
        if( current != null ) {
            current.close();
        }

        try {
            this.current = this.records.hasNextElement() ? new ByteArrayInputStream( this.records.nextRecord() ) : null;
        } catch( RecordStoreException e ) {
            throw new IOException( e.getMessage() );
        }
    }

    public int read() throws IOException {
        if( current == null ) {
            return -1;
        }

        int n = current.read();

        // End of one record: move to the next and retry, so each empty record is skipped by one
        // more recursive call.
        if( n == -1 ) {
            advance();
            return read();
        } else {
            return n;
        }
    }

    public int read( byte b[], int off, int len) throws IOException {
        if( current == null ) {
            return -1;
        }

        int n = current.read( b, off, len );

        if( n <= 0 ) {
            advance();
            return read( b, off, len );
        } else {
            return n;
        }
    }

    public void close() throws IOException {
        try {
            this.store.closeRecordStore();
        } catch( RecordStoreException e ) {
            throw new IOException( e.getMessage() );
        }
    }

}
