package comment.callback;

/**
 * Listener for title alpha changes
 */
public interface TitleAlphaListener {
    /**
     * Called when the alpha value changes
     * @param alpha The new alpha value
     */
    void onAlphaChanged(float alpha);

    /**
     * The title's alpha under the name the list views set it by; it reaches onAlphaChanged.
     */
    default void setTitleAlpha(float alpha) {
        onAlphaChanged(alpha);
    }
}
