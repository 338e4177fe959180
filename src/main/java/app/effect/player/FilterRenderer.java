/*
 * Base for renderers that draw one filter pass. draw gets a texture from the subclass through
 * computeTexture. It builds position and texture coordinates from drawInfo's vertices, the mode
 * mappings from mapIndex and mapTexture, and the rotation, then has the BaseFilter render that
 * texture into the frame.
 */
package app.effect.player;

import android.graphics.PointF;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.filter.BaseFilter;
import com.tencent.ttpic.baseutils.fps.BenchUtil;
import com.tencent.ttpic.util.AlgoUtils;

import java.util.List;

public abstract class FilterRenderer {

    public static final String TAG = "w";
    public BaseFilter filter;

    public FilterRenderer(BaseFilter filter) {
        this.filter = filter;
    }

    public abstract void initialize();

    public abstract void prepare();

    public abstract void destroy();

    public abstract int computeTexture(DrawInfo drawInfo, long segTime);

    public void drawOverlay(Frame frame, long segTime, List<List<PointF>> list, List<float[]> list1, int i) {

    }

    public void draw(Frame frame, DrawInfo drawInfo, long segTime) {
        BenchUtil.benchStart(this.getClass().getSimpleName() + "[draw]");
        // Position coordinates also take the frame's ˏ and ˑ values, which renderTexture receives
        // as well; texture coordinates use the same mode mappings without them.
        int texture = computeTexture(drawInfo, segTime);
        float[] postPoints = AlgoUtils.ʻ(drawInfo.vertices,
                mapIndex(drawInfo.mode), mapTexture(drawInfo.mode), frame.ˏ, frame.ˑ, drawInfo.rotation);
        float[] texCoord = AlgoUtils.ʻ(drawInfo.vertices, mapIndex(drawInfo.mode),
                mapTexture(drawInfo.mode), drawInfo.rotation);
        filter.setPositions(postPoints);
        filter.setTexCords(texCoord);
        // The inner bench pair times only the filter's GL work, while the outer pair also covers
        // computeTexture and coordinate building.
        BenchUtil.benchStart(filter.getClass().getSimpleName() + "[draw]");
        filter.OnDrawFrameGLSL();
        filter.renderTexture(texture, frame.ˏ, frame.ˑ);
        BenchUtil.benchEnd(filter.getClass().getSimpleName() + "[draw]");
        BenchUtil.benchEnd(this.getClass().getSimpleName() + "[draw]");
    }

    public abstract int mapTexture(int mode);

    public abstract int mapIndex(int mode);
}
