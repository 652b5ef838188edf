/*
 * Video controller that wraps an OpVideoView with a title bar, seek bar, time labels and a
 * play/pause button, and reacts to playback events through VideoControlCallbacks. It drives four
 * delayed tasks on one main-looper handler: a 5 s load task after onLoadStart, a 10 s timeout
 * after a path is set, a 500 ms self-reposting progress poll while playing, and a 3 s auto-hide
 * for the control bars. Each task has a scheduled flag, so its cancel method calls removeCallbacks
 * only when the task is pending. Listeners are bound on attach and unbound on detach, so the video
 * view holds no callbacks into this view while it is detached.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.android.video.OpVideoView;

import java.util.Formatter;
import java.util.Locale;

public final class VideoControlView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, VideoControlCallbacks {
    public VideoListener listener;
    /**
     * True while the top and bottom bars are shown; onTouch uses it to decide whether a tap hides
     * or shows them.
     */
    boolean controlsVisible;
    /**
     * hideScheduled, loadScheduled and timeoutScheduled mirror whether the matching task is
     * pending, and each task clears its own flag when it runs.
     */
    boolean hideScheduled;
    /**
     * Set by onRetry and cleared by playVideo, so only one retry is allowed per loaded path.
     */
    private boolean loading;
    boolean loadScheduled;
    /**
     * Stays true while the progress task keeps reposting itself; only cancelProgress clears it.
     */
    private boolean progressScheduled;
    boolean timeoutScheduled;
    /**
     * Last position drawn or sought to. ProgressUpdateTask compares it with position to detect a
     * stall.
     */
    int lastPosition;
    Handler handler = new Handler(Looper.getMainLooper());
    private StringBuilder timeBuilder = new StringBuilder();
    /**
     * Writes into timeBuilder, which formatTime empties before each use, so each call returns only
     * its own text.
     */
    private Formatter formatter = new Formatter(this.timeBuilder, Locale.getDefault());
    public boolean playing;
    public int position;
    public String videoPath;
    /**
     * VideoLoadTask plays pendingUrl with pendingTitle when it fires, provided pendingUrl is a
     * network URL.
     */
    public String pendingUrl;
    public String pendingTitle;
    public OpVideoView videoView;
    private TextView titleView;
    private ImageButton backButton;
    SeekBar seekBar;
    private TextView currentTimeView;
    private TextView durationView;
    ImageButton playPauseButton;
    private View overlay;
    private LinearLayout topBar;
    private LinearLayout bottomBar;
    /**
     * Each task is a single reused instance, which lets removeCallbacks find and cancel it.
     */
    private Runnable loadTask = new VideoLoadTask(this);
    private Runnable progressTask = new ProgressUpdateTask(this);
    private Runnable timeoutTask = new VideoTimeoutTask(this);
    private Runnable hideTask = new ControlsHideTask(this);

    public VideoControlView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.video_player, this);
        this.videoView = (OpVideoView) findViewById(R.id.videoView);
        this.backButton = (ImageButton) findViewById(R.id.btnBack);
        this.titleView = (TextView) findViewById(R.id.txtTitle);
        this.seekBar = (SeekBar) findViewById(R.id.videoSeekbar);
        this.overlay = findViewById(R.id.videoOverlay);
        this.currentTimeView = (TextView) findViewById(R.id.txtCurrentTime);
        this.durationView = (TextView) findViewById(R.id.txtDuration);
        this.playPauseButton = (ImageButton) findViewById(R.id.btnPlayPause);
        this.topBar = (LinearLayout) findViewById(R.id.videoTop);
        this.bottomBar = (LinearLayout) findViewById(R.id.videoBottom);
    }

    public static void show(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always hides the overlay and only toggles the play/pause button; the top and bottom bars are
     * left to showControls and hideControls.
     */
    void setControlsVisible(boolean showButton) {
        hide(this.overlay);
        if (showButton) {
            show(this.playPauseButton);
        } else {
            hide(this.playPauseButton);
        }
    }

    /**
     * Drops the sub-second part and shows hours only when they are non-zero. 3725000 ms gives 3725
     * s, which is 1:02:05, while 65000 ms gives 01:05. Calls share one builder, so they must stay
     * on one thread.
     */
    private String formatTime(int millis) {
        int seconds = millis / 1000;
        int s = seconds % 60;
        int m = seconds / 60 % 60;
        int h = seconds / 3600;
        this.timeBuilder.setLength(0);
        return h > 0 ? this.formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(h), Integer.valueOf(m), Integer.valueOf(s)}).toString() : this.formatter.format("%02d:%02d", new Object[]{Integer.valueOf(m), Integer.valueOf(s)}).toString();
    }

    static void hide(View v) {
        if (v.getVisibility() != GONE) {
            v.setVisibility(GONE);
        }
    }

    private void cancelHideControls() {
        if (this.hideScheduled) {
            this.handler.removeCallbacks(this.hideTask);
            this.hideScheduled = false;
        }
    }

    /**
     * Restarts the 3 s auto-hide on every call, so repeated taps keep the bars up until 3 s after
     * the last one.
     */
    final void showControls() {
        show(this.topBar);
        show(this.bottomBar);
        cancelHideControls();
        this.handler.postDelayed(this.hideTask, 3000);
        this.hideScheduled = true;
        this.controlsVisible = true;
    }

    /**
     * The pending hide task is cancelled here, so a manual hide is not followed by a leftover
     * scheduled run.
     */
    final void hideControls() {
        hide(this.topBar);
        hide(this.bottomBar);
        cancelHideControls();
        this.controlsVisible = false;
    }

    /**
     * The shown code never leaves the overlay and the play/pause button visible together: this
     * method hides the button, and setControlsVisible hides the overlay.
     */
    final void showOverlay() {
        hide(this.playPauseButton);
        show(this.overlay);
    }

    private void cancelLoad() {
        if (this.loadScheduled) {
            this.handler.removeCallbacks(this.loadTask);
            this.loadScheduled = false;
        }
    }

    private void cancelProgress() {
        if (this.progressScheduled) {
            this.handler.removeCallbacks(this.progressTask);
            this.progressScheduled = false;
        }
    }

    private void cancelTimeout() {
        if (this.timeoutScheduled) {
            this.handler.removeCallbacks(this.timeoutTask);
            this.timeoutScheduled = false;
        }
    }

    /**
     * Cancels first so only one timeout is pending. Unless onDurationChanged or onPlaybackEnded
     * cancels it, VideoTimeoutTask closes the player after 10 s.
     */
    private void scheduleTimeout() {
        cancelTimeout();
        this.handler.postDelayed(this.timeoutTask, 10000);
        this.timeoutScheduled = true;
    }

    private void resetProgress() {
        this.seekBar.setProgress(0);
        this.currentTimeView.setText(getContext().getString(R.string.video_timestamp_default));
    }

    /**
     * Resets state for a new load: progress polling stops, the seek bar is filled to its max, the
     * controls are shown, and the 5 s load task is rearmed to play pendingUrl or close the player.
     */
    @Override
    public final void onLoadStart() {
        if (this.listener != null) {
            this.listener.onLoadStart();
        }
        this.playing = false;
        this.videoPath = null;
        cancelProgress();
        this.seekBar.setProgress(this.seekBar.getMax());
        this.position = 0;
        hide(this.overlay);
        hide(this.playPauseButton);
        showControls();
        cancelLoad();
        this.handler.postDelayed(this.loadTask, 5000);
        this.loadScheduled = true;
    }

    /**
     * A known duration counts as a successful load, so the pending timeout is cancelled. The seek
     * bar range becomes 0 to duration, in the milliseconds that formatTime expects.
     */
    @Override
    public final void onDurationChanged(int duration) {
        resetProgress();
        this.seekBar.setMax(duration);
        this.durationView.setText(formatTime(duration));
        this.position = 0;
        cancelTimeout();
    }

    /**
     * Clears loading so that a retry is allowed again, replaces any pending load task with the 10
     * s timeout, and shows the overlay until onPlaybackStarted hides it.
     */
    public final void playVideo(String path) {
        this.videoView.setVideoPath(path);
        this.videoPath = path;
        this.loading = false;
        cancelLoad();
        scheduleTimeout();
        showOverlay();
        showControls();
    }

    /**
     * Retries once by reloading the same network path. A second failure while still loading, a
     * non-network path such as a local file, or a null videoPath instead shows an error toast and
     * closes the player.
     */
    @Override
    public final void onRetry() {
        if (this.loading || !URLUtil.isNetworkUrl(this.videoPath)) {
            ToastUtils.makeText(getContext(), R.string.video_media_playback_error, Toast.LENGTH_LONG).show();
            this.videoView.close();
            return;
        }
        this.videoView.suspend();
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.requestFocus();
        this.loading = true;
        scheduleTimeout();
    }

    /**
     * Scales percent to the seek bar range: with a max of 200000 and 25 percent, the secondary
     * progress is 50000.
     */
    @Override
    public final void onBufferUpdate(int percent) {
        this.seekBar.setSecondaryProgress((this.seekBar.getMax() * percent) / 100);
    }

    public final void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            this.titleView.setText(R.string.video_media_title_default);
        } else {
            this.titleView.setText(title);
        }
    }

    /**
     * Polling restarts immediately with post rather than postDelayed, then repeats every 500 ms
     * through ProgressUpdateTask.
     */
    @Override
    public final void onPlaybackStarted() {
        this.playPauseButton.setImageResource(R.drawable.ic_pause);
        setControlsVisible(true);
        showControls();
        cancelProgress();
        this.handler.post(this.progressTask);
        this.progressScheduled = true;
        this.playing = true;
        this.videoView.requestFocus();
    }

    /**
     * Stops polling so the progress task does not treat the paused, non-playing state as a stall
     * and show the overlay.
     */
    @Override
    public final void onPlaybackPaused() {
        this.playPauseButton.setImageResource(R.drawable.ic_play);
        setControlsVisible(true);
        showControls();
        cancelProgress();
        this.playing = false;
    }

    /**
     * Back closes the player and consumes the event; all other keys go through normal dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        this.videoView.close();
        return true;
    }

    /**
     * Cancels all four tasks before hiding the UI so none fires after the end, then clears
     * videoPath so a later onRetry fails.
     */
    @Override
    public final void onPlaybackEnded() {
        cancelTimeout();
        cancelLoad();
        cancelProgress();
        cancelHideControls();
        hide(this.overlay);
        hide(this.playPauseButton);
        hideControls();
        resetProgress();
        this.playing = false;
        this.videoPath = null;
        if (this.listener != null) {
            this.listener.onPlaybackEnded();
        }
    }

    /**
     * Acts only on ACTION_UP, toggling the bars. Returning true consumes every event, including
     * the DOWN that starts the gesture.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.controlsVisible) {
                hide(this.playPauseButton);
                hideControls();
            } else {
                setControlsVisible(true);
                showControls();
            }
        }
        return true;
    }

    public final void bindListeners() {
        this.videoView.setOnTouchListener(this);
        this.videoView.controlCallbacks = this;
        this.seekBar.setOnSeekBarChangeListener(this);
        this.backButton.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.topBar.setOnClickListener(this);
        this.bottomBar.setOnClickListener(this);
    }

    public final void unbindListeners() {
        this.videoView.setOnTouchListener(null);
        this.videoView.controlCallbacks = null;
        this.seekBar.setOnSeekBarChangeListener(null);
        this.backButton.setOnClickListener(null);
        this.playPauseButton.setOnClickListener(null);
        this.topBar.setOnClickListener(null);
        this.bottomBar.setOnClickListener(null);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindListeners();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindListeners();
    }

    /**
     * Taps on the bars themselves restart the auto-hide delay rather than toggling the bars.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                this.videoView.close();
                return;
            case R.id.btnPlayPause:
                // playing is not changed here; onPlaybackStarted and onPlaybackPaused update it
                // when the video view reports back.
                if (this.playing) {
                    this.videoView.pause();
                    return;
                } else {
                    this.videoView.start();
                    return;
                }
            case R.id.videoTop:
            case R.id.videoBottom:
                showControls();
                return;
            default:
                return;
        }
    }

    /**
     * Updates the time label both for user drags and for ProgressUpdateTask's setProgress calls.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.currentTimeView.setText(formatTime(progress));
    }

    /**
     * Pauses during a drag. onStopTrackingTouch always calls start, even if playback was paused
     * before the drag.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.playing) {
            this.videoView.pause();
        }
    }

    /**
     * Seeks only if the video allows that direction. For example, with position 30000 and a drag
     * to 45000, it seeks forward when canSeekForward is true; otherwise lastPosition is reset to
     * position and playback resumes from where it was.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int requested = seekBar.getProgress();
        if ((requested > this.position && this.videoView.canSeekForward()) || (requested < this.position && this.videoView.canSeekBackward())) {
            this.videoView.seekTo(requested);
            this.lastPosition = requested;
        } else {
            this.lastPosition = this.position;
        }
        this.videoView.start();
    }
}
