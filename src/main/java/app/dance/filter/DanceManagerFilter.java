/*
 * Keeps an ordered list of child filters and forwards drawing, pause, resume, update, outputs,
 * readiness and opacity calls to the one at currentIndex. GL setup waits for the first onDraw,
 * which initializes the GL environment and then creates, sizes and starts the children. After
 * that, any index change starts the new child at once. onDestroy tears the children down, so the
 * next draw builds them again.
 */
package app.dance.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import app.filter.render.FilterContext;
import app.recognize.region.AppConfig;
import app.recognize.region.DebugLog;
import app.recognize.region.GlEnvironment;
import app.recognize.region.RenderTarget;
import app.recognize.region.SoundManager;

import java.util.ArrayList;
import java.util.TreeSet;

public class DanceManagerFilter extends FilterBase {

    /**
     * Positions in filters follow initFilters: 0 DanceReadyFilter, 1 SlideInFilter, 2
     * DanceScoreFilter; index 3, BlankScoreFilter, is reached only through selectLastFilter.
     */
    public final static int FILTER_FIRST = 0;

    public final static int FILTER_SECOND = 1;
    public final static int FILTER_THIRD = 2;

    public static final int FILTER_MAX = FILTER_THIRD;

    public static class Stats {
        public int value;
    }


    public ArrayList<FilterBase> filters;
    public int currentIndex = 0;
    /**
     * True from the first onDraw until onDestroy; while it is false, selection methods only store
     * the index.
     */
    public boolean initialized;

    public int width;
    public int height;
    public SoundManager viewport;
    public Stats stats = new Stats();

    public DanceManagerFilter(int id, FilterContext context) {
        super(id, context);
        filters = new ArrayList<>(5);
        viewport = new SoundManager();
        initFilters(id, context);
        initialized = false;
    }

    /**
     * The order of adds fixes the indices above; each child gets this manager so it can reach the
     * viewport, stats and nextFilter.
     */
    private void initFilters(int id, FilterContext context) {
        filters.add(new DanceReadyFilter(id, context));
        filters.add(new SlideInFilter(id, context));
        filters.add(new DanceScoreFilter(id, context));
        filters.add(new BlankScoreFilter(id, context));
        for (FilterBase flt : filters) {
            flt.setManager(this);
        }
    }

    private void applyCurrentFilter() {
        filters.get(currentIndex).onStart();
    }

    private void printFilters() {
        for (FilterBase flt : filters) {
            if (flt != null) {
                DebugLog.log("DanceManagerFilter", "[printItem]mCurrentFilterIndex=" + currentIndex + " name: " + flt.getClass().getName());
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        viewport.setScreenRect(new Rect(0, 0, width, height));
    }

    public void selectLastFilter() {
        // With the four children added in initFilters, this is index 3.
        currentIndex = filters.size() - 1;
        if (initialized) {
            applyCurrentFilter();
        }
    }

    /**
     * Steps 0 to 1 or 1 to 2; from 2 the index becomes 3, which equals size minus one, so this
     * throws.
     */
    public void nextFilter() {
        currentIndex++;
        if (currentIndex >= filters.size() - 1) {
            throw new RuntimeException("Invalid index = " + currentIndex);
        }
        if (initialized) {
            applyCurrentFilter();
        }
    }

    public void selectFilter(int index) {
        // Accepts 0 to 2 only; index 3 needs selectLastFilter.
        if (index < FILTER_FIRST || index > FILTER_THIRD) {
            throw new RuntimeException("Invalid index = " + currentIndex);
        }
        currentIndex = index;
        if (initialized) {
            applyCurrentFilter();
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDraw() {
        if (!initialized) {
            // The GL environment must exist before any child onCreate runs. The AppConfig base
            // rect replaces one set by setSize, so children sized next read the configured rect.
            GlEnvironment.getInstance().init();
            viewport.setBaseRect(AppConfig.getInstance().getBaseRect());
            for (FilterBase flt : filters) {
                flt.onCreate();
            }
            for (FilterBase flt : filters) {
                flt.setSize(width, height);
            }
            // Selections made before initialization skipped onStart, so the chosen child is
            // started here.
            applyCurrentFilter();
            initialized = true;
        }
        viewport.flushPending();
        filters.get(currentIndex).onDraw();
        // Blocks until this frame's GL commands have completed.
        GLES20.glFinish();
    }

    @Override
    public void onPause() {
        filters.get(currentIndex).onPause();
    }

    @Override
    public void onResume() {
        filters.get(currentIndex).onResume();
    }

    @Override
    public void onDestroy() {
        DebugLog.log("GLFrameImage", "[DanceMgrFilter]onSurfaceDestroy mHasInitedResource=" + initialized);
        // Tears down only what onDraw set up; clearing the flag makes the next onDraw rebuild
        // every child.
        if (initialized) {
            for (FilterBase flt : filters) {
                flt.onDestroy();
            }
            viewport.release();
            GlEnvironment.getInstance().terminate();
        }
        initialized = false;
    }

    @Override
    public TreeSet<RenderTarget> getOutputs() {
        return filters.get(currentIndex).getOutputs();
    }

    @Override
    public boolean isReady() {
        return filters.get(currentIndex).isReady();
    }

    @Override
    public void onUpdate() {
        filters.get(currentIndex).onUpdate();
    }

    public SoundManager getViewport() {
        return viewport;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Sets the viewport's base rect, whereas resize sets its screen rect; the first onDraw
        // replaces this value with the one from AppConfig.
        viewport.setBaseRect(new Rect(0, 0, width, height));
    }

    @Override
    public void setOpacity(int opacity) {
        filters.get(currentIndex).setOpacity(opacity);
    }
}
