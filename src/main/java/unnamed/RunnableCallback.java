package unnamed;

/**
 * Names a {@link BaseRunnable} task for {@link StartupTaskManager}. Queued tasks run in the
 * order these constants are declared; tasks with the same name run in the order they were posted.
 */
public enum RunnableCallback {
    InitStartPageOnlineItem,
    InitStartPageOfflineItem,
    WebViewAdjustRenderPriority,
    WebViewLoadUserJs,
    ForceMarketingCenterCheck,
    RefreshTopUrls,
    LoadSavedPageIcon
}
