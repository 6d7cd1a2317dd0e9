package com.lannelor.lib.net;

import com.lannelor.lib.common.CommonThread;
import com.lannelor.lib.common.Constants;
import com.lannelor.lib.common.Log;

/**
 * Working process in network connection
 * Main net connection object
 * Manages its nested threads (connections) and notifies the caller about current status of process
 */
public class NetProcess extends CommonThread {
    /** Callback handler */
    private INetCallback callback;
    /** link source */
    private String link;
    /** response type */
    private int responseType;
    /** report errors to UI */
    private boolean reportErrors;
    /** Connection object */
    private INetConnection connection;

    /**
     * Creating net process
     *
     * @param cb            callback handler
     * @param link          connection link
     * @param responseType  type of returing data from connection
     * @param reportErrors  if true - send report error message to UI, other case don't report error
     * @see NetConnection
     */
    public NetProcess(INetCallback cb, String link, int responseType, boolean reportErrors) {
        callback = cb;
        this.link = link;
        this.responseType = responseType;
        this.reportErrors = reportErrors;
        // The thread starts from the constructor, so every field that run() reads must be assigned
        // above this call.
        start();
    }

    /**
     * Any exception from opening or reading the link goes to fail(), which passes its message to
     * the callback.
     */
    public void run() {
        try {
            openLink(link);
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    public final void fail(String errMsg) {
        error = true;
        // Skips stop when already stopped; stop also disconnects the child connection.
        if (!stopped) {
            stop();
        }
        if (callback != null) {
            callback.showError(errMsg);
        }
    }

    /**
     * Any earlier connection is closed first, so this process holds at most one connection. The
     * calling thread then waits on the new connection's monitor, and afterwards hands the result
     * to the callback according to responseType.
     */
    public final void openLink(String link) throws Exception {
        // Drops any earlier connection before opening a new one.
        closeConnection();
        error = false;
        Log.write("Openning link "+link+"..");
        connection = new NetConnection(link, responseType);
        if (connection != null) {
            synchronized (connection) {
                try {
                    Log.write("ProcessThread Locked");
                    // wait() needs the connection's monitor held. An interrupt is only logged, and
                    // processing goes on as if the wait had been notified.
                    // Waits on the connection's monitor until NetConnection.run calls notifyAll;
                    // a connection that has already finished (stopped) has notified already.
                    if (connection.isActive()) connection.wait();
                } catch (Exception e) {
                    Log.write("ProcessThread locked error");
                }
            }
            Log.write("ProcessThread Unlocked");
            // A process stopped while waiting reports nothing to the callback.
            if (stopped) {
                return;
            }
            if (connection.hasError()) {
                // With reportErrors off, a failed connection ends quietly and the callback gets
                // nothing.
                if (reportErrors) {
                    throw new Exception(connection.getErrorMessage());
                }
                return;
            }
            switch (responseType) {
                case Constants.NET_MODE_TEXT:
                    setResponse(connection.getResponse());
                    break;
                case Constants.NET_MODE_FILE:
                    // Only type 1 delivers raw bytes together with the link. Every other value,
                    // including unknown ones, delivers the text response.
                    setResponse(connection.getDataResponse(), link);
                    break;
                case Constants.NET_MODE_LOGIN:
                    setResponse(connection.getResponse());
                    break;
                case Constants.NET_MODE_UPD:
                    setResponse(connection.getResponse());
                    break;
                case Constants.NET_MODE_SOCKET:
                    setResponse(connection.getResponse());
                    break;
                case Constants.NET_MODE_SMS:
                    setResponse(connection.getResponse());
                    break;
                default:
                    setResponse(connection.getResponse());
            }
        }
    }

    private void closeConnection() {
        if (connection != null) {
            Log.write("Stopping net connection..");
            connection.stop();
            // waiting for stopping connection
            // Polls every 50 ms while the connection is still active. Any exception ends the wait
            // silently.
            try {
                while (connection.isActive()) {
                    Thread.sleep(50);
                }
            } catch (Exception e) {
            }
        }
        connection = null;
    }

    /**
     * The connection is closed before the callback runs.
     */
    public void setResponse(StringBuffer response) {
        closeConnection();
        if (callback != null) {
            callback.setResponse(response);
        }
    }

    public void setResponse(byte[] data, String link) {
        closeConnection();
        if (callback != null) {
            callback.setResponse(data, link);
        }
    }

    /**
     * Closing net process
     *
     */
    public void stop() {
        // The connection is closed before the thread itself is stopped.
        closeConnection();
        super.stop();
    }
}
