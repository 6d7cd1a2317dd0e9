/*
 * Contract for a named key-value store held in memory as a Hashtable, with save and reload against
 * persistent storage and entry counting.
 */
package com.lannelor.lib.data;

import java.util.Hashtable;

/**
 * Работа с хранилищем
 */
public interface IStore {
    public boolean hasItem( String key );
    public void removeItem( String key );
    public void putItems( Hashtable hash );
    public Hashtable getItems();
    public void clear();
    public void save();
    public int getSize();// количество записей
    public int getRSMemory();// доступно в рекорд-сторе
    public void reload();

    public String toString();
}
