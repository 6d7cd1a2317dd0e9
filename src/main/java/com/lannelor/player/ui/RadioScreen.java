package com.lannelor.player.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.player.data.CategoryItem;
import com.lannelor.player.data.RadioItem;

import java.util.Vector;

/** List of radio broadcasts */
public class RadioScreen extends ListScreen {

    /**
     * Single list instance. Later getInstance arguments are ignored, so use setGroup to switch
     * groups.
     */
    private static RadioScreen instance = null;

    private String groupName;
    private Vector radios;

    private RadioScreen(AbstractMidlet _midlet, IConfigStore _configStore, Vector groups, String name) {
        super(_midlet, _configStore, groups);
        this.groupName = name;
        setupList();
    }

    public static RadioScreen getInstance(AbstractMidlet _midlet, IConfigStore _configStore, Vector groups, String name) {
        if (instance == null)
            instance = new RadioScreen(_midlet, _configStore, groups, name);
        return instance;
    }

    public static RadioScreen getInstance() {
        return instance;
    }

    protected final String getListTitle() {
        return locale.getString("LIST");
    }

    public void setGroup(String group) {
        this.groupName = group;
        setupList();
    }

    /**
     * Titles are added in radios order, so a list index equals a radios index, and onItemSelected
     * relies on this. An unknown group is only logged.
     */
    protected final void setupList() {
        super.setupList();
        if (groupName == null || entries == null)
            return;
        int categoryIndex = findCategory(groupName);
        if (categoryIndex > -1) {
            listBox.setTitle(groupName);
            CategoryItem citem = (CategoryItem) entries.elementAt(categoryIndex);
            radios = citem.getRadios();
            for (int j = 0; j < radios.size(); j++) {
                RadioItem ritem = (RadioItem) radios.elementAt(j);
                listBox.addItem(ritem.getTitle(), 0);
            }
            listBox.reset();
            attachListBox();
        } else
            Log.write("could not find group " + groupName);
    }

    private int findCategory(String name) {
        for (int i = 0; i < entries.size(); i++) {
            CategoryItem citem = (CategoryItem) entries.elementAt(i);
            if (citem.getTitle().equals(name))
                return i;
        }
        return -1;
    }

    /**
     * The list title was set to the group name in setupList and is passed on as the group. The
     * player restarts only if the selection changed.
     */
    protected final void onItemSelected() {
        if (listBox.getElementCount() == 0)
            return;
        int index = listBox.getCurrentIndex();
        RadioItem rItem = (RadioItem) radios.elementAt(index);
        PlayerScreen ps = PlayerScreen.getInstance();
        ps.select(this.listBox.getTitle(), rItem.getTitle(), rItem.getUrl());
        ps.show();
    }
}
