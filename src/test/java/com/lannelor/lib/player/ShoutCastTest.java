/*
 * Drives the streaming chain end to end against the emulator's HTTP and ICY servers and small
 * servers of the test's own: LinkAnalyzer resolving playlists, link pages and redirects to a
 * direct stream link, ShoutCastGrabber filling a MemoryBuffer, StreamPlayer turning its chunks
 * into device players, and IcyInputStream splitting audio from metadata. Results are read off the
 * one shared PlayerScreen through Emu.field (song, status, bitRate, errorText) and off
 * DevicePlayer.created(), the list of every device player made so far. Counts are taken from a
 * snapshot of that list before each run, and the player mode is set on the shared data model
 * before each stream test.
 */
package com.lannelor.lib.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.microedition.media.DevicePlayer;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lannelor.lib.icy.IcyInputStream;
import com.lannelor.lib.icy.IcyTagListener;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.util.UrlParser;
import com.lannelor.player.Emu;
import com.lannelor.player.ui.PlayerScreen;
import com.sun.net.httpserver.HttpServer;

public class ShoutCastTest {
	static PlayerScreen view;
	static String base, icy;

	@BeforeClass
	public static void start() throws Exception {
		Emu.startMidlet("memory");
		view = Emu.waitForScreen(PlayerScreen.class);
		base = "http://127.0.0.1:" + Emu.server.port;
		icy = "http://127.0.0.1:" + Emu.server.icyPort + "/";
	}

	/** Stream players (made from buffered chunks) created since the given count; alive: not closed yet */
	static int streamPlayers(int since, boolean alive) {
		DevicePlayer[] all = DevicePlayer.created();
		int n = 0;
		for (int i = since; i < all.length; i++) {
			// A null locator marks a player made from buffered chunks; a player opened on a link,
			// like the rtsp one below, has its link as locator.
			if (all[i].getLocator() == null && (!alive || all[i].getState() != Player.CLOSED)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void playsAStationWithSongTitleInPlayerModes0And1() throws Exception {
		String[][] runs = { { "/listen/jazz2.pls", "Bebop Street - Song 1" }, { "/listen/rock1.m3u", "Classic Rock Radio - Song 1" } };
		for (int mode = 0; mode < 2; mode++) {
			final String song = runs[mode][1];
			// alive is 1 in mode 0 and 2 in mode 1, where one player plays while the next is
			// prepared.
			final int before = DevicePlayer.created().length, alive = mode + 1;
			UIManager.getDataModel().setPlayerMode(mode);
			MemoryBuffer buffer = new MemoryBuffer(4);
			ShoutCastGrabber grabber = new ShoutCastGrabber(view, base + runs[mode][0], buffer);
			StreamPlayer player = new StreamPlayer(view, buffer);
			player.start();
			// mode 0 reloads one player per chunk, mode 1 prepares the next while the other plays
			Emu.waitFor(song + " in mode " + mode, new Emu.Check() {
				public boolean ok() throws Exception {
					return song.equals(Emu.field(view, "song")) && "Playing".equals(Emu.field(view, "status"))
							&& streamPlayers(before, false) >= 2 && streamPlayers(before, true) == alive;
				}
			});
			assertEquals("128", Emu.field(view, "bitRate"));
			assertEquals("audio/mpeg", Emu.field(view, "mimeType"));
			// Both are stopped so the next mode starts from a new snapshot with no players of this
			// run still open.
			grabber.stop();
			player.stop();
		}
	}

	@Test
	public void linkAnalyzerFollowsPlaylistsLinkPagesAndRedirects() throws Exception {
		assertEquals(icy + "jazz1", new LinkAnalyzer(base + "/listen/jazz1.pls").getDirectLink());
		assertEquals(icy + "rock2", new LinkAnalyzer(base + "/listen/rock2.m3u").getDirectLink());
		assertEquals(icy + "clas1", new LinkAnalyzer(base + "/station.php?rid=clas1").getDirectLink());
		assertEquals(icy + "clas2", new LinkAnalyzer(base + "/go/clas2.pls").getDirectLink());
		String rtsp = "rtsp://127.0.0.1:" + Emu.server.port + "/jazz1";
		// An rtsp link is already direct and comes back unchanged.
		assertEquals(rtsp, new LinkAnalyzer(rtsp).getDirectLink());
		// MicroEmulator's HttpConnection throws FileNotFoundException(url) when the body of a 404 is
		// opened, before LinkAnalyzer looks at the code
		String[][] bad = { { "/listen/nosuch.pls", base + "/listen/nosuch.pls" }, { "/index.html", "Cannot get playlist: invalid server source" } };
		for (int i = 0; i < bad.length; i++) {
			try {
				new LinkAnalyzer(base + bad[i][0]).getDirectLink();
				fail(bad[i][0]);
			} catch (IOException e) {
				assertEquals(bad[i][1], e.getMessage());
			}
		}
	}

	/** A server of the test's own: a request with a query gets a relative redirect to list.pls, any other the playlist of that link */
	static String playlistServer(final String link) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A request with a query gets a 302 with the relative Location "list.pls"; the same
		// playlist body is sent either way.
		s.createContext("/", ex -> {
			byte[] body = ("[playlist]\nFile1=" + link + "\n").getBytes("ISO-8859-1");
			boolean query = ex.getRequestURI().getQuery() != null;
			if (query)
				ex.getResponseHeaders().add("Location", "list.pls");
			ex.sendResponseHeaders(query ? 302 : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		s.start();
		return "http://127.0.0.1:" + s.getAddress().getPort();
	}

	@Test
	public void linkAnalyzerKeepsTheCaseOfThePlaylistsLink() throws Exception {
		// Host, path and query of the link in upper and lower case must come back as written.
		assertEquals(icy + "Jazz1?Id=7", new LinkAnalyzer(playlistServer(icy + "Jazz1?Id=7") + "/Radio.pls").getDirectLink());
	}

	@Test
	public void linkAnalyzerJoinsARelativeRedirectToALinkWithoutPath() throws Exception {
		// The link has no path, so the relative "list.pls" must be joined straight after the host
		// and port.
		assertEquals(icy + "jazz1", new LinkAnalyzer(playlistServer(icy + "jazz1") + "?list=radio.pls").getDirectLink());
	}

	@Test
	public void grabberWithoutAViewFillsTheBuffer() throws Exception {
		final MemoryBuffer buffer = new MemoryBuffer(4);
		// A null view checks that the grabber runs with no screen to report to.
		ShoutCastGrabber grabber = new ShoutCastGrabber(null, icy + "jazz1", buffer);
		Emu.waitFor("a chunk", () -> !buffer.isEmpty());
		grabber.stop();
	}

	/** Mode 1: the second chunk comes only after the first one has been played to its end */
	@Test
	public void modeOneStartsAChunkThatCameAfterTheLastOneEnded() throws Exception {
		UIManager.getDataModel().setPlayerMode(1);
		UIManager.getDataModel().setMimeType("audio/mpeg");
		final int before = DevicePlayer.created().length;
		MemoryBuffer buffer = new MemoryBuffer(4);
		// Half a second of audio, so the first chunk ends soon.
		buffer.put(chunk(DevicePlayer.BYTES_PER_SECOND / 2));
		buffer.setLoaded(true);
		StreamPlayer player = new StreamPlayer(view, buffer);
		player.start();
		Emu.waitFor("first chunk playing", () -> streamPlayers(before, true) == 1 && newest().getState() == Player.STARTED);
		// A chunk player that has played to its end drops back to PREFETCHED.
		Emu.waitFor("first chunk ended", () -> newest().getState() == Player.PREFETCHED);
		// The pause makes the second chunk arrive only after the first has ended.
		Thread.sleep(300);
		buffer.put(chunk(DevicePlayer.BYTES_PER_SECOND));
		// A second chunk player made and started shows the player picked up the late chunk.
		Emu.waitFor("second chunk playing", () -> streamPlayers(before, false) == 2 && newest().getState() == Player.STARTED);
		player.stop();
	}

	static ByteArrayOutputStream chunk(int size) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[size]);
		return out;
	}

	static DevicePlayer newest() {
		DevicePlayer[] all = DevicePlayer.created();
		return all[all.length - 1];
	}

	@Test
	public void grabberPlaysRtspDirectlyFollowsIcyRedirectsAndReportsErrors() throws Exception {
		final String rtsp = "rtsp://127.0.0.1:" + Emu.server.port + "/clas1";
		MemoryBuffer buffer = new MemoryBuffer(4);
		ShoutCastGrabber grabber = new ShoutCastGrabber(view, rtsp, buffer);
		StreamPlayer player = new StreamPlayer(view, buffer);
		player.start();
		Emu.waitFor("direct play", new Emu.Check() {
			public boolean ok() {
				DevicePlayer[] all = DevicePlayer.created();
				// rtsp is played directly, so the newest player is opened on the link itself
				// rather than on chunks.
				return all.length > 0 && rtsp.equals(all[all.length - 1].getLocator()) && all[all.length - 1].getState() == Player.STARTED;
			}
		});
		player.stop();

		// the m3u's relay answers the ICY request with a 302
		grabber = new ShoutCastGrabber(view, icy + "relay/clas2", new MemoryBuffer(4));
		Emu.waitFor("relayed stream", new Emu.Check() {
			public boolean ok() throws Exception {
				return "Piano Night - Song 1".equals(Emu.field(view, "song"));
			}
		});
		grabber.stop();

		new ShoutCastGrabber(view, base + "/listen/nosuch.pls", new MemoryBuffer(4));
		Emu.waitFor("error on the view", new Emu.Check() {
			public boolean ok() throws Exception {
				// The grabber reports a failed link to the view rather than throwing.
				return Boolean.TRUE.equals(Emu.field(view, "errorShown"));
			}
		});
		assertEquals("ShoutCast " + base + "/listen/nosuch.pls", Emu.field(view, "errorText").toString());
		// Dismissing the error leaves the shared view usable for the tests that follow.
		view.notifyFire(); // dismisses the error
	}

	@Test
	public void icyStreamHandsAudioOnAndTitlesToTheView() throws Exception {
		byte[] meta = new byte[80];
		byte[] text = "StreamTitle='Miles Davis - So What';StreamUrl='http://jazz.example/';".getBytes("ISO-8859-1");
		System.arraycopy(text, 0, meta, 0, text.length);
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		wire.write("ICY 200 OK\r\nicy-metaint:4\r\nicy-br:64\r\ncontent-type:audio/aacp\r\n\r\nabcd".getBytes("ISO-8859-1"));
		// The length byte counts 16-byte units: 80 / 16 = 5, and the zero bytes after the text pad
		// it out.
		wire.write(meta.length / 16);
		wire.write(meta);
		// After the next 4 audio bytes a length byte of 0 means no metadata, then "ijkl" follows.
		wire.write("efgh\0ijkl".getBytes("ISO-8859-1"));
		IcyInputStream in = new IcyInputStream(new ByteArrayInputStream(wire.toByteArray()));
		in.addTagListener(IcyTagListener.getInstance(view));
		ByteArrayOutputStream audio = new ByteArrayOutputStream();
		// Reads of 3 bytes cross the 4-byte audio blocks, so metadata must be skipped in the
		// middle of a read.
		byte[] buf = new byte[3];
		for (int n; (n = in.read(buf)) != -1; ) {
			audio.write(buf, 0, n);
		}
		assertEquals("abcdefghijkl", audio.toString("ISO-8859-1"));
		assertEquals("Miles Davis - So What", Emu.field(view, "song"));
		assertEquals("http://jazz.example/", IcyTagListener.getInstance(view).getStreamUrl());
		assertEquals(64, in.getIcyHeader().getBitRate().intValue());
		assertEquals("audio/aacp", in.getIcyHeader().getMediaType());
	}

	static String readAll(IcyInputStream in) throws IOException {
		ByteArrayOutputStream audio = new ByteArrayOutputStream();
		byte[] buf = new byte[3];
		for (int n; (n = in.read(buf)) != -1; ) {
			audio.write(buf, 0, n);
		}
		return audio.toString("ISO-8859-1");
	}

	@Test
	public void icyStreamEndingInsideAMetadataBlockEndsCleanly() throws Exception {
		// The length byte 2 announces 32 bytes of metadata but only 14 follow, so the stream ends
		// inside the block and only "abcd" is audio.
		byte[] wire = "ICY 200 OK\r\nicy-metaint:4\r\n\r\nabcd\2StreamTitle='Mi".getBytes("ISO-8859-1");
		assertEquals("abcd", readAll(new IcyInputStream(new ByteArrayInputStream(wire))));
	}

	@Test
	public void icyStreamWithANonNumericMetaintPassesTheDataOn() throws Exception {
		// With a metaint that is no number, everything after the header comes out as audio.
		byte[] wire = "ICY 200 OK\r\nicy-metaint:none\r\n\r\nabcdefgh".getBytes("ISO-8859-1");
		assertEquals("abcdefgh", readAll(new IcyInputStream(new ByteArrayInputStream(wire))));
	}

	@Test
	public void aColonInTheQueryIsNotThePort() {
		// The colon in the query comes after the path starts, so the host ends at the slash.
		assertEquals("radio.example", new UrlParser("http://radio.example/listen.pls?at=12:30").getHost());
	}

	@Test
	public void aColonInThePathLeavesTheDefaultPort() {
		// 554 is the standard rtsp port, kept because the colon in the path is not read as a port.
		assertEquals("554", new UrlParser("rtsp://radio.example/live/12:30").getPort());
	}
}
