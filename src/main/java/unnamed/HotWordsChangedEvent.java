package unnamed;

/**
 * Posted when pushed hot words were replaced, so their views reload them.
 */
public final class HotWordsChangedEvent {
}
