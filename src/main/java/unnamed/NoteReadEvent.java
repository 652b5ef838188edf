package unnamed;

/**
 * Posted when the user has read the current gift note.
 */
public final class NoteReadEvent {
}
