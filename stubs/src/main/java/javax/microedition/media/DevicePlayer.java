/*
 * Stand-in for the device's media player (a JSR-135 Player with its VolumeControl), made by the
 * stand-in Manager. It decodes nothing: it walks the player states and, while started, consumes
 * its source at 128 kbit/s. An InputStream is read whole at realize and ends with END_OF_MEDIA; an
 * http locator is read from the network at prefetch; an rtsp locator connects to nothing and plays
 * silence until stopped. Events go to the listeners on the player's own thread: STARTED, for
 * locators BUFFERING_STARTED and BUFFERING_STOPPED, END_OF_MEDIA, STOPPED, VOLUME_CHANGED, ERROR
 * and CLOSED. The emulator closes players still open when the MIDlet is destroyed.
 * For tests: DevicePlayer.created() lists the players made so far.
 */
package javax.microedition.media;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

import org.microemu.MIDletBridge;

public class DevicePlayer implements Player, VolumeControl {

    /** Playback rate: 128 kbit/s */
    public static final int BYTES_PER_SECOND = 16000;
    /** Time a locator player spends buffering after start */
    private static final int BUFFERING_MS = 200;

    private static final Vector players = new Vector();

    private final String locator;
    private InputStream input;
    private byte[] data;
    /** What the play thread reads: data, the http stream, or null (rtsp: silence) */
    private InputStream source;
    private int state = UNREALIZED;
    private int runs;
    private long bytesPlayed;
    private int level = 100;
    private final Vector listeners = new Vector();
    private final Vector events = new Vector();

    DevicePlayer(String locator, InputStream input) {
        this.locator = locator;
        this.input = input;
        players.addElement(this);
        MIDletBridge.addMediaPlayer(this);
        Thread eventThread = new Thread(new Runnable() {
            public void run() {
                dispatch();
            }
        }, "DevicePlayer events");
        eventThread.setDaemon(true);
        eventThread.start();
    }

    /** Every player made so far, oldest first. */
    public static DevicePlayer[] created() {
        synchronized (players) {
            DevicePlayer[] all = new DevicePlayer[players.size()];
            players.copyInto(all);
            return all;
        }
    }

    /** The locator given to createPlayer, null for an InputStream player. */
    public String getLocator() {
        return locator;
    }

    private void post(String event, Object eventData) {
        synchronized (events) {
            events.addElement(new Object[] { event, eventData });
            events.notifyAll();
        }
    }

    private Long time() {
        // In this stub, media time comes from the bytes consumed at the fixed rate, not from
        // decoded media: 8000 bytes give 500000 microseconds.
        return new Long(bytesPlayed * 1000000L / BYTES_PER_SECOND);
    }

    private void dispatch() {
        while (true) {
            Object[] event;
            synchronized (events) {
                while (events.isEmpty()) {
                    try {
                        events.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                event = (Object[]) events.elementAt(0);
                events.removeElementAt(0);
            }
            Object[] targets;
            synchronized (listeners) {
                targets = new Object[listeners.size()];
                listeners.copyInto(targets);
            }
            for (int i = 0; i < targets.length; i++)
                ((PlayerListener) targets[i]).playerUpdate(this, (String) event[0], event[1]);
            if (PlayerListener.CLOSED.equals(event[0]))
                return;
        }
    }

    private void checkNotClosed() {
        if (state == CLOSED)
            throw new IllegalStateException("Player is closed");
    }

    public synchronized void realize() throws MediaException {
        checkNotClosed();
        if (state != UNREALIZED)
            return;
        if (input != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = input.read(buf)) != -1; )
                    bos.write(buf, 0, n);
                data = bos.toByteArray();
                input = null;
            } catch (IOException e) {
                throw new MediaException("Cannot read media: " + e.getMessage());
            }
        }
        state = REALIZED;
    }

    public synchronized void prefetch() throws MediaException {
        checkNotClosed();
        if (state == UNREALIZED)
            realize();
        if (state != REALIZED)
            return;
        if (data != null && source == null)
            source = new ByteArrayInputStream(data);
        if (locator != null && locator.toLowerCase().startsWith("http")) {
            try {
                source = new java.net.URL(locator).openStream();
            } catch (IOException e) {
                throw new MediaException("Cannot connect: " + e.getMessage());
            }
        }
        state = PREFETCHED;
    }

    public synchronized void start() throws MediaException {
        checkNotClosed();
        if (state != PREFETCHED)
            prefetch();
        if (state == STARTED)
            return;
        try {
            // started again after END_OF_MEDIA: from the beginning
            if (data != null && source.available() == 0) {
                source = new ByteArrayInputStream(data);
                bytesPlayed = 0;
            }
        } catch (IOException e) {
        }
        state = STARTED;
        post(PlayerListener.STARTED, time());
        final int run = ++runs;
        Thread player = new Thread(new Runnable() {
            public void run() {
                play(run);
            }
        }, "DevicePlayer");
        player.setDaemon(true);
        player.start();
    }

    private synchronized boolean playing(int run) {
        return state == STARTED && run == runs;
    }

    /** Consumes the source at BYTES_PER_SECOND while this run is the started one. */
    private void play(int run) {
        try {
            if (locator != null) {
                post(PlayerListener.BUFFERING_STARTED, time());
                Thread.sleep(BUFFERING_MS);
                if (!playing(run))
                    return;
                post(PlayerListener.BUFFERING_STOPPED, time());
            }
            byte[] buf = new byte[BYTES_PER_SECOND / 10];
            while (playing(run)) {
                InputStream in = source;
                // With a null source (rtsp), each pass counts a full 1600-byte chunk and opens no
                // stream, so media time still advances by 100 ms per pass.
                int n = in == null ? buf.length : in.read(buf);
                synchronized (this) {
                    if (!playing(run))
                        return;
                    if (n == -1) {
                        state = PREFETCHED;
                        post(PlayerListener.END_OF_MEDIA, time());
                        return;
                    }
                    bytesPlayed += n;
                }
                // A 1600-byte chunk sleeps 100 ms, which paces consumption in real time rather
                // than by any decoding.
                Thread.sleep(n * 1000L / BYTES_PER_SECOND);
            }
        } catch (Exception e) {
            if (playing(run))
                post(PlayerListener.ERROR, e.getMessage());
        }
    }

    public synchronized void stop() throws MediaException {
        checkNotClosed();
        if (state != STARTED)
            return;
        state = PREFETCHED;
        post(PlayerListener.STOPPED, time());
    }

    private void closeSource() {
        try {
            if (source != null && locator != null)
                source.close();
        } catch (IOException e) {
        }
        if (locator != null)
            source = null;
    }

    public synchronized void deallocate() {
        checkNotClosed();
        if (state == STARTED) {
            state = PREFETCHED;
            post(PlayerListener.STOPPED, time());
        }
        if (state == PREFETCHED) {
            closeSource();
            state = REALIZED;
        }
    }

    public synchronized void close() {
        if (state == CLOSED)
            return;
        closeSource();
        source = null;
        data = null;
        state = CLOSED;
        MIDletBridge.removeMediaPlayer(this);
        post(PlayerListener.CLOSED, null);
    }

    public synchronized int getState() {
        return state;
    }

    public void addPlayerListener(PlayerListener playerListener) {
        checkNotClosed();
        if (playerListener != null)
            listeners.addElement(playerListener);
    }

    public void removePlayerListener(PlayerListener playerListener) {
        checkNotClosed();
        listeners.removeElement(playerListener);
    }

    public Control getControl(String controlType) {
        if (controlType == null)
            throw new IllegalArgumentException("controlType is null");
        if (getState() == UNREALIZED || getState() == CLOSED)
            throw new IllegalStateException("Player is unrealized or closed");
        if (controlType.equals("VolumeControl") || controlType.equals("javax.microedition.media.control.VolumeControl"))
            return this;
        return null;
    }

    public synchronized int setLevel(int level) {
        level = Math.max(0, Math.min(100, level));
        if (level != this.level) {
            this.level = level;
            post(PlayerListener.VOLUME_CHANGED, this);
        }
        return level;
    }

    public synchronized int getLevel() {
        return level;
    }
}
