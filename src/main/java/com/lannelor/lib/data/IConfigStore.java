/*
 * Typed settings on top of IStore: strings, integers and booleans are put and read by key, and
 * getAll lists every key.
 */
package com.lannelor.lib.data;

/**
 * Настройки
 */
public interface IConfigStore extends IStore {
    public void putString( String key, String value );
    public String getString( String key );

    public void putInteger( String key, int value );
    public int getInteger( String key );

    public boolean getBoolean( String key );
    public void putBoolean( String key, boolean value );

    public String[] getAll();
}
