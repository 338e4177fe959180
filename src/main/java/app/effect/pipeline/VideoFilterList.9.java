package app.effect.pipeline;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.filament.FilamentFilter;
import com.tencent.ttpic.filament.FilamentParticleFilter;
import com.tencent.ttpic.filter.EffectTriggerFilter;
import com.tencent.ttpic.filter.blurmaskfilter.BlurMaskFilter;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.media.core.base.filter.AppliedEffect;
import app.media.core.base.filter.EffectFilter;
import app.media.core.base.filter.FilterBase;
import app.media.core.common.detect.DetectorManager;
import app.media.effect.custom.sticker.StickerFilter;
import app.filter.shader.BorderFilter;
import app.filter.shader.ChainFilter;
import app.media.effect.filter.EarlyBindEffect;
import app.media.effect.filter.FaceCropFilter;
import app.media.effect.filter.FaceEffectFilter;
import app.media.effect.filter.FaceMaskFilter;
import app.filter.shader.FilterModule;
import app.media.effect.filter.FloatingFilter;
import app.filter.shader.IndexedUpdateFilter;
import app.media.effect.filter.LayoutFilter;
import app.media.effect.filter.LookupFilter;
import app.media.effect.filter.MotionFilter;
import app.filter.shader.PreviewFilter;
import app.media.effect.filter.PriorityFilter;
import app.media.effect.filter.ReloadableFilter;
import app.media.effect.filter.SegmentCompositeFilter;
import app.media.effect.filter.SegmentFilter;
import app.media.effect.filter.SegmentMaskFilter;
import app.media.effect.filter.SegmentOutputFilter;
import app.media.effect.filter.SequenceBorderFilter;
import app.filter.shader.TimelineRenderer;
import app.filter.shader.ToneFilter;
import app.media.effect.render.DetectResult;
import app.sticker.model.ExpressionInfo;
import app.sticker.model.VideoMaterial;
import app.media.effect.render.pipeline.layer.overlay.OverlayLayer;
import app.media.effect.render.pipeline.post.GlitchFilter;
import app.media.effect.render.pipeline.sequence.FrameSequencer;
import app.face.detect.FilterFlags;
import app.timing.core.SequenceTrigger;
import app.timing.core.TriggerCtrlItem;
import app.timing.core.TriggerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the filter groups of one effect material. It passes per-frame data and sizes to them, and
 * applyFilters runs their one-time setup, group by group.
 */
public class VideoFilterList {
    public VideoMaterial material;
    public FilterWrapper filamentItem;
    public ExpressionHandler expressionHandler;
    public List<PreviewFilter> previewFilters;
    public StickerFilter stickerFilterItem;
    public EarlyBindEffect earlyBindEffect;
    public FloatingFilter floatingFilter;
    public BlurMaskFilter blurMaskFilter;
    public List<FilterWrapper> postEffectItems;
    public List<FilterModule> timelineItems;
    public DetectorManager detectorManager;
    public TriggerManager triggerManager;
    public FilterWrapper firstMaskItem;
    public FilterWrapper secondMaskItem;
    public FilterWrapper reloadableItem;
    public FilterWrapper segmentItem;
    public FilterWrapper maskFilter;
    public FilterWrapper mainEffectItem;
    public List<FilterWrapper> preItems;
    public List<FilterWrapper> videoItems;
    public List<FilterWrapper> postItems;
    public List<FilterWrapper> afterItems;
    public List<FilterWrapper> renderablePreItems;
    public FilterWrapper timelineItem;
    public FilterWrapper motionItem;
    public List<FilterWrapper> triggerItems;
    public List<FilterWrapper> contextItems;
    public List<FilterWrapper> appliedItems;
    public List<FilterWrapper> addedItems;
    public List<FilterWrapper> refreshableItems;
    public List<FilterWrapper> preparableItems;
    public SegmentOutputFilter segmentOutputFilter;
    public FilamentParticleFilter particleFilter;
    public OverlayLayer overlayLayer;
    public OverlayLayer secondOverlayLayer;
    public EffectFilter extraEffectFilter;
    public PriorityFilter priorityFilter;
    public FaceCropFilter faceCropFilter;
    public SegmentMaskFilter segmentMaskFilter;
    public SegmentCompositeFilter segmentCompositeFilter;
    public BaseFilter segmentShaderFilter;
    public FilterWrapper borderItem;
    public List<EffectFilter> effectFilters = new ArrayList<>();
    public List<FilterWrapper> extraItems = new ArrayList<>();
    /**
     * Pass-through shader: each fragment samples inputImageTexture at its own coordinate
     * unchanged, so this filter draws a plain copy of its input.
     */
    public BaseFilter copyFilter = new BaseFilter("precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() \n{\ngl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n}\n");
    /**
     * Both two-slot arrays hold nulls until applyFilters fills every slot with a new Frame.
     */
    public Frame[] cacheFBO = new Frame[2];
    public Frame[] effectFBO = new Frame[2];
    public Map<Integer, Float> scoreHashmap = new HashMap<>();
    /**
     * Starts at -1 until something assigns a level.
     */
    public int bgBlurLevel = -1;
    public FrameSequencer faceFilter = new FrameSequencer();
    public RenderHelper renderHelper = new RenderHelper();
    public LookupFilter lookup = new LookupFilter();
    public FaceEffectFilter faceEffectFilter = new FaceEffectFilter();
    public ChainFilter chainFilter = new ChainFilter();
    public List<FilterWrapper> pendingItems = new ArrayList<>();
    public List<FilterWrapper> nodes = new ArrayList<>();
    public List<FilterWrapper> effectItems = new ArrayList<>();
    public List<FilterWrapper> faceItems = new ArrayList<>();
    public List<FilterWrapper> beautyItems = new ArrayList<>();
    /**
     * applyFilters sets these eight lists up strictly from first to eighth. Each is iterated
     * without a null check, so none may be replaced with null.
     */
    public List<FilterWrapper> firstLayerItems = new ArrayList<>();
    public List<FilterWrapper> secondLayerItems = new ArrayList<>();
    public List<FilterWrapper> thirdLayerItems = new ArrayList<>();
    public List<FilterWrapper> fourthLayerItems = new ArrayList<>();
    public List<FilterWrapper> fifthLayerItems = new ArrayList<>();
    public List<FilterWrapper> sixthLayerItems = new ArrayList<>();
    public List<FilterWrapper> seventhLayerItems = new ArrayList<>();
    public List<FilterWrapper> eighthLayerItems = new ArrayList<>();
    public List<EffectFilter> cacheFilterList = new ArrayList<>();
    public List<EffectFilter> combinedFilterList = new ArrayList<>();
    public LayoutFilter layoutHelper = new LayoutFilter();

    /**
     * Only wrappers holding an EffectFilter get the size and frame time; the rest are skipped. The
     * list itself must be non-null.
     */
    public void updateVideoSize(List<FilterWrapper> list, int videoWidth, int videoHeight, double frameTime) {
        for (FilterWrapper filterWrapper : list) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).updateVideoSize(videoWidth, videoHeight, frameTime);
            }
        }
    }

    /**
     * Order matters. Timeline modules, filter expressions and the handler all see the sets as
     * passed in. Only the reloadable filter at the end also sees the frozen flag that may be added
     * below.
     */
    public void applyFrameData(Map<Integer, ExpressionInfo> expressions, Set<Integer> triggeredExpressions, long timestamp, DetectorManager detector) {
        if (timelineItems != null) {
            for (FilterModule module : timelineItems) {
                module.updateExpression(expressions, triggeredExpressions, detector);
            }
        }
        updateFilterExpressions(expressions, triggeredExpressions, detector);
        if (expressionHandler != null) {
            expressionHandler.handleExpressions(expressions, triggeredExpressions, detector);
        }
        // updateSegmentState() is the left operand of &&, so it is called on every frame even when
        // triggeredExpressions is null. Only the add is skipped then.
        if (updateSegmentState() && triggeredExpressions != null) {
            // This writes into the caller's set, so the frozen flag stays visible to whoever reads
            // the set after this call.
            triggeredExpressions.add(PTFaceAttr.PTExpression.ALL_VIEWER_ITEM_FRAME_FROZEN.value);
        }
        if (reloadableItem != null) {
            FilterBase filter = reloadableItem.filter;
            if (filter != null) {
                reloadableItem.updateParams((Object) null);
                ((ReloadableFilter) filter).updateExpression(expressions, triggeredExpressions, timestamp, detector);
            }
        }
    }

    public void setEffectSource(DetectResult detectResult) {
        updateNodes(detectResult, pendingItems);
    }

    /**
     * A null list is a no-op. Elements are not null-checked.
     */
    public void updatePreviewList(DetectResult result, List<? extends EffectFilter> filterList) {
        if (filterList == null) {
            return;
        }
        for (EffectFilter effectFilter : filterList) {
            effectFilter.updatePreview(result);
        }
    }

    public void updatePreviewSized(DetectResult result, List<? extends EffectFilter> filterList, int width, int height) {
        if (filterList == null) {
            return;
        }
        for (EffectFilter effectFilter : filterList) {
            // Only IndexedUpdateFilter entries receive the width and height; all others get the
            // size-less update.
            if (effectFilter instanceof IndexedUpdateFilter) {
                effectFilter.updatePreview(result, width, height);
            } else {
                effectFilter.updatePreview(result);
            }
        }
    }

    /**
     * Only EffectTriggerFilter entries whose id matches triggerId are refreshed; every other entry
     * is left as it was.
     */
    public void updatePreviewByTrigger(int triggerId, DetectResult result, List<FilterWrapper> filterList) {
        if (effectFilters == null) {
            return;
        }
        for (FilterWrapper filterWrapper : filterList) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectTriggerFilter && triggerId == ((EffectTriggerFilter) filter).ʽ()) {
                filterWrapper.filter.updatePreview(result);
            }
        }
    }

    /**
     * Clears the triggered state of each RenderContext filter whose trigger id equals triggerId.
     * Other filters keep their state.
     */
    public void resetTriggerById(int triggerId, DetectResult detectResult, List<FilterWrapper> list, int width, int height) {
        if (effectFilters == null) {
            return;
        }
        for (FilterWrapper filterWrapper : list) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof RenderContext && triggerId == ((RenderContext) filter).getTriggerId()) {
                ((RenderContext) filterWrapper.filter).setTriggered(false);
            }
        }
    }

    /**
     * A null list is a no-op. Otherwise every RenderContext filter in it is set back to
     * untriggered, whatever its id.
     */
    public void resetTriggers(List<FilterWrapper> filterList) {
        if (filterList == null) {
            return;
        }
        for (FilterWrapper filterWrapper : filterList) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof RenderContext) {
                ((RenderContext) filter).setTriggered(false);
            }
        }
    }

    /**
     * Runs each group's setup once, in the order written here. Groups checked for null may be
     * absent. cacheFilterList, combinedFilterList, the eight layer lists, effectItems and
     * triggerItems are iterated directly and must be non-null. triggerItems has no initializer, so
     * it must be assigned before this runs or the loop throws NullPointerException.
     */
    public void applyFilters() {
        if (pendingItems != null) {
            for (FilterWrapper filterWrapper : pendingItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof EffectFilter) {
                    ((EffectFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        if (faceItems != null) {
            for (FilterWrapper filterWrapper : faceItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof EffectFilter) {
                    ((EffectFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        if (extraItems != null) {
            for (FilterWrapper filterWrapper : extraItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof EffectFilter) {
                    ((EffectFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        if (refreshableItems != null) {
            for (FilterWrapper filterWrapper : refreshableItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof RefreshableFilter) {
                    ((RefreshableFilter) filter).refresh();
                }
            }
        }
        if (preparableItems != null) {
            for (FilterWrapper filterWrapper : preparableItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof PreparableFilter) {
                    ((PreparableFilter) filter).prepare();
                }
            }
        }
        if (beautyItems != null) {
            for (FilterWrapper filterWrapper : beautyItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof EffectFilter) {
                    ((EffectFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        if (nodes != null) {
            for (FilterWrapper filterWrapper : nodes) {
                FilterBase filter = filterWrapper.filter;
                // Only these three node types are set up; any other filter in nodes is left
                // untouched.
                if (filter instanceof IndexedUpdateFilter) {
                    ((IndexedUpdateFilter) filter).ApplyGLSLFilter();
                } else if (filter instanceof OverlayPreviewFilter) {
                    ((OverlayPreviewFilter) filter).ApplyGLSLFilter();
                } else if (filter instanceof ToneFilter) {
                    ((ToneFilter) filter).ApplyGLSLFilter();
                }
            }
        }
        // setPreviewFilters replaces both lists with the caller's; passing null there makes these
        // loops throw.
        for (EffectFilter effectFilter : cacheFilterList) {
            effectFilter.ApplyGLSLFilter();
        }
        for (EffectFilter effectFilter : combinedFilterList) {
            effectFilter.ApplyGLSLFilter();
        }
        for (FilterWrapper filterWrapper : firstLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : secondLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : thirdLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : fourthLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : fifthLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : sixthLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : seventhLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : eighthLayerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectFilter) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        // No instanceof check: every entry in effectItems must hold an EffectFilter.
        for (FilterWrapper filterWrapper : effectItems) {
            ((EffectFilter) filterWrapper.filter).ApplyGLSLFilter();
        }
        if (reloadableItem != null) {
            FilterBase filter = reloadableItem.filter;
            if (filter != null) {
                ((ReloadableFilter) filter).reloadShaders(material.getDataPath());
            }
        }
        if (mainEffectItem != null) {
            FilterBase filter = mainEffectItem.filter;
            if (filter != null) {
                ((EffectFilter) filter).ApplyGLSLFilter();
            }
        }
        if (faceCropFilter != null) {
            faceCropFilter.init();
        }
        if (previewFilters != null) {
            for (PreviewFilter previewFilter : previewFilters) {
                if (previewFilter != null) {
                    previewFilter.ApplyGLSLFilter();
                }
            }
        }
        if (priorityFilter != null) {
            priorityFilter.ApplyGLSLFilter();
        }
        if (extraEffectFilter != null) {
            extraEffectFilter.ApplyGLSLFilter();
        }
        if (overlayLayer != null) {
            overlayLayer.init();
        }
        if (secondOverlayLayer != null) {
            secondOverlayLayer.init();
        }
        if (contextItems != null) {
            for (FilterWrapper filterWrapper : contextItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof RenderContext) {
                    ((RenderContext) filter).apply();
                }
            }
        }
        if (appliedItems != null) {
            for (FilterWrapper filterWrapper : appliedItems) {
                FilterBase filter = filterWrapper.filter;
                if (filter instanceof AppliedEffect) {
                    ((AppliedEffect) filter).apply();
                }
            }
        }
        if (stickerFilterItem != null) {
            stickerFilterItem.ApplyGLSLFilter();
        }
        if (particleFilter != null) {
            particleFilter.init();
        }
        if (earlyBindEffect != null) {
            earlyBindEffect.ApplyGLSLFilter();
        }
        if (floatingFilter != null) {
            floatingFilter.bindFace();
        }
        if (blurMaskFilter != null) {
            blurMaskFilter.ʻ();
        }
        if (timelineItems != null) {
            for (FilterModule module : timelineItems) {
                if (module != null) {
                    module.init();
                }
            }
        }
        if (filamentItem != null) {
            FilterBase filter = filamentItem.filter;
            if (filter != null) {
                ((FilamentFilter) filter).initial();
            }
        }
        // The segmentation border filters are only built when this check passes.
        if (isConfigFlagged()) {
            // These objects are created anew on each call that passes the check, replacing any
            // built earlier.
            segmentMaskFilter = new SegmentMaskFilter();
            // Only the flow-lines and trigger border types get a trigger-driven border. Every
            // other case gets a plain BorderFilter with no trigger.
            if (material != null && (material.getFaceCropIndex() == VideoMaterialUtil.SEGMENT_BORDER_TYPE.BORDER_FLOW_LINES.type
                    || material.getFaceCropIndex() == VideoMaterialUtil.SEGMENT_BORDER_TYPE.BORDER_TRIGGER.type)) {
                // The first matching item takes precedence. The filtered items are used only when
                // it is null.
                if (material.getFirstMatchingItem() != null) {
                    TriggerCtrlItem triggerCtrlItem = new TriggerCtrlItem(material.getFirstMatchingItem());
                    // triggerManager must be non-null on both trigger paths; it has no
                    // initializer.
                    triggerManager.addTrigger(triggerCtrlItem);
                    BorderFilter borderFilter = new BorderFilter(material.getFirstMatchingItem());
                    borderItem = new FilterWrapper(borderFilter, triggerCtrlItem);
                } else if (material.getFilteredItems() != null) {
                    SequenceBorderFilter sequenceBorderFilter = new SequenceBorderFilter(material.getFilteredItems());
                    SequenceTrigger sequenceTrigger = new SequenceTrigger(material.getFilteredItems());
                    triggerManager.addTrigger(sequenceTrigger);
                    borderItem = new FilterWrapper(sequenceBorderFilter, sequenceTrigger);
                } else {
                    BorderFilter borderFilter = new BorderFilter();
                    borderItem = new FilterWrapper(borderFilter, null);
                }
            } else {
                BorderFilter borderFilter = new BorderFilter();
                borderItem = new FilterWrapper(borderFilter, null);
            }
            segmentCompositeFilter = new SegmentCompositeFilter();
            segmentOutputFilter = new SegmentOutputFilter();
            segmentShaderFilter = new BaseFilter("mee179x1667592816x1869181801x1768431726x544237671x1634692198x1980382068x1769566817x1981835118x540173157x1954047348x1130721909x1685221231x1952542313x1963604837x1868982638x1931505010x1819307361x1144156773x1886284064x1833530485x1415931745x1970567269x171664754x1768912394x1634541668x690515561x175835680x538976288x1180658791x1130848626x1919904879x1948269856x1970567269x1144153458x1852385312x1232369008x1701273965x1954047316x744845941x2019914784x1701999988x1919905603x1634625892x992568692x687370x");
            // Every branch above assigns borderItem, so its filter is never null here.
            segmentMaskFilter.apply();
            ((BorderFilter) borderItem.filter).apply();
            segmentCompositeFilter.apply();
            segmentOutputFilter.apply();
            segmentShaderFilter.apply();
        }
        if (faceFilter != null) {
            faceFilter.apply();
        }
        if (firstMaskItem != null) {
            FilterBase filter = firstMaskItem.filter;
            if (filter != null) {
                ((FaceMaskFilter) filter).ApplyGLSLFilter();
            }
        }
        if (secondMaskItem != null) {
            FilterBase filter = secondMaskItem.filter;
            if (filter != null) {
                ((FaceMaskFilter) filter).ApplyGLSLFilter();
            }
        }
        for (FilterWrapper filterWrapper : triggerItems) {
            FilterBase filter = filterWrapper.filter;
            if (filter instanceof EffectTriggerFilter) {
                ((EffectTriggerFilter) filter).ApplyGLSLFilter();
            }
        }
        if (copyFilter != null) {
            copyFilter.apply();
        }
        if (renderHelper != null) {
            renderHelper.init();
        }
        // Each call overwrites both slots with fresh Frame objects; whatever was in them before is
        // simply dropped here.
        for (int i = 0; i < cacheFBO.length; i++) {
            cacheFBO[i] = new Frame();
        }
        if (faceEffectFilter != null) {
            faceEffectFilter.prepare();
        }
        if (chainFilter != null) {
            chainFilter.apply();
        }
        lookup.applyFilterChain(true, 0.0f, 0.0f);
        if (maskFilter != null) {
            FilterBase filter = maskFilter.filter;
            if (filter != null) {
                ((GlitchFilter) filter).ApplyGLSLFilter();
            }
        }
        layoutHelper.ApplyGLSLFilter();
        if (segmentItem != null) {
            FilterBase filter = segmentItem.filter;
            if (filter != null) {
                ((SegmentFilter) filter).init();
            }
        }
        if (timelineItem != null) {
            FilterBase filter = timelineItem.filter;
            if (filter != null) {
                ((TimelineRenderer) filter).init();
            }
        }
        if (motionItem != null) {
            FilterBase filter = motionItem.filter;
            if (filter != null) {
                ((MotionFilter) filter).init();
            }
        }
        if (postEffectItems != null) {
            // No instanceof or null check: each entry must hold an EffectFilter.
            for (FilterWrapper filterWrapper : postEffectItems) {
                ((EffectFilter) filterWrapper.filter).ApplyGLSLFilter();
            }
        }
        // The field is public and could be replaced with null, hence the check.
        if (effectFBO != null) {
            for (int i = 0; i < effectFBO.length; i++) {
                effectFBO[i] = new Frame();
            }
        }
    }

    /**
     * FilterFlags.prepareItems runs on all three lists before any selection reads them. items is
     * then split four ways by the two selectNodes flags: (true, true), (false, true), (true,
     * false) and (false, false).
     */
    public void setFilterLists(List<FilterWrapper> items, List<FilterWrapper> nodeItems, List<FilterWrapper> newItems) {
        FilterFlags.prepareItems(items);
        FilterFlags.prepareItems(nodeItems);
        FilterFlags.prepareItems(newItems);
        setPreItems(selectNodes(items, true, true));
        this.videoItems = selectNodes(items, false, true);
        this.postItems = selectNodes(items, true, false);
        this.afterItems = selectNodes(items, false, false);
        // pendingItems is appended to, never cleared. Calling this twice leaves the earlier items
        // in it, so they are set up again by applyFilters.
        this.pendingItems.addAll(items);
        this.pendingItems.addAll(newItems);
        // Derived from preItems, so this must stay after setPreItems.
        this.renderablePreItems = filterRenderableItems(this.preItems);
        // nodes and addedItems keep the caller's list objects. Later changes by the caller show up
        // here.
        this.nodes = nodeItems;
        this.addedItems = newItems;
    }

    /**
     * Both lists are kept by reference, not copied. Null arguments would make applyFilters throw
     * when it iterates them.
     */
    public void setPreviewFilters(List<EffectFilter> filters, List<EffectFilter> cacheFilters) {
        FilterFlags.prepareFilters(filters);
        FilterFlags.prepareFilters(cacheFilters);
        this.combinedFilterList = filters;
        this.cacheFilterList = cacheFilters;
    }

    public void setExpressionHandler(ExpressionHandler handler) {
        expressionHandler = handler;
    }
}
