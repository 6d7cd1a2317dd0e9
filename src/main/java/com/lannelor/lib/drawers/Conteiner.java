/*
 * Keeps Drawables in an ordered Vector; insertion order is the drawing order, and the index is
 * what menus use to find items.
 */
package com.lannelor.lib.drawers;

import java.util.Vector;

public class Conteiner {

    private Vector elements = new Vector();

    public Conteiner() {

    }

    /**
     * Returns null instead of throwing for an index outside 0..size-1.
     */
    public Drawable getElement(int i) {
        if (i > -1 && i < elements.size()) {
            return (Drawable) elements.elementAt(i);
        }
        return null;
    }

    public boolean hasElement(Drawable d) {
        return elements.contains(d);
    }

    public void addElement(Drawable d) {
        elements.addElement(d);
    }

    /**
     * Returns a new array each call, but the array holds the same Drawable objects.
     */
    public Drawable[] getAllElements() {
        Drawable[] d = new Drawable[this.elements.size()];
        this.elements.copyInto(d);
        return d;
    }

    public void removeElement(Drawable d) {
        if (elements.contains(d)) {
            elements.removeElement(d);
        }
    }

    /**
     * Vector.removeElementAt throws for an invalid index, unlike getElement.
     */
    public void removeElement(int i) {
        elements.removeElementAt(i);
    }

    public void clear() {
        elements.removeAllElements();
    }

    public int getElementCount() {
        return elements.size();
    }

}
