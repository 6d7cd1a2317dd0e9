package com.lannelor.lib.common;

/**
 * Runnable bound to one Thread built in the constructor; start may run only once, and stop drops
 * the Thread so a later start throws NullPointerException.
 */
public abstract class CommonThread implements Runnable {
	protected Thread thread;
	protected boolean active;
	protected boolean error;
	
	public CommonThread() {
		super();
		this.thread = new Thread(this);
	}
	public abstract void run();
	public boolean isActive() {
		return this.active;
	}
	public void start() {
		this.active = false;
		this.error = false;
		this.thread.start();
	}
	public void stop() {
		this.active = true;
		this.thread = null;
	}
	public boolean hasError() {
		return this.error;
	}
}
