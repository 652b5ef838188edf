/*
 * Wraps VideoView so that each playback event is forwarded to up to two callback objects,
 * controlCallbacks first and then listener, either of which may be null. The view registers itself
 * as the player's prepared, completion and error listener. It adds the buffering listener once the
 * player is prepared, and preparation also starts playback.
 */
package com.opera.android.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.opera.android.R;

import unnamed.VideoControlCallbacks;

/**
 * A VideoView that reports its player's events to two callbacks: controlCallbacks (the video
 * controls) and listener (its other user, such as the splash ad). With the fit_xy attribute it
 * fills its whole area instead of keeping the video's aspect ratio.
 */
public class OpVideoView extends VideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    public VideoControlCallbacks controlCallbacks;
    public VideoControlCallbacks listener;
    private final boolean fitXY;

    public OpVideoView(Context context) {
        this(context, null);
    }

    public OpVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OpVideoView);
        // Read once, so onMeasure takes the same branch for the whole life of the view.
        fitXY = a.getBoolean(R.styleable.OpVideoView_fit_xy, false);
        a.recycle();
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        // VideoView has no setter for buffering updates; that listener is put on the player in
        // onPrepared.
        setOnErrorListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fitXY) {
            // With a default of 0, getDefaultSize takes the spec size for EXACTLY and AT_MOST and
            // 0 for UNSPECIFIED, so the view fills what the parent offers, whatever the video's
            // size.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // Load start is reported only after the URI has been handed to VideoView.
        if (controlCallbacks != null) {
            controlCallbacks.onLoadStart();
        }
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    public void start() {
        // Also reached from onPrepared, so each preparation reports onPlaybackStarted.
        super.start();
        if (controlCallbacks != null) {
            controlCallbacks.onPlaybackStarted();
        }
        if (listener != null) {
            listener.onPlaybackStarted();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (controlCallbacks != null) {
            controlCallbacks.onPlaybackPaused();
        }
        if (listener != null) {
            listener.onPlaybackPaused();
        }
    }

    /**
     * Stops the video and reports it ended.
     */
    public void close() {
        stopPlayback();
        // Passes null as the player; onCompletion only forwards to the callbacks and never reads
        // it.
        onCompletion(null);
    }

    /**
     * Releases the player while the view is hidden; resumePlayback sets it up again.
     */
    public void suspendPlayback() {
        suspend();
    }

    public void resumePlayback() {
        resume();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Set here because the MediaPlayer is only handed to this class in its listener callbacks.
        player.setOnBufferingUpdateListener(this);
        if (controlCallbacks != null) {
            controlCallbacks.onDurationChanged(player.getDuration());
        }
        if (listener != null) {
            listener.onDurationChanged(player.getDuration());
        }
        // Playback begins as soon as the video is prepared.
        start();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (controlCallbacks != null) {
            controlCallbacks.onPlaybackEnded();
        }
        if (listener != null) {
            listener.onPlaybackEnded();
        }
    }

    /**
     * An error asks the callbacks to retry; the player shows no error dialog of its own.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (controlCallbacks != null) {
            controlCallbacks.onRetry();
        }
        if (listener != null) {
            listener.onRetry();
        }
        // Returning true marks the error as handled, so VideoView does not call onCompletion
        // afterwards and onPlaybackEnded is not reported.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        if (controlCallbacks != null) {
            controlCallbacks.onBufferUpdate(percent);
        }
        if (listener != null) {
            listener.onBufferUpdate(percent);
        }
    }
}
