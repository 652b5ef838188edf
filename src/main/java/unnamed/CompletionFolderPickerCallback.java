package unnamed;

/**
 * Folder picker callback that completes the waiting work, if any, once a folder is stored.
 */
final class CompletionFolderPickerCallback implements FolderPickerCallback {
    final CompletionCallback waiting;

    CompletionFolderPickerCallback(CompletionCallback waiting) {
        this.waiting = waiting;
    }

    @Override
    public final void onFolderSelected() {
        if (waiting != null) {
            waiting.onComplete();
        }
    }
}
