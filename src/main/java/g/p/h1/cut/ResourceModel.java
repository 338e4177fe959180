/*
 * Immutable snapshot of an editing session: the selected cut's id, a flashing flag, the current
 * cuts, an optional backup list, transition models with a position, and a smart cut code. Reads
 * either return fields directly or derive values from the cut list, such as total play duration,
 * MediaClipModel lists built by each cut's toMediaClip, or the selected cut. Changes go through
 * copy or copy$default, which produce a new instance and leave this one untouched. Several fields
 * have two getters that return the same value.
 */
package g.p.h1.cut;

import com.tencent.weseevideo.model.effect.VideoTransitionModel;
import com.tencent.weseevideo.model.resource.MediaClipModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResourceModel {

    /**
     * Matched against each CutModel's id by findSelected; null in both default-filling
     * constructors.
     */
    @Nullable
    public final String selectUuid;
    public final boolean flashing;
    @NotNull
    public final List<CutModel> data;
    @Nullable
    public final List<CutModel> backupData;
    @NotNull
    public final ArrayList<VideoTransitionModel> transitionData;
    /**
     * Defaults to -1 in both default-filling constructors, while smartCut defaults to 0.
     */
    public final int transitionIndex;
    public final int smartCut;

    public ResourceModel(@Nullable String selectUuid, boolean flashing, @NotNull List<CutModel> data,
                         @Nullable List<CutModel> backupData, @NotNull ArrayList<VideoTransitionModel> transitionData,
                         int transitionIndex, int smartCut) {
        this.selectUuid = selectUuid;
        this.flashing = flashing;
        this.data = data;
        this.backupData = backupData;
        this.transitionData = transitionData;
        this.transitionIndex = transitionIndex;
        this.smartCut = smartCut;
    }

    public final long getTotalDuration() {
        // Sums each cut's play duration in list order, and an empty list gives 0. Cuts of 1000 and
        // 2500 give 3500.
        long duration = 0;

        for (CutModel it : data) {
            duration += it.getClipResource().getPlayDuration();
        }

        return duration;
    }

    @Nullable
    public final List<CutModel> getBackupDataOrNull() {
        return backupData;
    }

    @Nullable
    public final List<MediaClipModel> getBackupClips() {
        // A missing backup list is reported as null, not as an empty list.
        if (backupData == null) return null;
        ArrayList<MediaClipModel> list = new ArrayList<MediaClipModel>(CollectionsKt.collectionSizeOrDefault(backupData, 10));
        for (CutModel it : backupData) {
            list.add(it.toMediaClip());
        }
        return list;
    }

    @NotNull
    public final List<CutModel> getDataItems() {
        return data;
    }

    public final boolean isFlashingEnabled() {
        return flashing;
    }

    @NotNull
    public final List<MediaClipModel> getDataClips() {
        // Builds a new list on each call, with one MediaClipModel per cut in the same order.
        // Changing it does not change data.
        ArrayList<MediaClipModel> list = new ArrayList<MediaClipModel>(CollectionsKt.collectionSizeOrDefault(data, 10));
        for (CutModel it : data) {
            list.add(it.toMediaClip());
        }
        return list;
    }

    @Nullable
    public final String getSelectedUuid() {
        return selectUuid;
    }

    @Nullable
    public final CutModel findSelected() {

        // Linear scan that returns the first cut whose id equals selectUuid, or null when none
        // matches.
        for (CutModel it : data) {
            if (Intrinsics.areEqual((Object) it.getCutId(), (Object) selectUuid)) return it;
        }
        return null;
    }

    public final int getSmartCutType() {
        return smartCut;
    }

    @NotNull
    public final ArrayList<VideoTransitionModel> getTransitionList() {
        return transitionData;
    }

    public final int getTransitionPosition() {
        return transitionIndex;
    }

    // Default-argument constructor: every set mask bit replaces the matching argument with its default.
    public ResourceModel(String selectUuid, boolean flashing, List<CutModel> data, List<CutModel> backupData,
                         ArrayList<VideoTransitionModel> transitionData, int transitionIndex, int smartCut,
                         int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bits 0x1 through 0x40 follow the parameter order. For example, mask 0x21 sets selectUuid
        // to null and transitionIndex to -1, and the other arguments are used as passed.
        this((mask & 1) != 0 ? null : selectUuid, (mask & 2) != 0 ? false : flashing,
                (mask & 4) != 0 ? CollectionsKt__CollectionsKt.ʽ() : data,
                (mask & 8) != 0 ? CollectionsKt__CollectionsKt.ʽ() : backupData,
                (mask & 0x10) != 0 ? new ArrayList<VideoTransitionModel>() : transitionData,
                (mask & 0x20) != 0 ? -1 : transitionIndex, (mask & 0x40) != 0 ? 0 : smartCut);
    }

    public ResourceModel() {
        // Uses the same defaults as a full mask on the default-argument constructor, with a new
        // empty transition list for each instance.
        this(null, false, CollectionsKt__CollectionsKt.ʽ(), CollectionsKt__CollectionsKt.ʽ(), new ArrayList<VideoTransitionModel>(), -1, 0);
    }

    // Default-argument copy: every set mask bit keeps the current value of the matching field.
    public static ResourceModel copy$default(ResourceModel model, String selectUuid, boolean flashing,
                                             List<CutModel> data, List<CutModel> backupData,
                                             ArrayList<VideoTransitionModel> transitionData, int transitionIndex,
                                             int smartCut, int mask, Object marker) {
        // Bit 0x1 keeps selectUuid, 0x2 flashing, 0x4 data, 0x8 backupData, 0x10 transitionData,
        // 0x20 transitionIndex and 0x40 smartCut. Mask 0x7E therefore changes only the selection.
        return model.copy((mask & 1) != 0 ? model.selectUuid : selectUuid,
                (mask & 2) != 0 ? model.flashing : flashing,
                (mask & 4) != 0 ? model.data : data,
                (mask & 8) != 0 ? model.backupData : backupData,
                (mask & 0x10) != 0 ? model.transitionData : transitionData,
                (mask & 0x20) != 0 ? model.transitionIndex : transitionIndex,
                (mask & 0x40) != 0 ? model.smartCut : smartCut);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof ResourceModel) {
                ResourceModel other = (ResourceModel) o;
                // Lists are compared with their own equals, so models holding equal cuts in the
                // same order are equal even when the list objects differ.
                if (Intrinsics.areEqual((Object) selectUuid, (Object) other.selectUuid) && flashing == other.flashing
                        && Intrinsics.areEqual(data, other.data) && Intrinsics.areEqual(backupData, other.backupData)
                        && Intrinsics.areEqual(transitionData, other.transitionData) && transitionIndex == other.transitionIndex
                        && smartCut == other.smartCut) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Flashing counts as 1 or 0, and the two ints are added directly. Raising transitionIndex
        // by one raises the hash by 31.
        int result = (selectUuid != null ? selectUuid.hashCode() : 0) * 31;
        result = (result + (flashing ? 1 : 0)) * 31;
        result = (result + (data != null ? data.hashCode() : 0)) * 31;
        result = (result + (backupData != null ? backupData.hashCode() : 0)) * 31;
        return ((result + (transitionData != null ? transitionData.hashCode() : 0)) * 31 + transitionIndex) * 31
                + smartCut;
    }

    @Override
    @NotNull
    public String toString() {
        // transitionIndex and smartCut print as transitionPosition and smartCutType.
        return "ResourceModel(selectUuid=" + selectUuid + ", flashing=" + flashing + ", data=" + data
                + ", backupData=" + backupData + ", transitionData=" + transitionData + ", transitionPosition="
                + transitionIndex + ", smartCutType=" + smartCut + ")";
    }

    @NotNull
    public final ResourceModel copy(@Nullable String selectUuid, boolean flashing, @NotNull List<CutModel> data,
                                    @Nullable List<CutModel> backupData, @NotNull ArrayList<VideoTransitionModel> transitionData,
                                    int transitionIndex, int smartCut) {
        // The lists are stored by reference, so a copy shares them with its source unless new
        // lists are passed.
        return new ResourceModel(selectUuid, flashing, data, backupData, transitionData, transitionIndex, smartCut);
    }

    @Nullable
    public final String getSelectUuid() {
        return selectUuid;
    }

    public final boolean isFlashing() {
        return flashing;
    }

    @NotNull
    public final List<CutModel> getData() {
        return data;
    }

    @Nullable
    public final List<CutModel> getBackupData() {
        return backupData;
    }

    @NotNull
    public final ArrayList<VideoTransitionModel> getTransitionData() {
        return transitionData;
    }

    public final int getTransitionIndex() {
        return transitionIndex;
    }

    public final int getSmartCut() {
        return smartCut;
    }
}
