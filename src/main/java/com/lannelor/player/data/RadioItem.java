/*
 * Immutable pair of a station title and its stream URL, with equality based on both values.
 */
package com.lannelor.player.data;

public class RadioItem {

    private String title;

    private String url;

    public RadioItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String toString() {
        return title + "=" + url;
    }

    /**
     * Both title and URL must match; a null field only equals a null field.
     */
    public boolean equals(Object _obj) {
        if (_obj == null) return false;
        if (getClass() != _obj.getClass()) return false;
        RadioItem other = (RadioItem) _obj;
        if (title == null ? other.title != null : !title.equals(other.title)) return false;
        return url == null ? other.url == null : url.equals(other.url);
    }

    /**
     * Hashes the title only, which stays consistent with `equals` because equal items always share
     * a title.
     */
    public int hashCode() {
        int hash = 7;
        hash = 67 * hash + (title != null ? title.hashCode() : 0);
        return hash;
    }
}
