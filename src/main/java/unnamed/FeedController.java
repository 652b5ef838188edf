/*
 * Drives one news-feed channel page. prepare builds the FeedLayout, picks a presenter from the
 * channel's class, wires the pull header and registers network and feed-model listeners; release
 * undoes this. Several calls made before prepare only record a flag or state for prepare to apply.
 * Auto-refresh runs on two clocks: a java.util.Timer whose ticks post ShowHintTask, and a single
 * delayed AutoRefreshTask posted through ThreadUtils. applyRefreshState, setSelected,
 * FeedCallback2 and NetworkChangeListener start, stop and reschedule both. Package-visible fields
 * such as visible, active, lastRefreshTime and autoRefreshEnabled are read and written directly by
 * those helper classes.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;
import com.opera.newsflow.channel.impl.OupengMeituChannel;
import com.opera.newsflow.custom_views.SmartHeaderView;
import com.opera.newsflow.sourceadapter.meitu.OupengMeituAlbumItem;
import com.opera.newsflow.ui.tab.model.Novel17kFlowModel;

import java.util.LinkedList;
import java.util.Timer;

public final class FeedController
    implements PullCallback, ScrollCallback, StatusSyncable, NewsFlowPage, FeedListener, NewsModeFrame {
  /**
   * True in news mode; set by setPlaying, setVisibleThen and setSelectedState. The refresh tasks
   * read it to choose between a hint or header refresh and background loading.
   */
  boolean visible;
  /**
   * Never null after construction, because setCallback(null) installs a default callback.
   */
  NewsFlowPageCallback statusListener;
  /**
   * Set by setViewVisible; a hidden page advances its model in the background only while this is
   * true.
   */
  boolean active;
  FeedLayout contentView;
  /**
   * The posted AutoRefreshTask, or null. At most one is pending, and the task clears this field
   * when it runs.
   */
  Runnable refreshTask;
  /**
   * Toggled by setSelected, and gates every auto-refresh path, including the timer hint and the
   * network-change refresh.
   */
  boolean autoRefreshEnabled;
  Context context;
  /**
   * Compared with System.currentTimeMillis() by isRefreshDue and startRefreshTimer. It is set from
   * the player's getPosition() value whenever that value is non-negative.
   */
  long lastRefreshTime;
  NewsFlowPanel presenter;
  private Channel channel;
  private FeedScrollListener callback;
  private MediaPlaybackListener presenterCallback = new FeedCallback2(this);
  /**
   * State passed to restoreState before prepare. prepare applies it; saveState and release drop
   * it.
   */
  private Parcelable savedState;
  /**
   * Set when opening a URL forced the page visible. The next setPlaying(true) then skips its
   * due-refresh check and clears the flag.
   */
  private boolean pendingRefresh;
  private final NetworkListener networkListener = new NetworkChangeListener(this);
  private Timer refreshTimer;
  private boolean initialized;
  private NewsModeFrameListener newsModeListener;

  public FeedController(Context context, Channel channel) {
    this.channel = channel;
    // The cast selects the NewsFlowPageCallback overload, so statusListener starts as the default
    // callback.
    setCallback((NewsFlowPageCallback) null);
    this.context = context;
  }

  private void openUrlWithTitle(String url, String title) {
    if (!TextUtils.isEmpty(url)) {
      Runnable runnable = new OpenUrlTask(this, title, url);
      // When hidden, the URL opens only after the header settles into view. setVisibleThen runs
      // the task only after prepare.
      if (!visible) {
        pendingRefresh = true;
        setVisibleThen(true, runnable);
      } else {
        runnable.run();
      }
    } else {
      Toast.makeText(AppEnvironment2.getAppContext(), "no url", Toast.LENGTH_SHORT).show();
    }
  }

  static boolean isRefreshDue(long lastRefreshTime) {
    // With a refreshTipInterval of 600, this is true once more than 600000 ms have passed since
    // lastRefreshTime.
    return System.currentTimeMillis() - lastRefreshTime
        > OnlineConfig.getInstance().config.homeNews.refreshTipInterval * 1000L;
  }

  private void setPresenterRefreshing(boolean refreshing) {
    if (initialized) {
      // isRefreshing() reads presenter.isNewsMode(), so the presenter's mode changes only while
      // that reads false.
      if (!isRefreshing()) presenter.setNewsMode(refreshing);
    }
  }

  private void applyRefreshState() {
    if (autoRefreshEnabled) {
      // Refreshes unless offline or the model is buffering. While buffering, a refresh still goes
      // ahead if it is due and canAutoRefreshNow allows it.
      if (DeviceInfoUtils.isConnected(context)
          && (!getFeedModel().isBuffering()
              || isRefreshDue(lastRefreshTime) && canAutoRefreshNow())) {
        // Already shown in news mode, the hint is dropped. Otherwise the timer restarts toward the
        // next hint.
        if (visible && isRefreshing()) {
          contentView.hideHint();
          stopRefreshTimer();
        } else {
          startRefreshTimer();
        }
        // The refresh itself runs 500 ms later in AutoRefreshTask, which checks the conditions
        // again.
        scheduleRefresh();
      } else {
        startRefreshTimer();
      }

      // Reached only with auto-refresh on, so the listener is always told true here.
      notifyStatusListener();

      if (channel instanceof OupengMeituChannel) {
        ImageLoadPolicy policy = SettingsManager.getInstance().getSmartNoImage();
        // Warns on the image channel when images are off, either always or on mobile data while
        // the device is on mobile.
        if (policy == ImageLoadPolicy.ALWAYS_NO_IMAGE
            || policy == ImageLoadPolicy.NO_IMAGE_ON_MOBILE_TRAFFIC
                && DeviceInfoUtils.isMobileConnected(AppEnvironment2.getAppContext())) {
          ToastUtils.makeText(
                  AppEnvironment2.getAppContext(),
                  R.string.newsflow_meitu_no_image_mode_toast_text,
                  Toast.LENGTH_SHORT)
              .show();
        }
      }
    } else {
      cancelScheduledRefresh();
      stopRefreshTimer();
    }
  }

  private void notifyStatusListener() {
    statusListener.onNewsModeChanged(autoRefreshEnabled);
  }

  @Override
  public final void stopRefresh() {
    contentView.hideHint();
    stopRefreshTimer();
  }

  @Override
  public final void onScrolled(int dx, int dy, int totalScroll) {
    if (callback != null) callback.onScrolled(this, dx, dy, totalScroll);
  }

  @Override
  public final void restoreState(Parcelable state) {
    // A null state is ignored. After prepare the state goes straight to the presenter; before, it
    // waits in savedState.
    if (state == null) return;
    if (initialized) {
      presenter.restoreState(state);
      return;
    }
    savedState = state;
  }

  @Override
  public final void openItem(FlowItem item) {
    // Only three item types act, and any other item is ignored. News items open getSummary() as
    // the URL titled by getAuthor(); novel items open getCategory() titled by getSummary().
    if (item instanceof OupengMeituAlbumItem) {
      EventBus.post(new TimedText(channel.info.title, ((OupengMeituAlbumItem) item).id));
      return;
    }
    if (item instanceof NewsItemWrapper) {
      openUrlWithTitle(((NewsItemWrapper) item).getSummary(), ((NewsItemWrapper) item).getAuthor());
      return;
    }
    if (item instanceof Novel17kItemFlowItem) {
      openUrlWithTitle(
          ((Novel17kItemFlowItem) item).getCategory(), ((Novel17kItemFlowItem) item).getSummary());
      return;
    }
  }

  @Override
  public final void setCallback(FeedScrollListener callback) {
    this.callback = callback;
  }

  @Override
  public final void setCallback(NewsFlowPageCallback callback) {
    statusListener = callback == null ? new NewsFlowPageCallback() : callback;
  }

  @Override
  public final void loadUrl(String url) {
    openUrlWithTitle(url, null);
  }

  @Override
  public final void setPlaying(boolean visible) {
    this.visible = visible;
    if (!this.visible) contentView.hideHint();
    if (callback != null) callback.onVisibilityChanged(this, visible);
    if (this.visible) {
      MediaPlaybackControl model = getFeedModel();
      // On becoming visible the model's previous() runs first, then a due refresh starts unless a
      // URL open just made the page visible.
      model.previous();
      if (!pendingRefresh
          && autoRefreshEnabled
          && DeviceInfoUtils.isConnected(context)
          && isRefreshDue(lastRefreshTime)) {
        refreshIfNeeded(true);
      }
      pendingRefresh = false;
    }
    // Posted on every call, whether hiding or showing.
    EventBus.post(new VisibilityEvent2(visible));
  }

  @Override
  public final void setVisibleThen(boolean visible, Runnable runnable) {
    this.visible = visible;
    // Before prepare only the flag is recorded, and the runnable is not run.
    if (initialized) {
      if (!this.visible) this.contentView.hideHint();
      FeedLayout layout = this.contentView;
      if (runnable == null) {
        runnable = new NoOpRunnable((byte) 0);
      }
      // The header runs the queued action once it reaches the requested state.
      if (visible) {
        if (layout.headerController.getCurrentState() != 0) {
          layout.pendingActions.add(new PendingAction(0, runnable, (byte) 0));
          // Not yet at 0, the action waits in pendingActions while the header moves to 4.
          layout.headerController.setState(4);
        } else runnable.run();
      } else {
        if (layout.headerController.getCurrentState() != 1) {
          layout.pendingActions.add(new PendingAction(1, runnable, (byte) 0));
          // Going home, the action waits for state 1 while the header moves to 11. Already at 1,
          // it runs now.
          layout.headerController.setState(11);
          return;
        }
        runnable.run();
      }
    }
  }

  @Override
  public final void resumeRefresh() {
    startRefreshTimer();
  }

  @Override
  public final void onScrollIdle(int i, int j, int k) {
    if (callback != null) callback.onScrollIdle(this, i, j, k);
  }

  @Override
  public final void setSelectedState(boolean visible) {
    this.visible = visible;
    if (initialized) {
      if (!this.visible) contentView.hideHint();
      contentView.setUserVisible(visible);
    }
    // Reported even before prepare; setNewsMode suppresses this by detaching the listener.
    if (newsModeListener != null) newsModeListener.onNewsModeChanged(this, visible);
  }

  /**
   * News mode is the feed drawn up over the start page (the header idle); outside it the list is
   * home, below the start page's grid. Set from outside, the mode is not reported back.
   */
  @Override
  public final void setNewsMode(boolean newsMode) {
    NewsModeFrameListener listener = newsModeListener;
    newsModeListener = null;
    setSelectedState(newsMode);
    newsModeListener = listener;
  }

  @Override
  public final void switchNewsMode(boolean newsMode, Runnable whenDone) {
    setVisibleThen(newsMode, whenDone);
  }

  @Override
  public final void setNewsModeListener(NewsModeFrameListener listener) {
    newsModeListener = listener;
  }

  /**
   * The list's way between home and news mode (0) is this frame's progress: dragged while home
   * (1), settling while it is shown (4), sent home (11) or back home.
   */
  @Override
  public final void onHeaderMoved(int stateId, float height) {
    if (newsModeListener == null) return;
    int home = (int) contentView.headerConfig.homeOffset;
    // With home 600, state 1 at height 600 reports onSettleProgress(this, 600, 0, 600), while
    // height 300 reports onDragProgress(this, 300, 600, 0). The two calls take their range bounds
    // in opposite order.
    if (stateId == 4 || stateId == 11 || stateId == 1 && (int) height == home)
      newsModeListener.onSettleProgress(this, (int) height, 0, home);
    else if (stateId == 1) newsModeListener.onDragProgress(this, (int) height, home, 0);
  }

  @Override
  public final void refreshIfNeeded() {
    loadMore();
  }

  @Override
  public final void setSelected(boolean selected) {
    // An unchanged value is a no-op. Before prepare the value waits, and prepare applies it when
    // it is on.
    if (autoRefreshEnabled == selected) return;
    autoRefreshEnabled = selected;
    if (initialized) {
      applyRefreshState();
    }
  }

  @Override
  public final String getChannelId() {
    return channel.info.id;
  }

  @Override
  public final void refreshIfNeeded(boolean playing) {
    if (playing) {
      if (initialized) {
        FeedLayout layout = this.contentView;
        // Moves the header to 9 only from a state other than 11, 4, 8 or 9, so repeated calls
        // while it is in 9 do nothing. Before prepare nothing happens.
        if (layout.headerController.getCurrentState() != 11
            && layout.headerController.getCurrentState() != 4
            && (layout.headerController.getCurrentState() != 8
                && layout.headerController.getCurrentState() != 9)) {
          layout.headerController.setState(9);
          return;
        }
      }
    } else {
      loadMore();
    }
  }

  @Override
  public final View getView() {
    return contentView;
  }

  @Override
  public final void setViewVisible(boolean active) {
    this.active = active;
  }

  @Override
  public final void prepare() {
    if (initialized) return;
    Context context = this.context;
    this.contentView = new FeedLayout(context);
    Context context1 = this.context;
    Channel channel = this.channel;
    AbstractNewsPresenter presenter;
    // The presenter is chosen by the channel's runtime class, and the first matching branch wins.
    if (channel instanceof ChannelDataSource) {
      ChannelDataSource dataSource = (ChannelDataSource) channel;
      presenter = new TabPresenter(context1, new SimpleChannel(dataSource), dataSource, this);
    } else if (channel instanceof OupengMeituChannel) {
      OupengMeituChannel meituChannel = (OupengMeituChannel) channel;
      presenter = new MeituPresenter(context1, new MeituChannel(meituChannel), meituChannel, this);
    } else if (channel instanceof RecommendDataSource) {
      RecommendDataSource recommendDataSource = (RecommendDataSource) channel;
      presenter =
          new RecommendPresenter(
              context1, new RecommendChannel(recommendDataSource), recommendDataSource, this);
    } else if (channel instanceof Novel17kChannel) {
      Novel17kChannel novelChannel = (Novel17kChannel) channel;
      presenter =
          new Novel17kFlowHolder(context1, new Novel17kFlowModel(novelChannel), novelChannel, this);
    } else {
      presenter = null;
    }
    this.presenter = presenter;
    this.presenter.onResume();
    HeaderConfig headerConfig = new HeaderConfig();
    // Usable header height is the smart header's height less the network-check layout's height.
    headerConfig.headerHeight =
        this.context.getResources().getDimensionPixelOffset(R.dimen.smart_header_view_height)
            - this.context
                .getResources()
                .getDimensionPixelSize(R.dimen.newsflow_smart_network_check_layout_hight);
    headerConfig.tipHeight =
        this.context.getResources().getDimensionPixelOffset(R.dimen.newsflow_smart_tip_layout);
    headerConfig.tipTopHeight =
        this.context
            .getResources()
            .getDimensionPixelOffset(R.dimen.newsflow_smart_tip_top_layout_hight);
    // Home, the list sits just below the start page's grid: the grid frame's height less the tab
    // bar's, which the feed pager is padded with.
    headerConfig.offsetTop =
        this.context.getResources().getDimensionPixelSize(R.dimen.newsflow_page_height)
            - this.context.getResources().getDimensionPixelSize(R.dimen.newsflow_tab_height);
    headerConfig.pullTextSize =
        this.context.getResources().getDimensionPixelSize(R.dimen.newsflow_pull_header_viewtext);
    FeedLayout layout = this.contentView;
    layout.smartHeaderView = SmartHeaderView.create(layout.getContext());
    layout.addView(layout.smartHeaderView, new FrameLayout.LayoutParams(-1, -2));
    FeedLayout layout1 = this.contentView;
    NoSwipeHeader header = new NoSwipeHeader(this, this.presenter.getRecyclerView());
    if (layout1.headerHolder != null) {
      layout1.removeView(layout1.headerHolder.getView());
      layout1.headerHolder = null;
    }
    layout1.headerHolder = header;
    // Checked before the layout config is built. A smart header no taller than the network-check
    // layout fails here.
    if (headerConfig.headerHeight <= 0.0F
        || headerConfig.tipHeight <= 0.0F
        || headerConfig.tipMargin < 0.0F)
      throw new IllegalArgumentException();
    layout1.headerConfig =
        new HeaderLayoutConfig(
            headerConfig.offsetLeft,
            headerConfig.offsetTop,
            headerConfig.offsetRight,
            headerConfig.offsetBottom,
            headerConfig.headerHeight,
            headerConfig.tipHeight,
            headerConfig.tipMargin,
            headerConfig.tipTopHeight,
            headerConfig.pullTextSize);
    layout1.addView(layout1.headerHolder.getView(), new FrameLayout.LayoutParams(-1, -1));
    layout1.headerController =
        new SmartHeaderController(header, layout1.headerConfig, layout1.smartHeaderView);
    HeaderController headerController = layout1.headerController;
    HeaderSpec headerSpec = layout1.headerSpec;
    if (headerSpec == null) headerSpec = new DefaultHeaderSpec();
    headerController.spec = headerSpec;
    layout1.headerController.setHeaderListener(layout1.headerListener);
    layout1.smartHeaderView.setVisibility(View.GONE);
    // The smart header was added before the header holder, so bringing it to the front draws it
    // above the list.
    layout1.bringChildToFront(layout1.smartHeaderView);
    // setVisibleThen queues its waiting actions in this list.
    layout1.pendingActions = new LinkedList<PendingAction>();
    FeedLayout layout2 = this.contentView;
    layout2.hintContainer = new FrameLayout(layout2.getContext());
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
    params.gravity = Gravity.TOP;
    // Added last, so the hint container sits on top, pinned to the top edge and hidden until
    // ShowHintTask fills it.
    layout2.addView(layout2.hintContainer, params);
    layout2.hintContainer.setVisibility(View.GONE);
    this.contentView.setUserVisible(visible);
    this.contentView.refreshCallback = this;
    this.contentView.scrollCallback = this;
    NetworkMonitor.getInstance(this.context).addListener(networkListener);
    this.contentView.setUserVisible(visible);
    getFeedModel().addListener(presenterCallback);
    // Seeds lastRefreshTime the same way FeedCallback2 does after each load.
    if (this.presenter.getPlayer().getPosition() >= 0L) {
      lastRefreshTime = this.presenter.getPlayer().getPosition();
      if (autoRefreshEnabled) startRefreshTimer();
    }
    NewsFlowPageCallback listener = statusListener;
    // Applies an auto-refresh choice made by setSelected before prepare. initialized is still
    // false here, so isRefreshing() reads true inside applyRefreshState.
    if (autoRefreshEnabled) applyRefreshState();
    if (savedState != null) this.presenter.restoreState(savedState);
    // Set last, so calls above that test initialized still take their before-prepare branches.
    initialized = true;
  }

  @Override
  public final void release() {
    if (!initialized) return;
    // The delayed task and the timer are stopped before the view and presenter are cleared, so no
    // new tick or posted refresh follows.
    cancelScheduledRefresh();
    stopRefreshTimer();
    getFeedModel().removeListener(presenterCallback);
    contentView.scrollCallback = null;
    contentView.refreshCallback = null;
    contentView = null;
    presenter.onPause();
    presenter = null;
    NetworkMonitor.getInstance(context).removeListener(networkListener);
    savedState = null;
    // prepare can run again after this.
    initialized = false;
  }

  @Override
  public final Channel getChannel() {
    return channel;
  }

  @Override
  public final boolean isReady() {
    // Returns the model's isBuffering(). refreshIfStale refreshes when this is false or the
    // refresh is due.
    return presenter.getPlayer().isBuffering();
  }

  @Override
  public final void reset() {
    if (!isRefreshing()) setPresenterRefreshing(false);
  }

  @Override
  public final void onShown() {
    // In news mode the header is moved to refresh; otherwise the presenter is switched into news
    // mode.
    if (isRefreshing()) refreshIfNeeded(true);
    else setPresenterRefreshing(true);
  }

  @Override
  public final Parcelable saveState() {
    // A pending restoreState value is dropped. Before prepare this returns null, not that pending
    // value.
    savedState = null;
    return initialized ? presenter.saveState() : null;
  }

  @Override
  public final void onActivated() {
    // A hidden page animates into view with no follow-up action, while a shown page refreshes.
    if (!visible) setVisibleThen(true, null);
    else refreshDelayed();
  }

  @Override
  public final void refreshIfStale() {
    if (DeviceInfoUtils.isConnected(context) && (!isReady() || isRefreshDue(lastRefreshTime)))
      refreshIfNeeded(true);
  }

  final void scheduleRefresh() {
    // Keeps at most one task pending, so repeated calls within 500 ms post once.
    if (refreshTask == null) {
      refreshTask = new AutoRefreshTask(this);
      ThreadUtils.postOnUiThreadDelayed(refreshTask, 500L);
    }
  }

  final void cancelScheduledRefresh() {
    if (refreshTask != null) {
      ThreadUtils.removeOnUiThread(refreshTask);
      refreshTask = null;
    }
  }

  final MediaPlaybackControl getFeedModel() {
    return presenter.getPlayer();
  }

  final boolean canAutoRefreshNow() {
    // False only when the Wi-Fi-only setting is on and the page is neither on Wi-Fi nor visible.
    return !SettingsManager.getInstance().getBooleanValue("newsflow_auto_refresh_only_wifi")
        || DeviceInfoUtils.isWifiConnected(context)
        || visible;
  }

  final boolean isRefreshing() {
    // Before prepare this reports true, which keeps setPresenterRefreshing and refreshDelayed away
    // from the missing presenter.
    return !initialized ? true : presenter.isNewsMode();
  }

  public final void refreshDelayed() {
    boolean visible = this.visible;
    Runnable refreshRunnable = new RefreshRunnable3(this);
    // Out of news mode, the presenter is switched first and the refresh follows 200 ms later; in
    // news mode it runs at once.
    if (!isRefreshing()) {
      setPresenterRefreshing(true);
      ThreadUtils.postOnUiThreadDelayed(refreshRunnable, 200L);
    } else refreshRunnable.run();
  }

  final void startRefreshTimer() {
    stopRefreshTimer();
    refreshTimer = new Timer();
    final RefreshTimerTask timerTask = new RefreshTimerTask(this);
    long interval = 1000L * OnlineConfig.getInstance().config.homeNews.refreshTopNewsInterval;
    // First delay is what remains of the interval since the last refresh. With a 300 s interval
    // and a refresh 120 s ago the delay is 180000 ms; a refresh 400 s ago gives a negative value,
    // clamped to 0 below.
    long delay = interval - (System.currentTimeMillis() - lastRefreshTime);
    // When a refresh is due and allowed, the first tick waits a full interval instead.
    if (canAutoRefreshNow() && isRefreshDue(lastRefreshTime)) {
      delay = interval;
    }
    refreshTimer.schedule(timerTask, delay <= 0 ? 0 : delay, interval);
  }

  final void stopRefreshTimer() {
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
  }

  final void loadMore() {
    if (!initialized) return;
    // Does nothing before prepare, or while the model reports isPlaying().
    if (!getFeedModel().isPlaying()) {
      getFeedModel().stop();
    }
  }

  @Override
  public final void syncStatus() {
    applyRefreshState();
  }
}
