package unnamed;

/**
 * Hears focus changes, Back presses and pastes of an ObservableEditText.
 */
public interface EditTextListener {
    void onFocusChanged(boolean focused);

    void onBackKey();

    void onPaste();
}
