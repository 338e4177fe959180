/*
 * Converts MediaClipModel objects into CutModel objects and rebuilds clips whose selection is
 * longer than their source. toCutModel builds one cut with a fresh random uuid, and toCutModels
 * maps a whole list through it in order. normalizeClips walks a list of cuts and replaces only the
 * clip resource of each offending entry, keeping its uuid, video settings and audio model.
 */
package g.p.h1.cut;

import com.tencent.weseevideo.model.resource.MediaClipModel;

import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.collections.CollectionsKt___CollectionsKt;
import org.jetbrains.annotations.NotNull;

public final class ClipMapper {

    /**
     * Shared stateless instance; toCutModels calls toCutModel through it.
     */
    public static final ClipMapper INSTANCE = new ClipMapper();

    @NotNull
    public final CutModel toCutModel(@NotNull MediaClipModel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Mask 1 makes the CutModel constructor ignore the null uuid and generate a random one.
        // The audio configuration is passed on as it is.
        return new CutModel(null, ConfigNotifier.Companion.fromModel(it.getResource()),
                CommentListCallback.Companion.fromModel(it.getVideoConfiguration()),
                it.getAudioConfiguration(), 1, null);
    }

    @NotNull
    public final List<CutModel> normalizeClips(@NotNull List<CutModel> data) {
        Intrinsics.checkNotNullParameter(data, "data");

        List<CutModel> list = CollectionsKt___CollectionsKt.ᴵ((Collection) data);
        // Each int yielded by the reversed progression is used as an index into list, and matching
        // entries are replaced by set.
        Iterator iterator = RangesKt.reversed((IntProgression) CollectionsKt__CollectionsKt.ʼ((Collection) data)).iterator();
        while (iterator.hasNext()) {
            int n = ((IntIterator) iterator).ʼ();

            CutModel item = list.get(n);
            // Only clips whose source duration is shorter than the selected duration are rebuilt;
            // all others stay untouched.
            if (item.getClipResource().getSourceDuration() < item.getClipResource().getSelectDuration()) {
                // Copy mask 13 (1+4+8) keeps uuid, video settings and audio model and swaps in the
                // new resource. The third resource argument is selectDuration divided by speed,
                // truncated to long: 3000 at speed 2 gives 1500.
                list.set(n, CutModel.copy$default(item, null, ConfigNotifier.copy$default(item.getClipResource(), null, 0, (long) (item.getClipResource().getSelectDuration() / item.getClipResource().getSpeed()), 0, 0, 0, 0, item.getClipResource().getSelectStart(), item.getClipResource().getSelectDuration(), 0, item.getClipResource().getSelectDuration() * 1000, 0, 0, 0, 0, 0, 64123, null), null, null, 13, null));
            }

        }

        return list;
    }

    @NotNull
    public final List<CutModel> toCutModels(@NotNull List<MediaClipModel> resource) {
        Intrinsics.checkNotNullParameter(resource, "resource");

        // Capacity equals the input size, and results keep the input order.
        ArrayList<CutModel> list = new ArrayList<CutModel>(CollectionsKt.collectionSizeOrDefault(resource, 10));
        for (MediaClipModel it : resource) {
            list.add(INSTANCE.toCutModel(it));

        }

        return list;
    }
}
