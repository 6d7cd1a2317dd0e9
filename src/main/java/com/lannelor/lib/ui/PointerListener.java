/*
 * Receives pointer coordinates when VisualScreen sees a press or release.
 */
package com.lannelor.lib.ui;

public interface PointerListener {
	void pointerPressed(int x, int y);
	
	void pointerReleased(int x, int y);
}
