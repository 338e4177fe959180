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
}
