/*
 * Declares a player's start, stop and volume controls.
 */
package com.lannelor.lib.player;

public interface IPlayerControl {
	public void start();

	public void stop();

	public void setVolume(int volume);
}
