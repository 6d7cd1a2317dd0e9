package com.lannelor.lib.player;

import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.SequenceInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * In-memory buffer for streamed data
 */
public class MemoryBuffer extends StreamBuffer {
	/**
	 * Buffered chunks
	 */
	private Vector chunks;

	/**
	 * Creating buffer
	 * 
	 * @param size
	 *            buffer capacity in chunks
	 * @see IMediaBuffer
	 * @see ShoutCastGrabber
	 */
	public MemoryBuffer(int size) {
		super(size);
		chunks = new Vector(size);
		Runtime rt = Runtime.getRuntime();
		long total = rt.totalMemory();
		// Safe mode, which checks free memory before each put, is on for large buffers on small
		// heaps. That means more than 10 chunks when total memory is at most 900000 bytes, or more
		// than 40 when it is at most 2100000.
		if (total <= 2100000) {
			if (total <= 900000) {
				if (size > 10)
					safeMode = true;
				else
					safeMode = false;
			}
			else {
				if (size > 40)
					safeMode = true;
				else
					safeMode = false;
			}
		}
		else {
			safeMode = false;
		}
		if (safeMode)
			Log.write("Memory safe mode is on");
		else
			Log.write("Memory safe mode is off");
		// get() clears ready while it swaps the chunk lists.
		ready = true;
	}

	/**
	 * @return true - buffer is empty
	 */
	public synchronized boolean isEmpty() {
		return chunks.isEmpty();
	}

	/**
	 * @return true - buffer is full
	 */
	public synchronized boolean isFull() {
		Log.write("Size: " + chunks.size());
		// Reports full at capacity - 1 chunks, so a capacity of 10 is full at 9.
		return chunks.size() == capacity - 1;
	}

	/**
	 * Putting data into buffer
	 * 
	 * @param data
	 *            chunk of stream data
	 */
	public void put(ByteArrayOutputStream data) throws IOException {
		Log.write("Putting "+Integer.toString(chunks.size()));
		if (safeMode) {
			// Needs free memory above twice the chunk size, so an 8192-byte chunk needs more than
			// 16384 free bytes.
			if (!reserveMemory(data.size() * 2)) {
				return;
			}
		}
		ByteArrayInputStream in = new ByteArrayInputStream(data.toByteArray());
		synchronized (this) {
			chunks.addElement(in);
			bufferedBytes += data.size();
		}
		data.close();
	}

	/**
	 * Checking whether enough free memory is available for reserve, forcing gc
	 * if not
	 * 
	 * @param reserve
	 *            requested memory size
	 * @throws IOException
	 *             if memory is still not enough after gc
	 */
	private static boolean reserveMemory(int reserve) throws IOException {
		// Never returns false. It either returns true or throws "NoMemory" when free memory still
		// does not exceed the request after gc.
		Runtime rt = Runtime.getRuntime();
		if (reserve >= rt.freeMemory()) {
			Log.write("Out of memory: available - " + rt.freeMemory() + "; reserved package - " + reserve);
			Log.write("Starting gc..");
			System.gc();
			Log.write("Now available: " + rt.freeMemory());
			if (reserve >= rt.freeMemory()) {
				throw new IOException("NoMemory");
			}
		}
		return true;
	}

	/**
	 * Handing buffered chunks over as a single sequential stream
	 * 
	 * @return data stream, or null if buffer is empty
	 * @see SequenceInputStream
	 */
	public InputStream get() throws IOException {
		// A fresh list is swapped in under the lock, so put() keeps filling while the caller reads
		// the old chunks. An empty buffer gives null.
		Vector selectedChunks = null;
		synchronized (this) {
			if (!chunks.isEmpty()) {
				ready = false;
				selectedChunks = chunks;
				chunks = new Vector(capacity);
				bufferedBytes = 0;
			}
		}
		if (selectedChunks != null) {
			Log.write("Getting "+Integer.toString(selectedChunks.size()));

			SequenceInputStream sis = new SequenceInputStream(selectedChunks.elements());
			ready = true;
			return sis;
		}
		else {
			return null;
		}
	}

	/**
	 * Clearing buffer
	 * 
	 */
	public synchronized void clear() {
		Log.write("Clearing buffer..."+Integer.toString(chunks.size()));
		// Drops all chunks without closing them.
		chunks.setSize(0);
		bufferedBytes = 0;
	}
}
