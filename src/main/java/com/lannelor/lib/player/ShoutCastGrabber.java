/*
 * Fetches an ICY (Shoutcast-style) audio stream over a raw socket and feeds it into an
 * IMediaBuffer as chunks. The constructor starts the thread. run resolves the locator with
 * LinkAnalyzer, and openDirectLink checks the protocol and either hands an rtsp link to the data
 * model or calls requestStream. requestStream sends the GET request, reads the ICY header, follows
 * a 302 by calling openDirectLink again, and passes the body to readStream. Status, URL, bit rate
 * and MIME type go to the view, or to the log when there is none, and failures reach the view
 * through finishWithError.
 */
package com.lannelor.lib.player;

import com.lannelor.lib.common.CommonThread;
import com.lannelor.lib.common.Constants;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.icy.IcyHeader;
import com.lannelor.lib.icy.IcyInputStream;
import com.lannelor.lib.icy.IcyTagListener;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.common.Locale;
import com.lannelor.lib.util.UrlParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;
import javax.microedition.media.Manager;

public class ShoutCastGrabber extends CommonThread {
  public String locator;
  public IPlayerView view;
  public IMediaBuffer buffer;
  public LinkAnalyzer analyzer;
  public int warmupChunks;
  public Locale locale;

  public ShoutCastGrabber(IPlayerView view, String locator, IMediaBuffer buffer) {
    Log.write("ShoutCastGrabber creating..");
    this.locator = locator;
    this.buffer = buffer;
    this.view = view;
    Log.write("ShoutCastGrabber link: " + this.locator);
    // Loading counts as done once more than a third of the buffer's chunk capacity has arrived:
    // with a capacity of 30, that is after the 11th chunk.
    warmupChunks = this.buffer.getSize() / 3;
    thread.setPriority(Thread.MAX_PRIORITY);
    locale = UIManager.getLocale();
    start();
  }

  public final String getServerName() {
    return locale.getString("ShoutCast");
  }

  public final void showStatus(String status) {
    if (view != null) {
      view.setStatus(status);
    }
    else {
      Log.write(status);
    }
  }

  public final void showUrl(String url) {
    if (view != null) {
      view.setUrl(url);
    }
    else {
      Log.write(url);
    }
  }

  public final void showBitRate(String bitRate) {
    if (view != null) {
      view.setBitRate(bitRate);
    }
    else {
      Log.write(bitRate);
    }
  }

  /**
   * The first entry of Constants.MIME found inside the header's type wins, so the order of that
   * array decides overlaps. A null type or no match gives audio/mpeg. The data model is updated
   * even when there is no view.
   */
  public final void updateMimeType(String icyType) {
    String mediaType = "audio/mpeg";
    if (icyType != null) {
      for (int i = 0; i < Constants.MIME.length; i++) {
        if (icyType.indexOf(Constants.MIME[i]) != -1) {
          mediaType = Constants.MIME[i];
          break;
        }
      }
    }
    UIManager.getDataModel().setMimeType(mediaType);
    if (view != null) {
      view.setMimeType(mediaType);
    }
  }

  public boolean getErrorStatus() {
    return error;
  }

  /**
   * Only flags are set: a read blocked on the socket has to return before readStream sees stopped,
   * and the analyzer's own download loop ends at its next check.
   */
  public void stop() {
    stopped = true;
    if (analyzer != null) {
      analyzer.stop();
    }
  }

  /**
   * Header fields that are null are skipped.
   */
  private void applyHeader(IcyHeader header) throws Exception {
    String url = header.getUrl();
    if (url != null) {
      showUrl(url);
    }
    String icyType = header.getMediaType();
    if (icyType != null) {
      updateMimeType(icyType);
    }
    Integer bitrate = header.getBitRate();
    if (bitrate != null) {
      showBitRate(bitrate.toString());
    }
  }

  /**
   * Groups every 8 reads into one chunk of up to 8 KB, or less because a read can return fewer
   * bytes. When the buffer reports full, the chunk is not put: the thread waits in 300 ms steps,
   * reads is reset, and those bytes stay in out, so the next put carries them together with the
   * following 8 reads.
   */
  private void readStream(InputStream stream) throws Exception {
    int readed;
    int reads = 0;
    int chunks = 0;
    byte buf[] = new byte[1024];
    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

    showStatus(locale.getString("LOADING"));
    buffer.setLoaded(false);

    boolean warmedUp = false;
    while (!stopped && (readed = stream.read(buf)) != -1) {
      out.write(buf, 0, readed);
      if (!stopped) {
        if (++reads == 8) {
          chunks++;
          if (chunks > warmupChunks && !warmedUp) {
            warmedUp = true;
            buffer.setLoaded(true);
          }
          if (!buffer.isFull()) {
            buffer.put(out);
            out = new ByteArrayOutputStream(1024);
          }
          else {
            try {
              while (buffer.isFull() && !stopped) {
                Log.write("Waiting..");
                Thread.sleep(300L);
              }
            }
            catch (Exception e) {
            }
          }
          reads = 0;
        }
      }
      else {
        return;
      }
    }
    // The bytes read since the last full chunk go into the buffer as a last, shorter chunk.
    if (!stopped && out.size() > 0) {
      buffer.put(out);
    }
  }

  /**
   * Sends a hand-built HTTP/1.1 GET asking for ICY metadata over a socket opened with timeouts
   * enabled, and wraps the input in IcyInputStream, which supplies the ICY header. The finally
   * block closes the streams and socket, marks the buffer stopped and shows STOPPED, also after a
   * redirect has been followed inside it.
   */
  public final void requestStream(String link, String file) throws Exception {
    SocketConnection sc = null;
    InputStream stream = null;
    OutputStream os = null;

    Log.write("Full URL request: [" + link + file + "]");
    try {
      try {
        showStatus(locale.getString("CONNECTING"));
        sc = (SocketConnection) Connector.open(link, Connector.READ_WRITE, true);
        try {
          // Options the device does not support are only logged, and the stream still opens.
          sc.setSocketOption(SocketConnection.DELAY, 0);
          sc.setSocketOption(SocketConnection.LINGER, 0);
          sc.setSocketOption(SocketConnection.KEEPALIVE, 1);
        }
        catch (Exception e) {
          Log.write("Not supported socket option");
        }
        stream = sc.openInputStream();
        os = sc.openOutputStream();
        String req = "GET " + file + " HTTP/1.1\r\n" +
            "Icy-MetaData: 1\r\n" +
            "User-Agent: MIDP/2.0\r\n" +
            "Cache-Control: no-cache\r\n" +
            "Connection: Keep-Alive\r\n" +
            "\r\n";
        os.write(req.getBytes());
        os.flush();
        IcyInputStream icyStream = new IcyInputStream(stream);
        IcyHeader header = icyStream.getIcyHeader();
        // A 302 is followed through openDirectLink, which checks the protocol again and opens a
        // new socket. A missing Location surfaces as "i/o error NetBadRedirect".
        if (header.getCode().intValue() == 302) {
          String location = icyStream.getIcyHeader().getLocation();
          if (location == null) {
            throw new IOException("NetBadRedirect");
          }
          Log.write("NetConnection redirect link: " + location);
          // The first connection is closed before the redirect is followed; closing it again in
          // the finally below has no effect.
          stream.close();
          os.close();
          sc.close();
          openDirectLink(location);
          return;
        }
        icyStream.addTagListener(IcyTagListener.getInstance(view));
        applyHeader(icyStream.getIcyHeader());
        readStream(icyStream);
      }
      finally {
        if (stream != null) {
          stream.close();
        }
        if (os != null) {
          os.close();
        }
        if (sc != null) {
          sc.close();
        }
        // No more chunks will come: once the player has emptied the buffer it stops.
        buffer.setStopped(true);
        showStatus(locale.getString("STOPPED"));
      }
    }
    catch (ConnectionNotFoundException cnfe) {
      // ConnectionNotFoundException extends IOException, so it has to be caught first. Each catch
      // turns the failure into a plain Exception whose message run shows after the server name.
      throw new Exception("not found url or wrong protocol" + cnfe.getMessage());
    }
    catch (IOException iox) {
      throw new Exception("i/o error " + iox.getMessage());
    }
    catch (IllegalArgumentException iax) {
      throw new Exception("wrong parameter " + iax.getMessage());
    }
    catch (SecurityException sex) {
      throw new Exception("security restriction " + sex.getMessage());
    }
    catch (Exception e) {
      // A null or empty message is replaced by the localized NoConnect text. Other messages,
      // including ones already wrapped by a nested redirect call, pass on unchanged.
      if (e.getMessage() == null || e.getMessage().equals("")) {
        throw new Exception(locale.getString("NoConnect"));
      }
      else {
        throw new Exception(e.getMessage());
      }
    }
  }

  /**
   * Compares case-insensitively against every protocol the media Manager reports for any content
   * type, which is what the null argument asks for.
   */
  public static boolean isSupportedProtocol(String protocol) {
    String el, protocols[] = Manager.getSupportedProtocols(null);
    for (int i = 0; i < protocols.length; i++) {
      el = protocols[i];
      if (protocol.toLowerCase().equals(el.toLowerCase())) {
        return true;
      }
    }
    return false;
  }

  public final void openDirectLink(String streamLink) throws Exception {
    Log.write("Direct link: " + streamLink);
    if (streamLink.length() == 0) {
      throw new IOException(locale.getString("NoLink"));
    }
    UrlParser url = new UrlParser(streamLink);
    String prot = url.getProtocol();
    String proto = prot.substring(0, prot.length() - 3);
    Log.write("Protocol: " + proto);
    if (!isSupportedProtocol(proto)) {
      throw new IOException(locale.getString("WrongProtocol") + proto);
    }
    else {
      if ("rtsp://".indexOf(proto) != -1) {
        UIManager.getDataModel().setRtspLink(streamLink);
        buffer.setLoaded(true);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        buffer.put(buf);
        return;
      }
      String socketUrl;
      socketUrl = "socket://" + url.getHost() + ":" + url.getPort();
      showUrl("http://" + url.getHost() + ":" + url.getPort());
      Log.write("URL link: " + socketUrl);
      UIManager.getDataModel().setRtspLink(null);
      requestStream(socketUrl, url.getPath());
    }
  }

  /**
   * Also sets stopped, so any loop that checks the flag ends.
   */
  public final void finishWithError(String errMsg) {
    error = true;
    stopped = true;
    if (view != null) {
      view.showError(errMsg);
    }
  }

  public void run() {
    String directLink;
    Log.write("ShoutCastGrabber.run with locator [" + locator + "]");
    // start() has already cleared both flags, so a stop() that came before this point still holds.
    error = false;

    if (stopped) {
      return;
    }
    try {
      Log.write("Starting analyzer..");
      analyzer = new LinkAnalyzer(locator);
      directLink = analyzer.getDirectLink();
      openDirectLink(directLink);
    }
    catch (Exception e) {
      // The localized server name is put in front of the message.
      finishWithError(getServerName() + " " + e.getMessage());
      e.printStackTrace();
    }
  }
}
