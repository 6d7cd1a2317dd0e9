package com.lannelor.lib.player;

/**
 * StreamPlayer reports buffering status, errors and the active link through this view.
 */
public interface IPlayerView {
	/**
	 * Show player error
	 * @param message
	 */
	void showError(String message);
	/**
	 * Set editor line for player operation result 
	 * @param status
	 */
	void setStatus(String status);
	
	/**
	 * Set editor for player active menu 
	 * @param playerLink
	 */
	void setPlayerLink(String playerLink);
	
	/**
	 * stop playing 
	 */
	void stopRadio();

	public void setSong(String title);

	public void setSpeed(String speed);

	public void setUrl(String url);

	public void setBitRate(String bitrate);

	public void setMimeType(String mimeType);
}
