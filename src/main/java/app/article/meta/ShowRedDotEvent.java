package app.article.meta;

/**
 * Sticky event posted by RedDotManager when a red dot is shown, so the home views holding dots
 * update theirs.
 */
public class ShowRedDotEvent {
}
