/*
 * Shared controller for the upgrade views. setState maps each UpgradeState onto a set of panels,
 * setDownloadProgress formats the progress and size text, and onClick turns presses into callbacks
 * or dialogs. Each panel pairs one of two condition groups, which check whether the relevant views
 * exist in the current activity, with a view target. context must be an Activity before any view
 * lookup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

public final class UpgradePanel implements View.OnClickListener {
   private static UpgradePanel instance;
   /**
    * Must hold an Activity, because findView casts it. Any other Context type makes every view
    * lookup throw ClassCastException.
    */
   public Context context;
   /**
    * Gates the auto-download panels: setState turns them on only while this is true, but turns
    * them off regardless.
    */
   boolean panelShown;
   String coreVersion;
   String coreDescription;
   public UpgradeActions callbacks;
   /**
    * Set when a new app or core release is announced; cleared by an action click or by
    * clearNewRelease.
    */
   boolean hasNewRelease;
   private String newVersion;
   private String releaseNotes;
   int downloadProgress;
   /**
    * Set on entering MANUAL_UPDATE_CHECKING and never cleared in this class.
    */
   boolean manualCheckPending;
   /**
    * Enabled while the up-to-date view exists. Every panel except the two auto-download ones
    * depends on it.
    */
   final ObserverGroup appCondition;
   final ObserverGroup coreCondition;
   /**
    * Read only by setState, to tell the end of a manual check apart from other arrivals at
    * UP_TO_DATE.
    */
   private UpgradeState previousState;
   UpgradeState state;
   private final StateListener upToDatePanel;
   private final ValueSetter downloadProgressPanel;
   private final ValueSetter pausedPanel;
   private final StateListener appDownloadButtons;
   private final ValueSetter appReadyPanel;
   private final ValueSetter coreReadyPanel;
   private final ValueSetter appAvailPanel;
   private final ValueSetter versionLabelPanel;
   private final ValueSetter installingPanel;
   private final StateListener checkingSpinnerPanel;
   private final ValueSetter manualCheckPanel;
   private final StateListener autoDownloadWifiPanel;
   private final StateListener autoDownloadCorePanel;
   private final StateListener coreAvailPanel;
   private final ValueSetter relaunchPanel;


   /**
    * Both states start at UP_TO_DATE, so a first setState(UP_TO_DATE) is ignored.
    */
   private UpgradePanel() {
      this.appCondition = new UpToDatePanelGroup(this);
      this.coreCondition = new AutoDownloadGroup(this);
      this.previousState = UpgradeState.UP_TO_DATE;
      this.state = UpgradeState.UP_TO_DATE;
      this.upToDatePanel = new ObserverNode(this.appCondition, new ViewTarget(this, 2131558466));
      this.downloadProgressPanel = new ValueObserver(this.appCondition, new ViewTargetWithText(this, 2131558479, 2131558476));
      this.pausedPanel = new ValueObserver(this.appCondition, new ViewTargetWithText(this, 2131558478));
      this.appDownloadButtons = new ObserverNode(this.appCondition, new ViewTargetCore(this));
      this.appReadyPanel = new ValueObserver(this.appCondition, new ViewTargetWithText(this, 2131558482, 2131558481));
      this.coreReadyPanel = new ValueObserver(this.appCondition, new ViewTargetWithText(this, 2131559283, 2131559280));
      this.appAvailPanel = new ValueObserver(this.appCondition, new ViewTargetWithText(this, 2131558472));
      this.versionLabelPanel = new ValueObserver(this.appCondition, new ViewTargetWithText(this, 2131559282));
      this.installingPanel = new ValueObserver(this.appCondition, new ViewTargetWithText(this, 2131559289, 2131559287));
      this.checkingSpinnerPanel = new ObserverNode(this.appCondition, new ViewTargetWithText(this, 2131558471));
      this.manualCheckPanel = new ValueObserver(this.appCondition, new ViewTargetWithText(this, 2131558470));
      this.autoDownloadWifiPanel = new ObserverNode(this.coreCondition, new ViewTarget(this, 2131559105));
      this.autoDownloadCorePanel = new ObserverNode(this.coreCondition, new ViewTarget(this, 2131558598));
      this.coreAvailPanel = new ObserverNode(this.appCondition, new ViewTargetWithText(this, 2131559279));
      this.relaunchPanel = new ValueObserver(this.appCondition, new ViewTargetWithText(this, 2131559286, 2131559284));
   }

   /**
    * The first call creates the panel; every later call returns that same object with its context
    * and state.
    */
   public static UpgradePanel getInstance() {
      if(instance == null) {
         instance = new UpgradePanel();
      }

      return instance;
   }

   /**
    * Missing views are ignored, so these helpers can run while the layout is not on screen.
    */
   static void setViewVisibility(UpgradePanel panel, int viewId, int visibility) {
      View view = panel.findView(viewId);
      if(view != null) {
         view.setVisibility(visibility);
      }
   }

   /**
    * Only a TextView, or a subclass such as Button, receives the text. Any other view under the id
    * is left unchanged.
    */
   static void setViewText(UpgradePanel panel, int viewId, String text) {
      View view = panel.findView(viewId);
      if(view instanceof TextView) {
         ((TextView)view).setText(text);
      }
   }

   static boolean isUpToDateViewShown(UpgradePanel panel) {
      return panel.findView(2131558466) != null;
   }

   final View findView(int viewId) {
      return ((Activity)this.context).findViewById(viewId);
   }

   private void showRelaunchDialog() {
      this.createDialog(this.getString(2131427796), this.getString(2131427797), 2131427792, 2131427812, DialogType.APP_RELAUNCH).show();
   }

   static void setViewImage(UpgradePanel panel, int viewId, int imageId) {
      View view = panel.findView(viewId);
      if(view instanceof ImageView) {
         ((ImageView)view).setImageResource(imageId);
      }
   }

   static boolean isAutoDownloadViewShown(UpgradePanel panel) {
      return panel.findView(2131559105) != null || panel.findView(2131558598) != null;
   }

   /**
    * Resets nine panels. upToDatePanel, pausedPanel, versionLabelPanel, appDownloadButtons and the
    * two auto-download panels are not touched here.
    */
   final void refreshPanels() {
      this.downloadProgressPanel.onFalse();
      this.appReadyPanel.onFalse();
      this.coreReadyPanel.onFalse();
      this.installingPanel.onFalse();
      this.manualCheckPanel.onFalse();
      this.checkingSpinnerPanel.onFalse();
      this.coreAvailPanel.onFalse();
      this.relaunchPanel.onFalse();
      this.appAvailPanel.onFalse();
   }

   static void setViewTextResource(UpgradePanel panel, int viewId, int textId) {
      View view = panel.findView(viewId);
      if(view instanceof TextView) {
         ((TextView)view).setText(textId);
      }
   }

   /**
    * Example: reaching UP_TO_DATE without ever entering MANUAL_UPDATE_CHECKING gives false.
    */
   static boolean shouldReportUpToDate(UpgradePanel panel) {
      return (panel.state == UpgradeState.UP_TO_DATE || panel.state == UpgradeState.WIFI_AUTO_DOWNLOADING) && panel.manualCheckPending;
   }

   static boolean clearNewRelease(UpgradePanel panel) {
      panel.hasNewRelease = false;
      return false;
   }

   final SettingsDialog attachShowListener(SettingsDialog dialog) {
      dialog.setOnShowListener(new DialogShowListener(this, dialog));
      return dialog;
   }

   /**
    * Both buttons share one DialogCallback2 built with the dialog type, so a single handler gets
    * either answer together with the dialog it came from.
    */
   final SettingsDialog createDialog(String title, String message, int positiveText, int negativeText, DialogType type) {
      SettingsDialog dialog = new SettingsDialog(this.context);
      dialog.setTitle(title);
      dialog.setMessage(message);
      DialogCallback2 callback = new DialogCallback2(this, type);
      dialog.setPositiveButton(positiveText, callback);
      dialog.setNegativeButton(negativeText, callback);
      return dialog;
   }

   final String getString(int resId) {
      return this.context.getResources().getString(resId);
   }

   /**
    * progress goes to the bar directly, while downloaded and total are byte counts formatted in
    * 1024-based units. Example: downloaded 1572864 with total 3145728 gives exponent 2 and divisor
    * 1048576, producing "(1.5/3.0 MB)".
    */
   public final void setDownloadProgress(int progress, long downloaded, long total) {
      ProgressBar progressBar = (ProgressBar)this.findView(2131558480);
      this.downloadProgress = progress;
      if(progressBar != null) {
         progressBar.setProgress(progress);
      }

      ValueSetter progressPanel = this.downloadProgressPanel;
      String prefix = "";
      String sizeText;
      // Only downloaded is tested, so 500 bytes into a large file shows "(500 B)" without the
      // total.
      if(downloaded < 1024L) {
         StringBuilder builder = (new StringBuilder()).append(downloaded);
         String unit = " B";
         sizeText = builder.append(unit).toString();
      } else {
         // The unit comes from the larger of the two values, so both numbers share one suffix. A
         // total of 0 or less drops the total from the text.
         double largest = (double)Math.max(downloaded, total);
         int exponent = (int)(Math.log(largest) / Math.log(1024.0D));
         double divisor = Math.pow(1024.0D, (double)exponent);
         if(total > 0L) {
            Locale locale = Locale.US;
            // exponent is at least 1 here, and a long stays below 1024^7, so exponent - 1 always
            // indexes inside the six-letter suffix string.
            Object[] args = new Object[]{Double.valueOf((double)downloaded / divisor), Double.valueOf((double)total / divisor), Character.valueOf("KMGTPE".charAt(exponent - 1))};
            String format = "%.1f/%.1f %cB";
            sizeText = String.format(locale, format, args);
         } else {
            Locale locale = Locale.US;
            Object[] args = new Object[]{Double.valueOf((double)downloaded / divisor), Character.valueOf("KMGTPE".charAt(exponent - 1))};
            String format = "%.1f %cB";
            sizeText = String.format(locale, format, args);
         }
      }

      String progressText = prefix + "(" + sizeText + ")";
      progressPanel.setStringValue(progressText);
   }

   /**
    * Does nothing for null or for the current state. Otherwise it saves the previous state, resets
    * the shared panels, sets the auto-download panels, and then switches on the panels for the new
    * state. WIFI_AUTO_DOWNLOADING and CORE_DIFF_AUTO_DOWNLOADING reach default and keep only the
    * reset.
    */
   public final void setState(UpgradeState newState) {
      if(newState != null && newState != this.state) {
         this.previousState = this.state;
         this.state = newState;
         this.refreshPanels();
         // The four idle or checking states turn the auto-download panels off. Every other state
         // turns them on, but only when panelShown is true.
         if(this.state != UpgradeState.WIFI_AUTO_DOWNLOADING && this.state != UpgradeState.MANUAL_UPDATE_CHECKING && this.state != UpgradeState.UP_TO_DATE && this.state != UpgradeState.CORE_DIFF_AUTO_DOWNLOADING) {
            if(this.panelShown) {
               this.autoDownloadWifiPanel.onTrue();
               this.autoDownloadCorePanel.onTrue();
            }
         } else {
            this.autoDownloadWifiPanel.onFalse();
            this.autoDownloadCorePanel.onFalse();
         }

         switch(this.state) {
         case UP_TO_DATE:
            // Only a return from a manual check switches these two panels; arriving at UP_TO_DATE
            // from any other state leaves just the reset.
            if(this.previousState == UpgradeState.MANUAL_UPDATE_CHECKING) {
               this.manualCheckPanel.onFalse();
               this.checkingSpinnerPanel.onTrue();
            }
            break;
         case MANUAL_UPDATE_CHECKING:
            this.checkingSpinnerPanel.onFalse();
            this.manualCheckPanel.onTrue();
            // Starting a manual check sets the flag that shouldReportUpToDate reads.
            this.manualCheckPending = true;
            break;
         case NEW_APP_AVAIL:
            this.appAvailPanel.onTrue();
            this.appReadyPanel.setIntValue(2131427813).onTrue();
            // Only the two available states set hasNewRelease. It stays set through later download
            // states until a click or clearNewRelease clears it.
            this.hasNewRelease = true;
            break;
         case NEW_CORE_AVAIL:
            this.coreAvailPanel.onTrue();
            this.coreReadyPanel.setIntValue(2131427789).onTrue();
            this.hasNewRelease = true;
            break;
         case APP_DOWNLOAD_IN_PROGRESS:
            this.appReadyPanel.onFalse();
            this.appAvailPanel.onTrue();
            // pausedPanel is never switched on or off in this class; each download state only
            // swaps its text resource.
            this.pausedPanel.setIntValue(2131427815);
            this.appDownloadButtons.onTrue();
            this.downloadProgressPanel.onTrue();
            break;
         case APP_DOWNLOAD_PAUSED:
            this.appAvailPanel.onTrue();
            this.pausedPanel.setIntValue(2131427465);
            this.appDownloadButtons.onFalse();
            this.downloadProgressPanel.onTrue();
            break;
         case CORE_DOWNLOAD_IN_PROGRESS:
            this.pausedPanel.setIntValue(2131427810);
            this.appDownloadButtons.onTrue();
            this.downloadProgressPanel.onTrue();
            this.coreAvailPanel.onTrue();
            break;
         case CORE_DOWNLOAD_PAUSED:
            this.pausedPanel.setIntValue(2131427465);
            this.appDownloadButtons.onFalse();
            this.downloadProgressPanel.onTrue();
            this.coreAvailPanel.onTrue();
            break;
         case READY_TO_INSTALL_APP:
            this.appAvailPanel.onTrue();
            this.appReadyPanel.setIntValue(2131427800).onTrue();
            break;
         case READY_TO_INSTALL_CORE:
            this.coreAvailPanel.onTrue();
            this.coreReadyPanel.setIntValue(2131427800).onTrue();
            break;
         case PREPARING_INSTALL_APP:
            this.installingPanel.setIntValue(2131427801).onTrue();
            break;
         case INSTALLING_CORE:
            this.coreAvailPanel.onTrue();
            this.installingPanel.setIntValue(2131427808).onTrue();
            break;
         // The relaunch dialog opens on entering this state, and again on each click of an action
         // view while in it.
         case NEED_RELAUNCH:
            this.showRelaunchDialog();
            this.coreAvailPanel.onTrue();
            this.relaunchPanel.onTrue();
            break;
         default:
            break;
         }
      }
   }

   public final void setReleaseInfo(String coreVersion, String coreDescription) {
      this.coreVersion = coreVersion;
      this.coreDescription = coreDescription;
   }

   /**
    * Title and message come from setCurrentVersion, so call that first; otherwise the title ends
    * in "vnull".
    */
   public final void showCoreDialog(boolean downloaded) {
      DialogType type;
      if(downloaded) {
         type = DialogType.NEW_CORE_DOWNLOADED;
      } else {
         type = DialogType.NEW_CORE_AVAILABLE;
      }

      String title = this.getString(2131427794) + " v" + this.newVersion;
      String message = this.releaseNotes;
      int positiveText = 2131427789;
      int negativeText = 2131427790;
      SettingsDialog dialog = this.createDialog(title, message, positiveText, negativeText, type);
      this.attachShowListener(dialog);
      dialog.show();
   }

   /**
    * Also pushes the version to versionLabelPanel, which refreshPanels does not reset.
    */
   public final void setCurrentVersion(String newVersion, String releaseNotes) {
      this.newVersion = newVersion;
      this.releaseNotes = releaseNotes;
      this.versionLabelPanel.setStringValue(newVersion);
   }

   /**
    * Three action views share one handler, and the action depends on the current state, not on
    * which view was pressed. Every press clears hasNewRelease first, even in states with no
    * action. callbacks must already be set for the app and install states.
    */
   @Override
   public final void onClick(View view) {
      int viewId = view.getId();
      switch(viewId) {
      case 2131558482:
      case 2131559280:
      case 2131559284:
         this.hasNewRelease = false;
         switch(this.state) {
         case NEW_APP_AVAIL:
            this.callbacks.onReplaceWithPending();
            break;
         case NEW_CORE_AVAIL:
            this.showCoreDialog(false);
            break;
         case READY_TO_INSTALL_APP:
         case READY_TO_INSTALL_CORE:
            this.callbacks.onInstallReady();
            break;
         case NEED_RELAUNCH:
            this.showRelaunchDialog();
            break;
         default:
            break;
         }
         break;
      default:
         break;
      }
   }
}
