package app.list.item;

import com.tencent.news.model.pojo.Item;

import app.report.ParentParams;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemExtKt {

    /**
     * Returns the ParentParams stored in extra data under "item_module_params". Returns null for a
     * null item, a missing entry or a value of another type.
     */
    @Nullable
    public static final ParentParams getModuleParams(@Nullable Item item) {
        ParentParams parentParams = null;
        if (item != null) {
            Object moduleParams = item.getExtraData("item_module_params");
            if ((moduleParams instanceof ParentParams)) {
                parentParams = (ParentParams) moduleParams;
            }
        }
        return parentParams;
    }


    /**
     * An item counts for exposure only if it is non-null and passes ItemValidator. It must also
     * not be a divider, module head, recommendation or topic title, news-extra tag, expand or main
     * title, or local fake item.
     */
    public static final boolean isValidForExposure(@Nullable Item $this$isValidForExposure) {
        boolean z = false;
        if ($this$isValidForExposure == null) {
            return false;
        }
        if (!ItemValidator.isValidItem("", $this$isValidForExposure)) {
            return false;
        }
        if (!$this$isValidForExposure.isDivider() && !$this$isValidForExposure.isModuleItemHeadOrDiv() && !$this$isValidForExposure.isPersonalizedRecommendItem() && !$this$isValidForExposure.isTopicSectionTitle() && !$this$isValidForExposure.isNewsExtraTag() && !$this$isValidForExposure.isNewsExtraExpand() && !$this$isValidForExposure.isNewsExtraMainTitle() && !$this$isValidForExposure.isLocalFakeItem) {
            z = true;
        }
        return z;
    }

    public static final boolean canExposure(@NotNull Item $this$canExposure, @NotNull String exposureKey) {
        return Exposable.ExposureHelper.canExpose(exposureKey, $this$canExposure);
    }

}
