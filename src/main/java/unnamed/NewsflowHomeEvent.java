package unnamed;

/**
 * Bus event: the home button on the news feed's tab bar was tapped. It is the request for the
 * channel settings under the tab bar's name, so the main event handler opens manage channels.
 */
public final class NewsflowHomeEvent extends ShowNewsChannelSettingsEvent {
}
