package com.lannelor.lib.player;

/**
 * UI callbacks through which the stream reader reports status, stream metadata and errors.
 */
public interface IPlayerView {
	public void showError(String errMsg);

	public void setStatus(String status);

	public void setLink(String link);

	public void stopRadio();

	public void setSong(String title);

	public void setSpeed(String speed);

	public void setUrl(String url);

	public void setBitRate(String bitrate);

	public void setMimeType(String mimeType);
}
