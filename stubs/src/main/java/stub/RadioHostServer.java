/*
 * Stand-in for the radio host server (radiohost.example) m3gPlayer talks to: the guest playlist,
 * the account scripts (login, registration, account playlist), play_radio.py that hands out rtsp
 * links, the mail form EmailClient posts to, and a ShoutCast (ICY) stream with the .pls/.m3u
 * playlists, link page and redirect that LinkAnalyzer and ShoutCastGrabber resolve.
 *
 * java stub.RadioHostServer <port> [stations file, default stubs/stations.txt] [accounts file]
 * HTTP on 127.0.0.1:<port>, the ICY stream on 127.0.0.1:<port + 1>. Accounts and sessions live in
 * memory; with an accounts file they are also loaded from it and new ones appended to it.
 * Prints one line per request on stdout.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Builds its station list in the constructor from the stations file, where a "[title]" line opens
 * a group (members-only when the line ends in " members") and each "title=rid" line joins the
 * latest group, so such lines before any group are dropped; accounts come from tab-separated lines
 * of exactly six fields. start() must run before any request is answered, since it binds both
 * sockets. Each HTTP request passes through handle, which picks the reply by exact path, sends it
 * as UTF-8 plain text and logs it with any pwd value masked. The account handlers are synchronized
 * because the pooled HTTP threads share the account maps and session fields. Each ICY connection
 * gets its own thread, which writes until the listener goes away.
 */
public class RadioHostServer {

    public static final String HOST = "127.0.0.1";
    /** ICY stream: audio bytes between two metadata blocks, bitrate, blocks per song */
    public static final int METAINT = 8192;
    public static final int BITRATE = 128;
    public static final int BLOCKS_PER_SONG = 16;
    /** Bytes sent at once before the stream is paced at BITRATE */
    private static final int BURST = 64 * 1024;
    private static final String END = "\r\n";

    public static class Group {
        public final String title;
        public final boolean members;
        public final List<Station> stations = new ArrayList<Station>();
        Group(String title, boolean members) { this.title = title; this.members = members; }
    }

    public static class Station {
        public final String title, rid;
        public final Group group;
        Station(String title, String rid, Group group) { this.title = title; this.rid = rid; this.group = group; }
    }

    public static class Account {
        public String uid, username, pwd, name, question, answer, session;
    }

    private static class Reply {
        int code = 200;
        String body, note, location;
        Reply(String body, String note) { this.body = body; this.note = note; }
    }

    public final int port, icyPort;
    public final List<Group> groups = new ArrayList<Group>();
    private final Map<String, Account> byName = new HashMap<String, Account>();
    private final Map<String, Account> byUid = new HashMap<String, Account>();
    /** Forms posted to the mail form, field name -> value, in arrival order */
    public final List<Map<String, String>> mails = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final File accountsFile;
    private final Random random = new Random();
    private HttpServer http;
    private ServerSocket icy;

    public RadioHostServer(int port, File stations, File accountsFile) throws IOException {
        this.port = port;
        this.icyPort = port + 1;
        this.accountsFile = accountsFile;
        Group group = null;
        for (String line : Files.readAllLines(stations.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            if (line.startsWith("[") && line.indexOf(']') != -1) {
                group = new Group(line.substring(1, line.indexOf(']')), line.endsWith(" members"));
                groups.add(group);
            } else if (eq > 0 && group != null) {
                group.stations.add(new Station(line.substring(0, eq), line.substring(eq + 1), group));
            }
        }
        if (accountsFile != null && accountsFile.exists()) {
            for (String line : Files.readAllLines(accountsFile.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", -1);
                if (f.length == 6)
                    addAccount(f[0], f[1], f[2], f[3], f[4], f[5]);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        RadioHostServer server = new RadioHostServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/stations.txt"), args.length > 2 ? new File(args[2]) : null);
        server.start();
        System.out.println("RadioHostServer on http://" + HOST + ":" + server.port + " (ICY on " + server.icyPort + ")");
    }

    public void start() throws IOException {
        icy = new ServerSocket(icyPort, 50, InetAddress.getByName(HOST));
        http = HttpServer.create(new InetSocketAddress(HOST, port), 50);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
        Thread acceptor = new Thread(() -> {
            while (!icy.isClosed()) {
                try {
                    Socket s = icy.accept();
                    new Thread(() -> serveIcy(s)).start();
                } catch (IOException e) {
                    // a failed accept leaves the next one to try
                }
            }
        }, "icy-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void log(String line) {
        System.out.println(line);
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        Map<String, String> q = parseQuery(rawQuery);
        Reply r;
        if (path.equals("/app/playlist_db.txt"))
            r = new Reply(playlist(false), "guest playlist");
        else if (path.equals("/account/app_getlist.php"))
            r = getList(q);
        else if (path.equals("/account/app_login.php"))
            r = login(q);
        else if (path.equals("/account/register.php"))
            r = register(q);
        else if (path.equals("/cgi-bin/play_radio.py"))
            r = playRadio(q);
        else if (path.equals("/cgi-bin/mail.py"))
            r = mail(ex);
        else if (path.startsWith("/listen/") || path.startsWith("/go/") || path.equals("/station.php"))
            r = streamLinks(path, q);
        else {
            r = new Reply("Error: not found" + END, "not found");
            r.code = 404;
        }
        byte[] body = r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        if (r.location != null)
            ex.getResponseHeaders().set("Location", r.location);
        ex.sendResponseHeaders(r.code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
        String shown = path + (rawQuery == null ? "" : "?" + rawQuery.replaceAll("(pwd=)[^&]*", "$1***"));
        log(ex.getRequestMethod() + " " + shown + " -> " + r.code + " " + r.note);
    }

    /** "a=1&b=x" -> map; %xx escapes are decoded, '+' stays a plus */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<String, String>();
        if (query == null)
            return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq == -1 ? pair : pair.substring(0, eq);
            String value = eq == -1 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                // not an escape: keep it as sent
            }
            map.put(name, value.trim());
        }
        return map;
    }

    private static Reply error(String text) {
        return new Reply("Error: " + text + END, "Error: " + text);
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private String playlist(boolean account) {
        StringBuilder sb = new StringBuilder();
        for (Group g : groups) {
            if (g.members && !account)
                continue;
            sb.append('[').append(g.title).append(']').append(END);
            for (Station s : g.stations)
                sb.append(s.title).append('=').append(s.rid).append(END);
        }
        return sb.toString();
    }

    private Station station(String rid) {
        for (Group g : groups)
            for (Station s : g.stations)
                if (s.rid.equalsIgnoreCase(rid))
                    return s;
        return null;
    }

    private String newSession() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private synchronized Reply getList(Map<String, String> q) {
        if (!"1".equals(q.get("app")))
            return error("unsupported client");
        Account a = byUid.get(q.get("uid"));
        if (a == null)
            return error("unknown user " + q.get("uid"));
        if (a.session == null)
            a.session = newSession();
        return new Reply("#uid=" + a.uid + "#ses=" + a.session + END + playlist(true),
                "playlist of uid " + a.uid + " (ph=" + q.get("ph") + ", ver=" + q.get("ver") + ")");
    }

    private synchronized Reply login(Map<String, String> q) {
        if (!"1".equals(q.get("app")))
            return error("unsupported client");
        Account a = byName.get(q.get("usr"));
        if (a == null || !a.pwd.equals(q.get("pwd")))
            return error("wrong user name or password");
        a.session = newSession();
        return new Reply("uid=" + a.uid + "ses=" + a.session + END, "login of " + a.username + ": uid " + a.uid);
    }

    private synchronized Reply register(Map<String, String> q) throws IOException {
        if (!"1".equals(q.get("val")) || !"1".equals(q.get("app")))
            return error("unsupported client");
        String[] fields = { "username", "pwd", "repwd", "name", "question", "answer" };
        for (String f : fields)
            if (empty(q.get(f)))
                return error("field " + f + " is empty");
        String user = q.get("username");
        String pwd = q.get("pwd");
        if (!pwd.equals(q.get("repwd")))
            return error("passwords differ");
        if (user.length() < 6 || pwd.length() < 6)
            return error("user name and password need at least 6 characters");
        if (user.indexOf('@') < 1)
            return error("user name must be an e-mail address");
        if (byName.containsKey(user))
            return error("user " + user + " already exists");
        Account a = addAccount(String.valueOf(1001 + byUid.size()), user, pwd, q.get("name"), q.get("question"), q.get("answer"));
        a.session = newSession();
        if (accountsFile != null) {
            String line = a.uid + "\t" + user + "\t" + pwd + "\t" + a.name + "\t" + a.question + "\t" + a.answer + "\n";
            try (OutputStream os = new FileOutputStream(accountsFile, true)) {
                os.write(line.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Reply("uid=" + a.uid + "ses=" + a.session + END, "registered " + user + ": uid " + a.uid);
    }

    private Account addAccount(String uid, String user, String pwd, String name, String question, String answer) {
        Account a = new Account();
        a.uid = uid;
        a.username = user;
        a.pwd = pwd;
        a.name = name;
        a.question = question;
        a.answer = answer;
        byName.put(user, a);
        byUid.put(uid, a);
        return a;
    }

    /** Guests (empty uid) play the guest list without a session; accounts need their session */
    private synchronized Reply playRadio(Map<String, String> q) {
        if (!"1".equals(q.get("app")))
            return error("unsupported client");
        Station s = station(q.get("rid"));
        if (s == null)
            return error("unknown station " + q.get("rid"));
        String uid = q.get("uid");
        if (empty(uid)) {
            if (s.group.members)
                return error("station " + s.title + " is for members only");
        } else {
            Account a = byUid.get(uid);
            if (a == null)
                return error("unknown user " + uid);
            if (a.session == null || !a.session.equals(q.get("sid")))
                return error("invalid session");
        }
        String link = "rtsp://" + HOST + ":" + port + "/" + s.rid;
        return new Reply(link + END, link + " (" + s.title + ")");
    }

    /** multipart/form-data post: records the fields, answers what was accepted */
    private Reply mail(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()))
            return error("POST expected");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b == -1)
            return error("multipart/form-data expected");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; )
            bos.write(buf, 0, n);
        String body = new String(bos.toByteArray(), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String part : body.split("--" + java.util.regex.Pattern.quote(type.substring(b + 9).trim()))) {
            int name = part.indexOf("name=\"");
            int data = part.indexOf("\r\n\r\n");
            if (name == -1 || data == -1)
                continue;
            String value = part.substring(data + 4);
            if (value.endsWith("\r\n"))
                value = value.substring(0, value.length() - 2);
            form.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
        }
        for (String f : new String[] { "u", "from", "msg" })
            if (empty(form.get(f)))
                return error("field " + f + " is empty");
        mails.add(form);
        String text = "Mail to " + form.get("u") + " from " + form.get("from") + " accepted: subject \""
                + form.get("sbj") + "\", " + form.get("msg").length() + " characters";
        return new Reply(text + END, "mail " + form.toString().replace("\r", "\\r").replace("\n", "\\n"));
    }

    /**
     * For LinkAnalyzer: /listen/<rid>.pls and /listen/<rid>.m3u are playlists of the ICY stream
     * (the m3u lists the stream, then its relay), /go/<rid>.pls|.m3u redirects (302) to them, /station.php?rid=<rid> is a link page whose
     * body is the .pls link.
     */
    private Reply streamLinks(String path, Map<String, String> q) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String rid = path.equals("/station.php") ? q.get("rid") : dot == -1 ? name : name.substring(0, dot);
        String ext = dot == -1 ? "" : name.substring(dot);
        Station s = station(rid);
        Reply r;
        String base = "http://" + HOST + ":" + port;
        String stream = "http://" + HOST + ":" + icyPort + "/" + (s == null ? "" : s.rid);
        if (s == null || !path.equals("/station.php") && !ext.equals(".pls") && !ext.equals(".m3u")) {
            r = error("unknown station or playlist " + path);
            r.code = 404;
        } else if (path.equals("/station.php")) {
            r = new Reply(base + "/listen/" + s.rid + ".pls" + END, "link page of " + s.title);
        } else if (path.startsWith("/go/")) {
            r = new Reply("Moved to " + base + "/listen/" + s.rid + ext + END, "redirect");
            r.code = 302;
            r.location = base + "/listen/" + s.rid + ext;
            r.note = "redirect to " + r.location;
        } else if (ext.equals(".pls")) {
            r = new Reply("[playlist]" + END + "NumberOfEntries=1" + END + "File1=" + stream + END + "Title1=" + s.title
                    + END + "Length1=-1" + END + "Version=2" + END, "pls of " + s.title + " -> " + stream);
        } else {
            String relay = "http://" + HOST + ":" + icyPort + "/relay/" + s.rid;
            r = new Reply("#EXTM3U" + END + "#EXTINF:-1," + s.title + END + stream + END + "#EXTINF:-1," + s.title
                    + " (relay)" + END + relay + END, "m3u of " + s.title + " -> " + stream + ", " + relay);
        }
        return r;
    }

    // ---- ICY stream --------------------------------------------------------------------------

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = in.read()) != -1 && c != '\n'; )
            if (c != '\r')
                sb.append((char) c);
        return sb.toString();
    }

    /**
     * GET /<rid> answers "ICY 200 OK", the icy-* headers (written "name:value", as ShoutCast does)
     * and endless audio: silent 128 kbit/s MPEG frames, with a StreamTitle block after every
     * METAINT bytes when the request carried "Icy-MetaData: 1" (length byte 0 while the song
     * stays the same). GET /relay/<rid> answers a 302 to /<rid>; an unknown rid a 404.
     */
    private void serveIcy(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String request = readLine(in);
            boolean meta = false;
            for (String line; (line = readLine(in)).length() > 0; )
                if (line.toLowerCase().startsWith("icy-metadata:") && line.substring(13).trim().equals("1"))
                    meta = true;
            String[] parts = request.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            Station st = station(path.substring(path.lastIndexOf('/') + 1));
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            if (st == null || !path.equals("/" + st.rid) && !path.equals("/relay/" + st.rid)) {
                out.write(("HTTP/1.0 404 Not Found" + END + END).getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                log("ICY " + request + " -> 404 unknown station");
                return;
            }
            if (path.startsWith("/relay/")) {
                String location = "http://" + HOST + ":" + icyPort + "/" + st.rid;
                out.write(("HTTP/1.0 302 Found" + END + "Location:" + location + END + END).getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                log("ICY " + request + " -> 302 " + location);
                return;
            }
            String header = "ICY 200 OK" + END + "icy-name:" + st.title + END + "icy-genre:" + st.group.title + END
                    + "icy-url:http://" + HOST + ":" + port + "/station.php?rid=" + st.rid + END
                    + "content-type:audio/mpeg" + END + "icy-pub:1" + END
                    + (meta ? "icy-metaint:" + METAINT + END : "") + "icy-br:" + BITRATE + END + END;
            out.write(header.getBytes(StandardCharsets.ISO_8859_1));
            log("ICY " + request + " -> 200 stream of " + st.title + (meta ? ", metaint " + METAINT : ", no metadata"));
            // one silent MPEG-1 layer III frame, 128 kbit/s, 44.1 kHz: 417 bytes
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0x64;
            byte[] block = new byte[METAINT];
            long sent = 0;
            long started = System.currentTimeMillis();
            for (int n = 0; ; n++) {
                for (int i = 0; i < METAINT; i++)
                    block[i] = frame[(int) ((sent + i) % frame.length)];
                out.write(block);
                sent += METAINT;
                if (meta) {
                    if (n % BLOCKS_PER_SONG == 0) {
                        byte[] text = ("StreamTitle='" + st.title + " - Song " + (n / BLOCKS_PER_SONG + 1)
                                + "';StreamUrl='http://" + HOST + ":" + port + "/station.php?rid=" + st.rid + "';")
                                .getBytes(StandardCharsets.ISO_8859_1);
                        int len = (text.length + 15) / 16;
                        out.write(len);
                        out.write(text);
                        out.write(new byte[len * 16 - text.length]);
                    } else {
                        out.write(0);
                    }
                }
                out.flush();
                long due = started + (sent - BURST) * 8 / BITRATE;
                long now = System.currentTimeMillis();
                if (due > now)
                    Thread.sleep(due - now);
            }
        } catch (IOException | InterruptedException e) {
            // listener went away
        }
    }
}
