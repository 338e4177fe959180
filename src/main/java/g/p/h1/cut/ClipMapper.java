package g.p.h1.cut;

import com.tencent.weseevideo.model.resource.MediaClipModel;

import j.a2.l0;
import j.a2.u;
import j.k2.v.f0;
import j.o2.i_2;
import j.o2.q_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.collections.CollectionsKt___CollectionsKt;
import m.e.a.d_2;

public final class ClipMapper {

    /**
     * Single shared instance; its methods work only on their arguments.
     */
    public static final ClipMapper INSTANCE = new ClipMapper();

    @d_2
    public final CutModel toCutModel(@d_2 MediaClipModel it) {
        f0.ˆ(it, "it");
        // Mask 1 makes the constructor ignore the null uuid and generate a random one. Converting
        // the same clip twice therefore gives two different ids.
        return new CutModel(null, ConfigNotifier.Companion.fromModel(it.getResource()),
                CommentListCallback.Companion.fromModel(it.getVideoConfiguration()),
                it.getAudioConfiguration(), 1, null);
    }

    @d_2
    public final List<CutModel> normalizeClips(@d_2 List<CutModel> data) {
        f0.ˆ(data, "data");

        List<CutModel> list = CollectionsKt___CollectionsKt.ᴵ((Collection) data);
        Iterator iterator = q_2.ʻ((i_2) CollectionsKt__CollectionsKt.ʼ((Collection) data)).iterator();
        while (iterator.hasNext()) {
            int n = ((l0) iterator).ʼ();

            CutModel item = list.get(n);
            // A clip whose selected span is longer than its source is rewritten from its selection
            // values. The third argument becomes selectDuration / speed, truncated to long (4000
            // at speed 2.0 gives 2000). Outer mask 13 replaces only the clip resource.
            if (item.getClipResource().getSourceDuration() < item.getClipResource().getSelectDuration()) {
                list.set(n, CutModel.copy$default(item, null, ConfigNotifier.copy$default(item.getClipResource(), null, 0, (long) (item.getClipResource().getSelectDuration() / item.getClipResource().getSpeed()), 0, 0, 0, 0, item.getClipResource().getSelectStart(), item.getClipResource().getSelectDuration(), 0, item.getClipResource().getSelectDuration() * 1000, 0, 0, 0, 0, 0, 64123, null), null, null, 13, null));
            }

        }

        return list;
    }

    @d_2
    public final List<CutModel> toCutModels(@d_2 List<MediaClipModel> resource) {
        f0.ˆ(resource, "resource");

        // Input order is kept, and every element gets a fresh random uuid through toCutModel.
        ArrayList<CutModel> list = new ArrayList<CutModel>(u.ʻ(resource, 10));
        for (MediaClipModel it : resource) {
            list.add(INSTANCE.toCutModel(it));

        }

        return list;
    }
}
