/*
 * Badge kinds an item reports through getBadges; FavoriteItemBinder turns COUNTER, NEW and
 * ADD_FAV_NEW into views.
 */
package unnamed;

public enum BadgeType {
	UNKNOWN,
	COUNTER,
	NEW,
	ADD_FAV_NEW;
}
