/*
 * Holds the layout, typography, colour and crop settings for one page and fills them in bulk from
 * either a PageState or another PageSettings. Both copy methods overwrite all scalar and String
 * fields unconditionally. The crop points change only when the source supplies them. The two crop
 * PointF objects are created once and updated in place rather than replaced. No value is validated
 * or clamped on the way in.
 */
package reader.page;

import android.graphics.PointF;

import app.book.view.engine.reader.model.PageState;

/**
*Page - page settings
*/
public class PageSettings {
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int lineSpacing;
	public int backgroundColor;
	public String theme;
	public String language;
	public String font;
	public String style;
	public String alignment;
	public float letterSpacing;
	public float fontSize;
	public float opacity;
	public float contrast;
	public float brightness;
	public float scale;
	public int colorValue;
	public String colorName;
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;
	public String backgroundName;
	public int flags;
	/**
	 * Mutated in place by both copy methods, so any code holding a reference to this PointF sees
	 * the new coordinates.
	 */
	public PointF cropStart = new PointF();
	public PointF cropEnd = new PointF();
	public int orientation;
	public String fontFamily;
	public String imageName;
	
	/**
	 * Reads each crop corner from a two-element array as x then y, for example cropStart {0.1,
	 * 0.2} gives the point (0.1, 0.2); all other fields are copied directly.
	 */
	public void copyFromState(PageState state) {
		fontFamily = state.fontFamily;
		alignment = state.alignment;
		// A null array or one whose length is not exactly two, for example three values, leaves
		// the previous corner untouched instead of failing.
		if (state.cropStart != null && state.cropStart.length == 2) {
			cropStart.x = state.cropStart[0]; /** cropStartX */
			cropStart.y = state.cropStart[1]; /** cropStartY */
		}
		if (state.cropEnd != null && state.cropEnd.length == 2) {
			cropEnd.x = state.cropEnd[0]; /** cropEndX */
			cropEnd.y = state.cropEnd[1]; /** cropEndY */
		}
		marginLeft = state.marginLeft;
		marginRight = state.marginRight;
		paddingLeft = state.paddingLeft;
		paddingTop = state.paddingTop;
		paddingRight = state.paddingRight;
		scale = state.scale;
		paddingBottom = state.paddingBottom;
		flags = state.flags;
		language = state.language;
		theme = state.theme;
		font = state.font;
		style = state.style;
		backgroundName = state.backgroundName;
		opacity = state.opacity;
		contrast = state.contrast;
		fontSize = state.fontSize;
		marginTop = state.marginTop;
		lineSpacing = state.lineSpacing;
		colorValue = state.colorValue;
		colorName = state.colorName;
		brightness = state.brightness;
		backgroundColor = state.backgroundColor;
		imageName = state.imageName;
		letterSpacing = state.letterSpacing;
		orientation = state.orientation;
	}
	
	/**
	 * Copies the crop corners by value through PointF.set, so the two settings objects never share
	 * a point instance.
	 */
	public void copyFrom(PageSettings src) {
		fontFamily = src.fontFamily;
		alignment = src.alignment;
		// A null source point keeps this object's existing corner, so the copy is partial in that
		// case.
		if (src.cropStart != null) {
			cropStart.set(src.cropStart);
		}
		if (src.cropEnd != null) {
			cropEnd.set(src.cropEnd);
		}
		marginLeft = src.marginLeft;
		marginRight = src.marginRight;
		paddingLeft = src.paddingLeft;
		paddingTop = src.paddingTop;
		paddingRight = src.paddingRight;
		scale = src.scale;
		paddingBottom = src.paddingBottom;
		flags = src.flags;
		language = src.language;
		theme = src.theme;
		font = src.font;
		style = src.style;
		backgroundName = src.backgroundName;
		opacity = src.opacity;
		contrast = src.contrast;
		fontSize = src.fontSize;
		marginTop = src.marginTop;
		lineSpacing = src.lineSpacing;
		colorValue = src.colorValue;
		colorName = src.colorName;
		brightness = src.brightness;
		backgroundColor = src.backgroundColor;
		imageName = src.imageName;
		letterSpacing = src.letterSpacing;
		orientation = src.orientation;
	}
}
