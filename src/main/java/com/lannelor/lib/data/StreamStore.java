package com.lannelor.lib.data;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.UIManager;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Работа с данными рекорд-сторе как со стрим-файлом
 */

public class StreamStore implements IStreamStore {
    public String name;
    private static StreamStore instance;

    private StreamStore( String name ) {
        // create storage
        this.name = name;

        try {
            // Creates the store if needed, so the later opens, which do not create, succeed.
            RecordStore rs = RecordStore.openRecordStore( name, true );

            if( rs != null ) {
                rs.closeRecordStore();
            }
        } catch( RecordStoreException e ) {
            UIManager.showError( "Error in initilization storage " + name + ": " + e.getMessage() );
        }

    }

    /**
     * The name counts only on the first call; later calls get the same instance, whatever name
     * they pass.
     */
    public static StreamStore getInstance( String name ) {
        if( instance == null ) {
            instance = new StreamStore( name );
        }

        return instance;
    }

    /**
     * Добавляем новую запись в рекорд-сторе
     * @param data
     */
    public void addRecord( byte[] data ) {
        try {
            RecordStore rs = RecordStore.openRecordStore( this.name, false );

            if( rs != null ) {
                try {
                    rs.addRecord( data, 0, data.length );
                } finally {
                    rs.closeRecordStore();
                }
            }

        } catch( RecordStoreException e ) {
            UIManager.showError( "Error in adding record to storage " + name + ": " + e.getMessage() );
        }
    }

    /**
     * Получить запись по её id
     */
    public byte[] getRecord( int id ) {
        // Returns null when the store cannot be opened or the id is not a valid record.
        byte[] data = null;

        try {
            RecordStore rs = RecordStore.openRecordStore( this.name, false );

            if( rs != null ) {
                try {
                    data = rs.getRecord( id );
                } finally {
                    rs.closeRecordStore();
                }
            }

        } catch( RecordStoreException e ) {
            UIManager.showError( "Error in getting record from storage " + name + ": " + e.getMessage() );
        }

        return data;
    }

    /**
     * Получить стрим из всех записей
     * возвр. inputstream или null если ошибка
     * The store is left open and closed by the returned stream's close.
     */
    public InputStream getFullStream() {
        RMSInputStream stream = null;

        Log.write( "Loading language from storage.." );

        try {
            RecordStore rs = RecordStore.openRecordStore( this.name, false );

            if( rs != null ) {
                stream = new RMSInputStream( rs );
            }

        } catch( Exception e ) {
            UIManager.showError( "Error in reading all records from storage " + name + ": " + e.getMessage() );
        }

        return stream;
    }

    /**
     * Полностью удалить рекорд-сторе и создать заново пустое
     * Deletes the store, then recreates it empty so later opens without create still find it.
     */
    public void clear() {
        // Opening without creating throws if the store is missing; the error is then shown and
        // nothing is created again.
        try {// store exists
            RecordStore rs = RecordStore.openRecordStore( this.name, false );

            if( rs != null ) {
                rs.closeRecordStore();
            }

            // remove storage
            RecordStore.deleteRecordStore( this.name );
            // create
            rs = RecordStore.openRecordStore( this.name, true );

            // close
            if( rs != null ) {
                rs.closeRecordStore();
            }
        } catch( RecordStoreException e ) {
            UIManager.showError( "Error in clearing storage " + name + ": " + e.getMessage() );
        }

    }

}
