package unnamed;

/**
 * Posted once the splash screen has been drawn.
 */
public class SplashDrawnEvent {
}
