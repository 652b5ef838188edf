package unnamed;

/**
 * What was opened from a page (statistics name, written as the constant's name).
 */
public enum NewsListSource {
    news_list,
    weather_search,
    camera,
    dialer
}
