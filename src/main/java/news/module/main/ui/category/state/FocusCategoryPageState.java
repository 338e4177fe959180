package news.module.main.ui.category.state;

/**
 * Whether the follow category page (FocusCategoryActivity) is open: it sets this when created and
 * clears it when destroyed.
 */
public class FocusCategoryPageState {

    private static volatile boolean showing;

    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }

    public static boolean isShowing() {
        return showing;
    }
}
