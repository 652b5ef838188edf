package unnamed;

/**
 * Posted after the gift note was read and the account details were refreshed, so account views
 * can show the new credit.
 */
public final class AccountRefreshEvent {
}
