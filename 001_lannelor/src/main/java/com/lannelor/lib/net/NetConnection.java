package com.lannelor.lib.net;

import com.lannelor.lib.common.CommonThread;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.ui.UIManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Handle network connection
 * Recieves url to get and returns the page content (html)
 */
public class NetConnection extends CommonThread implements INetConnection {

    private String url;
    private String errorMessage = "";
    private StringBuffer response;
    private byte[] dataResponse;

    //0=text; 1=data;
    private int mode;
    /**
     * Stays -1 if the connection fails before a status arrives.
     */
    private int responseCode = -1;


    public NetConnection(String url, int mode) {
        this.url = url;
        this.mode = mode;
        // Starts the fetch at once. Callers wait on this object for the notifyAll at the end of
        // run.
        this.start();
    }

    public NetConnection(String _url){
        this(_url,0);
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    
    public boolean hasError(){
        return failed;
    }

    public String getErrorMessage(){
        return this.errorMessage;
    }

    private HttpConnection openConnection(String url_) throws IOException{
        Log.write("Openning http connection to "+url_);
        HttpConnection con=(HttpConnection)Connector.open(url_);
        con.setRequestMethod(HttpConnection.GET);
        con.setRequestProperty("User-Agent","MIDP/2.0");
        con.setRequestProperty("Connection","close");
        con.setRequestProperty("Cache-Control","max-age=0");
        con.setRequestProperty("Accept", "*.*");
        // Reading the status sends the request, so all request properties must be set before this
        // line.
        responseCode=con.getResponseCode();
        Log.write("NetConnection connected");
        Log.write("code: "+responseCode+"; message: "+con.getResponseMessage());
        // Any status other than 200 becomes an IOException, which run records as the error.
        if(responseCode!=HttpConnection.HTTP_OK){
            throw new IOException(UIManager.getLocale().getString("NetBadCode")+responseCode);
        }
        return con;
    }

    private StringBuffer readText(String url_) throws IOException {
        HttpConnection con=null;
        DataInputStream dis=null;
        Log.write("Getting page "+url_);
        StringBuffer strBuf=new StringBuffer();
        try {
            con=openConnection(url_);
            dis=con.openDataInputStream();
            Log.write("NetConnection opened");
            int chr=0;
            // Checked per byte so stop() can cut the read short. The partial text is then kept as
            // a success.
            while(!isStopped){
                if((chr=dis.read())==-1) break;
                // Each byte becomes one char in the range 0–255; no character set decoding is
                // done.
                strBuf.append((char)chr);
            }
        }finally {
            if(dis!=null) dis.close();
            if(con!=null) con.close();
        }
        return strBuf;
    }

    private byte[] readData(String url_) throws IOException {
        Log.write("Getting data from  "+url_);
        HttpConnection con=null;
        DataInputStream dis=null;
        byte[] data=null;
        ByteArrayOutputStream baos=null;
        try {
            con=openConnection(url_);
            dis=con.openDataInputStream();
            Log.write("NetConnection opened");
            int nLen=(int)con.getLength();
            if(nLen!=-1){ //--we have valid data size
                baos=new ByteArrayOutputStream();
                byte[] buf=new byte[1024];
                int remaining=nLen;
                while(remaining>0){
                    // Never reads past the declared length; for example, 2500 bytes are read as
                    // 1024, 1024 and 452. stop() is not checked in this loop.
                    int nRead=dis.read(buf,0,Math.min(buf.length,remaining));
                    // A stream shorter than the declared length fails the whole read.
                    if(nRead==-1) throw new EOFException();
                    baos.write(buf,0,nRead);
                    remaining-=nRead;
                }
                data=baos.toByteArray();
            } else {
                int nRead;
                baos=new ByteArrayOutputStream();
                // Without a length, the body is read byte by byte until end of stream or stop().
                while(!isStopped){
                    if((nRead=dis.read())==-1) break;
                    baos.write(nRead);
                }
                data=baos.toByteArray();
            }
        }finally {
            if(dis!=null) dis.close();
            if(con!=null) con.close();
            if(baos!=null) baos.close();
        }
        return data;
    }

    public StringBuffer getResponse(){
        return this.response;
    }

    public byte[] getDataResponse() {
        return this.dataResponse;
    }


    public void run(){
        Log.write("NetConnection.run");
        failed=false;
        isStopped=false;
        try {
            switch (mode){
                case 0:
                    this.response=readText(this.url);
                    break;
                case 1:
                    this.dataResponse=readData(this.url);
                    break;
                default:
                    // Other modes fetch text but discard it, so getResponse stays null unless an
                    // error occurs.
                    this.readText(this.url);
                    break;
            }
        } catch (Exception e) {
            failed=true;
            errorMessage=UIManager.getLocale().getString("NetError")+e.getMessage();
            // After an error, getResponse returns the message text, while dataResponse is left as
            // it was.
            this.response=new StringBuffer(errorMessage);
            Log.write(errorMessage);
        }
        this.stop();
        // notifyAll needs this monitor. It wakes threads waiting on this connection, such as
        // NetProcess.run.
        synchronized(this){
            Log.write("NetConnection unlocked");
            this.notifyAll();
        }
    }

    

}
