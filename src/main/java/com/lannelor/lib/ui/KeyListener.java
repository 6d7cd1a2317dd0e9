/*
 * Receives VisualScreen's translated key codes on press and release.
 */
package com.lannelor.lib.ui;

public interface KeyListener {
	void pressedKey(int key);
	
	void releasedKey(int key);
}
