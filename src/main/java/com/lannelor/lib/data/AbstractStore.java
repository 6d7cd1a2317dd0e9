package com.lannelor.lib.data;

import com.lannelor.lib.ui.UIManager;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Опции в RecordStore
 */
public abstract class AbstractStore implements IStore {
    public RecordStore store;
    public String name;
    public Hashtable items; // name-value pair for store
    // максимально количество байт для хранения
    public int rsMemory = -1; // not limit

    /**
     * Opens or creates the store, records free space, loads, then closes. On failure the error is
     * shown, items stay empty and rsMemory stays -1.
     */
    public AbstractStore( String name ) {
        this.name = name;
        this.items = new Hashtable();

        try {
            // The second argument creates the store if it does not exist yet.
            this.store = RecordStore.openRecordStore( name, true );
            // размер доступной для рекорд-сторе памяти
            if( this.store != null ) {
                // Only this constructor records the free space; the others leave rsMemory at -1.
                this.rsMemory = this.store.getSizeAvailable();
                loadItems( this.items );
                this.store.closeRecordStore();
            }
        } catch( RecordStoreException e ) {
            UIManager.showError( "Error in initilization storage " + name + ": " + e.getMessage() );
        }
    }

    /**
     * shared=true opens a writable store with AUTHMODE_ANY so other suites may share it;
     * otherwise private. rsMemory is left at -1.
     * @param shared общий доступ и запись для других приложений
     */
    public AbstractStore( String name, boolean shared ) {
        this.name = name;
        this.items = new Hashtable();

        try {
            if( shared ) {
                // Other suites may read and write this store; the private mode limits it to this
                // suite.
                this.store = RecordStore.openRecordStore( name, true, RecordStore.AUTHMODE_ANY, true );
            } else {
                this.store = RecordStore.openRecordStore( name, true, RecordStore.AUTHMODE_PRIVATE, false );
            }

            if( this.store != null ) {
                loadItems( this.items );
                this.store.closeRecordStore();
            }
        } catch( RecordStoreException e ) {
            UIManager.showError( "Error in initilization storage " + name + ": " + e.getMessage() );
        }

    }

    /**
     * Opens another suite's store without creating it, and throws instead of showing an error.
     */
    public AbstractStore( String name, String vendor, String suite ) throws Exception {
        this.name = name;
        this.items = new Hashtable();

        try {
            this.store = RecordStore.openRecordStore( name, vendor, suite );

            if( this.store != null ) {
                loadItems( this.items );
                this.store.closeRecordStore();
            }
        } catch( RecordStoreException e ) {
            throw new Exception( "Error in initilization storage " + name + ": " + e.getMessage() );
        }
    }

    /**
     * Opens without create, so any RecordStoreException counts as "absent".
     */
    public static boolean storeExists( String name ) {
        boolean exists = false;

        try {
            // A missing store makes this open throw, which gives false; any other record store
            // error also gives false.
            RecordStore s = RecordStore.openRecordStore( name, false );

            if( s != null ) {
                s.closeRecordStore();
                exists = true;
            }
        } catch( RecordStoreException re ) {
            exists = false;
        }

        return exists;
    }

    public static void removeStore( String name ) {
        try {
            RecordStore.deleteRecordStore( name );
        } catch( RecordStoreException e ) {
            UIManager.showError( "Error in deleting storage " + name + ": " + e.getMessage() );
        }
    }

    /**
     * IStore
     * Merges into the current items, overwriting equal keys; a non-String key throws
     * ClassCastException.
     */
    public void putItems( Hashtable hash ) {
        Enumeration keys = hash.keys();

        while( keys.hasMoreElements() ) {
            String key = (String) keys.nextElement();
            Object o = hash.get( key );
            this.items.put( key, o );
        }
    }

    /**
     * IStore
     */
    public void clear() {
        if( !this.items.isEmpty() ) {
            this.items.clear();
        }
    }

    /**
     * IStore
     * Reopens because every constructor closes the store; store is nulled after, so subclass
     * load/save return early until reload or save reopens it. Synchronized: the player saves from
     * the UI thread and from network replies, and a second save would close the first one's store.
     */
    public synchronized void save() {
        try {
            this.store = RecordStore.openRecordStore( this.name, true );

            if( this.store != null ) {
                saveItems( this.items );
                this.store.closeRecordStore();
                // After a save the handle is null until reload() opens it again.
                this.store = null;
            }
        } catch( Exception e ) {
            UIManager.showError( "Error in saving options: " + e.getMessage() );
        }
    }

    /**
     * IStore
     */
    public boolean hasItem( String key ) {
        return this.items.containsKey( key );
    }

    /**
     * IStore
     */
    public void removeItem( String key ) {
        if( this.items.containsKey( key ) ) {
            this.items.remove( key );
        }
    }

    /**
     * IStore
     */
    public Hashtable getItems() {
        // Returns the live table, so changes made by the caller become part of the next save().
        return this.items;
    }

    /**
     * IStore
     */
    public int getSize() {
        return this.items.size();
    }

    public int getRSMemory() {
        return this.rsMemory;
    }

    /**
     * IStore
     */
    public void reload() {
        try {
            this.store = RecordStore.openRecordStore( this.name, true );

            if( this.store != null ) {
                loadItems( this.items );
                this.store.closeRecordStore();
            }
        } catch( Exception e ) {
            UIManager.showError( "Error in reloading options: " + e.getMessage() );
        }
    }

    // Implemented by subclasses: read/write items from/to the open record store
    public abstract void loadItems( Hashtable hash );
    public abstract void saveItems( Hashtable hash );

    public String toString() {
        return this.name + ": " + this.items.toString();
    }

    /**
     * Удаляем все записи в рекордстор, включая 1
     * Deletes every record of the currently open record store
     */
    public final void clearRecords() {
        if( this.store != null ) {
            try {
                RecordEnumeration re = this.store.enumerateRecords( null, null, false );

                try {
                    // find all records in rms
                    this.store.getNumRecords();
                    int id;

                    while( re.hasNextElement() ) {
                        id = re.nextRecordId();
                        this.store.deleteRecord( id );
                    }

                    // final record
                    if( this.store.getNumRecords() == 1 ) {
                        re.reset();
                        id = re.nextRecordId();
                        this.store.deleteRecord( id );
                    }
                } finally {
                    if( re != null ) {
                        re.destroy();
                    }
                }
            } catch( Exception e ) {
                UIManager.showError( "Cannot clear record store: " + e.getMessage() );
            }

        }

    }

}
