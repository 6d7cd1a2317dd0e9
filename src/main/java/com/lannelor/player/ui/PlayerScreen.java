/*
 * Runs a streaming radio player screen. init checks that the device lists the rtsp protocol and
 * requests a playlist from the configured server; the byte-array setResponse parses it into
 * categories of stations and picks the saved or first station. playRadio first asks the server's
 * play script for a direct rtsp link over http; the string setResponse takes the link from the
 * reply and calls playRadio again, which hands it to a StreamPlayer. The stream reports its
 * details back through the setter methods, and drawContent paints them. The current station is
 * saved in the config store by saveState, and favorites live in a separate store that exit writes
 * back.
 */
package com.lannelor.player.ui;

import com.lannelor.lib.common.AbstractMidlet;
import com.lannelor.lib.common.Log;
import com.lannelor.lib.data.IConfigStore;
import com.lannelor.lib.data.IStore;
import com.lannelor.lib.data.Store;
import com.lannelor.lib.drawers.Point;
import com.lannelor.lib.drawers.Size;
import com.lannelor.lib.net.INetCallback;
import com.lannelor.lib.net.NetProcess;
import com.lannelor.lib.player.IPlayerView;
import com.lannelor.lib.player.StreamPlayer;
import com.lannelor.lib.themes.ColorSchema;
import com.lannelor.lib.themes.Fonts;
import com.lannelor.lib.ui.UIManager;
import com.lannelor.lib.util.UrlParser;
import com.lannelor.lib.util.UtilLib;
import com.lannelor.player.data.CategoryItem;
import com.lannelor.player.data.RadioItem;
import com.lannelor.player.m3gPlayer;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * A single shared instance is kept. Keys, menu commands and network replies all act on the same
 * station fields (groupTitle, radioTitle, radioUrl).
 */
public class PlayerScreen extends MainScreen implements INetCallback, IPlayerView{
    /**
     * Set by the first two-argument getInstance call and cleared in exit. Until then, and after
     * exit, the no-argument getInstance returns null.
     */
    private static PlayerScreen instance = null;
    //counters
    private int radioIndex;
    /**
     * Recomputed from groupTitle at every previous or next step, so a stale value never affects
     * navigation.
     */
    private int categoryIndex;
    /**
     * Set by init only when Manager lists exactly "rtsp". While it is false, fire, previous and
     * next do nothing, and drawContent paints the error label.
     */
    private boolean rtspSupported = false;
    /**
     * Holds CategoryItem objects in playlist order. parsePlaylist empties it before each refill.
     */
    private Vector categories = new Vector();
    
    /**
     * The last URL sent. It is also appended to the empty-page error message.
     */
    private String requestUrl;
    private String radioTitle;
    private String groupTitle;
    private String radioUrl;
    /**
     * The direct stream link from the server. While it is null, playRadio must ask the server
     * first, and every station change resets it to null.
     */
    private String rtspLink;
    
    /**
     * True while a link request is outstanding. The string setResponse drops non-error replies
     * when this is false.
     */
    private boolean directPending;
    /**
     * True while the playlist request is outstanding. The byte-array setResponse ignores replies
     * after it is cleared.
     */
    private boolean playlistPending;
    
    /**
     * Set by playRadio once a StreamPlayer starts and cleared by stopRadio. notifyFire uses it to
     * choose between stop and play.
     */
    private boolean playing;
    /**
     * Stays false until the playlist is parsed or stopRadio runs. notifyFire ignores presses until
     * then.
     */
    private boolean ready;
    private String status;
    // what the stream reports
    private String playerLink;
    /**
     * These fields are filled by the stream through the setters below. drawContent lists them one
     * per line in the order song, bitRate, mimeType, speed, streamUrl, playerLink, skipping null
     * ones.
     */
    private String song;
    private String bitRate;
    private String speed;
    private String streamUrl;
    private String mimeType;
    /**
     * Maps a station title to its URL. It is loaded from favStore here, changed only by commands 7
     * and 9, and written back in exit.
     */
    private Hashtable favorites;
    private IStore favStore;
    
    /**
     * Loads the favorites before handing them to setFavorites, so the superclass sees the stored
     * list from the start.
     */
    private PlayerScreen(AbstractMidlet _midlet, IConfigStore _configStore) {
        super(_midlet, _configStore);
        status=locale.getString("READY");
        favStore=new Store("m3gPlayerFavList");
        favorites = favStore.getItems();
        setFavorites(favorites);
    }
    
    /**
     * Only the arguments of the first call matter. Later calls return the existing screen
     * unchanged.
     */
    public static PlayerScreen getInstance(AbstractMidlet _midlet, IConfigStore _configStore) {
        if (instance == null)
            instance = new PlayerScreen(_midlet, _configStore);
        return instance;
    }
    
    public static PlayerScreen getInstance() {
        return instance;
    }
    
    public void initUI() {
        super.initUI();
        Font fnt;
        int h;
        int menuHeight, leftX, topY;
        int rightX, bottomY;
        
        title = locale.getString("PLAYER");
        // the left soft key opens the player menu below
        leftLabel = title;
        subBox = createBox(locale.getString("PLAYER"));
        // Only this untitled box is kept as subBox.
        subBox = createBox(null);
        // These item codes match the executeCmd cases: 5 play/stop, 2 previous, 8 next, 4 and 6
        // volume, 7 and 9 favorites.
        subBox.addItem(locale.getString("PLAY"), 5);
        subBox.addItem(locale.getString("PREV"), 2);
        subBox.addItem(locale.getString("NEXT"), 8);
        subBox.addItem(locale.getString("VolumeDown"), 4);
        subBox.addItem(locale.getString("VolumeUp"), 6);
        subBox.addItem(locale.getString("FAVADD"), 7);
        subBox.addItem(locale.getString("FAVDEL"), 9);
        
        fnt = fontSchema.getFont(Fonts.FONT_MENU_ITEM);
        h = fnt.getHeight();
        menuHeight = subBox.size.height();
        // Example with a 240 pixel wide canvas: rightX = 120 + 24 = 144 and leftX = 120, so the
        // box spans x 0 to 120.
        rightX = canvasWidth / 2 + canvasWidth / 10;
        leftX = rightX - canvasWidth / 10;
        // Example with a 320 pixel high canvas, a 20 pixel font and a 140 pixel menu: bottomY =
        // 160 and topY = 300. The box therefore ends one font height above the canvas bottom.
        bottomY = canvasHeight - h - menuHeight;
        topY = bottomY + menuHeight;
        Point lt = new Point(0, bottomY);
        Point rb = new Point(leftX, topY);
        Size size = new Size(lt, rb);
        subBox.setSize(size);
        subBox.reset();
    }
    
    /**
     * The superclass sees every command first. This method then maps the sub menu codes and
     * repaints on every path.
     */
    public void executeCmd(int cmd) {
        super.executeCmd(cmd);
        switch (cmd) {
            // Code 5 reuses notifyFire, so play/stop here obeys the same guards as the fire key.
            case (5): {
                notifyFire();
                break;
            }
            case (8): {
                nextRadio();
                break;
            }
            // The VolumeDown item is routed to notifyLeft and VolumeUp to notifyRight.
            case (4): {
                notifyLeft();
                break;
            }
            case (6): {
                notifyRight();
                break;
            }
            case (2): {
                previousRadio();
                break;
            }
            case (7): {
                //add curent radio to favorites
                if (this.radioTitle != null && this.radioUrl != null)
                    favorites.put(this.radioTitle, this.radioUrl);
                // Favorites are keyed by title, so adding a title that is already present replaces
                // its URL. The change stays in memory until exit.
                break;
            }
            case (9): {
                //remove current radio from favorites
                if (this.radioTitle != null)
                    favorites.remove(this.radioTitle);
                break;
            }
            default:{
                break;
            }
        }
        repaint();
    }
    
    public void init() {
        // With a null content type, Manager returns every protocol the device supports.
        String[] protocols = Manager.getSupportedProtocols(null);
        
        for (int i = 0; i < protocols.length; i++) {
            if ("rtsp".equals(protocols[i])) {
                rtspSupported = true;
                break;
            }
        }
        if (rtspSupported) {
            Log.write("Request playlist");
            // Without a user_id, a fixed playlist file is fetched. With one, the account script
            // receives the uid, phone model and version.
            requestUrl = configStore.getString("Server-URL");
            if (!configStore.hasItem("user_id")) {
                requestUrl = requestUrl + "/app/playlist_db.txt";
            } else {
                requestUrl = requestUrl + "/account/app_getlist.php?app=1&uid=" + configStore.getString("user_id") +
                        "&ph=" + configStore.getString("model") + "&ver=" + configStore.getString("version");
            }
            // Set before the request starts so the byte-array setResponse accepts the reply.
            playlistPending = true;
            new NetProcess(this, requestUrl, 1, true);
        } else {
            Log.write("No RTSP support");
            showError(locale.getString("RtspError"));
        }
    }
    
    /**
     * The stream is stopped before the state is saved. The favorites store is written even when
     * empty, so removed favorites stay removed.
     */
    protected final void exit() {
        Log.write("exit1");
        stopRadio();
        saveState();
        if(this.favStore!=null){
            this.favStore.putItems(favorites);
            this.favStore.save();
        }
        
        // Clearing the instance lets a later two-argument getInstance build a fresh screen.
        PlayerScreen.instance = null;
        m3gPlayer.getInstance().exitMIDlet();
    }
    
    /**
     * Layout example with a 16 pixel font: the status row sits at y = 8, the group at 40, the
     * station at 61, and the stream details start at 82, 16 apart. Without a group, the details
     * start at 8 + 42 = 50.
     */
    protected final void drawContent(Graphics g) {
        int shift, y, labelColor, statusColor;
        String rtspLabel;

        Font fnt = fontSchema.getFont(Fonts.FONT_MENU_ITEM);
        shift = fnt.getHeight();
        y = shift / 2;
        
        Font labelFnt = fontSchema.getFont(Fonts.FONT_MENU_ITEM);
        if (!rtspSupported) {
            labelColor = 0xFF0000;
            rtspLabel = locale.getString("NORTSP");
            // Without rtsp support, status is overwritten with ERROR on every paint.
            status = locale.getString("ERROR");
            statusColor = 0x802020;
        } else {
            labelColor = 0x66FF33;
            rtspLabel = locale.getString("YESRTSP");
            // A pending message turns the status dark red, the same color as the no-rtsp case.
            if (hasMessage())
                statusColor = 0x802020;
            else
                statusColor = 0x33773A;
        }
        g.setColor(labelColor);
        g.setFont(labelFnt);
        g.drawString(rtspLabel, canvasWidth -5, y, g.RIGHT | g.TOP);
        g.setColor(statusColor);
        
        g.setFont(fnt);
        g.drawString(status, 5, y, g.LEFT | g.TOP);
        
        if (groupTitle != null) {
            y = y + 2 * shift;
            fnt = fontSchema.getFont(Fonts.FONT_BIG);
            g.setFont(fnt);
            g.setColor(colorSchema.getColor(ColorSchema.VOLUME_FILL_COLOR));
            g.drawString(groupTitle, 5, y, g.LEFT | g.TOP);
        }
        if (radioTitle != null) {
            int radioY = y + (shift + 5);
            g.setFont(fontSchema.getFont(Fonts.FONT_SMALL));
            g.setColor(fontSchema.getFontColor(Fonts.COLOR_SELECTED_MENU_ITEM));
            g.drawString(radioTitle, 5, radioY, g.LEFT | g.TOP);
        }
        // Stream details go one line each below the station.
        String[] info = {song, bitRate, mimeType, speed, streamUrl, playerLink};
        int infoY = y + 2 * (shift + 5);
        g.setFont(fontSchema.getFont(Fonts.FONT_MENU_ITEM));
        for (int i = 0; i < info.length; i++) {
            if (info[i] != null) {
                g.drawString(info[i], 5, infoY, g.LEFT | g.TOP);
                infoY += shift;
            }
        }
        // The superclass content is drawn last, on top of these rows.
        super.drawContent(g);
    }
    
    /**
     * While an error is shown, the dialog is rebuilt on each paint. The old one is unregistered
     * first so key and pointer listeners do not pile up.
     */
    protected final void paint(Graphics g) {
        if (errorShown) {
            if (dialog != null) {
                removeKeyListener(dialog);
                removePointerListener(dialog);
            }
            dialog = createDialog(null, errorText.toString(), true);
            addKeyListener(dialog);
            addPointerListener(dialog);
            dialog.draw(g);
            return;
        }
        super.paint(g);
    }
    
    
    /**
     * stopRadio sets status to READY, so ERROR must be assigned after it to stay visible.
     */
    public void showError(String message) {
        show();
        stopRadio();
        errorShown = true;
        errorText = new StringBuffer(message);
        this.status = locale.getString("ERROR");
        repaint();
    }
    
    /**
     * Steps back one station. When getRadio returns null before the first station, it wraps to the
     * last station of the previous category, and from the first category to the last one. Because
     * playRadio sits in finally, it also runs after the early returns and replays the current
     * station.
     */
    private void previousRadio(){
        if (!rtspSupported)
            return;
        try{
            categoryIndex = findCategoryIndex(this.groupTitle);
            if (categoryIndex == -1)
                return;
            CategoryItem citem = getCategory(categoryIndex);
            radioIndex = citem.getRadioIndex(this.radioTitle);
            radioIndex--;
            RadioItem ritem = citem.getRadio(radioIndex);
            
            if (ritem == null) {
                // Example with three categories: from category 0 this becomes -1 and is reset to
                // 2.
                categoryIndex--;
                if(categoryIndex<0)
                    this.categoryIndex = this.categories.size()-1;
                
                citem = getCategory(categoryIndex);
                if (citem == null)
                    return;
                radioIndex = citem.getCount() - 1;
                ritem = citem.getRadio(radioIndex);
            }
            if (ritem == null)
                return;
            this.groupTitle = citem.getTitle();
            this.radioTitle = ritem.getTitle();
            this.radioUrl = ritem.getUrl();
        }finally{
            this.rtspLink = null;
            playRadio();
        }
    }
    
    /**
     * Steps forward one station. Past a category's end it moves to the first station of the next
     * category, and past the last category it goes back to category 0. As in previousRadio, the
     * finally block plays even after an early return.
     */
    private void nextRadio() {
        if (!rtspSupported)
            return;
        try{
            categoryIndex = findCategoryIndex(this.groupTitle);
            if (categoryIndex == -1)
                return;
            CategoryItem citem = getCategory(categoryIndex);
            radioIndex = citem.getRadioIndex(this.radioTitle);
            radioIndex++;
            RadioItem ritem = citem.getRadio(radioIndex);
            
            if (ritem == null) {
                // getCategory returns null past the end, which triggers the wrap to category 0
                // below.
                categoryIndex++;
                citem = getCategory(categoryIndex);
                radioIndex=0;
                if (citem == null){
                    categoryIndex = 0;
                    radioIndex = 0;
                    citem = getCategory(categoryIndex);
                }
                ritem = citem.getRadio(radioIndex);
            }
            if (ritem == null)
                return;
            this.groupTitle = citem.getTitle();
            this.radioTitle = ritem.getTitle();
            this.radioUrl = ritem.getUrl();
        }finally{
            this.rtspLink = null;
            playRadio();
        }
    }
    
    /**
     * Each setter below replaces one displayed field and repaints at once.
     */
    public void setStatus(String status){
        this.status = status;
        repaint();
    }
    
    public void setPlayerLink(String link) {
        // Clearing overlayText removes the NET_PROCESS overlay that playRadio set, once the stream
        // reports a link.
        this.overlayText = null;
        this.playerLink = link;
        repaint();
        return;
    }
    
    public void setSong(String title) {
        this.song = title;
        repaint();
    }
    
    public void setSpeed(String speed) {
        this.speed = speed;
        repaint();
    }
    
    public void setUrl(String url) {
        this.streamUrl = url;
        repaint();
    }
    
    public void setBitRate(String bitrate) {
        this.bitRate = bitrate;
        repaint();
    }
    
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
        repaint();
    }
    
    /**
     * RadioScreen calls this when a station is picked. Any field that is null or differs is
     * replaced, and only then is the link reset and playback restarted, so reselecting the playing
     * station leaves it running.
     */
    protected final void select(String groupTitle,String radioTitle,String radioUrl){
        boolean needRestart = false;
        if(this.groupTitle==null){
            this.groupTitle = groupTitle;
            needRestart=true;
        }else if(!this.groupTitle.equals(groupTitle)){
            this.groupTitle = groupTitle;
            needRestart=true;
        }
        if(this.radioTitle==null){
            this.radioTitle = radioTitle;
            needRestart=true;
        }else if(!this.radioTitle.equals(radioTitle)){
            this.radioTitle = radioTitle;
            needRestart=true;
        }
        if (this.radioUrl==null) {
            this.radioUrl = radioUrl;
            needRestart=true;
        }else if(!this.radioUrl.equals(radioUrl)){
            this.radioUrl = radioUrl;
            needRestart=true;
        }
        
        if(needRestart){
            this.rtspLink=null;
            playRadio();
        }
    }
    
    /**
     * Always leaves ready true and the status READY, even when nothing was playing. player is
     * dropped so playRadio builds a new one.
     */
    public void stopRadio(){
        Log.write("PlayerScreen.stopRadio");
        if (playing) {
            playing = false;
        }
        this.overlayText = null;
        // The current stream is stopped before the reference is dropped.
        if (player != null) {
            player.stop();
            player = null;
        }
        ready = true;
        setStatus(locale.getString("READY"));
    }
    
    private void playRadio() {
        String url = null;
        String mediaUrl = null;
        
        if(this.radioTitle==null){
            showError(locale.getString("NoRadio"));
            return;
        }
        // Stopping first ensures at most one StreamPlayer exists. It also sets ready and the READY
        // status before the overlay is shown.
        stopRadio();
        this.overlayText = UIManager.getLocale().getString("NET_PROCESS");
        // The station is saved before any network step, so it is restored on the next start even
        // if the request fails.
        saveState();
        String uid = configStore.getString("user_id");
        String ses = configStore.getString("session");
        url = this.rtspLink;
        if (url == null) {
            url = configStore.getString("Server-URL");
            url += "/cgi-bin/play_radio.py?app=1&rid=" + this.radioUrl;
        }
        
        UrlParser urlp = new UrlParser(url);
        String prot = urlp.getProtocol();
        
        if (prot.equals("http://")) {
            directPending = true;
            Log.write("Request for direct rtsp link");
            requestUrl = url + "&uid=" + uid + "&sid=" + ses;
            new NetProcess(this, requestUrl, 0, true);
            return;
        } else {
            mediaUrl = url;
        }
        if (mediaUrl == null)
            return;
        Log.write("PlayerScreen.playRadio");
        
        player = new StreamPlayer(this, configStore, mediaUrl);
        player.start();
        playing = true;
    }
    
    /**
     * The back key toggles the player sub menu and closes the main menu if it is open. It does
     * nothing while the error dialog is up.
     */
    public void declineNotify() {
        if (errorShown)
            return;
        subBoxShown = !subBoxShown;
        if (menuShown) {
            menuShown = !menuShown;
            removeBox(menuBox);
        }
        if (subBoxShown) {
            addBox(subBox);
        } else
            removeBox(subBox);
    }
    
    /**
     * The first fire press closes an error dialog. Otherwise fire is ignored while any box is
     * open, before the playlist is ready, or without rtsp, and it toggles playback in all other
     * cases.
     */
    public void notifyFire() {
        if (errorShown) {
            closeErrorDialog();
            return;
        }
        if (subBoxShown || menuShown)
            return;
        if(!ready)
            return;
        if(!rtspSupported)
            return;
        if(this.playing)
            stopRadio();
        else
            playRadio();
    }
    
    /**
     * The superclass handles the key first. Station stepping happens only when no menu, sub menu
     * or error dialog is on screen.
     */
    public void notifyUp() {
        super.notifyUp();
        if (errorShown || menuShown || subBoxShown)
            return;
        previousRadio();
    }
    
    public void notifyDown() {
        super.notifyDown();
        if (errorShown || menuShown || subBoxShown)
            return;
        nextRadio();
    }
    
    /**
     * Handles the reply to the direct-link request. An empty page and any reply containing "Error"
     * both become an error dialog through the catch.
     */
    public void setResponse(StringBuffer response) {
        String answer = response.toString();
        try {
            if (answer.equals(""))
                throw new Exception(UIManager.getLocale().getString("NetEmptyPage") + requestUrl);
            // The first line containing "Error" becomes the message. NoService is used only if no
            // single line contains it.
            if (answer.indexOf("Error") != -1) {
                Log.write("Error getting results from server: " + answer);
                String errStr = locale.getString("NoService");
                Vector lines = UtilLib.getLines(answer);
                for (int i = 0; i < lines.size(); i++) {
                    String line = (String)lines.elementAt(i);
                    int index = line.indexOf("Error");
                    if (index != -1) {
                        errStr = line;
                        break;
                    }
                }
                throw new Exception(errStr);
            }
            // Replies that arrive while no link is awaited are dropped.
            if(!this.directPending)
                return;
            
            parseRtspLink(answer);
            // Clearing the flag before calling playRadio matters: rtspLink is now set, so the
            // second pass starts the StreamPlayer instead of issuing another request.
            directPending=false;
            playRadio();
            
        } catch (Exception e) {
            Log.write("Error getting results: " + e.getMessage());
            showError(e.getMessage());
        }
    }
    
    /**
     * Handles the playlist reply, decoded as UTF-8. Any "Error" text becomes the generic NoService
     * message.
     */
    public void setResponse(byte[] presponse, String answerCode) {
        try {
            String answer = new String(presponse, "UTF-8");

            if (answer.indexOf("Error") != -1) {
                Log.write("Error in getting playlist: " + answer);
                throw new Exception(locale.getString("NoService"));
            }
            if(!playlistPending)
                return;
            parsePlaylist(answer);
            playlistPending=false;
            
            // The saved station is restored when present, without checking it against the new
            // playlist. Otherwise the first station of the first category is used.
            String key = "cur_radio";
            if (configStore.hasItem(key)) {
                this.radioTitle = configStore.getString(key);
                this.groupTitle = configStore.getString("cur_group");
                this.radioUrl = configStore.getString("cur_url");
            } else {
                CategoryItem citem = getCategory(0);
                this.groupTitle = citem.getTitle();
                RadioItem ritem = citem.getRadio(0);
                if (ritem != null) {
                    this.radioTitle = ritem.getTitle();
                    this.radioUrl = ritem.getUrl();
                }
                radioIndex = 0;
                categoryIndex = 0;
            }
            // Setting ready here enables the fire key.
            ready = true;
            this.show();
        } catch (Exception exc) {
            Log.write("Error getting playlist: " + exc.getMessage());
            showError(exc.getMessage());
        }
        
    }
    
    /**
     * Takes the whole first line containing "rtsp" anywhere as the link. If no line matches, the
     * NoService exception reaches the caller's catch and is shown.
     */
    private void parseRtspLink(String answer) throws Exception {
        Log.write("RTSP requet result ["+answer+"]");
        Vector lines = UtilLib.getLines(answer);
        String rtspLink = null;
        for (int j = 0; j < lines.size(); j++) {
            String line = (String) lines.elementAt(j);
            int index = line.indexOf("rtsp");
            if (index != -1) {
                rtspLink = line;
                break;
            }
        }
        if(rtspLink!=null)
            this.rtspLink = rtspLink;
        else
            throw new Exception(locale.getString("NoService"));
    }
    
    /**
     * Reads lines of the form "[Group]", which start a category, and "Title=link", which add a
     * station to the latest category. A line holding both "#uid=" and "#ses=" carries the
     * credentials; for example "#uid=42#ses=ab" yields uid "42" and session "ab". Stations listed
     * before any category are dropped.
     */
    private void parsePlaylist(String plist) throws Exception {
        CategoryItem citem = null;
        RadioItem ritem;
        String group;
        String radio;
        String link;
        String uid = null;
        String session = null;
        categories.removeAllElements();
        // Rejects the whole text early if it has no bracket pair at all.
        int indexl = plist.indexOf("[");
        int indexr = plist.indexOf("]");
        if (indexl == -1 || indexr == -1)
            throw new Exception("Wrong radio list format: no  category");
        Vector lines = UtilLib.getLines(plist);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int indexUid = line.indexOf("#uid=");
            int indexSess = line.indexOf("#ses=");
            if (indexUid != -1 && indexSess != -1) {
                // The uid is the text between the two markers, so "#uid=" must come before
                // "#ses=".
                uid = line.substring(indexUid + 5, indexSess);
                session = line.substring(indexSess + 5);
                continue;
            }
            indexl = line.indexOf("[");
            indexr = line.indexOf("]");
            boolean cIsCat = indexl != -1 && indexr != -1;
            if (cIsCat) {
                group = line.substring(indexl + 1, indexr);
                citem = new CategoryItem(group);
                categories.addElement(citem);
            } else {
                indexl = line.indexOf("=");
                // A line with neither brackets nor '=' aborts the whole parse.
                if (indexl == -1)
                    throw new Exception("Wrong radio list format: no  radio in line [" + line + "]");
                // The line is split at the first '=', so the link may itself contain '='. For
                // example "Jazz=7" gives title "Jazz" and link "7".
                radio = line.substring(0, indexl);
                link = line.substring(indexl+1);
                ritem = new RadioItem(radio, link);
                if (citem != null)
                    citem.addRadio(ritem);
            }
        }
        // For a logged-in user, the reply's uid must equal the stored user_id and a session must
        // be present. The session is stored because playRadio sends it with every link request.
        if(configStore.hasItem("user_id")){
            // the session id is not written to the log
            Log.write("uid: "+uid+";ses:"+(session == null ? "null" : "***"));
            String storedUid = configStore.getString("user_id");
            if(!storedUid.equals(uid)){
                throw new Exception(locale.getString("NoUID"));
            }
            if(session==null){
                throw new Exception(locale.getString("NoSes"));
            }
            configStore.putString("session", session);
        }
        // setGroups is reached only after every check above has passed.
        setGroups(categories);
    }
    
    /**
     * An index outside 0..size-1 gives null. Both navigation methods rely on this to detect
     * wrapping.
     */
    private CategoryItem getCategory(int index) {
        if (index >= categories.size())
            return null;
        if (index < 0)
            return null;
        return (CategoryItem) categories.elementAt(index);
    }
    
    /**
     * Returns the first category whose title equals the given one. The result is -1 for null or
     * for no match.
     */
    private int findCategoryIndex(String category) {
        if(category==null)
            return -1;
        for (int i = 0; i < categories.size(); i++) {
            CategoryItem citem = (CategoryItem) categories.elementAt(i);
            if (citem.getTitle().equals(category))
                return i;
        }
        return -1;
    }
    
    
    /**
     * Called before each play, at exit and on every show. It writes only the non-null station
     * fields, then saves the config store.
     */
    private void saveState(){
        if(this.radioTitle!=null)
            configStore.putString("cur_radio", this.radioTitle);
        if(this.groupTitle!=null){
            configStore.putString("cur_group", this.groupTitle);
            // The favorites group (titled by the "FAV" string) is passed to setCurrentGroup as null.
            if(this.groupTitle.equals(locale.getString("FAV")))
                setCurrentGroup(null);
            else
                setCurrentGroup(this.groupTitle);
        }
        if(this.radioUrl!=null)
            configStore.putString("cur_url", this.radioUrl);
        configStore.save();
    }
    
    /**
     * Each time the screen appears, the station is saved again and the superclass is told the
     * current group.
     */
    public void showNotify(){
        super.showNotify();
        saveState();
    }
}
