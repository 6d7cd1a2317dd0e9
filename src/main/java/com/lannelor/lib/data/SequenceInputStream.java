/*
 * Chains several InputStreams into one. Each read takes bytes from the current stream; when it
 * ends, advance closes it and takes the next one from the Enumeration, and -1 is returned after
 * the last.
 */
package com.lannelor.lib.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class SequenceInputStream extends InputStream {
    public Enumeration streams;
    public InputStream current;

    public SequenceInputStream( Enumeration streams ) {
        this.streams = streams;

        try {
            this.advance();
        } catch( IOException e ) {
            throw new Error( "panic" );
        }
    }

    /**
     * The two-stream form wraps both in a Vector so it shares the Enumeration path of the other
     * constructor.
     */
    public SequenceInputStream( InputStream first, InputStream second ) {
        Vector v = new Vector( 2 );
        v.addElement( first );
        v.addElement( second );
        this.streams = v.elements();

        try {
            this.advance();
        } catch( IOException e ) {
            throw new Error( "panic" );
        }
    }

    public final void advance() throws IOException {
        if( this.current != null ) {
            this.current.close();
        }

        // Every element must be an InputStream; any other type throws ClassCastException here.
        this.current = this.streams.hasMoreElements() ? (InputStream) this.streams.nextElement() : null;
    }

    public int read() throws IOException {
        if( current == null ) {
            return -1;
        }

        int n = this.current.read();

        if( n == -1 ) {
            advance();
            return read();
        } else {
            return n;
        }
    }

    public int read( byte b[], int off, int len ) throws IOException {
        if( this.current == null ) {
            return -1;
        }

        int n = current.read( b, off, len );

        if( n <= 0) {
            advance();
            return read( b, off, len );
        } else {
            return n;
        }
    }

    /**
     * Closes each remaining stream by advancing until none is left; after close every read returns
     * -1.
     */
    public void close() throws IOException {
        do {
            advance();
        } while( this.current != null );
    }

}
