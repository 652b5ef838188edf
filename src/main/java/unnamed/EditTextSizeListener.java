package unnamed;

import android.widget.EditText;

/**
 * Hears width changes of an edit text: the new and the old width.
 */
public interface EditTextSizeListener {
    void onSizeChanged(EditText view, int width, int oldWidth);
}
