/*
 * Holds a subtitle track's language, which is null until set, and an int kind, alongside four
 * numbered type constants.
 */
package g.p.k0.c.h.subtitle.logo;

public class SubtitleTrack {

	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR = 4;

	public String language = null;

	public int kind;

}
