/*
 * Panel fragment that shows one plugin's download. PluginHost creates it, stores it in
 * PluginUiManager.panel, and pushes progress into setProgress and completion into setCompleted.
 * Clicking the progress or abort panel closes it and logs a cancellation, while clicking the
 * status panel retries loading a REMOTE plugin. When the fragment detaches it stops a running
 * download and clears the manager's reference if that still points here.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.opera.android.OperaMainActivity;
import com.opera.android.statistics.OupengStatsReporter;

public final class PluginDownloadFragment extends BaseFragment
    implements ButtonPressReceiver, View.OnClickListener {
  /**
   * Download progress.
   */
  private double progress;

  /**
   * Progress text display.
   */
  private TextView progressText  , statusText;

  /**
   * Associated plugin.
   */
  protected PluginLoader plugin;

  /**
   * Download progress bar.
   */
  private ProgressBar progressBar;

  private View completedView, inProgressView;

  public PluginDownloadFragment(PluginLoader p) { plugin = p; }
  public final PluginLoader getPlugin() { return plugin; }

  public final void setProgress(double progress) {
    // Clamped to the range 0 to 1, so 1.3 becomes 1.0 and -0.2 becomes 0.
    this.progress = Math.min(Math.max(0, progress), 1.0);
    // Before onCreateView the views are null, so the value is only stored.
    if (progressBar != null) {
      progressBar.setProgress((int) (this.progress * progressBar.getMax()));
      String text;
      long size = plugin.lastUpdated;
      // lastUpdated serves as the total size: at 0 or below, 0.42 shows "42%"; at 2048 bytes it
      // shows the formatted sizes of 860 and 2048.
      if (size <= 0) text = String.valueOf((int) (100 * this.progress)) + "%";
      else text = DataUtils.formatFileSize((long) (size * this.progress)) + '/' +
          DataUtils.formatFileSize(size);
      progressText.setText(text);
    }
  }

  /**
   * The views are used without null checks, so this must only run after onCreateView.
   */
  final void setCompleted(boolean completed) {
    completedView.setVisibility(completed ? View.VISIBLE : View.GONE);
    inProgressView.setVisibility(!completed ? View.VISIBLE : View.GONE);
    progressText.setActivated(!completed);
    // setProgress writes the progress text first; in the completed case the line below then
    // replaces it with the unavailable message.
    setProgress(0);
    statusText.setText(!completed ? R.string.plugin_downloading : R.string.plugin_download_success);
    if (completed) progressText.setText(R.string.plugin_unavailable);
  }

  @Override public final void onBackPressed() { closePanel(); }
  @Override public final void onHomePressed() { }
  public final void closePanel() { getActivity().getFragmentManager().popBackStackImmediate(); }

  /**
   * Closes the panel and then opens the plugin; PluginHost.onDownloaded calls it once the download
   * finishes.
   */
  public final void cancelDownload() {
    closePanel();
    PluginHost.getInstance().openPlugin(plugin);
  }

  @Override public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ((OperaMainActivity) getActivity()).registerButtonPressReceiver(this);
  }

  @Override public final void onClick(View v) {
    switch (v.getId()) {
    case R.id.statusPanel:
      // Retry applies only to a REMOTE plugin whose load() succeeds, and the panel then returns to
      // the in-progress view.
      if (plugin.state == PluginState.REMOTE && plugin.load()) setCompleted(false);
      break;
    case R.id.progressPanel:
    // Both panels cancel: closing pops the back stack, which detaches this fragment and lets
    // onDetach stop a running download.
    case R.id.abortPanel:
      closePanel();
      PluginEventNames.getInstance();
      EventLogger.logEventByTypeWithValue(EventScope.UI, EventType.PLUGIN_DOWNLOAD_CANCELED,
          (Object) (PluginEventNames.prefix(plugin.pluginName) + PluginEventSuffix.DOWNLOAD_CANCELED.getName()));
      // Stats are reported only when the plugin name maps to a known type.
      PluginType pt = PluginStatsEvent.typeOf(plugin.pluginName);
      if (pt != PluginType.TYPE_UNKNOWN)
        OupengStatsReporter.reportEvent(new PluginStatsEvent(pt, PluginAction.ACTION_DOWNLOAD_CANCELED));
      break;
    }
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup parent,
      Bundle savedInstanceState) {
    ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.plugin_progress_panel, parent, false);

    completedView = layout.findViewById(R.id.completedPanel);
    inProgressView = layout.findViewById(R.id.progressPanel);
    progressText = (TextView) layout.findViewById(R.id.progressText);
    statusText = (TextView) layout.findViewById(R.id.statusText);
    progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
    // Every newly created view starts in the in-progress state.
    setCompleted(false);
    inProgressView.setOnClickListener(this);
    layout.findViewById(R.id.statusPanel).setOnClickListener(this);
    layout.findViewById(R.id.abortPanel).setOnClickListener(this);

    return layout;
  }

  @Override public final void onDetach() {
    super.onDetach();
    PluginLoader p = plugin;
    // plugin.downloader is assumed to be set; a running download is removed and then updateState
    // is called.
    if (p.downloader.isDownloading()) {
      if (p.downloader.downloader != null) p.downloader.downloader.remove(true);
      p.updateState();
    }
    ((OperaMainActivity) getActivity()).unregisterButtonPressReceiver(this);
    PluginUiManager mgr = PluginUiManager.getInstance();
    // Clearing only when it still points here keeps a newer panel, set by PluginHost.launch, from
    // being dropped.
    if (mgr.panel == this) mgr.panel = null;
  }
}
