package com.lannelor.lib.data;

import java.io.InputStream;

/**
 * Работа с хранилищем как со стримом
 */
public interface IStreamStore {
    public void addRecord( byte[] data );
    public byte[] getRecord( int id );
    public InputStream getFullStream();
    public void clear();
}
