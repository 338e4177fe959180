/*
 * Groups the plain integer fields of one subtitle style, filled by SubtitleStyleHelper's defaults,
 * where screenMaxSize is the longer screen side in pixels.
 */
package g.p.k0.c.h.subtitle.style;

public class SubtitleStyles {

	public static class StyleParams {
		public int lineHeight;
		public int textSize;
		public int width;
		public int height;

		public int textSizeLarge;
		public int shadowRadius;
		public int marginTop;
		public int maxWidth;
		public int marginBottom;
		public int marginLeft;
		public int marginRight;
		public int screenMaxSize;
	}
}
