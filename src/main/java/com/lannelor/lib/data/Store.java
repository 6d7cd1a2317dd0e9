package com.lannelor.lib.data;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.UIManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;

/**
 * Конкретная имплементация опций на RecordStore
 */
public class Store extends AbstractStore implements IConfigStore {

    public Store( String name ) {
        super( name );
    }

    public Store( String name, boolean shared ) {
        super( name, shared );
    }

    public Store( String name, String vendor, String suite ) throws Exception {
        super( name, vendor, suite );
    }

    /**
     * IConfigStore
     * Keys in Hashtable enumeration order, which is unspecified.
     */
    public String[] getAll() {
        String[] result = new String[ this.items.size() ];
        Enumeration keys = this.items.keys();
        int index = 0;

        while( keys.hasMoreElements() ) {
            String key = (String) keys.nextElement();
            result[ index ] = key;
            index++;
        }

        return result;
    }

    /**
     * IConfigStore
     */
    public void putString( String key, String value ) {
        this.items.put( key, value );
    }

    /**
     * IConfigStore
     * Missing keys read as "", never null.
     */
    public String getString( String key ) {
        if( this.items.containsKey( key ) ) {
            return (String) this.items.get( key );
        } else {
            return "";
        }
    }

    /**
     * IConfigStore
     */
    public void putInteger( String key, int value ) {
        // Stored as decimal text, so 80 is kept as "80".
        String number = String.valueOf( value );
        this.items.put( key, number );
    }

    /**
     * IConfigStore
     * Missing or unparsable values read as 0, e.g. "abc" gives 0.
     */
    public int getInteger( String key ) {
        String number = (String) this.items.get( key );

        try {
            return Integer.parseInt( number );
        } catch( Exception e ) {
            return 0;
        }
    }

    /**
     * IConfigStore
     */
    public void putBoolean( String key, boolean value ) {
        String b_value = String.valueOf( value );
        this.items.put( key, b_value );
    }

    /**
     * IConfigStore
     * True only for "true" in any case; a missing key throws inside the try and reads as false.
     */
    public boolean getBoolean( String key ) {
        String b_value = (String) this.items.get( key );

        try {
            return "true".equals( b_value.toLowerCase() );
        } catch( Exception e ) {
            return false;
        }
    }

    /**
     * Runs only while store is set. Expects the store to be open, as the constructors and
     * reload() leave it; the caller closes it (a host without open counting, such as MicroEmulator,
     * fails a second close).
     */
    public final void loadItems( Hashtable hash ) {
        byte[] raw;
        ByteArrayInputStream bas;
        DataInputStream ds;

        if( this.store != null ) {
            try {
                RecordEnumeration re = this.store.enumerateRecords( null, null, false );

                try {
                    // find all records in rms
                    int i = -1;

                    // The table is cleared only when there are stored records, so an empty store
                    // leaves the items in memory as they are.
                    if( ( i = this.store.getNumRecords() ) > 0 ) {
                        hash.clear();
                    }

                    while( re.hasNextElement() ) {
                        i = re.nextRecordId();
                        raw = this.store.getRecord( i );
                        bas = new ByteArrayInputStream( raw );
                        ds = new DataInputStream( bas );
                        // Each record holds exactly two UTF strings: the key first, then the
                        // value. saveItems writes them the same way.
                        hash.put( ds.readUTF(), ds.readUTF() );
                    }
                } finally {
                    if( re != null ) {
                        re.destroy();
                    }
                }
            } catch( Exception e ) {
                Log.write( "Cannot load items from storage: " + e.getMessage() );
            }
        }
    }

    /**
     * Expects the store to be open, as save() leaves it. All old records are deleted first, then
     * each pair is written as a new record.
     */
    public final void saveItems( Hashtable hash ) {
        if( this.store != null ) {
            try {
                clearRecords();

                ByteArrayOutputStream bas;
                DataOutputStream ds;
                Enumeration keys = hash.keys();

                while( keys.hasMoreElements() ) {
                    bas = new ByteArrayOutputStream();
                    ds = new DataOutputStream( bas );
                    String key = (String) keys.nextElement();
                    // Values of any type are stored as their toString() text and come back from
                    // loading as String.
                    String value = hash.get( key ).toString();
                    ds.writeUTF( key );
                    ds.writeUTF( value );
                    byte[] raw = bas.toByteArray();
                    this.store.addRecord( raw, 0, raw.length );
                }
            } catch( Exception e ) {
                // Shown like clearRecords' errors: the old records are gone, so the user must know.
                UIManager.showError( "Cannot store item list: " + e.getMessage() );
            }
        }
    }

}
