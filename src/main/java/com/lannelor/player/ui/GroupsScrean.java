/*
 * Shows the titles of a vector of `CategoryItem` groups. Choosing one stores it as the shared
 * current group and opens the radio list for it. `setGroupList` swaps in a new vector and rebuilds
 * the list box.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.drawers.TextFrame;
import com.lannelor.player.data.CategoryItem;

import java.util.Vector;

public class GroupsScrean extends ListScreen {

    private static GroupsScrean instance;

    private GroupsScrean(AbstractMidlet _midlet, IConfigStore configStore, Vector _groups) {
        super(_midlet, configStore, _groups);
        setupList();
    }

    protected final String getListTitle() {
        return locale.getString("GROUPS");
    }

    /**
     * The group is recorded before `showRadios`, because `showRadios` reads the stored group to
     * pick its stations.
     */
    protected final void onItemSelected() {
        TextFrame item = listBox.getCurrentItem();
        String title = item.getText();
        setCurrentGroup(title);
        super.showRadios();
    }

    public void setGroupList(Vector groups) {
        entries = groups;
        setupList();
    }

    protected final void setupList() {
        super.setupList();
        // A null group vector returns before the box is attached, leaving an empty list that
        // receives no input.
        if (entries == null) return;
        for (int i = 0; i < entries.size(); i++) {
            CategoryItem category = (CategoryItem) entries.elementAt(i);
            listBox.addItem(category.getTitle(), 0);
        }
        listBox.reset();
        attachListBox();
    }

    /**
     * Later calls ignore the arguments; use `setGroupList` to change the groups.
     */
    public static GroupsScrean getInstance(AbstractMidlet _midlet, IConfigStore configStore, Vector _groups) {
        if (instance == null)
            instance = new GroupsScrean(_midlet, configStore, _groups);
        return instance;
    }

    public static GroupsScrean getInstance() {
        return instance;
    }
}
