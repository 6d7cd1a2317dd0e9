/*
 * Holds the player's settings and session state in memory behind synchronized accessors. load
 * copies volume, buffer size, player mode and debug flag from an IConfigStore and keeps the
 * defaults for absent keys. save writes the same four values back and then calls store.save. The
 * MIME type, logon flag, RTSP link, count and player type are not read or written by load and
 * save. Several setters report their new values through Log.write.
 */
package com.lannelor.lib.data;

import com.lannelor.lib.common.Constants;
import com.lannelor.lib.common.Log;

/**
 * Модель данных приложения.
 * Содержит настройки в памяти.
 * Синхронизация - чтобы повышать согласованность
 * в работе полей
 */

public class DataModel {
    // startup
    private String mimeType = Constants.MEDIA_MPEG;
    private int playerMode = 0;
    private int bufferSize = 20;
    private boolean debugMode;// включен ли логгинг
    private int volume = 80;
    private boolean logon;// аутентифицирован
    /**
     * count and playerType are static, so every DataModel instance reads and changes the same two
     * values.
     */
    private static int count = 0;
    private static byte playerType = 0;
    private String rtspLink;

    public DataModel() {
    }

    /**
     * The hasItem checks guard only absent keys; with Store, a present but unparsable value such
     * as "abc" loads as 0 rather than keeping the default, for example 80 for volume.
     */
    public synchronized void load( IConfigStore store ) {
        if( store.hasItem( Constants.CFG_VOLUME ) ) {
            this.volume = store.getInteger( Constants.CFG_VOLUME );
        }

        if( store.hasItem( Constants.CFG_BUFFER_SIZE ) ) {
            this.bufferSize = store.getInteger( Constants.CFG_BUFFER_SIZE );
        }

        if( store.hasItem( Constants.CFG_PLAYER_MODE ) ) {
            this.playerMode = store.getInteger( Constants.CFG_PLAYER_MODE );
        }

        if( store.hasItem( Constants.CFG_RUN_MODE ) ) {
            this.debugMode = store.getBoolean( Constants.CFG_RUN_MODE );
        }
    }

    /**
     * Store keeps each value as text, for example volume 80 becomes "80", and its save rewrites
     * all records of the record store from the current items.
     */
    public synchronized void save( IConfigStore store ) {
        // save options to storage
        store.putInteger( Constants.CFG_VOLUME, this.volume );
        store.putInteger( Constants.CFG_BUFFER_SIZE, this.bufferSize );
        store.putInteger( Constants.CFG_PLAYER_MODE, this.playerMode );
        store.putBoolean( Constants.CFG_RUN_MODE, this.debugMode );

        store.save();
    }

    public synchronized void setMimeType( String media ) {
        // Logs only on an actual change, so repeated calls with the same type write nothing.
        if( !mimeType.equals( media ) ) {
            this.mimeType = media;
            Log.write( "Current mime type: " + mimeType );
        }
    }

    public synchronized String getMimeType() {
        return mimeType;
    }

    public synchronized void setLogon( boolean ok ) {
        this.logon = ok;
        Log.write( "Current logon flag: " + logon );
    }

    public synchronized boolean isLogon() {
        return logon;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized void setVolume( int volume ) {
        this.volume = volume;
    }

    public synchronized int getBufferSize() {
        return bufferSize;
    }

    public synchronized void setBufferSize( int bufferSize ) {
        this.bufferSize = bufferSize;
    }

    public synchronized int getPlayerMode() {
        return playerMode;
    }

    public synchronized void setPlayerMode( int playerMode ) {
        this.playerMode = playerMode;
    }

    public synchronized boolean getDebugMode() {
        return debugMode;
    }

    public synchronized void setDebugMode( boolean debug ) {
        this.debugMode = debug;
    }

    public synchronized int getCount() {
        return count;
    }

    public synchronized void setCount( int count ) {
        DataModel.count = count;
    }

    /**
     * addCount and removeCount shift the shared count by one; nothing here keeps it within any
     * range.
     */
    public synchronized void addCount() {
        count++;
    }

    public synchronized void removeCount() {
        count--;
    }

    public synchronized void setPlayerType( byte playerType ) {
        DataModel.playerType = playerType;
        Log.write( "Current player type: " + playerType );
    }

    public synchronized byte getPlayerType() {
        return playerType;
    }

    public synchronized void setRtspLink( String rtspLink ) {
        this.rtspLink = rtspLink;
        Log.write( "Current rtsp link: " + this.rtspLink );
    }

    public synchronized String getRtspLink() {
        return rtspLink;
    }
}
