package com.lannelor.lib.common;

/**
 * период - от старта до остановки
 * Runnable bound to one Thread built in the constructor; start may run only once, and stop drops
 * the Thread so a later start throws NullPointerException.
 */
public abstract class CommonThread implements Runnable {
    /**
     * Created once per instance, so start() may be called at most once: a Java Thread cannot be
     * started twice, and stop() sets this to null.
     */
    public Thread thread;
    public volatile boolean stopped;
    public boolean error;

    public CommonThread() {
        this.thread = new Thread(this);
    }

    /**
     * Получить признак активности нити
     */
    public boolean isActive() {
        return !stopped;
    }

    /**
     * Старт нити
     */
    public void start() {
        // Flags are reset before the thread starts, so run() never sees values left from an
        // earlier period.
        this.stopped = false;
        this.error = false;
        this.thread.start();
    }

    /**
     * Остановка нити
     */
    public void stop() {
        // Only raises the flag; run() has to poll stopped itself, since nothing here interrupts
        // the thread.
        this.stopped = true;
        this.thread = null;
    }

    /**
     * Признак завершения нити с ошибкой
     */
    public boolean hasError() {
        return this.error;
    }

    public abstract void run();
}
