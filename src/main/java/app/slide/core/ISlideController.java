package app.slide.core;

/**
 * Lets a page turn drag-to-go-back off and ask whether it is off.
 */
public interface ISlideController {

    /**
     * @param disable 是否禁用拖动返回
     */
    void disableSlide(boolean disable);

    /**
     * @return 是否禁用了拖动返回
     */
    boolean isSlideDisable();

    void setNeedDimMaskView(boolean require);
}
