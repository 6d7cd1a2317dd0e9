/*
 * Lists the audio content types the media system reports as playable; selecting an entry does
 * nothing. A single instance is kept.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.data.IConfigStore;

import java.util.Vector;

import javax.microedition.media.Manager;

public class CodecsScreen extends ListScreen {

    private static CodecsScreen instance;

    private CodecsScreen(AbstractMidlet _midlet, IConfigStore _configStore, Vector _entries) {
        super(_midlet, _configStore, _entries);
        setupList();
    }

    protected final String getListTitle() {
        return locale.getString("CODECS");
    }

    protected final void onItemSelected() {

    }

    protected final void setupList() {
        super.setupList();
        // A null protocol asks for the content types of every protocol. `indexOf` matches "audio"
        // anywhere in the string, so "audio/mpeg" is kept and "video/mp4" is dropped.
        String[] contentTypes = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < contentTypes.length; i++) {
            int pos = contentTypes[i].indexOf("audio");
            if (pos > -1) {
                listBox.addItem(contentTypes[i], 0);
            }
        }
        listBox.reset();
        attachListBox();
    }

    /**
     * Arguments matter only on the first call.
     */
    public static CodecsScreen getInstance(AbstractMidlet _midlet, IConfigStore _configStore, Vector _entries) {
        if (instance == null)
            instance = new CodecsScreen(_midlet, _configStore, _entries);
        return instance;
    }

    public static CodecsScreen getInstance() {
        return instance;
    }
}
