/*
 * Default base for the dance children: never ready, no outputs, empty hooks, and a link to the
 * managing filter that setManager fills.
 */
package app.dance.filter;

import filter.BaseFilter2;
import app.filter.render.FilterContext;
import app.recognize.region.RenderTarget;

import java.util.TreeSet;

public class FilterBase extends BaseFilter2 {
    public boolean isReady() {
        return false;
    }

    public void onUpdate() {

    }

    public void onStart() {

    }

    public void resize(int width, int height) {

    }

    public TreeSet<RenderTarget> getOutputs() {
        return null;
    }

    /**
     * Null until the manager's constructor calls setManager.
     */
    public DanceManagerFilter manager = null;

    public final void setManager(DanceManagerFilter context) {
        manager = context;
    }
    public FilterBase(int id, FilterContext context) {
        super(id, context);
    }
}
