/*
 * Pairs a joke with the ad card controller, if any, used on its detail page.
 */
package unnamed;

final class ContentItem {

    JokeItem item;
    AdCardController request;

    ContentItem(JokeItem ji) {
        item = ji;
    }
}
