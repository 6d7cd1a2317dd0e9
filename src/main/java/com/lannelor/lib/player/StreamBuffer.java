/*
 * Holds the state shared by chunk buffers: capacity in chunks, a byte count, and the loaded,
 * ready, stopped and safe-mode flags. The accessors for the flags that reader and player threads
 * set are synchronized.
 */
package com.lannelor.lib.player;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamBuffer implements IMediaBuffer {
	/**
	 * The default is replaced by the constructor's argument, and getSize returns this count of
	 * chunks, not bytes.
	 */
	public int capacity = 10;
	public int bufferedBytes;
	public boolean loaded;
	public boolean ready;
	public boolean stopped;
	public boolean safeMode;

	public StreamBuffer(int capacity) {
		super();
		this.capacity = capacity;
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}

	public synchronized boolean isReady() {
		return ready;
	}

	public synchronized void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public synchronized void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public synchronized boolean isStopped() {
		return stopped;
	}

	public int getSize() {
		return capacity;
	}

	public abstract InputStream get() throws IOException;

	public abstract boolean isEmpty();

	public abstract boolean isFull();

	public abstract void put(ByteArrayOutputStream data) throws IOException;

	public abstract void clear();
}
