/*
 * Event that carries only a name; SettingsEventHandler refreshes the settings sections when one
 * arrives.
 */
package unnamed;

public class NamedEvent {
    public final String name;

    public NamedEvent(String name) {
        this.name = name;
    }
}
