/*
 * A full-screen lock screen that shows the wallpaper, battery state, weather and a stack of
 * push-message cards, with shortcuts that open the browser, camera or dialer.
 * showScreenLockMessage decides from outside whether to start it. onCreate loads the messages,
 * wires the views and listeners, then calls rebuildCards, which fills cardContainer and hands off
 * to updateButtons to pick the camera or dialer shortcut. The public static helpers take the
 * activity as an argument and so reach its private fields and actions from other objects. messages
 * and dismissedMessages are shared by the card, battery and lifecycle code; onDestroy recycles and
 * nulls both, so nothing that touches them may run after it.
 */
package com.opera.android.lockscreen;

import com.opera.android.R;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.opera.android.OperaStartActivity;
import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventBus;
import unnamed.IntentExtras;
import unnamed.IntentMode;
import unnamed.ToastUtils;
import unnamed.CityData;
import unnamed.WeatherFetcher;
import unnamed.WeatherListener;
import unnamed.LockScreenConfig;
import unnamed.LockViewListener;
import unnamed.UnlockClickListener;
import unnamed.DialerClickListener;
import unnamed.CameraClickListener;
import unnamed.WindowInsetsListener;
import unnamed.CardDismissListener;
import unnamed.CardClickListener;
import unnamed.BatteryReceiver;
import unnamed.HideAnimatorListener;
import unnamed.MessageListener;
import unnamed.CallStateListener;
import unnamed.TestConfig;
import unnamed.BigPicCard;
import unnamed.MessageCard;
import unnamed.SmallPicCard;
import unnamed.BatteryIntent;
import unnamed.BatteryChargeStats;
import unnamed.TimedPushMessage;
import unnamed.PushMessage;
import unnamed.MessageManager;
import unnamed.PicType;
import unnamed.FailureStrategy;
import unnamed.SmallPicMessage;
import unnamed.OnlineConfig;
import unnamed.ScreenLockEvent;
import unnamed.ScreenLockEventType;
import unnamed.NewsListStat;
import unnamed.NewsListSource;
import unnamed.PageSource;
import unnamed.ScreenLockMessageStat;
import unnamed.ScreenLockMessageSource;
import unnamed.MessageClickStat;
import unnamed.MessageClickSource;
import unnamed.MessageType;
import unnamed.DeviceInfoUtils;
import unnamed.AnimationUtils2;
import unnamed.AnimatorQueue;
import unnamed.UrlUtils2;
import unnamed.ScreenStateMonitor;
import unnamed.ScreenEvent;
import unnamed.AppEnvironment2;

public class ScreenLockActivity extends Activity implements WeatherListener {

    private static boolean sFirstRun = false;

    private static boolean sPendingFinish = false;

    private ShimmerFrameLayout shimmerView;

    private View loadingView;

    private ViewGroup cardContainer;

    private TelephonyManager telephonyManager;

    /**
     * Registered with the telephony service in onCreate and unregistered in onDestroy.
     */
    private CallStateListener callStateListener = new CallStateListener(this);

    /**
     * Weather source from CityData.getProvider; this activity subscribes in onCreate, gets results
     * in onWeatherData and unsubscribes in onDestroy.
     */
    private final WeatherFetcher lockManager;

    /**
     * Non-null only between onResume and onPause; the null checks there keep it from being
     * registered twice or unregistered when absent.
     */
    private BroadcastReceiver batteryReceiver;

    /**
     * Makes the lock-screen impression event go out once per activity instance, on the first
     * onResume rather than on every resume.
     */
    private boolean statsReported;

    /**
     * Source list for the cards; set in onCreate or by setMessages, recycled and nulled in
     * onDestroy.
     */
    private List<PushMessage> messages;
    /**
     * Messages whose cards were removed, kept so onDestroy can hand them to MessageManager.recycle
     * along with the rest.
     */
    private List<PushMessage> dismissedMessages;
    private ImageView weatherIcon;
    private TextView temperatureText;
    private TextView weatherText;
    private View newsButton;
    private View cameraView;
    private View dialerView;
    private View cardPanel;

    public static Boolean sCreated = null;

    /**
     * Holds a search URL built by CityData.getSearchUrl from the reported city, not a city name;
     * it stays empty until weather data arrives, and then openWeatherSearch uses the default URL.
     */
    private String weatherCity;

    /**
     * Put on the EventBus in onCreate and taken off in onDestroy.
     */
    private final MessageListener messageListener = new MessageListener(this, (byte) 0);

    public ScreenLockActivity() {
        // The provider is fetched here so lockManager can be final before onCreate runs.
        lockManager = CityData.getProvider();
    }

    /**
     * A null URL yields an intent that only starts the browser.
     */
    private static Intent buildViewIntent(Context context, String url) {
        if (url == null) {
            return new Intent(context, OperaStartActivity.class);
        }
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(url),
                context,
                OperaStartActivity.class);
    }

    /**
     * Swaps the list without touching the views; the cards show the new list only after
     * refreshMessages rebuilds them.
     */
    public static List setMessages(ScreenLockActivity activity, List list) {
        activity.messages = list;
        return list;
    }

    /**
     * Opens the browser in news-flow mode from the application context, which is why
     * FLAG_ACTIVITY_NEW_TASK is needed; a failed start is swallowed, so only the stat event is
     * left.
     */
    public static void launchNewsFlow() {
        OupengStatsReporter.report(new NewsListStat(NewsListSource.news_list, PageSource.screen_lock));
        Context context = AppEnvironment2.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, null, context, OperaStartActivity.class);
        IntentExtras.putMode(intent, IntentMode.ENTER_NEWSFLOW_MODE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when the screen is off and the show_screenlock_message setting is on, and then
     * only if the store holds a message or power is connected. Messages are counted as push or
     * preload, and a type that is neither adds to neither count. Any push message, or a connected
     * charger, skips the time gate and starts the activity at once.
     */
    public static void showScreenLockMessage(Context context) {
        if (DeviceInfoUtils.isScreenOff(context) && SettingsManager.getInstance().getBooleanValue("show_screenlock_message")) {
            List<PushMessage> messages = MessageManager.getInstance().messageStore.getMessages();
            if (!messages.isEmpty() || LockScreenConfig.getInstance().powerConnected) {
                int preloadCount = 0;
                int pushCount = 0;
                for (PushMessage message : messages) {
                    if (message.getType().isPushMsg()) {
                        pushCount++;
                    } else if (message.getType().isPreloadMsg()) {
                        preloadCount++;
                    }
                }
                // Without push messages, the lock screen is shown at most once per configured interval.
                if (pushCount == 0 && !LockScreenConfig.getInstance().powerConnected) {
                    // The time gate. With a configured interval of 30, the limit is 30 × 60000 =
                    // 1,800,000 ms; if the last start was 20 minutes ago (1,200,000 ms), the
                    // method returns. The timestamp is written only when the gate passes, so the
                    // interval always runs from the last gated start.
                    long interval = System.currentTimeMillis() - SettingsManager.getInstance().getLongValue("lst_nmscrlcks_time");
                    if (interval <= OnlineConfig.getInstance().config.messageConfig.screenlockShowMinInterval * 60000L) {
                        return;
                    }
                    SettingsManager.getInstance().setLongValue("lst_nmscrlcks_time", System.currentTimeMillis());
                }
                OupengStatsReporter.report(new ScreenLockMessageStat(ScreenLockMessageSource.SCREEN_LOCK, pushCount, preloadCount));
                Intent intent = new Intent(context, ScreenLockActivity.class);
                intent.addFlags(276889600);
                // A failing startActivity is ignored, so the lock screen just does not appear,
                // though the stat event has already been sent.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void fadeInView(View view) {
        // Public entry to the private showWithFade.
        showWithFade(view);
    }

    public static void refreshMessages(ScreenLockActivity activity) {
        // Always rebuilds with animation, so new cards fade in and the shortcuts may animate.
        activity.rebuildCards(true);
    }

    /**
     * Works out the charge fraction as level / scale in float, e.g. 45 / 100 = 0.45, which sets
     * both battery images to level 45. Full shows the charged string, charging shows the
     * percentage, and otherwise both info texts are cleared. Last, the shortcuts are updated,
     * treating full or charging as connected and with no animation.
     */
    public static void updateBattery(ScreenLockActivity activity, Intent batteryIntent2) {
        BatteryIntent batt = new BatteryIntent(batteryIntent2);
        float percent = ((float) batt.level) / ((float) batt.scale);
        ((ImageView) activity.findViewById(R.id.battery)).setImageLevel((int) (100.0f * percent));
        ((ImageView) activity.findViewById(R.id.battery2)).setImageLevel((int) (100.0f * percent));
        CharSequence infoText;
        if (batt.isFull()) {
            infoText = activity.getText(R.string.power_charged);
            ((TextView) activity.findViewById(R.id.battery_info2)).setText(infoText);
            ((TextView) activity.findViewById(R.id.battery_info)).setText(infoText);
        } else if (batt.isCharging()) {
            boolean show = true;
            BatteryChargeStats batteryStats = LockScreenConfig.getInstance().batteryStats;
            if (!batteryStats.charging) {
                show = false;
            } else if (batteryStats.samples.size() < 2 && batteryStats.lastTime == 0) {
                show = false;
            }
            if (show) {
                long totalTime;
                int totalPower;
                if (batteryStats.samples.size() < 2 || batteryStats.lastSample.level <= batteryStats.startSample.level) {
                    totalTime = batteryStats.lastTime;
                } else {
                    totalTime = batteryStats.lastSample.timestamp - batteryStats.startSample.timestamp;
                    totalPower = batteryStats.lastSample.level - batteryStats.startSample.level;
                }
                int lastScale = batteryStats.lastSample.scale;
                int lastLevel = batteryStats.lastSample.level;
            }
            // No fraction digits, so 0.456 is shown as "46%".
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(0);
            infoText = activity.getString(R.string.power_percent, new Object[]{percentFormat.format((double) percent)});
            ((TextView) activity.findViewById(R.id.battery_info2)).setText(infoText);
            ((TextView) activity.findViewById(R.id.battery_info)).setText(infoText);
        } else {
            ((TextView) activity.findViewById(R.id.battery_info2)).setText(null);
            ((TextView) activity.findViewById(R.id.battery_info)).setText(null);
        }
        activity.updateButtons(batt.isFull() || batt.isCharging(), false);
    }

    /**
     * The message moves to dismissedMessages so onDestroy still recycles it. Removing the last
     * message rebuilds the cards instead, which hides the panel and updates the shortcuts.
     * Otherwise, cards below the removed one slide up by their own height, then the panel by the
     * removed card's height.
     */
    public static void removeMessageCard(ScreenLockActivity activity, MessageCard card) {
        boolean found = false;
        // The message leaves the shown list before the empty check, so a last message sends the
        // flow down the rebuild path.
        activity.messages.remove(card.message);
        activity.dismissedMessages.add(card.message);
        if (activity.messages.isEmpty()) {
            activity.cardContainer.removeView(card);
            activity.rebuildCards(true);
            return;
        }
        int count = activity.cardContainer.getChildCount();
        AnimatorQueue q = new AnimatorQueue();
        // found turns true at the removed card, so only later siblings get a slide; with three
        // cards, removing the second slides only the third.
        for (int i = 0; i < count; i++) {
            View v = activity.cardContainer.getChildAt(i);
            if (found) {
                q.add(AnimationUtils2.slideUp(v, (float) v.getHeight()));
            } else if (v == card) {
                found = true;
            }
        }
        // The panel animation is queued after the card slides, and the card leaves the container
        // right after the queue starts.
        q.add(AnimationUtils2.slideUp(activity.cardPanel, (float) card.getHeight()));
        q.start();
        activity.cardContainer.removeView(card);
    }

    /**
     * The message id is used as the URL to open. News-flow URLs also switch the browser into
     * news-flow mode and send a second stat. The lock screen finishes even if the start failed.
     */
    public static void openMessage(ScreenLockActivity activity, PushMessage msg) {
        MessageType msgType = MessageType.fromMsgType(msg.getType());
        OupengStatsReporter.report(new MessageClickStat(msgType, MessageClickSource.SCREENLOCK, msg.id));
        Context context = AppEnvironment2.getAppContext();
        Intent intent = buildViewIntent(context, msg.id);
        boolean isNewsUrl = UrlUtils2.isNewsFlowUrl(msg.id);
        if (isNewsUrl) {
            IntentExtras.putMode(intent, IntentMode.ENTER_NEWSFLOW_MODE);
            OupengStatsReporter.report(new NewsListStat(NewsListSource.news_list, PageSource.screen_lock));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
        activity.finish();
    }

    /**
     * Clears and refills cardContainer from messages. A message gets a card only if it is
     * non-null, its failure strategy supports the screen lock, and its picture type is SMALL_PIC
     * or BIG_PIC; others stay in messages without a card. The panel is shown whenever messages is
     * non-empty, even if no card was made. Last, the shortcuts follow
     * LockScreenConfig.powerConnected.
     */
    private void rebuildCards(boolean animate) {
        ViewGroup.LayoutParams layoutParams;
        MessageCard card;
        if (!this.messages.isEmpty()) {
            Resources res = getResources();
            int topMargin = res.getDimensionPixelSize(R.dimen.card_top_margin);
            // One LayoutParams object with card_top_margin is shared by every card added in this
            // pass.
            layoutParams = new LinearLayout.LayoutParams(-1, -2);
            ((LinearLayout.LayoutParams) layoutParams).topMargin = topMargin;
            this.cardContainer.removeAllViews();
            // The loading view is hidden only on this non-empty path; onResume reads its
            // visibility to tell whether cards were built.
            this.loadingView.setVisibility(View.GONE);
            for (PushMessage msg : this.messages) {
                card = null;
                if (msg != null && msg.failureStrategy.supportScreenLock()) {
                    if (msg.picType == PicType.SMALL_PIC) {
                        card = new SmallPicCard(this);
                        card.bind(msg);
                    } else if (msg.picType == PicType.BIG_PIC) {
                        card = new BigPicCard(this);
                        card.bind(msg);
                    }
                }
                if (card != null) {
                    card.dismissListener = new CardDismissListener(this);
                    card.clickListener = new CardClickListener(this);
                    // onShown is called only for cards already visible when bound.
                    if (card.getVisibility() == View.VISIBLE) {
                        card.onShown();
                    }
                    this.cardContainer.addView(card, layoutParams);
                }
            }
            if (animate) {
                animateCards();
            }
            this.cardPanel.setVisibility(View.VISIBLE);
        } else {
            this.cardPanel.setVisibility(View.GONE);
        }
        updateButtons(LockScreenConfig.getInstance().powerConnected, animate);
    }

    /**
     * batchCard is the power-connected flag. When it is false, both shortcuts are hidden. When
     * powered with no messages and no cards, the dialer is hidden and the camera appears once with
     * a fade, a bounce and a foreground pulsing between 0.1 and 1.0 alpha every 1000 ms without
     * end. When powered with messages, a visible camera is animated away if animate is set;
     * otherwise a hidden dialer fades in.
     */
    private void updateButtons(boolean batchCard, boolean animate) {
        if (batchCard) {
            if (this.messages.isEmpty()) {
                if (this.cardContainer.getChildCount() == 0) {
                    this.dialerView.setVisibility(View.GONE);
                    if (this.cameraView.getVisibility() == View.GONE) {
                        showWithFade(this.cameraView);
                        AnimationUtils2.bounceIn(this.cameraView, 300);
                        View button = findViewById(R.id.camera_foreground);
                        AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
                        anim.setDuration(1000);
                        anim.setRepeatCount(-1);
                        anim.setRepeatMode(Animation.REVERSE);
                        button.setAnimation(anim);
                        anim.start();
                    }
                }
            } else if (this.cameraView.getVisibility() == View.VISIBLE && animate) {
                HideAnimatorListener listener = new HideAnimatorListener(this);
                View v = this.cameraView;
                // Disabled first so it cannot be tapped mid-animation, and scale is reset so the
                // shrink always starts from full size. Over 300 ms it shrinks to 25% × 27%, fades
                // to 0.01 alpha and moves 50 px left and 420 px down; HideAnimatorListener gets
                // the animator callbacks.
                v.setEnabled(false);
                v.setScaleX(1.0f);
                v.setScaleY(1.0f);
                v.animate().scaleX(0.25f).scaleY(0.27f).alpha(0.01f).translationXBy(-50.0f).translationYBy((float) 420).setDuration(300).setListener(listener).start();
            } else if (this.dialerView.getVisibility() == View.GONE) {
                showWithFade(this.dialerView);
            }
        } else {
            this.cameraView.setVisibility(View.GONE);
            this.dialerView.setVisibility(View.GONE);
        }
    }

    public static boolean toBool(int value) {
        return value != 0;
    }

    private static void showWithFade(View view) {
        // The fade starts before the view becomes visible, so it is seen from its first frame.
        AnimationUtils2.fadeIn(view, 300).start();
        view.setVisibility(View.VISIBLE);
    }

    private boolean hasCameraApp() {
        // Used in onCreate to choose the camera icon and through isCameraAvailable from outside.
        return DeviceInfoUtils.hasActivityForIntent(this, new Intent("android.media.action.IMAGE_CAPTURE"));
    }

    public static boolean isCameraAvailable(ScreenLockActivity activity) {
        return activity.hasCameraApp();
    }

    /**
     * Without a camera, shows a toast and finishes. Otherwise the capture intent is pinned to a
     * package found by resolvePackageName, then resolvePackageNameCompat; if both give empty, it
     * stays implicit. An empty JPEG row is inserted into MediaStore and its Uri passed as the
     * output extra for the photo. Request code 1 makes onActivityResult finish the lock screen
     * when the camera returns.
     */
    public static void openCamera(ScreenLockActivity activity) {
        OupengStatsReporter.report(new NewsListStat(NewsListSource.camera, PageSource.screen_lock));
        if (AppEnvironment2.hasCamera()) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            String packageName = DeviceInfoUtils.resolvePackageName(activity, intent, "");
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            } else {
                packageName = DeviceInfoUtils.resolvePackageNameCompat(activity, intent, "");
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
            }
            ContentValues items = new ContentValues(1);
            items.put("mime_type", "image/jpg");
            intent.putExtra("output", activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, items));
            intent.setFlags(1074003968);
            activity.startActivityForResult(intent, 1);
            return;
        }
        ToastUtils.makeText(activity, R.string.journey_screen_camera_not_detected_msg, 1).show();
        activity.finish();
    }

    private boolean hasDialerApp() {
        return DeviceInfoUtils.hasActivityForIntent(this, new Intent("android.intent.action.DIAL"));
    }

    /**
     * Each card gets an 800 ms fade-in, queued in container order.
     */
    private void animateCards() {
        AnimatorQueue q = new AnimatorQueue();
        int count = this.cardContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            q.add(AnimationUtils2.fadeIn(this.cardContainer.getChildAt(i), 800));
        }
        q.start();
    }

    public static boolean isDialerAvailable(ScreenLockActivity activity) {
        return activity.hasDialerApp();
    }

    /**
     * Same package resolution as openCamera, then the dial intent is started from the activity
     * itself.
     */
    public static void openDialer(ScreenLockActivity activity) {
        OupengStatsReporter.report(new NewsListStat(NewsListSource.dialer, PageSource.screen_lock));
        Intent intent = new Intent("android.intent.action.DIAL");
        String packageName = DeviceInfoUtils.resolvePackageName(activity, intent, "");
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        } else {
            packageName = DeviceInfoUtils.resolvePackageNameCompat(activity, intent, "");
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
        }
        intent.setFlags(1073741824);
        activity.startActivity(intent);
    }

    public static void openWeatherSearch(ScreenLockActivity activity) {
        // Falls back to the default search URL until onWeatherData has filled weatherCity.
        String url = activity.weatherCity;
        if (TextUtils.isEmpty(url)) {
            url = CityData.getDefaultSearchUrl();
        }
        Context context = AppEnvironment2.getAppContext();
        Intent intent = buildViewIntent(context, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The stat is sent only after startActivity returns, so a thrown start sends none.
        context.startActivity(intent);
        OupengStatsReporter.report(new NewsListStat(NewsListSource.weather_search, PageSource.screen_lock));
    }

    public static View getLoadingView(ScreenLockActivity activity) {
        return activity.loadingView;
    }

    public static View getCameraView(ScreenLockActivity activity) {
        return activity.cameraView;
    }

    public static View getDialerView(ScreenLockActivity activity) {
        return activity.dialerView;
    }

    @Override
    public final void onWeatherData(JSONObject response) {
        // A null response is ignored. All four keys are read before any view changes, so a missing
        // key throws JSONException and leaves every view untouched. The icon is looked up by name
        // among the app drawables, and a temperature of 23 shows as "23℃".
        if (response != null) {
            try {
                int temperature = response.getInt("temp");
                String cityName = response.getString("city");
                String weatherDesc = response.getString("weather");
                String imgName = response.getString("img");
                this.weatherCity = CityData.getSearchUrl(cityName);
                this.weatherIcon.setImageResource(getResources().getIdentifier(imgName, "drawable", getPackageName()));
                this.temperatureText.setText(String.valueOf(temperature) + "℃");
                this.weatherText.setText(weatherDesc);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes only from openCamera; any result code, cancel included, ends the lock
        // screen.
        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean z = true;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The test path builds bigPicCount big-picture messages and then smallPicCount
        // small-picture ones with fixed test text, and uses them in place of the store's list.
        if (intent.hasExtra("test_flag")) {
            TestConfig testConfig = (TestConfig) intent.getSerializableExtra("test_flag");
            MessageManager.getInstance();
            int smallPicCount = testConfig.smallPicCount;
            int bigPicCount = testConfig.bigPicCount;
            boolean withDeeplink = testConfig.withDeeplink;
            List messages = new ArrayList();
            for (int i = 0; i < bigPicCount; i++) {
                messages.add(new TimedPushMessage("www.google.com", "谷歌google大图测试网址，点击打开谷歌google大图测试网址，点击打开", "qq message", String.valueOf(System.nanoTime()), AppEnvironment2.getAppContext().getResources().getDrawable(R.drawable.default_bg_1), PicType.BIG_PIC, 0, Long.MAX_VALUE, FailureStrategy.NOTIFICATION_IF_SCREENLOCK_FAILED));
            }
            for (int i = 0; i < smallPicCount; i++) {
                messages.add(new SmallPicMessage("www.baidu.com", "百度小图测试网址，点击打开百度小图测试网址，点击打开", "baidu message", String.valueOf(System.nanoTime()), "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo/bd_logo1_31bdc765.png"));
            }
            this.messages = messages;
        } else {
            this.messages = MessageManager.getInstance().messageStore.getMessages();
        }
        // requestWindowFeature has to come before setContentView, so the window is set up first.
        requestWindowFeature(1);
        getWindow().addFlags(4718592);
        int systemUiVisibility = Build.VERSION.SDK_INT >= 16 ? 1282 : 2;
        if (Build.VERSION.SDK_INT >= 19) {
            systemUiVisibility |= 2048;
        }
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
        }
        setContentView(R.layout.activity_screen_lock);
        // From API 20 an insets listener handles the top inset. On API 16–19 the top padding is
        // the system status_bar_height dimen, or 24 dp if none is found; at density 3.0 that is 72
        // px.
        if (Build.VERSION.SDK_INT >= 20) {
            findViewById(R.id.scroll_container).setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
        } else if (Build.VERSION.SDK_INT >= 16) {
            int resourceId = 0;
            try {
                resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            } catch (Exception e) {
            }
            int top;
            if (resourceId > 0) {
                top = getResources().getDimensionPixelSize(resourceId);
            } else {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                top = (int) (24.0f * metrics.density);
            }
            findViewById(R.id.scroll_container).setPadding(0, top, 0, 0);
        }
        this.telephonyManager = (TelephonyManager) getSystemService("phone");
        this.telephonyManager.listen(this.callStateListener, 32);
        // Any call state other than 0 finishes the activity, but onCreate still runs to the end so
        // onDestroy finds every field it uses set.
        if (this.telephonyManager.getCallState() == 0) {
            z = false;
        }
        if (z) {
            finish();
        }
        EventBus.register(this.messageListener);
        Drawable drawable = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        // If the system wallpaper cannot be read, the bundled wallpaper is used. The bitmap is cut
        // from its left edge to the screen width: a 2160 px wide wallpaper on a 1080 px screen
        // keeps the left 1080 px at full height.
        try {
            drawable = wallpaperManager.getDrawable();
        } catch (Exception e2) {
            drawable = getResources().getDrawable(R.drawable.wallpaper);
        }
        if (drawable != null) {
            Bitmap wallpaper = ((BitmapDrawable) drawable).getBitmap();
            int w = wallpaper.getWidth();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), Bitmap.createBitmap(wallpaper, 0, 0, Math.min(w, DeviceInfoUtils.getScreenWidth(this)), wallpaper.getHeight()));
            ((ImageView) findViewById(R.id.wallpaperView)).setImageDrawable(bitmapDrawable);
        }
        ((LockscreenView) findViewById(R.id.root_container)).callback = new LockViewListener(this);
        this.weatherIcon = (ImageView) findViewById(R.id.lockscreen_weather_icon);
        this.temperatureText = (TextView) findViewById(R.id.lockscreen_weather_temperature);
        this.weatherText = (TextView) findViewById(R.id.lockscreen_weather_text);
        this.newsButton = findViewById(R.id.lockscreen_news_btn);
        this.newsButton.setOnClickListener(new UnlockClickListener(this));
        this.lockManager.addListener(this);
        this.lockManager.start();
        this.shimmerView = (ShimmerFrameLayout) findViewById(R.id.message_bar_shimmer);
        this.shimmerView.startShimmer();
        this.loadingView = findViewById(R.id.loadingContainer);
        this.cardContainer = (ViewGroup) findViewById(R.id.message_card_container);
        findViewById(R.id.show_dialer_msg).setOnClickListener(new DialerClickListener(this));
        this.cardPanel = findViewById(R.id.card_panel);
        this.cardPanel.setOnClickListener(new CameraClickListener(this));
        this.cameraView = findViewById(R.id.camera_container);
        this.dialerView = findViewById(R.id.dialer_container);
        this.dismissedMessages = new ArrayList();
        // Stays true until onDestroy, which then sends any USER_PRESENT that was held back
        // meanwhile.
        ScreenStateMonitor.getInstance().waitingForUnlock = true;
        boolean cameraAvailable = hasCameraApp();
        boolean dialerAvailable = hasDialerApp();
        ImageView cameraIcon = (ImageView) findViewById(R.id.camera_background);
        ImageView dialerIcon = (ImageView) findViewById(R.id.dialer_background);
        ImageView newsIcon = (ImageView) findViewById(R.id.lockscreen_news_bg);
        // If only one of camera or dialer is missing, its icon is swapped for camera_unavailable;
        // if both are missing, camera, dialer and news icons are all hidden.
        if (cameraAvailable || dialerAvailable) {
            if (!cameraAvailable) {
                cameraIcon.setImageResource(R.drawable.camera_unavailable);
            }
            if (!dialerAvailable) {
                dialerIcon.setImageResource(R.drawable.camera_unavailable);
            }
        } else {
            cameraIcon.setVisibility(View.GONE);
            dialerIcon.setVisibility(View.GONE);
            newsIcon.setVisibility(View.GONE);
        }
        // First build is not animated.
        rebuildCards(false);
    }

    @Override
    protected void onDestroy() {
        // Both lists are recycled before being cleared and nulled, then every registration made in
        // onCreate is undone.
        MessageManager.getInstance().recycle(this.messages);
        this.messages.clear();
        this.messages = null;
        MessageManager.getInstance().recycle(this.dismissedMessages);
        this.dismissedMessages.clear();
        this.dismissedMessages = null;
        EventBus.unregister(this.messageListener);
        this.telephonyManager.listen(this.callStateListener, 0);
        this.shimmerView.stopShimmer();
        this.lockManager.removeListener(this);
        super.onDestroy();
        ScreenStateMonitor screenStateMonitor = ScreenStateMonitor.getInstance();
        screenStateMonitor.waitingForUnlock = false;
        // A USER_PRESENT held back while the lock screen was up is sent now, and the flag is reset
        // so it goes out once.
        if (screenStateMonitor.userUnlocked) {
            screenStateMonitor.dispatchEvent(ScreenEvent.USER_PRESENT);
            screenStateMonitor.userUnlocked = false;
        }
    }

    @Override
    protected void onPause() {
        // The receiver is nulled after unregistering so the next onResume registers a new one.
        super.onPause();
        if (this.batteryReceiver != null) {
            unregisterReceiver(this.batteryReceiver);
            this.batteryReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        boolean prediected = true;
        super.onResume();
        MessageManager.getInstance().lockScreenShowing = prediected;
        if (this.batteryReceiver == null) {
            IntentFilter filter = new IntentFilter();
            // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
            // state right away.
            filter.addAction("android.intent.action.BATTERY_CHANGED");
            this.batteryReceiver = new BatteryReceiver(this);
            registerReceiver(this.batteryReceiver, filter);
        }
        if (!this.statsReported) {
            this.statsReported = true;
            // Counts push and preload messages as showScreenLockMessage does; a type that is
            // neither adds to neither count.
            int push = 0;
            int predict = 0;
            for (PushMessage pushMessage : this.messages) {
                if (pushMessage.getType().isPushMsg()) {
                    push++;
                } else if (pushMessage.getType().isPreloadMsg()) {
                    predict++;
                }
            }
            ScreenLockEvent info = new ScreenLockEvent(ScreenLockEventType.SCREEN_LOCK, push, predict);
            OupengStatsReporter.report(info);
        }
        // The loading view is hidden only when rebuildCards found messages. In that case, if the
        // screen is on and no power is connected, the lock screen closes itself.
        if (this.loadingView.getVisibility() != View.VISIBLE) {
            boolean screenOn = DeviceInfoUtils.isScreenOff(this) ? false : true;
            boolean p2_predict = LockScreenConfig.getInstance().powerConnected;
            if (screenOn && (!p2_predict)) {
                finish();
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving through the home button or a similar user action closes the lock screen instead
        // of keeping it in the background.
        finish();
    }
}
