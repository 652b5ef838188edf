package unnamed;

/**
 * Bus event: the home button on the news feed's tab bar was tapped.
 */
public final class NewsflowHomeEvent {
}
