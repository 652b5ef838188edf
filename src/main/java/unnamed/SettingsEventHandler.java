/*
 * Subscriber that reacts to events for one settings fragment. A SettingsEvent pops the fragment's
 * back stack, while a NamedEvent or a theme change rebuilds its sections.
 */
package unnamed;

final class SettingsEventHandler {
    final SettingsFragment fragment;

    private SettingsEventHandler(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    /**
     * Only delegates to the private constructor; the byte argument is ignored.
     */
    SettingsEventHandler(SettingsFragment settingsFragment, byte unused) {
        this(settingsFragment);
    }

    @Subscribe
    public final void onSettingsEvent(SettingsEvent event) {
        this.fragment.popBackStack();
    }

    @Subscribe
    public final void onNamedEvent(NamedEvent event) {
        this.fragment.refreshSections();
    }

    @Subscribe
    public final void onThemeEvent(ThemeChangedEvent event) {
        this.fragment.refreshSections();
    }
}
