/*
 * Shows the keys of the favorites table as a list, one entry per stored title. Selecting an entry
 * looks up that title's value, passes title, URL and this list's title as the category to the
 * player screen, and shows it. Hashtable enumeration order is unspecified, so the list order is
 * not fixed.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.drawers.TextFrame;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FavoritesScreen extends ListScreen {

    private Hashtable favorites;

    private static FavoritesScreen instance;

    private FavoritesScreen(AbstractMidlet _midlet, IConfigStore _configStore, Vector _entries, Hashtable _favorites) {
        super(_midlet, _configStore, _entries);
        // `favorites` must be assigned before `setupList` runs, because `setupList` reads it.
        favorites = _favorites;
        setupList();
    }

    public static FavoritesScreen getInstance(AbstractMidlet _midlet, IConfigStore _configStore, Vector _entries,
                                              Hashtable _favorites) {
        if (instance == null)
            instance = new FavoritesScreen(_midlet, _configStore, _entries, _favorites);
        return instance;
    }

    public static FavoritesScreen getInstance() {
        return instance;
    }

    protected final String getListTitle() {
        return locale.getString("FAV");
    }

    protected final void setupList() {
        super.setupList();

        // With no table, this returns before `attachListBox`, so the new empty box receives no key
        // or pointer events.
        if (favorites == null) return;

        Enumeration keysEnum = favorites.keys();
        while (keysEnum.hasMoreElements()) {
            String key = (String) keysEnum.nextElement();
            listBox.addItem(key, 0);
        }
        listBox.reset();
        listBox.resetCount();
        attachListBox();
    }

    protected final void onItemSelected() {
        PlayerScreen playerScreen;
        String title;
        String url;
        String category;
        if (listBox.getElementCount() > 0) {
            TextFrame item = listBox.getCurrentItem();
            title = item.getText();
            category = getListTitle();
            // The table value's `toString` is used as the stream URL.
            url = favorites.get(title).toString();
            playerScreen = PlayerScreen.getInstance();
            playerScreen.select(category, title, url);
            playerScreen.show();
        } else showPlayer();
    }
}
