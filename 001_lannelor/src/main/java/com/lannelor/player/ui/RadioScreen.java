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

    private RadioScreen(AbstractMidlet dMidlet, IConfigStore sConfig, Vector favs, String name) {
        super(dMidlet, sConfig, favs);
        this.groupName = name;
        refresh();
    }

    public static RadioScreen getInstance(AbstractMidlet dMidlet, IConfigStore sConfig, Vector favs, String name) {
        if (instance == null)
            instance = new RadioScreen(dMidlet, sConfig, favs, name);
        return instance;
    }

    public static RadioScreen getInstance() {
        return instance;
    }

    protected final String getListTitle() {
        return strings.getString("LIST");
    }

    public void setGroup(String group) {
        this.groupName = group;
        refresh();
    }

    /**
     * Titles are added in radios order, so a list index equals a radios index, and selectItem
     * relies on this. An unknown group is only logged.
     */
    protected final void refresh() {
        super.refresh();
        if (groupName == null || categories == null)
            return;
        int catbId = findCategory(groupName);
        if (catbId > -1) {
            list.setTitle(groupName);
            CategoryItem citem = (CategoryItem) categories.elementAt(catbId);
            radios = citem.getRadios();
            for (int j = 0; j < radios.size(); j++) {
                RadioItem ritem = (RadioItem) radios.elementAt(j);
                list.addItem(ritem.getTitle(), 0);
            }
            list.reset();
            updateSelection();
        } else
            Log.write("could not find group " + groupName);
    }

    private int findCategory(String name) {
        for (int i = 0; i < categories.size(); i++) {
            CategoryItem citem = (CategoryItem) categories.elementAt(i);
            if (citem.getTitle().equals(name))
                return i;
        }
        return -1;
    }

    /**
     * The list title was set to the group name in refresh and is passed on as the group. The
     * player restarts only if the selection changed.
     */
    protected final void selectItem() {
        if (list.getElementCount() == 0)
            return;
        int index = list.getCurrentIndex();
        RadioItem rItem = (RadioItem) radios.elementAt(index);
        PlayerScreen ps = PlayerScreen.getInstance();
        ps.select(this.list.getTitle(), rItem.getTitle(), rItem.getUrl());
        ps.show();
    }
}
