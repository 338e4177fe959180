/*
 * Static helpers that read an item's module report params and decide whether the item counts for
 * exposure.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

import app.report.ParentParams;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ItemExtKt {

    @Nullable
    public static final ParentParams getModuleParams(@Nullable Item item) {
        ParentParams parentParams = null;
        if (item != null) {
            // Only a ParentParams stored under this extra key is returned; a missing entry or a
            // value of another type gives null.
            Object moduleParams = item.getExtraData("item_module_params");
            if ((moduleParams instanceof ParentParams)) {
                parentParams = (ParentParams) moduleParams;
            }
        }
        return parentParams;
    }


    public static final boolean isValidForExposure(@Nullable Item item) {
        boolean valid = false;
        if (item == null) {
            return false;
        }
        if (!ItemValidator.isValidItem("", item)) {
            return false;
        }
        // Beyond passing ItemValidator, structural rows such as dividers, module heads, section
        // titles and extra tags, and local fake items, never count.
        if (!item.isDivider() && !item.isModuleItemHeadOrDiv() && !item.isPersonalizedRecommendItem() && !item.isTopicSectionTitle() && !item.isNewsExtraTag() && !item.isNewsExtraExpand() && !item.isNewsExtraMainTitle() && !item.isLocalFakeItem) {
            valid = true;
        }
        return valid;
    }

    public static final boolean canExposure(@NotNull Item item, @NotNull String exposureKey) {
        // The helper takes the exposure key first, so the arguments are passed in reverse order.
        return Exposable.ExposureHelper.canExpose(exposureKey, item);
    }

}
