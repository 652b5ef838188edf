/*
 * Copy action for text jokes: puts the title and the joke content on the system clipboard and
 * shows a short confirmation toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

final class CopyJokeAction implements ActionCallback {
    final JokeDetailFragment fragment;
    final CharSequence text;
    final JokeItem joke;

    CopyJokeAction(final JokeDetailFragment f, final CharSequence title, final JokeItem joke) {
        fragment = f;
        text = title;
        this.joke = joke;
    }

    @Override
    public final void onAction() {
        final ClipboardManager clipboardManager = (ClipboardManager)
                fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is the title, and the text is the title, a newline, then the content; the
        // empty title from createActionMenu gives text that starts with the newline.
        final ClipData clipData = ClipData.newPlainText(text, String.format("%s\n%s", text, joke.item.getContent()));
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.makeText(fragment.getActivity(), fragment.getString(R.string.facebook_text_copied_prompt), Toast.LENGTH_SHORT)
                .show();
    }
}
