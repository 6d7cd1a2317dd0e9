package com.lannelor.lib.ui.drawers;

/**
 * Implemented by screens that redraw on a timer; drawers start it while their text scrolls and stop
 * it once nothing scrolls any more.
 */
public interface ITimerCallback {

	public void startTimer();

	public void stopTimer();
}
