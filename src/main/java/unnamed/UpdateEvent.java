package unnamed;

/**
 * Asks the main activity to update the action bar alignment view.
 */
public class UpdateEvent {
    public final UpdateType type;

    public UpdateEvent(UpdateType type) {
        this.type = type;
    }
}
