package com.opera.android.ongoing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.opera.android.settings.SettingsManager;

import unnamed.ClipboardSearchPopup;

/**
 * Long-running service behind clipboard search: while it runs a ClipboardSearchPopup, copying
 * text in any app shows the search overlay. Started with the boolean extra startClipboardSearch
 * (the "clipboard_search" setting); when restarted by the system it reads that setting itself.
 * It stops once clipboard search is off.
 */
public class WeatherAndSearchService extends Service {
    private ClipboardSearchPopup clipboardSearch;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean start = intent != null
                ? intent.getBooleanExtra("startClipboardSearch", false)
                : SettingsManager.getInstance().getBooleanValue("clipboard_search");
        if (start) {
            startClipboardSearch();
        } else {
            stopClipboardSearch();
        }
        stopIfIdle();
        return START_STICKY;
    }

    private void startClipboardSearch() {
        if (this.clipboardSearch == null) {
            this.clipboardSearch = new ClipboardSearchPopup(this);
        }
        this.clipboardSearch.searchEnabled = true;
    }

    /**
     * Stops listening to the clipboard and takes the overlay down.
     */
    public void stopClipboardSearch() {
        ClipboardSearchPopup popup = this.clipboardSearch;
        if (popup != null) {
            this.clipboardSearch = null;
            popup.clipboardManager.removePrimaryClipChangedListener(popup.clipListener);
            popup.dismiss();
        }
    }

    /**
     * Stops the service when nothing runs in it any more.
     */
    public void stopIfIdle() {
        if (this.clipboardSearch == null) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        stopClipboardSearch();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
