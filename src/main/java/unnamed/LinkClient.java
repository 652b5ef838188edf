/*
 * Drives periodic sync of several data types with a server through a single instance built in the
 * static block. Syncs run on the main thread: postSync queues SyncRunnable on the handler, and
 * SyncRunnable calls doSync. doSync asks every registered SyncListener to fill the shared
 * XmlMessageBuilder, wraps the result in a link envelope and sends it as an XML body;
 * SyncResponseHandler later parses the reply and clears inProgress. The inProgress and pending
 * flags keep one request in flight and replay a request made meanwhile. The send and poll
 * intervals are read from storage on creation and written back in onPause.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class LinkClient implements ActivityStatusListener, LinkManager {
    /**
     * Positions define the type numbers shared by dataHandlers, channels, the builder arrays and
     * SyncItem.type; for example, 4 is bookmark.
     */
    static final String[] DATA_TYPES;
	/**
	 * Indexed by SyncItem.status; status 0 (deleted) makes addItem send only the status and id.
	 */
	static final String[] SYNC_STATES;
	static int defaultDelay;
    private static final LinkClient INSTANCE;
    private final Context context;
    /**
     * True from the moment doSync starts a request until onDocument or onError finishes it.
     */
    public boolean inProgress;
    /**
     * Set by syncNow to pass the wifi-only check once; doSync clears it only after getting past
     * that check.
     */
    private boolean forceSync;
    /**
     * Records a doSync call made while a request was running; the response handler then calls
     * notifyDone(0) to run it.
     */
    boolean pending;
    /**
     * Set by flush and cleared on a successful response, so onResume can retry scheduling an auto
     * sync that was skipped.
     */
    boolean pendingAutoSync;
    /**
     * doSync does nothing while this is true; it starts true, and only onResume clears it.
     */
    private boolean background;
    final Handler handler;
    final List<SyncListener> listeners;
    /**
     * One sink per type that receives parsed response data; null means the response data for that
     * type is ignored.
     */
    final ChangeSink[] dataHandlers;
	public final LinkHandler[] channels;
    SyncClient currentRequest;
    private final SyncResponseHandler responseHandler;
    private final XmlMessageBuilder xmlBuilder;
    /**
     * Milliseconds; the server can replace both through poll_interval and send_interval, which it
     * gives in seconds.
     */
    int pollInterval;
    int sendInterval;
    final SyncRunnable syncRunnable;
    /**
     * Time of the next poll, or Long.MAX_VALUE when none is due; onResume syncs at once if it has
     * passed, and notifyDone only ever moves it earlier.
     */
    long nextPollTime;
    /**
     * When the queued runnable is expected to fire.
     */
    long scheduledTime;
    final RetryCounter retryCounter;
    final LoginManager session;
    public boolean loggedIn;
    private String versionName;
    
    static {
        LinkClient.defaultDelay = 5000;
        DATA_TYPES = new String[6];
        SYNC_STATES = new String[3];
        // The instance is built while the name arrays are still unfilled; the constructor only
        // reads their lengths.
        INSTANCE = new LinkClient();
        DATA_TYPES[1] = "favorite";
        DATA_TYPES[2] = "favorite_folder";
        DATA_TYPES[0] = "search_engine";
        DATA_TYPES[3] = "typed_history";
        DATA_TYPES[4] = "bookmark";
        DATA_TYPES[5] = "bookmark_folder";
        SYNC_STATES[0] = "deleted";
        SYNC_STATES[1] = "added";
        SYNC_STATES[2] = "modified";
    }
    
    private LinkClient() {
        // Treated as backgrounded until the first onResume, so doSync has no effect until then.
        this.background = true;
        // Every posted sync runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new LinkedList<SyncListener>();
        this.dataHandlers = new ChangeSink[LinkClient.DATA_TYPES.length];
        this.channels = new LinkHandler[LinkClient.DATA_TYPES.length];
        this.responseHandler = new SyncResponseHandler(this, (byte)0);
        this.xmlBuilder = new XmlMessageBuilder(this);
        this.pollInterval = 3600000;
        this.sendInterval = 10000;
        this.syncRunnable = new SyncRunnable(this, (byte)0);
        this.nextPollTime = Long.MAX_VALUE;
        this.scheduledTime = Long.MAX_VALUE;
        this.retryCounter = new RetryCounter(this, (byte)0);
        this.versionName = "unknown";
        // The main activity must exist when getInstance is first used, since its context, package
        // info and status callbacks are taken here.
        OperaMainActivity activity = AppEnvironment2.getMainActivity();
        this.context = activity.getApplicationContext();
        try {
            this.versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e){

        }
        EventDispatcher.register(new AutoSyncSettingListener(this, (byte)0), EventThread.Main);
        DataInputStream in = null;
        try {
       		in = new DataInputStream(FileStorage.getInstance().openInput("LinkClient", "state"));
            in.readByte();
       		this.sendInterval = in.readInt();
       		this.pollInterval = in.readInt();
        }
        catch (IOException e) {
        	Logger.log("link", "load LinkClient state failed");
        }
        finally {
        	IoUtils2.closeQuietly(in);
        }
       	this.session = LoginManager.getInstance();
    	this.session.addListener(new LinkSessionListener(this));
        activity.addStatusListener(this);
        // Types 1 and 2 share one handler, as do types 4 and 5; type 0 gets none, which is why the
        // loop below checks for null.
        this.channels[1] = new FavoriteSyncer(this);
        this.channels[2] = this.channels[1];
        this.channels[3] = new TypedHistoryHandler(this);
        this.channels[4] = new BookmarkSyncManager(this);
        this.channels[5] = this.channels[4];
       	LinkHandler[] channels;
       	for (int length = (channels = this.channels).length, i = 0; i < length; ++i) {
       		LinkHandler channel= channels[i];
       		if (channel != null) {
       			channel.load(activity);
       		}
       	}
       	// A session that is already active at startup gets its first sync five seconds later.
       	this.loggedIn = LoginManager.isLoggedIn();
       	if (this.loggedIn) {
       		this.scheduleSyncIn(LinkClient.defaultDelay);
       	}
    }
    
    public static LinkClient getInstance() {
        return LinkClient.INSTANCE;
    }
    
    /**
     * Serializes without indentation as UTF-8; on any failure it logs and returns an empty string,
     * which then becomes the request body.
     */
    private static String documentToString(final Document document) {
    	String result = "";
        try {
        	Transformer tr = TransformerFactory.newInstance().newTransformer();
        	tr.setOutputProperty("indent","no");
        	tr.setOutputProperty("encoding", "utf-8");
        	StreamResult sr = new StreamResult(new StringWriter());
        	tr.transform(new DOMSource(document), sr);
        	result = sr.getWriter().toString();
        }
        catch (Exception e) {
        	Log.e("link", "getXML failed", e);
        }
        return result;
    }
    
    /**
     * Removing the previous callback keeps at most one sync queued; nextPollTime is not touched,
     * so this run does not count as a poll.
     */
    private void postSync(final int delay) {
        this.handler.removeCallbacks(this.syncRunnable);
        this.handler.postDelayed(this.syncRunnable, delay);
        this.scheduledTime = System.currentTimeMillis() + delay;
    }
    
    /**
     * Queues a send only if it would fire before the next poll and auto_sync is on. Example: with
     * now at 0, sendInterval 10000 and nextPollTime 5000, 10000 is not below 5000, so the earlier
     * poll covers it and nothing is queued.
     */
    private void scheduleAutoSync() {
        if (System.currentTimeMillis() + this.sendInterval < this.nextPollTime && SettingsManager.getInstance().getBooleanValue("auto_sync")) {
            this.postSync(this.sendInterval);
        }
    }
    
    /**
     * Unlike postSync, this also marks the run as the next poll.
     */
    final void scheduleSyncIn(final int delay) {
        this.nextPollTime = System.currentTimeMillis() + delay;
        this.postSync(delay);
    }
    
    final void doSync() {
        // Requires a connection, and also wifi unless auto_sync_only_wifi is off or the sync is
        // forced; when this check fails, forceSync stays set.
        if (DeviceInfoUtils.isConnected(this.context) && ((DeviceInfoUtils.isWifiConnected(this.context) || !SettingsManager.getInstance().getBooleanValue("auto_sync_only_wifi")) || this.forceSync)) {
            this.forceSync = false;
            // The cached login flag and the live LoginManager state must both report a login.
            if (!this.background && this.loggedIn && LoginManager.isLoggedIn()) {
                if (this.inProgress) {
                    this.pending = true;
                }
                else {
                    this.pending = false;
                    this.inProgress = true;
                	XmlMessageBuilder builder = this.xmlBuilder;
                    // The builder is reused, so the previous request's document, actions, states
                    // and items are cleared before the listeners write.
                    builder.actionsElement = null;
                    builder.document = builder.documentBuilder.newDocument();
                    Arrays.fill(builder.dataStates, null);
                    Arrays.fill(builder.dataItems, null);
                    // Each listener adds its actions, type states and items through the ResultSink
                    // methods.
                    for (final SyncListener l : this.listeners) {
                        l.onBuildRequest(this.xmlBuilder);
                    }
                    builder = this.xmlBuilder;
                    final Element element = builder.createElement("link");
                    element.setAttribute("version", "2.0");
                    final Element element2 = builder.createElement("client_info");
                    element2.appendChild(builder.createTextElement("system", "andriod"));
                    element2.appendChild(builder.createTextElement("system_version", String.valueOf(Build.VERSION.SDK_INT)));
                    element2.appendChild(builder.createTextElement("build", "123"));
                    // The device field is an MD5 hash of the IMEI joined to the package name.
                    element2.appendChild(builder.createTextElement("device", DataUtils.hashBytes((DeviceInfoUtils.getImei(this.context) + this.context.getPackageName()).getBytes(), "MD5")));
                    element2.appendChild(builder.createTextElement("product", "Example Android"));
                    element.appendChild(element2);
                    // Omitted when no listener queued an action.
                    if (builder.actionsElement != null) {
                        element.appendChild(builder.actionsElement);
                    }
                    for (int t = 0; t < builder.dataStates.length; ++t) {
                        // A type's data block is sent only when a state was set for it, and items
                        // queued for a type with no state are left out. Folder items are stored
                        // under their parent type's index, so they depend on that type's state.
                        if (builder.dataStates[t] != null) {
                            final Element element3 = builder.createElement("data");
                            element3.setAttribute("datatype", LinkClient.DATA_TYPES[t]);
                            element3.setAttribute("syncstate", builder.dataStates[t]);
                            if (builder.dataItems[t] != null) {
                                for (final Element e : builder.dataItems[t]) {
                                    element3.appendChild(e);
                                }
                            }
                            element.appendChild(element3);
                        }
                    }
                    builder.document.appendChild(element);
                    String value = documentToString(builder.document);
                    // The reply is handed to responseHandler; the cookie and content type are set
                    // before start.
                    this.currentRequest = new SyncClient(this.context, "https://sync.example/pull", this.responseHandler, this.handler);
                    this.currentRequest.request.setBody(value);
                    this.currentRequest.send("Cookie", this.session.getCookie());
                    this.currentRequest.send("Content-Type", "application/xml");
                    this.currentRequest.request.start();
                }
            }
        }
    }
    
    @Override
    public final void notifyResult(final int type) {
        // Detaches the sink for a type, so later response data for it is dropped.
        this.dataHandlers[type] = null;
    }
    
    @Override
    public final void attach(final int type, final ChangeSink resultSink) {
        // A second attach for the same type replaces the first sink.
        this.dataHandlers[type] = resultSink;
    }
    
    @Override
    public final void onResume(final Activity activity) {
        // An overdue poll runs immediately; otherwise a pending flush gets another chance to
        // schedule, since doSync ignored calls made while in the background.
        this.background = false;
        if (System.currentTimeMillis() > this.nextPollTime) {
            this.scheduleSyncIn(0);
        }
        else if (this.pendingAutoSync) {
            this.scheduleAutoSync();
        }
    }
    
    @Override
    public final void register(final SyncListener l) {
        this.listeners.add(l);
    }
    
    @Override
    public final void flush() {
        // Ignored when logged out; pendingAutoSync lets onResume retry if the send could not be
        // queued now.
        if (this.loggedIn) {
            pendingAutoSync = true;
            scheduleAutoSync();
        }
    }
    
    @Override
    public final void notifyDone(final int delay) {
        // Only pulls the next poll earlier, never later. Example: with nextPollTime an hour away,
        // notifyDone(2000) schedules a sync in 2 s; with nextPollTime 1 s away, it changes
        // nothing.
        final long m = System.currentTimeMillis() + delay;
        if (nextPollTime > m) {
            scheduleSyncIn(delay);
        }
    }
    
    @Override
    public final void onPause(final Activity activity) {
        DataOutputStream out = null;
        try {
        	// Writes the layout the constructor reads: version byte 1, then sendInterval, then
        	// pollInterval.
        	out = new DataOutputStream(FileStorage.getInstance().openOutput("LinkClient", "state"));
            out.writeByte(1);
           	out.writeInt(this.sendInterval);
           	out.writeInt(this.pollInterval);
        }
        catch (IOException e) {
            Logger.log("link", "write LinkClient state failed");
        }
        finally {
        	IoUtils2.closeQuietly(out);
        }
        // Set after saving, so any sync that fires while paused is skipped by doSync.
        this.background = true;
    }

    @Override
    public final void unregister(final SyncListener l) {
        this.listeners.remove(l);
    }
    
    public final void syncNow() {
        // Does nothing while a request runs, and, unlike doSync, does not mark the call as
        // pending.
        if (!this.inProgress) {
            this.forceSync = true;
            this.doSync();
        }
    }
    
    final void cancelSync() {
        // pending is cleared first so the onError call below does not start another sync.
        this.pending = false;
        if (this.currentRequest != null) {
            final SyncClient client = this.currentRequest;
            if (client.request != null) {
                client.request.cancel(true);
                client.request = null;
            }
            this.currentRequest = null;
        }
        if (this.inProgress) {
            // Code 2 makes onError skip both logout and retry, while it still clears inProgress
            // and tells listeners of the failure.
            this.responseHandler.onError(2);
        }
    }
}
