/*
 * Declares the buffer between a stream reader and a player: byte chunks go in with put, come out
 * as one InputStream, and loaded and stopped flags report progress.
 */
package com.lannelor.lib.player;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public interface IMediaBuffer {
	public void put(ByteArrayOutputStream data) throws IOException;

	public InputStream get() throws IOException;

	public boolean isEmpty();

	public boolean isFull();

	public boolean isLoaded();

	public void setLoaded(boolean loaded);

	public void clear();

	public void setStopped(boolean stopped);

	public boolean isStopped();

	public int getSize();
}
