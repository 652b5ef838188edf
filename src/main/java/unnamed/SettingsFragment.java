/*
 * Main settings screen, built as a ListView of basic, advanced and help sections. bindSection
 * binds each section's views, and refreshSections rebinds them on every resume so subtitles
 * reflect values changed elsewhere. Most row clicks go to the single onClick, which opens a dialog
 * directly or posts an event on EventBus for another screen. The clear-data dialog is built once,
 * on the first basic-section bind, and read back by clearSelectedData. Optional arguments give a
 * target section and a view id to highlight, which drive a one-time scroll and a bold highlight.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.opera.android.custom_views.CheckBox;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.SettingsSectionView;
import com.opera.android.settings.StatusButton;
import com.opera.android.statistics.OupengStatsReporter;

import java.util.Date;

public final class SettingsFragment extends BaseSettingsFragment implements android.view.View.OnClickListener
{
	/**
	 * Clear-data dialog. It stays null until bindSection first binds the basic section, and both
	 * the clear-data click and clearSelectedData use it.
	 */
	protected SettingsDialog dialog;
	protected View rootView;
	protected ListView listView;
	/**
	 * Section to scroll to and highlight in; null when the fragment has no arguments.
	 */
	SectionType section;
	/**
	 * The same instance is registered in onCreateView and unregistered in onDestroyView, so the
	 * unregister matches the register.
	 */
	private final SettingsEventHandler eventListener = new SettingsEventHandler(this, (byte)0);
	/**
	 * View id of the row to highlight; 0 means none, because bindSection only highlights for
	 * values above 0.
	 */
	private int highlightResId;
	/**
	 * Account row. It stays null until the basic section is bound, which is why updateSummary
	 * checks it.
	 */
	private StatusButton summaryButton;

	public SettingsFragment()
	{
	}

	/**
	 * Arguments are stored only when both a section and a positive second value are given.
	 * Otherwise onCreate leaves section null and highlightResId 0, and neither scrolling nor
	 * highlighting happens. The section is stored as its ordinal and mapped back through values().
	 * The second value is later used as a view id, not a position.
	 */
	public static SettingsFragment newInstance(SectionType setionType, int highlightItemIndex)
	{
		SettingsFragment settingsFragment;
		if (setionType == null || highlightItemIndex <= 0)
		{
			settingsFragment = new SettingsFragment();
		}
		else
		{
		    settingsFragment = new SettingsFragment();
			Bundle bundle = new Bundle();
			int id = setionType.ordinal();
			bundle.putInt("init_section", id);
			bundle.putInt("highlight_item_res_id", highlightItemIndex);
			settingsFragment.setArguments(bundle);
		}
		return settingsFragment;
	}

	public static void openAboutPage()
	{
		ShowAboutEvent aboutPageEvent = new ShowAboutEvent();
		EventBus.post(aboutPageEvent);
	}

	/**
	 * Runs each time the clear-data dialog opens. It resets the checkbox to the value stored under
	 * its tag and attaches a fresh listener that saves and logs changes.
	 */
	private void bindCheckBox(int checkBoxId, Dialog dialog)
	{
		CheckBox checkBox = (CheckBox)dialog.findViewById(checkBoxId);
		checkBox.setChecked(readToggleState(checkBox));
		checkBox.changeListener = new CheckBoxListener2(this, checkBoxId);
	}

	/**
	 * Shows the current choice as the subtitle. The int stored under the row's tag picks a string
	 * from that key's value list, so it must be a valid index; e.g. a stored 1 with three values
	 * shows the second. A click opens the choice dialog for the same key.
	 */
	private void bindStatusButton(int statusButtonResId, View container)
	{
		StatusButton statusButton = (StatusButton)container.findViewById(statusButtonResId);
		String tag = statusButton.getTag().toString();
		SettingsManager settingsManager = SettingsManager.getInstance();
		int selectedValue = settingsManager.getIntValue(tag);
		SettingsManager.getInstance();
		int valueResIds[] = SettingsManager.getValueResIds(tag);
		String title = statusButton.getResources().getString(valueResIds[selectedValue]);
		statusButton.setSubtitle(title);
		View.OnClickListener listener = new ItemClickListener2(this, tag);
		statusButton.setOnClickListener(listener);
	}

	/**
	 * Binds the font-size row, two choice rows and the migration row. refreshSections also calls
	 * it, so every step here may run many times on the same views.
	 */
	private void bindBasicSection(View container)
	{
		StatusButton statusButton = (StatusButton)container.findViewById(2131558536);
		String subtitle = String.valueOf(FontSizeDialog.getFontSizePercent()) + "%";
		statusButton.setSubtitle(subtitle);
		bindStatusButton(2131558537, container);
		bindStatusButton(2131558538, container);
		// At first migrationView names the whole migration row, and when migration is unsupported
		// that row itself is set to GONE below.
		View migrationView = container.findViewById(2131558934);
		int visibility;
		if (MigrationManager.getInstance().isSupported(getActivity()))
		{
			boolean isMigrating = MigrationManager.getInstance().isMigrating();
			SettingsManager settingsManager = SettingsManager.getInstance();
			long lastMigratedTime = settingsManager.getLongValue("last_migrated_time");
			SettingsManager settingsManager1 = SettingsManager.getInstance();
			boolean isLastMigratedSucceed = settingsManager1.getBooleanValue("last_migrated_status");
			String statusString;
			// The status text depends on the migration state. While migrating it shows the
			// in-progress text. With no stored time (0) it is empty. After a success less than
			// 60000 ms ago it shows a short recent text; after an older success, a prefix plus the
			// formatted time; after a failure, the failure text. E.g. a success at T viewed at T +
			// 30000 gives the recent text, while at T + 90000 it gives the dated one.
			if (isMigrating)
			{
				statusString = getResources().getString(2131427763);
			} else
			{
				if (lastMigratedTime == 0L)
				{
					statusString = "";
				} else
				{
					if (isLastMigratedSucceed)
					{
						// less than a minute since the last migration
						if (60000L + lastMigratedTime > System.currentTimeMillis())
						{
							statusString = getResources().getString(2131427764);
						} else
						{
							CharSequence formattedTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(lastMigratedTime));
							String lastMigratedTimeString = getResources().getString(2131427762) + formattedTime;
							statusString = lastMigratedTimeString;
						}
					} else
					{
						statusString = getResources().getString(2131427765);
					}
				}
			}
			StatusButton migrationStatusView = (StatusButton)migrationView.findViewById(2131558936);
			migrationStatusView.setSubtitle(statusString);
			migrationStatusView.setOnClickListener(this);
			// From here migrationView names the progress view inside the row, which is visible
			// only while migrating; the row itself stays shown.
			migrationView = container.findViewById(2131558937);
			if (isMigrating)
				visibility = 0;
			else
				visibility = 8;
		} else
		{
			visibility = 8;
		}
		migrationView.setVisibility(visibility);
	}

	/**
	 * Binds the advanced section's choice row and toggles, plus the subtitles for the ad-block
	 * count, the saved-page folder and the share-page state. It reruns on every resume.
	 */
	private void bindAdvancedSection(View view)
	{
		bindStatusButton(2131558515, view);
		bindToggle(2131558519, view);
		StatusButton adBlockerStatusButton = (StatusButton)view.findViewById(2131558516);
		SettingsManager settingsManager = SettingsManager.getInstance();
		long adBlockCount = settingsManager.getLongValue("totoal_ad_block_num");
		String statusTitle = getResources().getString(2131427606, Long.valueOf(adBlockCount));
		adBlockerStatusButton.setSubtitle(statusTitle);
		StatusButton offlineStatusButton = (StatusButton)view.findViewById(2131558528);
		String offlinePath = SavedPageManager2.getSavedPageFolder();
		offlineStatusButton.setSubtitle(offlinePath);
		offlineStatusButton.setOnClickListener(this);
		StatusButton sharePageStatusButton = (StatusButton)view.findViewById(2131558530);
		int descResId;
		if (SharePageManager.isLoading())
			descResId = 2131427749;
		else
			descResId = 2131427748;
		String shareDesc = getResources().getString(descResId);
		sharePageStatusButton.setSubtitle(shareDesc);
		sharePageStatusButton.setOnClickListener(this);
		// When sharing is unavailable, both the share row and its companion view are set to GONE.
		if (!SharePageManager.isAvailable())
		{
			view.findViewById(2131558529).setVisibility(8);
			sharePageStatusButton.setVisibility(8);
		}
		bindToggle(2131558517, view);
		bindToggle(2131558533, view);
		bindToggle(2131558520, view);
		bindToggle(2131558521, view);
		bindToggle(2131558523, view);
		bindToggle(2131558527, view);
	}

	/**
	 * Sets the account row title: the default welcome text when logged out, otherwise the
	 * nickname, or the email when the nickname is empty.
	 */
	final void updateSummary()
	{
		String welcomeMessage = getString(2131427834);
		LoginManager.getInstance();
		boolean isLogined = LoginManager.isLoggedIn();
		if (isLogined)
		{
			LoginManager.getInstance();
			String nickname = LoginManager.getNickname();
			if (TextUtils.isEmpty(nickname))
			{
				LoginManager.getInstance();
				String email = LoginManager.getEmail();
				welcomeMessage = email;
			} else
			{
				welcomeMessage = nickname;
			}
		}
		if (summaryButton != null)
		{
			summaryButton.setTitle(welcomeMessage);
		}
	}

	/**
	 * Handles the clear-data dialog's positive button. All six checkboxes are read first, then
	 * each checked item is cleared. The toast appears only if at least one box was checked, and
	 * the dialog is dismissed either way. The private-data item also resets five SettingsManager
	 * lists. Requires dialog to have been built by bindSection.
	 */
	protected final void clearSelectedData(DialogInterface dialogInterface, Context context)
	{
		CheckBox remCheckBox = (CheckBox)dialog.findViewById(2131558486);
		boolean remCheck = remCheckBox.isChecked();
		CheckBox offlineCheckBox = (CheckBox)dialog.findViewById(2131558483);
		boolean offlineCheck = offlineCheckBox.isChecked();
		CheckBox browsingCheckBox = (CheckBox)dialog.findViewById(2131558484);
		boolean browsingCheck = browsingCheckBox.isChecked();
		CheckBox privateCheckBox = (CheckBox)dialog.findViewById(2131558485);
		boolean privateCheck = privateCheckBox.isChecked();
		CheckBox searchCheckBox = (CheckBox)dialog.findViewById(2131558625);
		boolean searchCheck = searchCheckBox.isChecked();
		CheckBox downloadCheckBox = (CheckBox)dialog.findViewById(2131558626);
		boolean downloadCheck = downloadCheckBox.isChecked();
		if (remCheck)
			WebViewHelper.clearCaches(getActivity());
		if (offlineCheck)
		{
			ClearSavedPagesEvent delOfflineFile = new ClearSavedPagesEvent();
			EventBus.post(delOfflineFile);
		}
		if (browsingCheck)
		{
			HistoryStore.getInstance().clear();
		}
		if (privateCheck)
		{
			ClearPrivateDataEvent userClearEvent = new ClearPrivateDataEvent();
			EventBus.post(userClearEvent);
			SettingsManager.getInstance().resetHttpsLists();
			SettingsManager.getInstance().resetGeolocationLists();
			SettingsManager.getInstance().resetFullscreenLists();
			SettingsManager.getInstance().resetUserMediaLists();
			SettingsManager.getInstance().resetQuotaLists();
		}
		if (searchCheck)
		{
			RecentSearchHistory.getInstance();
			RecentSearchHistory.load();
			ClearSearchHistoryEvent searchClearEvent = new ClearSearchHistoryEvent();
			EventBus.post(searchClearEvent);
		}
		if (downloadCheck)
		{
			ClearDownloadHistoryEvent clearEvent = new ClearDownloadHistoryEvent();
			EventBus.post(clearEvent);
		}
		if (offlineCheck || browsingCheck || privateCheck || remCheck || searchCheck || downloadCheck)
		{
			ToastUtils.makeText(context, 2131427499, 0).show();
		}
		dialogInterface.dismiss();
	}

	/**
	 * Binds one section's view, sending most row clicks to onClick. The basic branch also sets
	 * summaryButton and creates the clear-data dialog on its first run only. Later binds reuse
	 * that dialog, whose listeners keep the context from the first bind.
	 */
	final void bindSection(SectionType sectionType, View view)
	{
		switch (sectionType)
		{
		case BASIC:
			{
				bindBasicSection(view);
				summaryButton = (StatusButton)view.findViewById(2131558535);
				summaryButton.setOnClickListener(this);
				updateSummary();
				view.findViewById(2131558536).setOnClickListener(this);
				view.findViewById(2131558539).setOnClickListener(this);
				view.findViewById(2131558541).setOnClickListener(this);
				view.findViewById(2131558541).setVisibility(8);
				view.findViewById(2131558542).setVisibility(8);
				view.findViewById(2131558543).setOnClickListener(this);
				Context context = view.getContext();
				if (dialog == null)
				{
					LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
					dialog = new SettingsDialog(context);
					dialog.setTitle(2131427480);
					View popupView = inflater.inflate(2130968617, null);
					dialog.setCustomView(popupView);
					dialog.prepareLayout();
					ConfirmClickListener4 confirmListener = new ConfirmClickListener4(this, context);
					dialog.setPositiveButton(2131427381, confirmListener);
					CancelClickListener2 cancelListener = new CancelClickListener2(this);
					dialog.setNegativeButton(2131427382, cancelListener);
				}
				break;
			}

		case ADVANCED:
			bindAdvancedSection(view);
			view.findViewById(2131558524).setOnClickListener(this);
			view.findViewById(2131558525).setOnClickListener(this);
			view.findViewById(2131558526).setOnClickListener(this);
			view.findViewById(2131558516).setOnClickListener(this);
			view.findViewById(2131558531).setOnClickListener(this);
			// Exactly one of the two toggle rows bound in bindAdvancedSection stays visible,
			// chosen by SD card support.
			if (!StorageSettings.getInstance().isSdcardSupported())
			{
				view.findViewById(2131558533).setVisibility(8);
				view.findViewById(2131558532).setVisibility(8);
			} else
			{
				view.findViewById(2131558518).setVisibility(8);
				view.findViewById(2131558519).setVisibility(8);
			}
			if (!WeatherServiceUtils.supportsHoneycomb())
			{
				view.findViewById(2131558522).setVisibility(8);
				view.findViewById(2131558523).setVisibility(8);
			}
			break;

		case HELP:
			view.findViewById(2131558544).setOnClickListener(this);
			view.findViewById(2131558545).setOnClickListener(this);
			break;

		default:
			break;
		}
		// The highlight applies only in the target section, only to a found view that is not GONE,
		// and only if that view is a TextView. Such a view gets fake-bold text and is marked
		// pressed; any other view is left unchanged.
		if (section == sectionType && highlightResId > 0)
		{
			View highlightedView = view.findViewById(highlightResId);
			if (highlightedView != null && highlightedView.getVisibility() != 8)
			{
				boolean isTextView = highlightedView instanceof TextView;
				if (isTextView)
				{
					((TextView)highlightedView).getPaint().setFakeBoldText(true);
					highlightedView.setPressed(true);
				}
			}
		}
	}

	/**
	 * Rebinds the basic and advanced sections in the list rows currently attached as children. For
	 * each SettingsSectionView it uses the fragment held in header and the type held in content.
	 * Help sections and unattached rows are left as they are.
	 */
	protected final void refreshSections()
	{
		int i = 0;
		do
		{
			if (i >= listView.getChildCount())
				break;
			View view = listView.getChildAt(i);
			if (view instanceof SettingsSectionView)
			{
				SettingsSectionView sectionView = (SettingsSectionView)view;
				if (sectionView.header != null)
				{
					SettingsFragment settingsFragment = sectionView.header;
					SectionType sectionType = sectionView.content;
					switch (sectionType)
					{
					case BASIC:
						settingsFragment.bindBasicSection(sectionView);
						break;

					case ADVANCED:
						settingsFragment.bindAdvancedSection(sectionView);
						break;

					default:
						break;
					}
				}
			}
			i++;
		} while (true);
	}

	final void popBackStack()
	{
		getFragmentManager().popBackStackImmediate();
	}

	/**
	 * If executePendingTransactions reports that it ran pending fragment transactions, the click
	 * is dropped. Otherwise the view id picks the action, and any unlisted id does nothing.
	 */
	@Override
	public final void onClick(View view)
	{
		if (getActivity().getFragmentManager().executePendingTransactions())
			return;
		int id = view.getId();
		if (id == 2131558511)
		{
			EventBus.post(new CloseSettingsAction());
			popBackStack();
		} else if (id == 2131558535)
		{
			EventBus.post(new FlagHolder());
		} else if (id == 2131558543)
		{
			// The dialog is shown before its checkboxes are bound, and each opening resets them to
			// the stored values.
			dialog.show();
			bindCheckBox(2131558484, dialog);
			bindCheckBox(2131558625, dialog);
			bindCheckBox(2131558486, dialog);
			bindCheckBox(2131558485, dialog);
			bindCheckBox(2131558483, dialog);
		} else if (id == 2131558536)
		{
			new FontSizeDialog().show(getFragmentManager(), "font_size_adjust_dialog_tag");
		} else if (id == 2131558524)
		{
			Context context = view.getContext();
			// A new paging dialog is built on every click. The three stored flags are read first
			// and applied to its checkboxes after show, and one listener serves both buttons.
			SettingsDialog pagingDialog = new SettingsDialog(context);
			boolean buttonPaging = SettingsManager.getInstance().getBooleanValue("button_paging_up_down");
			boolean clickPaging = SettingsManager.getInstance().getBooleanValue("click_paging_up_down");
			boolean volumePaging = SettingsManager.getInstance().getBooleanValue("volume_paging_up_down");
			PagingDialogListener pagingListener = new PagingDialogListener(this, pagingDialog);
			LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
			pagingDialog.setTitle(2131427614);
			pagingDialog.setCustomView(inflater.inflate(2130968774, null));
			pagingDialog.prepareLayout();
			pagingDialog.setPositiveButton(2131427381, pagingListener);
			pagingDialog.setNegativeButton(2131427382, pagingListener);
			pagingDialog.show();
			((CheckBox)pagingDialog.findViewById(2131559190)).setChecked(buttonPaging);
			((CheckBox)pagingDialog.findViewById(2131559191)).setChecked(clickPaging);
			((CheckBox)pagingDialog.findViewById(2131559192)).setChecked(volumePaging);
		} else if (id == 2131558525)
		{
			EventBus.post(new ShowSettingsEvent());
		} else if (id == 2131558526)
		{
			EventBus.post(new ShowSettingsListEvent());
		} else if (id == 2131558516)
		{
			EventBus.post(new ShowAdBlockEvent());
		} else if (id == 2131558528)
		{
			// The chooser opens at the current saved-page folder and is shown through a
			// DialogPresenter event.
			FileChooserRequest pathChooser = FileChooserRequest.create(SavedPageManager2.getSavedPageFolder());
			pathChooser.listener = new FolderSettingSaver();
			EventBus.post(new DialogPresenter(pathChooser));
		} else if (id == 2131558544)
		{
			EventBus.post(new ShowHelpEvent());
		} else if (id == 2131558541)
		{
			EventBus.post(new ShowSettingsInfoEvent());
		} else if (id == 2131558545)
		{
			openAboutPage();
		} else if (id == 2131558530)
		{
			// While share-page data is loading, the click only shows a short toast; otherwise it
			// opens the share-page settings.
			if (SharePageManager.isLoading())
				ToastUtils.makeText(getActivity(), 2131427750, 0).show();
			else
				EventBus.post(new ShowSharePageSettingsEvent());
		} else if (id == 2131558539)
		{
			EventBus.post(new ShowSettingsOptionsEvent());
		} else if (id == 2131558936)
		{
			// The row is updated at once to match what bindBasicSection shows while migrating: the
			// in-progress subtitle and a visible progress view.
			MigrationManager.getInstance().startMigration(getActivity());
			((StatusButton)rootView.findViewById(2131558936)).setSubtitle(getResources().getString(2131427763));
			rootView.findViewById(2131558937).setVisibility(0);
		} else if (id == 2131558531)
		{
			// Creates a NEWSFLOW shortcut and reports a feature-launch event carrying that type's
			// name.
			Activity activity = getActivity();
			ShortcutType featureType = ShortcutType.NEWSFLOW;
			ShortcutManager.getInstance();
			ShortcutManager.createShortcut(activity, featureType);
			OupengStatsReporter.report(new FeatureLaunchEvent(featureType.getName()));
		}
	}

	/**
	 * Restores the target section from its ordinal and reads the highlight view id. With no
	 * arguments they keep their defaults of null and 0.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null)
		{
			int index = args.getInt("init_section");
			SectionType sectionTypes[] = SectionType.values();
			SectionType sectionType = sectionTypes[index];
			section = sectionType;
			int highlightIndex = args.getInt("highlight_item_res_id");
			highlightResId = highlightIndex;
		}
	}

	/**
	 * Wires the close button and the section list, and posts a RefHolder carrying this fragment.
	 * The scroll runnable is posted to the root view, so it runs only after this method returns
	 * and the view is attached.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(2130968584, container, false);
		rootView.findViewById(2131558511).setOnClickListener(this);
		listView = (ListView)rootView.findViewById(2131558513);
		SettingsSectionAdapter settingsSectionAdapter = new SettingsSectionAdapter(this);
		listView.setAdapter(settingsSectionAdapter);
		RefHolder settingRefHolder = new RefHolder(this);
		EventBus.post(settingRefHolder);
		SettingsEventHandler settingEventHandler = eventListener;
		EventBus.register(settingEventHandler);
		if (section != null)
		{
			View parentView = rootView;
			parentView.post(new ScrollToSectionRunnable(this));
		}
		return rootView;
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		SettingsEventHandler bus = eventListener;
		EventBus.unregister(bus);
	}

	/**
	 * Rebinding here brings subtitles such as font size, ad-block count and migration status up to
	 * date after dialogs or other screens changed them.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
		refreshSections();
	}
}
