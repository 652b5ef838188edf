package unnamed;

/**
 * The search state that a {@link SearchProviderHolder} creates with itself and keeps.
 */
final class SearchState {
}
