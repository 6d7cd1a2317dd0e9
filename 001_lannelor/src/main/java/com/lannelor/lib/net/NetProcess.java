package com.lannelor.lib.net;

import com.lannelor.lib.common.CommonThread;
import com.lannelor.lib.common.Log;

/**
 * Main net connection object
 * Manages its nested threads (connections) and notifies the caller about current status of process
 */

public class NetProcess extends CommonThread {

    private INetConnection connection;
    private String url;
    private boolean throwOnError;
    private INetCallback callback;
    private int mode;

    public NetProcess(INetCallback callback_, String url_, int mode_, boolean throwOnError_) {
        this.callback=callback_;
        this.url=url_;
        this.mode=mode_;
        this.throwOnError=throwOnError_;
        this.start();
    }

    public void run() {
        String url = this.url;
        try {
            // Drops any earlier connection before opening a new one.
            this.disconnect();
            failed = false;
            Log.write("Openning link "+url+"..");
            this.connection = new NetConnection(url, mode);
            if (connection == null) return;
            synchronized (connection) {
                try {
                    Log.write("ProcessThread Locked");
                    // Waits on the connection's monitor until NetConnection.run calls notifyAll.
                    connection.wait();
                } catch (Exception e) {
                    Log.write("ProcessThread locked error");
                }
            }
            Log.write("ProcessThread Unlocked");
            // A process stopped while waiting reports nothing to the callback.
            if (isStopped) return;
            if (connection.hasError()) {
                // Without throwOnError, a failed fetch calls neither setResponse nor showError.
                if (throwOnError) {
                    throw new Exception(connection.getErrorMessage());
                }
            } else {
                switch (this.mode) {
                    case 0:
                        setResponse(connection.getResponse());
                        break;
                    case 1:
                        setResponse(connection.getDataResponse(),url);
                        break;
                    default:
                        setResponse(connection.getResponse());
                        return;
                }
            }
        } catch (Exception e) {
            String errorMsg=e.getMessage();
            failed=true;
            // Skips stop when already stopped; stop also disconnects the child connection.
            if (!isStopped) this.stop();
            if (callback != null) callback.showError(errorMsg);
        }
    }

    private void disconnect() {
        if(this.connection!=null){
            Log.write("Stopping net connection..");
            this.connection.stop();
            // Polls every 50 ms while the connection is not active. Any exception ends the wait
            // silently.
            try {
                while (!this.connection.isActive()) Thread.sleep(50);
            } catch (Exception e) {
            }
        }
        this.connection=null;
    }

    public void setResponse(StringBuffer response) {
        // The finished connection is released before the callback runs.
        disconnect();
        if(this.callback!=null) this.callback.setResponse(response);
    }

    public void setResponse(byte[] data,String url) {
        disconnect();
        if(this.callback!=null) this.callback.setResponse(data,url);
    }

    public void stop() {
        disconnect();
        super.stop();
    }

}
