package comment.callback;

/**
 * View interface for comment detail title bar
 */
public interface CommentTitleBarView {

    /**
     * Change the title text and display mode
     *
     * @param mainTitle      The main title text
     * @param subTitle       The subtitle text
     * @param additionalInfo Additional information text
     * @param displayMode    Display mode
     */
    void changeTitle(String mainTitle, String subTitle, String additionalInfo, int displayMode);

    /**
     * Resume/reset title bar to default state
     */
    void resumeTitleBar();

    /**
     * Show title bar underline
     *
     * @param visibility Underline visibility value
     */
    void showCommentTitleBarUnderline(int visibility);
}
