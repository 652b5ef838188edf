package unnamed;

/**
 * Asks the speed-dial farm page to resume.
 */
public final class ResumeEvent {
}
