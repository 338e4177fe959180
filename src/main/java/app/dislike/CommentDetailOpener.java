package app.dislike;

/**
 * Lets a share panel's owner take a button of the panel over (see ShareDialog.ShareCallback).
 */
public interface CommentDetailOpener {

    /**
     * True when the callback handles the button with this id itself.
     */
    boolean intercept(int id);
}
