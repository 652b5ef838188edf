/*
 * Runs a periodic report ("ping") to a server and applies the server's reply. PingStats counts
 * page views and traffic and calls requestPing when a threshold set here is crossed, while page
 * and session events call checkPingTime for time-based pings. sendPing builds and signs a JSON
 * body and posts it. PingResponseCallback then passes the reply to parseResponse, or calls
 * onPingFailed, which schedules retries on a main-thread handler. Thresholds, the next ping time
 * and the note ids live in the shared PrefsWrapper and are restored in the constructor, and
 * pinging keeps requests from overlapping.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftManager
  implements PingHost, LoginListener
{
  final PingStats stats;
  /**
   * lastNoteId is the note last marked read. A note is announced when currentNoteId differs from
   * it and is not -1.
   */
  int lastNoteId = -1;
  int currentNoteId = -1;
  private String popedDialogId = "N/A";
  /**
   * A positive value is an absolute time in milliseconds. A value of 0 or -1 means ping at the
   * next check, and -2 means no time-based ping is pending.
   */
  private long nextPingTime = -1L;
  /**
   * A value of 0 or below turns off the page-count trigger in PingStats.maybePing.
   */
  private int pagesPerPing = -1;
  private int bytesPerPing = -1;
  private String tid;
  private int accuCredit = 0;
  private int status = 1;
  private boolean lastPingFailed = false;
  private boolean pinging = false;
  /**
   * Counts failed attempts for the backoff, and schedulePing stops rescheduling once it exceeds 3.
   */
  private int retryCount = 0;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable pingTask = new SendPingTask(this);
  private String currentNote;
  private String savedPopedDialogId;
  private final PrefsWrapper preferences;
  /**
   * When true, sendPing never sends.
   */
  private final boolean runningOnEmulator;
  
  /**
   * Subscribes an event listener and restores the persisted state, then calls
   * updateStatsThresholds so stats has its host and thresholds before postNoteIfChanged announces
   * any unread note.
   */
  GiftManager(PrefsWrapper paramPreferenceStore)
  {
    EventBus.register(new MarketingEventListener(this, (byte)0), EventThread.Main);
    this.runningOnEmulator = DeviceInfoUtils.isEmulator(AppEnvironment2.getMainActivity());
    this.preferences = paramPreferenceStore;
    LoginManager.getInstance().addListener(this);
    this.stats = new PingStats();
    this.nextPingTime = this.preferences.getLong("next_ping_time", -1L);
    this.pagesPerPing = this.preferences.getInt("pages_per_ping", -1);
    // Stored thresholds below 5 pages or 1048576 bytes are treated as unset. For example, a stored
    // 3 becomes -1, while 5 is kept.
    if ((this.pagesPerPing != -1) && (this.pagesPerPing < 5)) {
      this.pagesPerPing = -1;
    }
    this.bytesPerPing = this.preferences.getInt("bytes_per_ping", -1);
    if ((this.bytesPerPing != -1) && (this.bytesPerPing < 1048576)) {
      this.bytesPerPing = -1;
    }
    this.lastNoteId = this.preferences.getInt("gift2_last_note_id", -1);
    this.currentNoteId = this.preferences.getInt("gift2_cur_note_id", 0);
    this.currentNote = this.preferences.getString("gift2_cur_note", null);
    this.savedPopedDialogId = this.preferences.getString("gift2_poped_dialog_id", "N/A");
    this.popedDialogId = this.savedPopedDialogId;
    updateStatsThresholds();
    postNoteIfChanged();
  }
  
  /**
   * Parses the reply and updates the ping time, thresholds, token, credit and note, then persists
   * them. Returns true only when the gift object's status is 0, so a reply with no gift object
   * returns false. A JSONException marks the ping as failed and skips saving.
   */
  private boolean applyResponse(String paramString)
  {
    boolean bool = true;
    this.pinging = false;
    this.tid = null;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      // next_ping is a delay in milliseconds: 60000 becomes now + 60000. A value of 0 stays 0, so
      // the next checkPingTime pings, and a negative or missing value becomes -2, which turns
      // time-based pings off.
      this.nextPingTime = localJSONObject.optLong("next_ping", -1L);
      if (this.nextPingTime > 0L) {
        this.nextPingTime += System.currentTimeMillis();
      } else if (this.nextPingTime != 0L) {
        this.nextPingTime = -2L;
      }
      JSONObject localJSONObject1 = localJSONObject.optJSONObject("gift");
      this.status = 1;
      if (localJSONObject1 != null)
      {
        int i2 = localJSONObject1.optInt("next_ping_data", this.bytesPerPing);
        int i3 = localJSONObject1.optInt("next_ping_page", this.pagesPerPing);
        // Stats are updated only on a change, and the new values are taken as sent, without the
        // minimums the constructor applies.
        if ((i2 != this.bytesPerPing) || (i3 != this.pagesPerPing))
        {
          this.bytesPerPing = i2;
          this.pagesPerPing = i3;
          updateStatsThresholds();
        }
        this.tid = localJSONObject1.optString("tid", null);
        this.accuCredit = localJSONObject1.optInt("accu_credit", 0);
        LoginManager.getInstance();
        int i6 = this.accuCredit;
        // When logged in, the credit setting is stored as 0. Otherwise it receives accu_credit.
        if (LoginManager.isLoggedIn()) {
          i6 = 0;
        }
        SettingsManager.getInstance().setIntValue("oupeng_user_credit", i6);
        JSONObject localJSONObject2 = localJSONObject1.optJSONObject("note");
        if (localJSONObject2 != null)
        {
          int i4 = localJSONObject2.optInt("id", -1);
          String str = localJSONObject2.optString("content", null);
          if (i4 != -1)
          {
            this.currentNoteId = i4;
            this.currentNote = str;
            // When lastNoteId is 0, the first note id received counts as already read and is not
            // announced.
            if (this.lastNoteId == 0) {
              this.lastNoteId = i4;
            }
            postNoteIfChanged();
          }
        }
        // status is read last, so the thresholds, token and note are applied even when the status
        // makes this method return false.
        this.status = localJSONObject1.optInt("status", 1);
      }
      saveState();
      this.lastPingFailed = false;
    }
    catch (JSONException localJSONException)
    {
      this.lastPingFailed = true;
    }
    return this.status != 0 ? false : bool;
  }
  
  private void postNoteIfChanged()
  {
    if ((this.currentNoteId != this.lastNoteId) && (-1 != this.currentNoteId)) {
      EventBus.post(new NoteChangedEvent(this.currentNoteId, this.currentNote));
    }
  }
  
  /**
   * Resets the retry count only when no request is in flight, then tries to send at once.
   */
  private void pingNow()
  {
    if (!this.pinging)
    {
      this.retryCount = 0;
      sendPing();
    }
  }
  
  // Retries back off exponentially, at most a few times
  private void schedulePing()
  {
    if (this.retryCount <= 3)
    {
      if (this.lastPingFailed) {
        this.retryCount = (1 + this.retryCount);
      }
      // Removing any queued pingTask first keeps at most one delayed send waiting.
      cancelScheduledPing();
      // Delay is 2000 << retryCount ms: 2000 for 0, 4000 after one failure, and up to 32000 when
      // retryCount reaches 4. At 4 the check above stops further scheduling.
      this.handler.postDelayed(this.pingTask, 2000 << this.retryCount);
    }
  }
  
  private void cancelScheduledPing()
  {
    this.handler.removeCallbacks(this.pingTask);
  }
  
  /**
   * Also points stats.host at this object, which maybePing and handleResponse call through.
   */
  private void updateStatsThresholds()
  {
    PingStats localStats = this.stats;
    localStats.host = this;
    localStats.pagesPerPing = getIntParam("pages_per_ping");
    localStats.bytesPerPing = getIntParam("bytes_per_ping");
  }
  
  /**
   * Supplies the values PingStats needs when posting: the server URL after UrlFilter2.filter, the
   * default user agent for the ID header, and the current token. Any other name gives null.
   */
  @Override
  public final String getParam(String paramString)
  {
    if (paramString.equals("ping_server")) {
      return UrlFilter2.filter("https://gift.example/v2/api/notify");
    }
    if (paramString.equals("oupeng_id")) {
      return DeviceInfoUtils.getDefaultUserAgent(AppEnvironment2.getMainActivity());
    }
    if (paramString.equals("stid")) {
      return this.tid;
    }
    return null;
  }
  
  /**
   * Restarts the backoff from zero and schedules a delayed send instead of sending at once. If the
   * last ping failed, schedulePing still adds one step, so the delay is 4000 ms rather than 2000.
   */
  @Override
  public final void requestPing()
  {
    cancelScheduledPing();
    this.retryCount = 0;
    schedulePing();
  }
  
  /**
   * On login, copies the passport, falling back to the stored setting, into UserInfo as "uid",
   * enables reaction, and pings if there is an account id. On logout, pingNow runs before reaction
   * is turned off and the counters are reset, so any body sendPing builds still carries the
   * pre-logout counts and reaction flag.
   */
  @Override
  public final void onLoginStateChanged(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      PingStats localStats = this.stats;
      LoginManager localLoginManager = LoginManager.getInstance();
      if (TextUtils.isEmpty(localLoginManager.passport)) {
        localLoginManager.passport = SettingsManager.getInstance().getStringValue("oupeng_user_passport");
      }
      String str = localLoginManager.passport;
      UserInfo.getInstance().putBoolean("reaction", true);
      UserInfo localUserInfo = UserInfo.getInstance();
      localUserInfo.values.putString("uid", str);
      localUserInfo.scheduleSave();
      localStats.reactionEnabled = true;
      pingIfEligible();
      return;
    }
    pingNow();
    PingStats localStats = this.stats;
    UserInfo.getInstance().putBoolean("reaction", false);
    localStats.resetCounters();
    localStats.reactionEnabled = false;
  }
  
  /**
   * Unknown names give -1, which PingStats treats as a disabled threshold.
   */
  @Override
  public final int getIntParam(String paramString)
  {
    if (paramString.equals("bytes_per_ping")) {
      return this.bytesPerPing;
    }
    if (paramString.equals("pages_per_ping")) {
      return this.pagesPerPing;
    }
    if (paramString.equals("accu_credit")) {
      return this.accuCredit;
    }
    return -1;
  }
  
  @Override
  public final void onPingFailed()
  {
    // Clears the in-flight flag first, since sendPing and pingNow do nothing while it is set.
    this.pinging = false;
    this.lastPingFailed = true;
    schedulePing();
  }
  
  @Override
  public final void onLoginInfoChanged() {}
  
  @Override
  public final boolean parseResponse(String paramString)
  {
    return applyResponse(paramString);
  }
  
  /**
   * Pings once a positive nextPingTime has passed. For 0 or -1 it first sets -2 so later events do
   * not ping again, then pings. At -2 nothing happens.
   */
  final void checkPingTime()
  {
    if (this.nextPingTime > 0L)
    {
      if (this.nextPingTime - System.currentTimeMillis() < 0L) {
        pingNow();
      }
    }
    else if (this.nextPingTime > -2L)
    {
      this.nextPingTime = -2L;
      pingNow();
    }
  }
  
  final void pingIfEligible()
  {
    LoginManager.getInstance();
    // Needs both a positive account id and a logged-in state.
    if ((LoginManager.getAccountId() > 0) && (LoginManager.isLoggedIn())) {
      pingNow();
    }
  }
  
  /**
   * Returns silently when a request is in flight, when running on an emulator, or when there is no
   * connection. The body holds ver, uid, reaction and user_exp, and "tid" is a signature over
   * exactly those fields, so it has to be put last. A JSON or encoding error abandons the send.
   */
  final void sendPing()
  {
    if ((!this.pinging) && (!this.runningOnEmulator) && (DeviceInfoUtils.isConnected(AppEnvironment2.getMainActivity())))
    {
      cancelScheduledPing();
      this.pinging = true;
      PingStats localStats = this.stats;
      localStats.retryCount = this.retryCount;
      JSONObject localJSONObject = new JSONObject();
      StringEntity localStringEntity;
      try
      {
        localJSONObject.put("ver", "2.1");
        ValueEntry localValueEntry = UserInfo.getInstance().values.values.get("uid");
        // An absent uid is sent as an empty string.
        localJSONObject.put("uid", localValueEntry != null ? localValueEntry.stringValue : "");
        localJSONObject.put("reaction", localStats.reactionEnabled);
        JSONObject localUserExp = new JSONObject();
        localUserExp.put("turbo_usage", localStats.turboUsage);
        localUserExp.put("turbo_saved", localStats.turboSaved);
        localUserExp.put("accu_credit", UserInfo.getInstance().getInt("accu_credit"));
        localJSONObject.put("user_exp", localUserExp);
        localJSONObject.put("tid", localStats.buildSignature(localJSONObject));
        localStringEntity = new StringEntity(localJSONObject.toString());
      }
      catch (JSONException | UnsupportedEncodingException localException)
      {
        return;
      }
      PingResponseCallback localCallback = new PingResponseCallback(localStats);
      AppEnvironment2.getAppContext();
      HttpClient2.post(localStats.host.getParam("ping_server"), new Header[] { new BasicHeader("X-nHorizon-Oupeng-ID", localStats.host.getParam("oupeng_id")) }, localStringEntity, "application/json", localCallback);
      // While requestPending is set, PingStats requests no further pings until onPingFinished
      // clears it.
      localStats.requestPending = true;
    }
  }
  
  /**
   * Each put passes false, and a single flush at the end writes them all. Note values are written
   * only when set, so -1 or an empty note never overwrites a stored one.
   */
  final void saveState()
  {
    this.preferences.putInt("pages_per_ping", this.pagesPerPing, false);
    this.preferences.putInt("bytes_per_ping", this.bytesPerPing, false);
    this.preferences.putString("gift2_poped_dialog_id", this.popedDialogId, false);
    this.savedPopedDialogId = this.popedDialogId;
    this.preferences.putString("gift2_poped_app_version", AppEnvironment2.getPackageInfo2(AppEnvironment2.getMainActivity()).versionName, false);
    long l1 = this.nextPingTime;
    // -2 marks a pending ping and is stored as -1
    long l2 = l1 == -2L ? -1L : l1;
    this.preferences.putLong("next_ping_time", l2, false);
    if (this.lastNoteId != -1) {
      this.preferences.putInt("gift2_last_note_id", this.lastNoteId, false);
    }
    if (!TextUtils.isEmpty(this.currentNote)) {
      this.preferences.putString("gift2_cur_note", this.currentNote, false);
    }
    if (this.currentNoteId != -1) {
      this.preferences.putInt("gift2_cur_note_id", this.currentNoteId, false);
    }
    PreferenceFlusher.flush(this.preferences.editor);
  }
}
