package unnamed;

import android.view.View;

import com.opera.android.downloads.NewDownloadTip;

/**
 * A tap on the floating download tip opens the downloads screen at the download it shows.
 */
public final class TipClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        EventBus.post(new TargetHolder(NewDownloadTip.getDownload()));
    }
}
