package app.comment.image;

import textlayout.builder.EllipsizeConfig;

/**
 * Layout settings for comment text whose cut line, with its "..." and label, must fit within
 * the layout's width (TextLayoutHelper.ellipsizeLine reads the limit from here).
 */
public class DislikeHelper extends EllipsizeConfig {

    public int getLimitWidth() {
        return getWidth();
    }
}
