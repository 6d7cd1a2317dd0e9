/*
 * Receives the int commands that panels send when an item or dialog fires.
 */
package com.lannelor.lib.drawers;

public interface ICmdCallback {
    public abstract void executeCmd(int cmd);
}
