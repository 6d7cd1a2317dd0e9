/*
 * Marks a CommonThread as failed: fail sets error, stops the thread if it is still running, then
 * shows the message.
 */
package com.lannelor.lib.common;

import com.lannelor.lib.ui.UIManager;

/**
 * период - между стартом и первой ошибкой
 */
public abstract class ThreadWithError extends CommonThread {
    public final void fail( String errorMessage ) {
        this.error = true;

        if( !this.stopped ) {
            stop();
        }

        UIManager.showError( errorMessage );
    }

}
