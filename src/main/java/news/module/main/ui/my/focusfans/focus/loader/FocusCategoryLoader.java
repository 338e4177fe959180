package news.module.main.ui.my.focusfans.focus.loader;

import app.focus.request.FocusCategoryRequestController;

/**
 * Loads the focus categories (FocusCategoryRequestController) and hands them to its Callback.
 */
public class FocusCategoryLoader extends FocusCategoryRequestController {

    public interface Callback extends FocusCategoryRequestController.CategoryListener {
    }
}
