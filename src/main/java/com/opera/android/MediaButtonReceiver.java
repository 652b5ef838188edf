/*
 * Listens app-wide for the audio-becoming-noisy broadcast and media-button keys, and suspends or
 * resumes media in the browser fragment's tabs. register keeps one receiver in a static field,
 * unregistering the earlier one first. onReceive first settles a resume flag, then walks the tabs
 * once, acting only on tabs whose state matches that flag.
 */
package com.opera.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.opera.android.browser.BrowserFragment;
import com.opera.android.op.WebMediaPlayState;

import unnamed.Tab;

/**
 * While a tab plays media: headphones being unplugged, or a pause key, suspend every playing
 * tab; a play key resumes the suspended ones.
 */
public final class MediaButtonReceiver extends BroadcastReceiver {
    private static MediaButtonReceiver registered;
    private final BrowserFragment fragment;

    private MediaButtonReceiver(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Registers the receiver on the activity; a later call replaces the earlier registration.
     */
    public static void register(BrowserFragment fragment, Activity activity) {
        // Unregistering goes through the application context, the same one used to register below.
        if (registered != null) {
            activity.getApplicationContext().unregisterReceiver(registered);
        }
        registered = new MediaButtonReceiver(fragment);
        final IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        activity.getApplicationContext().registerReceiver(registered, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Stays false for the noisy broadcast, so unplugging only suspends.
        boolean resume = false;
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            final KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only the key-down half of a press acts; a missing key event or a key-up returns at
            // once.
            if (key == null || key.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            final int code = key.getKeyCode();
            // Play/pause and the headset hook toggle: resume only if no tab is playing; with one
            // tab playing, every playing tab is suspended instead.
            if (code == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || code == KeyEvent.KEYCODE_HEADSETHOOK) {
                resume = true;
                for (Tab tab : BrowserFragment.getTabs(fragment)) {
                    if (tab.getMediaPlayState() == WebMediaPlayState.MediaPlaying) {
                        resume = false;
                    }
                }
            } else {
                // Any other key, such as pause or stop, suspends.
                resume = code == KeyEvent.KEYCODE_MEDIA_PLAY;
            }
        }
        // Tabs neither playing nor suspended are left alone.
        for (Tab tab : BrowserFragment.getTabs(fragment)) {
            if (resume && tab.getMediaPlayState() == WebMediaPlayState.MediaSuspended) {
                fragment.onResumeMedia(tab);
            } else if (!resume && tab.getMediaPlayState() == WebMediaPlayState.MediaPlaying) {
                fragment.onSuspendMedia(tab);
            }
        }
    }
}
