/*
 * Groups radio stations under one category title and looks them up by position or by title. The
 * `radios` vector keeps insertion order, and `getRadios` hands out that same live vector rather
 * than a copy. Two categories count as equal when their titles match; their stations are not
 * compared.
 */
package com.lannelor.player.data;

import java.util.Vector;

public class CategoryItem {
    private String title;

    /**
     * Holds `RadioItem` elements only, because every reader casts each element to `RadioItem`.
     */
    private Vector radios;

    public CategoryItem(String title) {
        this.title = title;
        radios = new Vector();
    }

    public void addRadio(RadioItem radio) {
        radios.addElement(radio);
    }

    public String getTitle() {
        return title;
    }

    public Vector getRadios() {
        return radios;
    }

    /**
     * Any position outside 0..size-1 returns null instead of throwing.
     */
    public RadioItem getRadio(int _pos) {
        if (_pos >= radios.size()) return null;
        if (_pos < 0) return null;
        return (RadioItem) radios.elementAt(_pos);
    }

    /**
     * Linear search that returns the first station whose title matches. Each stored station needs
     * a non-null title, because `equals` is called on it.
     */
    public RadioItem getRadio(String _title) {
        if (_title == null) return null;
        RadioItem radio = null;
        for (int i = 0; i < radios.size(); i++) {
            radio = (RadioItem) radios.elementAt(i);
            if (radio.getTitle().equals(_title)) return radio;
        }
        return null;
    }

    /**
     * Same search as `getRadio(String)`, but it returns the index, or -1 when the title is null or
     * not found.
     */
    public int getRadioIndex(String _title) {
        if (_title == null) return -1;
        RadioItem radio = null;
        for (int i = 0; i < radios.size(); i++) {
            radio = (RadioItem) radios.elementAt(i);
            if (radio.getTitle().equals(_title)) return i;
        }
        return -1;
    }

    public int getCount() {
        return radios.size();
    }

    public boolean equals(Object _obj) {
        if (_obj == null) return false;
        if (getClass() != _obj.getClass()) return false;
        CategoryItem other = (CategoryItem) _obj;
        return title == null ? other.title == null : title.equals(other.title);
    }

    public int hashCode() {
        int hash = 3;
        hash = 59 * hash + (title != null ? title.hashCode() : 0);
        return hash;
    }

    /**
     * Renders the title followed by the stations with a trailing comma, e.g. "Rock[A=u1,B=u2,]";
     * an empty category gives "Rock[]".
     */
    public String toString() {
        String resString = title + "[";
        for (int i = 0; i < radios.size(); i++) {
            RadioItem radio = (RadioItem) radios.elementAt(i);
            resString += radio.toString() + ",";
        }
        resString += "]";
        return resString;
    }
}
