/*
 * Routes each frame to one of three owned sub-filters, which configure picks from the effect type
 * in FilterParams. RenderProcess, setFrameIndex and setTimestamp go only to the picked filter, and
 * they do nothing while none is picked. applyFilters, setRenderMode, setInputPath, reset and
 * clearAll go to all three sub-filters whatever is picked, so any of them can be switched to
 * later.
 */
package app.filter.shader;

import com.tencent.aekit.openrender.internal.Frame;

import app.effect.pipeline.FilterParams;

//  uses 'layer' 'blend' 'color' renderers depending on the effect type set by FilterParams
public class CompositeFilter implements FrameProcessor {
    /**
     * The filter that receives frames. It is null for no effect, and configure only ever sets it
     * to one of the three fields below or to null.
     */
    public FrameProcessor current;
    public ColorFilter2 layerFilter = new ColorFilter2();
    public BlendFilter3 blendFilter = new BlendFilter3();
    public GlitchFilter colorFilter = new GlitchFilter();

    @Override
    public void RenderProcess(int tex, int width, int height, int cols, double time, Frame result) {
        if (this.current != null) {
            this.current.RenderProcess(tex, width, height, cols, time, result);
        }
    }

    @Override
    public void reset() {
        this.layerFilter.reset();
        this.blendFilter.reset();
        this.colorFilter.reset();
    }

    public void configure(FilterParams params) {
        // Type 0 picks layerFilter only when there is layer data. Types 1 to 4 share colorFilter,
        // which is handed the type to tell them apart. Type 5 picks blendFilter, and any other
        // value, such as 7, leaves nothing picked.
        switch (params.effectType) {
            case 0:
                // An absent or empty layer list clears the choice rather than keeping the filter
                // picked before.
                if(params.layerData == null || params.layerData.layers.isEmpty()) {
                    this.current = null;
                } else {
                    this.layerFilter.setLayerData(params.layerData);
                    this.layerFilter.setStartTime(params.startTime);
                    this.layerFilter.setDuration(params.duration);
                    this.layerFilter.setBlendMode(params.blendMode);
                    this.current = this.layerFilter;
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                this.colorFilter.setStartTime(params.startTime);
                this.colorFilter.setDuration(params.duration);
                this.colorFilter.setEffectType(params.effectType);
                this.current = this.colorFilter;
                break;
            case 5:
                this.blendFilter.setStartTime(params.startTime);
                this.blendFilter.setDuration(params.duration);
                this.current = this.blendFilter;
                break;
            default:
                this.current = null;
        }
    }

    /**
     * All three filters are applied before the input path is handed to them.
     */
    public void applyFilters(String path) {
        this.layerFilter.apply();
        this.blendFilter.apply();
        this.colorFilter.apply();

        setInputPath(path);
    }

    public void setRenderMode(int mode) {
        this.layerFilter.setRenderMode(mode);
        this.blendFilter.setRenderMode(mode);
        this.colorFilter.setRenderMode(mode);
    }

    public boolean hasFilter() {
        return this.current != null;
    }

    @Override
    public void setInputPath(String path) {
        this.layerFilter.setInputPath(path);
        this.colorFilter.setInputPath(path);
        this.blendFilter.setInputPath(path);
    }

    @Override
    public void setFrameIndex(int index) {
        if (this.current != null) {
            this.current.setFrameIndex(index);
        }
    }

    @Override
    public void setTimestamp(long timestamp) {
        if (this.current != null) {
            this.current.setTimestamp(timestamp);
        }
    }

    public void clearAll() {
        this.layerFilter.ClearGLSL();
        this.blendFilter.ClearGLSL();
        this.colorFilter.ClearGLSL();
    }
}
