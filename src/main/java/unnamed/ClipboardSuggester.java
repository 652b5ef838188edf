/*
 * Offers the current clipboard text as a single suggestion, whatever was typed. The last text
 * offered is saved in a settings value, so a clipboard value is suggested only when it differs
 * from the one suggested before.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public final class ClipboardSuggester implements SuggestionProvider {
    @Override
    public final List<SearchResult> suggest(String text) {
        List<SearchResult> entries = new ArrayList<SearchResult>();
        if (ClipboardHelper.hasClipboardText()) {
            String clipboardText = ClipboardHelper.getClipboardText();
            String preString = SettingsManager.getInstance().getStringValue("clipboard_provider_pre_string");
            // Empty clipboard text, or text equal to the saved value, yields an empty list.
            if (!TextUtils.isEmpty(clipboardText) && !TextUtils.equals(preString, clipboardText)) {
                entries.add(new ClipboardSuggestion(clipboardText));
                // Saving after adding means a second call with an unchanged clipboard returns
                // nothing.
                SettingsManager.getInstance().setStringValue("clipboard_provider_pre_string", clipboardText);
            }
        }

        return entries;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
