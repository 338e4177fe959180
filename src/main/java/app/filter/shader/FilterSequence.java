/*
 * Keeps one live PagFilter for a FilterGroup and replaces it as items time out. In "sequence" play
 * mode, update steps nextIndex through the items in order and wraps to 0, and it flags changed
 * when the last item ends. In other modes, update recreates the filter at nextIndex whenever the
 * current one is absent or timed out. Each PagFilter is built from the group item at nextIndex,
 * the overlay at the same position if there is one, and the shared trigger manager and renderer.
 * render returns frames unchanged until update has created a filter.
 */
package app.filter.shader;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.ttpic.openapi.PTFaceAttr;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.effect.pipeline.FaceStyleFilter;
import app.effect.pipeline.overlay.layer.OverlayLayer;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.filter.config.FilterGroup;
import app.sticker.model.filter.config.FilterItem2;
import app.timing.core.TriggerManager;
import app.effect.FaceData2;
import core.detector.DetectorManager;

//  holds the current PagFilter of a filter group and switches its items in sequence or at random
public class FilterSequence {
    /**
     * The live filter. It is null before the first update and after reset.
     */
    public PagFilter current = null;
    public int currentIndex = -1;
    public int nextIndex = -1;
    public boolean first = true;
    public boolean changed = false;
    public FilterGroup config;
    public TriggerManager effectParams;
    public DetectorManager faceContext;
    /**
     * Trigger mode of the first item. A value of 1 lets getActiveIndex report nextIndex without a
     * ready filter, and the field stays 1 for a group with no items.
     */
    public int firstCount = 1;
    public List<OverlayLayer> overlays;
    public Map<Integer, ExpressionInfo> layerMap;
    public Set<Integer> layerIds;
    public String dirPath;
    public FaceStyleFilter renderer;
    public boolean looping;

    public FilterSequence(String dirPath, FilterGroup config, int startIndex, TriggerManager params, FaceStyleFilter filter, List<OverlayLayer> layers, boolean loop) {
        this.dirPath = dirPath;
        this.config = config;
        // In sequence mode, starting from -1 gives index 0. In random mode this pick is replaced
        // by startIndex just below.
        this.nextIndex = pickIndex(config, -1);

        if (config.getPlayMode().equals("random")) {
            this.nextIndex = startIndex;
        }

        this.effectParams = params;
        this.renderer = filter;
        this.overlays = layers;
        this.looping = loop;

        initCount(config);
    }

    private void initCount(FilterGroup filterGroup) {
        Iterator it = filterGroup.getItems().iterator();
        if (it.hasNext()) {
            this.firstCount = ((FilterItem2) it.next()).getTriggerMode();
        }
    }

    private PagFilter createCurrentFilter() {
        return createFilter(this.dirPath, this.nextIndex);
    }

    private PagFilter recreateFilter() {
        return createFilter(this.dirPath, this.nextIndex);
    }

    public int getItemCount() {
        return this.config.getItems().size();
    }

    public int getItemTotal() {
        return this.config.getItems().size();
    }

    /**
     * Returns -1 when the first item's trigger mode is not 1 and the current filter is missing or
     * not ready. Otherwise it returns nextIndex.
     */
    public int getActiveIndex() {
        if (this.firstCount == 1) {
            return this.nextIndex;
        }
        if (this.current == null || !this.current.isReady()) {
            return -1;
        }
        return this.nextIndex;
    }

    /**
     * Releases the live filter and restores the state of a fresh sequence, including a newly
     * picked starting index.
     */
    public void reset() {
        if (this.current != null) {
            this.current.release();
        }
        this.current = null;
        this.currentIndex = -1;
        this.nextIndex = pickIndex(this.config, -1);
        this.changed = false;
        this.first = true;
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * In sequence mode advanceFilter decides the filter. Otherwise a new filter is made only when
     * none exists or the current one has timed out, and the old one is released first. Either way
     * a filter exists afterwards, because updateFaceAttr is called on it.
     */
    public void update(PTFaceAttr faceAttr) {
        if (this.config.getPlayMode().equals("sequence")) {
            this.current = advanceFilter(faceAttr.ʻʾ());
        } else if (this.current == null || this.current.isTimeout(faceAttr.ʻʾ())) {
            PagFilter previous = this.current;
            if (previous != null) {
                previous.release();
                this.changed = true;
            }
            this.current = recreateFilter();
        }
        this.current.updateFaceAttr(faceAttr);
        this.first = false;
    }

    public Frame render(Frame frame, PTFaceAttr faceAttr, FaceData2 faceData, DetectorManager detectorManager) {
        return this.current != null ? this.current.render(frame, faceAttr, faceData, detectorManager) : frame;
    }

    public void bindLayers(Map<Integer, ExpressionInfo> map, Set<Integer> set, DetectorManager detectorManager) {
        this.layerMap = map;
        this.layerIds = set;
        this.faceContext = detectorManager;
    }

    private PagFilter advanceFilter(long currentTime) {
        if (this.current == null) {
            return createCurrentFilter();
        }
        if (this.current.isTimeout(currentTime)) {
            this.current.release();
            // changed turns true only when the item that just ended is the last one. For example,
            // with 3 items, index 2 ending sets it, and nextIndex then wraps to 0.
            this.changed = this.nextIndex == this.config.getItems().size() - 1;
            this.nextIndex = pickIndex(this.config, this.nextIndex);
            return createCurrentFilter();
        }
        return this.current;
    }

    private PagFilter createFilter(String path, int index) {
        PagFilter filter = new PagFilter();
        OverlayLayer layer;
        // Overlays match items by position, so an index past the end of the overlay list gives the
        // filter no overlay.
        if (this.overlays == null || this.overlays.size() <= index) {
            layer = null;
        } else {
            layer = this.overlays.get(index);
        }
        filter.setup(path, (FilterItem2) this.config.getItems().get(index), this.effectParams, layer);
        filter.setBitmapRenderer(this.renderer);
        filter.setEnabled(this.looping);
        return filter;
    }

    /**
     * Sequence mode returns the next item and wraps: with 3 items, 2 gives 0 and -1 gives 0. Any
     * other mode ignores index and picks at random among all items, so the same item can repeat.
     */
    public int pickIndex(FilterGroup filterGroup, int index) {
        if (filterGroup.getPlayMode().equals("sequence")) {
            return (index + 1) % filterGroup.getItems().size();
        }
        return new Random().nextInt(filterGroup.getItems().size());
    }
}
