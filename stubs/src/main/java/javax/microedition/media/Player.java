/*
 * Stand-in for the device's MMAPI (JSR-135) Player: replaces MicroEmulator's MIDP media subset.
 * The members are those the program and the emulator (MIDletBridge closes players) call.
 */
package javax.microedition.media;

public interface Player extends Controllable {

    public static final int UNREALIZED = 100;
    public static final int REALIZED = 200;
    public static final int PREFETCHED = 300;
    public static final int STARTED = 400;
    public static final int CLOSED = 0;

    public void realize() throws MediaException;

    public void prefetch() throws MediaException;

    public void start() throws MediaException;

    public void stop() throws MediaException;

    public void deallocate();

    public void close();

    public int getState();

    public void addPlayerListener(PlayerListener playerListener);

    public void removePlayerListener(PlayerListener playerListener);
}
