/*
 * Places a sticker by mapping it onto a 3x3 grid of reference points laid over the part of a
 * 720x960 (or 960x720 when rotated) frame that is cropped to a chosen aspect ratio. updateCoords
 * rebuilds that grid and derives a scale and an anchor from the item's configured grid indices. It
 * writes the resulting position back into the item, then converts it to render coordinates for the
 * current view size. Size changes and each point callback trigger a recompute with rotation 0
 * unless locked is set. A new ratio from setRatio only takes effect on the next recompute.
 */
package app.effect.player;

import android.graphics.PointF;

import app.common.gl.TextureUtils;
import app.sticker.model.MaterialItem;
import com.tencent.ttpic.util.AlgoUtils;
import com.tencent.ttpic.util.VideoFilterFactory;

import java.util.ArrayList;
import java.util.List;

public class RatioLayoutFilter extends MaterialPlayer
{
    /**
     * Pixel positions in the base frame, always in the order centre, top-left, top-middle,
     * top-right, middle-left, middle-right, bottom-left, bottom-middle, bottom-right; the item's
     * index arrays refer to this order.
     */
    public List<PointF> layoutPoints = new ArrayList();
    /**
     * The same nine points divided by the frame size, so each lies in 0..1; it is rebuilt together
     * with layoutPoints.
     */
    public List<PointF> normalizedPoints = new ArrayList();
    // When set, point updates leave the coordinates unchanged.
    public boolean locked = false;
    /**
     * Target width/height ratio; 0.75 matches the upright base frame exactly, so the grid then
     * covers the whole frame.
     */
    public float ratio = 0.75F;

    public RatioLayoutFilter(MaterialItem materialItem, String name)
    {
        super(materialItem, name);
        // Fills the grid at once so both lists hold nine points before the first updateCoords.
        buildLayoutPoints(0, this.ratio);
        this.renderParams.scale = 1.0F;
    }

    // Nine reference points (centre, corners and edge midpoints) of the area cropped
    // to the given ratio inside a 720x960 frame turned by the given rotation.
    private void buildLayoutPoints(int rotation, float targetRatio)
    {
        this.layoutPoints.clear();
        this.normalizedPoints.clear();
        boolean upright = (rotation == 0) || (rotation == 180);
        int frameWidth = upright ? 720 : 960;
        int frameHeight = upright ? 960 : 720;
        // A ratio narrower than the frame keeps the full height and trims the sides; otherwise the
        // full width is kept and top and bottom are trimmed. Upright with ratio 0.5625: left =
        // (720 - 0.5625*960)/2 = 90, right = 630, normalized left 0.125.
        if (targetRatio < (upright ? 0.75F : 1.3333334F))
        {
            float bottom = frameHeight;
            float centerX = frameWidth / 2;
            float centerY = frameHeight / 2;
            float left = (frameWidth - targetRatio * bottom) / 2.0F;
            float right = frameWidth - left;
            this.layoutPoints.add(new PointF(centerX, centerY));
            this.layoutPoints.add(new PointF(left, 0.0F));
            this.layoutPoints.add(new PointF(centerX, 0.0F));
            this.layoutPoints.add(new PointF(right, 0.0F));
            this.layoutPoints.add(new PointF(left, centerY));
            this.layoutPoints.add(new PointF(right, centerY));
            this.layoutPoints.add(new PointF(left, bottom));
            this.layoutPoints.add(new PointF(centerX, bottom));
            this.layoutPoints.add(new PointF(right, bottom));
        }
        else
        {
            float right = frameWidth;
            float centerX = frameWidth / 2;
            float centerY = frameHeight / 2;
            // Upright with ratio 1.0: top = (960 - 720)/2 = 120 and bottom = 840; with ratio 0.75
            // top is 0, so the grid spans the full frame.
            float top = (frameHeight - right / targetRatio) / 2.0F;
            float bottom = frameHeight - top;
            this.layoutPoints.add(new PointF(centerX, centerY));
            this.layoutPoints.add(new PointF(0.0F, top));
            this.layoutPoints.add(new PointF(centerX, top));
            this.layoutPoints.add(new PointF(right, top));
            this.layoutPoints.add(new PointF(0.0F, centerY));
            this.layoutPoints.add(new PointF(right, centerY));
            this.layoutPoints.add(new PointF(0.0F, bottom));
            this.layoutPoints.add(new PointF(centerX, bottom));
            this.layoutPoints.add(new PointF(right, bottom));
        }
        for (PointF point : this.layoutPoints)
        {
            this.normalizedPoints.add(new PointF(point.x / frameWidth, point.y / frameHeight));
        }
    }

    // Recomputes the texture coordinates from the item's position and the view size.
    public void updateCoords(int rotation)
    {
        if ((this.item == null) || (this.item.position == null) || (this.item.position.length < 2))
        {
            this.renderParams.coords = TextureUtils.DEFAULT_COORDS;
            return;
        }
        // The grid follows the screen rotation only for items marked to rotate with it; other
        // items always use the upright frame.
        buildLayoutPoints(this.item.rotateWithScreen ? rotation : 0, this.ratio);
        int itemWidth = this.item.w;
        int itemHeight = this.item.h;
        boolean rotated = (rotation == 90) || (rotation == 270);
        // Relative items are sized and placed from the grid; other items use their stored position
        // and size on a fixed 720x960 portrait base.
        if (this.item.positionType == VideoFilterFactory.POSITION_TYPE.RELATIVE.type)
        {
            int baseWidth = rotated ? 960 : 720;
            int baseHeight = rotated ? 720 : 960;
            float scale;
            // In anchor mode 0 the scale is the result for the two configured anchor grid points
            // divided by the item's anchor_distance; any other mode keeps the item's native size.
            if (this.item.anchor_mode == 0)
                scale = AlgoUtils.ʼ(this.layoutPoints.get(this.item.anchor_point_index[0]), this.layoutPoints.get(this.item.anchor_point_index[1])) / this.item.anchor_distance;
            else
                scale = 1.0F;
            int scaledWidth = (int)(itemWidth * scale);
            int scaledHeight = (int)(itemHeight * scale);
            // The anchor stays at (0,0) if point_index is missing, has more than two entries, or
            // names a grid index past the end.
            float[] anchor = new float[2];
            int[] pointIndex = this.item.point_index;
            if ((pointIndex != null) && (pointIndex.length >= 1))
            {
                // One index uses that grid point directly; two use their midpoint, so indices 1
                // and 3 give the middle of the top edge.
                if (pointIndex.length == 1)
                {
                    if (pointIndex[0] < this.normalizedPoints.size())
                        anchor = new float[] { this.normalizedPoints.get(pointIndex[0]).x, this.normalizedPoints.get(pointIndex[0]).y };
                }
                else if ((pointIndex.length == 2) && (pointIndex[0] < this.normalizedPoints.size()) && (pointIndex[1] < this.normalizedPoints.size()))
                {
                    anchor = new float[] { (this.normalizedPoints.get(pointIndex[0]).x + this.normalizedPoints.get(pointIndex[1]).x) / 2.0F, (this.normalizedPoints.get(pointIndex[0]).y + this.normalizedPoints.get(pointIndex[1]).y) / 2.0F };
                }
            }
            int[] pivot = this.item.pivot;
            if ((pivot != null) && (pivot.length >= 2))
            {
                // Shifts the anchor so that the item's pivot, given in base-frame pixels and
                // scaled like the item, lands on it; this overwrites item.position, so later
                // recomputes start from the new value.
                this.item.position[0] = anchor[0] - pivot[0] * scale / baseWidth;
                this.item.position[1] = anchor[1] - pivot[1] * scale / baseHeight;
            }
            // A view at least as wide as the base aspect fits the base width to the view and crops
            // the extra height evenly; a narrower view fits the height and crops the width. An
            // upright 1080x1080 view gives pixelScale 1.5, fullHeight 1440 and top =
            // 1440*position[1] - 180.
            if ((float) this.width / this.height >= (rotated ? 1.3333333333333333D : 0.75D))
            {
                float pixelScale = (float) this.width / baseWidth;
                int fullHeight = (int)(rotated ? this.width * 0.75D : this.width / 0.75D);
                int top = (int)(fullHeight * this.item.position[1]) - (fullHeight - this.height) / 2;
                int left = (int)(this.width * this.item.position[0]);
                float x = left;
                float y = top;
                if (this.item.filter_mode == 0)
                {
                    // The rectangle is passed as left, bottom, right, top in view pixels, followed
                    // by the view size.
                    this.renderParams.coords = AlgoUtils.ʼ(x, y + scaledHeight * pixelScale, x + scaledWidth * pixelScale, y, this.width, this.height);
                }
                else
                {
                    float[] coords = AlgoUtils.ʼ(x, y + scaledHeight * pixelScale, x + scaledWidth * pixelScale, y, this.width, this.height);
                    // With a nonzero filter_mode the rectangle is passed on again together with
                    // the current strength; without a strength provider renderParams.coords keeps
                    // its previous value.
                    if (this.strengthProvider != null)
                        this.renderParams.coords = AlgoUtils.ʼ(coords, (float) this.strengthProvider.getStrength(), this.item.wrap_mode, this.item.filter_mode);
                }
            }
            else
            {
                float pixelScale = (float) this.height / baseHeight;
                // An upright 1080x1920 view gives pixelScale 2, fullWidth 1440 and left =
                // 1440*position[0] - 180.
                int fullWidth = (int)(rotated ? this.height / 0.75D : this.height * 0.75D);
                int top = (int)(this.height * this.item.position[1]);
                int left = (int)(fullWidth * this.item.position[0]) - (fullWidth - this.width) / 2;
                float x = left;
                float y = top;
                if (this.item.filter_mode == 0)
                {
                    this.renderParams.coords = AlgoUtils.ʼ(x, y + scaledHeight * pixelScale, x + scaledWidth * pixelScale, y, this.width, this.height);
                }
                else
                {
                    float[] coords = AlgoUtils.ʼ(x, y + scaledHeight * pixelScale, x + scaledWidth * pixelScale, y, this.width, this.height);
                    if (this.strengthProvider != null)
                        this.renderParams.coords = AlgoUtils.ʼ(coords, (float) this.strengthProvider.getStrength(), this.item.wrap_mode, this.item.filter_mode);
                }
            }
        }
        else
        {
            int viewWidth = this.width;
            int viewHeight = this.height;
            // Same crop rule as above, but always against the portrait base regardless of
            // rotation, and with the item's unscaled width and height.
            if ((double) viewWidth / viewHeight >= 0.75D)
            {
                double scale = viewWidth / 720.0D;
                int fullHeight = (int)(viewWidth / 0.75D);
                int top = (int)(fullHeight * this.item.position[1]) - (fullHeight - viewHeight) / 2;
                int left = (int)(viewWidth * this.item.position[0]);
                if (this.item.filter_mode == 0)
                {
                    this.renderParams.coords = AlgoUtils.ʼ(left, (float)(top + itemHeight * scale), (float)(left + itemWidth * scale), top, viewWidth, viewHeight);
                }
                else
                {
                    float[] coords = AlgoUtils.ʼ(left, (float)(top + itemHeight * scale), (float)(left + itemWidth * scale), top, viewWidth, viewHeight);
                    if (this.strengthProvider != null)
                        this.renderParams.coords = AlgoUtils.ʼ(coords, (float) this.strengthProvider.getStrength(), this.item.wrap_mode, this.item.filter_mode);
                }
            }
            else
            {
                double scale = viewHeight / 960.0D;
                int fullWidth = (int)(viewHeight * 0.75D);
                int top = (int)(viewHeight * this.item.position[1]);
                int left = (int)(fullWidth * this.item.position[0]) - (fullWidth - viewWidth) / 2;
                if (this.item.filter_mode == 0)
                {
                    this.renderParams.coords = AlgoUtils.ʼ(left, (float)(top + itemHeight * scale), (float)(left + itemWidth * scale), top, viewWidth, viewHeight);
                }
                else
                {
                    float[] coords = AlgoUtils.ʼ(left, (float)(top + itemHeight * scale), (float)(left + itemWidth * scale), top, viewWidth, viewHeight);
                    if (this.strengthProvider != null)
                        this.renderParams.coords = AlgoUtils.ʼ(coords, (float) this.strengthProvider.getStrength(), this.item.wrap_mode, this.item.filter_mode);
                }
            }
        }
    }

    @Override
    public void updateVideoSize(int width, int height, double scale)
    {
        // The sizes are compared before the superclass call, so coordinates are recomputed only
        // when the size actually changes.
        boolean sizeChanged = (this.width != width) || (this.height != height);
        super.updateVideoSize(width, height, scale);
        if (sizeChanged)
            updateCoords(0);
    }

    @Override
    public void onPointsChanged(List<PointF> points)
    {
        if (this.locked)
            return;
        // The points passed in are ignored; every point callback recomputes with rotation 0.
        updateCoords(0);
    }

    @Override
    public void applyPoints(List<PointF> points, int index)
    {
    }

    @Override
    public void onPointsAndValuesUpdated(List<PointF> points, float[] values)
    {
        if (this.locked)
            return;
        updateCoords(0);
    }

    @Override
    public void onPointsUpdated(List<PointF> points, int index)
    {
        if (this.locked)
            return;
        updateCoords(0);
    }

    @Override
    public void reset()
    {
        super.reset();
        // Unlocking after the superclass reset lets a reset filter follow point updates again.
        this.locked = false;
    }

    public void setRatio(float ratio)
    {
        // Only stores the value; the grid is rebuilt with it on the next updateCoords.
        this.ratio = ratio;
    }
}
