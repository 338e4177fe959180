/*
 * Holds the string keys and fixed values that the cell-text code shares: field names read from
 * element and operation records, tag names of supported views, and, in nested classes, style,
 * attribute, event, action and scroll-event keys plus a few defaults and integer codes. Every
 * field is static final except POSITIONS, a list filled once when the class loads. The String and
 * primitive fields are compile-time constants, so Java copies their values into each class that
 * reads them, and every user must be recompiled after a value changes. Several keys share one
 * string, so the value alone does not tell them apart.
 */
package com.tencent.hobby.celltext;

import java.util.ArrayList;
import java.util.List;

/**
 * 目前支持的静态类配置
 */
public class PConst {

    public final static String ELEMENT_ITEM_STYLE = "style";
    /**
     * Same string as ELEMENT_OPERATOR_TYPE, so an element's tag and an operation's type are read
     * under one key; changing either constant alone splits them.
     */
    public final static String ELEMENT_ITEM_TAG = "type";
    public final static String ELEMENT_ITEM_SRC = "src";
    public final static String ELEMENT_ITEM_VALUE = "value";
    public final static String ELEMENT_ITEM_ATTRIBUTES = "attributes";
    public final static String ELEMENT_ITEM_REF_ID = "id";

    public final static String ELEMENT_ITEM_CHILDREN = "children";

    /**
     * Same string as Action.EXPRESSION_EVENT.
     */
    public final static String ELEMENT_ITEM_EVENT = "event";

    // 根节点
    public final static String ELEMENT_OPERATOR_TYPE = "type";
    public final static String ELEMENT_OPERATOR_OPT = "cmd";
    public final static String ELEMENT_OPERATOR_DOCID = "docId";
    public final static String ELEMENT_OPERATOR_TYPE_ROOT = "body";

    public static final String ELEMENT_OPERATOR_UPDATE = "update";// 更新指定ID节点
    public static final String ELEMENT_OPERATOR_ADD = "add";// 添加一个节点
    public static final String ELEMENT_OPERATOR_MOVE = "move";// 移动指定ID节点
    /**
     * The name says delete but the string is "remove"; match on the value, not on the name.
     */
    public static final String ELEMENT_OPERATOR_DELETE = "remove";// 删除指定ID节点

    public static final String ELEMENT_OPERATOR_PARENTID = "parent";
    public static final String ELEMENT_OPERATOR_INDEX = "index";

    /**
     * Value "nid", shared with Action.EXPRESSION_REFID, while elements carry their id under "id"
     * (ELEMENT_ITEM_REF_ID).
     */
    public static final String ELEMENT_OPERATOR_ID = "nid";


    // View Tag

    public static final String ELEMENT_TAG_DIV = "div";
    public static final String ELEMENT_TAG_TEXT = "text";
    /**
     * Tag strings do not always follow the constant names: IMAGE is "img", LIST is "listview" and
     * SWIPE is "swiper".
     */
    public static final String ELEMENT_TAG_IMAGE = "img";
    public static final String ELEMENT_TAG_BR = "br";
    public static final String ELEMENT_TAG_SPAN = "span";


    // 代表scrollView
    public static final String ELEMENT_TAG_SCROLLVIEW = "scrollview";
    // 代表viewPager
    public static final String ELEMENT_TAG_VIEW_PAGER = "viewpager";

    public static final String ELEMENT_TAG_INPUT = "input";

    public static final String ELEMENT_TAG_LIST = "listview";

    public static final String ELEMENT_TAG_SWIPE = "swiper";
    public static final String ELEMENT_TAG_ITEM = "item";

    // style string
    public class Style {

        /**
         * Style is a non-static inner class; its fields can be read as PConst.Style.width with no
         * PConst instance because each is a compile-time constant, and any static field added here
         * must stay one. The value of none is the same "none" as TextValue.NONE.
         */
        public static final String none = "none";

        // layout
        public static final String width = "width";
        public static final String height = "height";
        public static final String padding = "padding"; // for sub class
        public static final String paddingTop = "paddingTop";
        public static final String paddingBottom = "paddingBottom";
        public static final String paddingLeft = "paddingLeft";
        public static final String paddingRight = "paddingRight";
        public static final String margin = "margin";  // for sub class
        public static final String marginTop = "marginTop";
        public static final String marginBottom = "marginBottom";
        public static final String marginLeft = "marginLeft";
        public static final String marginRight = "marginRight";

        /**
         * Layout keys are camelCase, e.g. flexGrow rather than flex-grow.
         */
        public static final String flexGrow = "flexGrow";
        public static final String flexShrink = "flexShrink";
        public static final String flex = "flex";
        public static final String flexWrap = "flexWrap";
        public static final String flexDirection = "flexDirection";
        public static final String justifyContent = "justifyContent";
        public static final String alignItems = "alignItems";
        public static final String alignContent = "alignContent";
        public static final String alignSelf = "alignSelf";
        public static final String flexBasis = "flexBasis";
        public static final String display = "display";

        public static final String left = "left";
        public static final String top = "top";
        public static final String right = "right";
        public static final String bottom = "bottom";
        public static final String position = "position";

        public static final String opacity = "opacity";
        public static final String transform = "transform";
        public static final String maxWidth = "maxWidth";
        public static final String maxHeight = "maxHeight";
        public static final String minWidth = "minWidth";
        public static final String minHeight = "minHeight";


		/*------------------------------ other ------------------------------*/

        // text
        public static final String fontFamily = "fontFamily";
        public static final String textOverflow = "textOverflow";
        public static final String textAlign = "textAlign";
        public static final String textDecorationLine = "textDecorationLine";
        public static final String lineHeight = "lineHeight";
        public static final String numberOfLines = "numberOfLines";
        public static final String verticalAlign = "verticalAlign";
        public static final String fontSize = "fontSize";
        public static final String fontWeight = "fontWeight";
        public static final String fontStyle = "fontStyle";
        public static final String lineSpacing = "lineSpacing";
        public static final String letterSpacing = "letterSpacing";

        // common
        public static final String color = "color";
        public static final String background = "background";
        /**
         * background and backgroundColor are separate strings, so each must be looked up on its
         * own.
         */
        public static final String backgroundColor = "backgroundColor";
        public static final String placeholderColor = "placeholderColor";
        public static final String resizeMode = "resizeMode";

        public static final String borderWidth = "borderWidth";
        public static final String borderColor = "borderColor";
        public static final String borderStyle = "borderStyle";
        /**
         * border, like borderTop and the other side shorthands, is a separate key from its Width,
         * Color and Style parts.
         */
        public static final String border = "border";

        public static final String backgroundImage = "backgroundImage";
        /**
         * The Java name backgroundImageMask maps to the key "maskImage"; search by the string when
         * tracing its use.
         */
        public static final String backgroundImageMask = "maskImage";

        /**
         * Values rather than keys: the possible strings for a border style entry.
         */
        public class BorderStyle {
            public static final String solid = "solid";
            public static final String dashed = "dashed";
            public static final String dotted = "dotted";
        }

        public static final String borderTopWidth = "borderTopWidth";
        public static final String borderTopColor = "borderTopColor";
        public static final String borderTopStyle = "borderTopStyle";
        public static final String borderTop = "borderTop";


        public static final String borderRightWidth = "borderRightWidth";
        public static final String borderRightColor = "borderRightColor";
        public static final String borderRightStyle = "borderRightStyle";
        public static final String borderRight = "borderRight";

        public static final String borderBottomWidth = "borderBottomWidth";
        public static final String borderBottomColor = "borderBottomColor";
        public static final String borderBottomStyle = "borderBottomStyle";
        public static final String borderBottom = "borderBottom";


        public static final String borderLeftWidth = "borderLeftWidth";
        public static final String borderLeftColor = "borderLeftColor";
        public static final String borderLeftStyle = "borderLeftStyle";
        public static final String borderLeft = "borderLeft";

        public static final String borderRadius = "borderRadius";
        public static final String borderTopLeftRadius = "borderTopLeftRadius";
        public static final String borderTopRightRadius = "borderTopRightRadius";
        public static final String borderBottomLeftRadius = "borderBottomLeftRadius";
        public static final String borderBottomRightRadius = "borderBottomRightRadius";


        /**
         * Values rather than keys; "cover" and "contain" are the same strings as ResizeMode.COVER
         * and ResizeMode.CONTAIN.
         */
        public class BackgroundSize {
            public static final String cover = "cover";
            public static final String contain = "contain";

        }

        /**
         * Values rather than keys; the Java names use underscores where the strings use hyphens,
         * so no_repeat is "no-repeat" and repeat_x is "repeat-x".
         */
        public class BackgroundRepeat {
            public static final String repeat = "repeat";
            public static final String no_repeat = "no-repeat";
            public static final String repeat_x = "repeat-x";
            public static final String repeat_y = "repeat-y";
        }

        /**
         * Beside the combined backgroundRepeat, backgroundPosition and backgroundSize keys there
         * are per-axis keys, X and Y, or W and H for size.
         */
        public static final String backgroundRepeat = "backgroundRepeat";
        public static final String backgroundRepeatX = "backgroundRepeatX";
        public static final String backgroundRepeatY = "backgroundRepeatY";
        public static final String backgroundPosition = "backgroundPosition";
        public static final String backgroundPositionX = "backgroundPositionX";
        public static final String backgroundPositionY = "backgroundPositionY";
        public static final String backgroundSize = "backgroundSize";
        public static final String backgroundSizeW = "backgroundSizeW";
        public static final String backgroundSizeH = "backgroundSizeH";
        public static final String isLineThroughTextDecoration="isLineThroughTextDecoration";
        public static final String isUnderlineTextDecoration="isUnderlineTextDecoration";

        public static final String refreshing = "refreshing";

        // Animation
        public static final String animation = "animation";
        /**
         * Each animation and transition longhand has its own key next to the shorthand animation
         * and transition keys.
         */
        public static final String animationName = "animationName";
        public static final String animationDuration = "animationDuration";
        public static final String animationTimingFunction = "animationTimingFunction";
        public static final String animationDelay = "animationDelay";
        public static final String animationIterationCount = "animationIterationCount";
        public static final String animationFillMode = "animationFillMode";

        //Transition
        public static final String transition = "transition";
        public static final String transitionProperty = "transitionProperty";
        public static final String transitionDuration = "transitionDuration";
        public static final String transitionTimingFunction = "transitionTimingFunction";
        public static final String transitionDelay = "transitionDelay";

        public static final String backgroundGradient = "backgroundGradient";


        /**
         * Bit flags, one per transition key: each is a distinct power of two (1, 2, 4, 8, 16), so
         * several can be ORed into one int mask and tested with &; e.g. id_transitionDuration |
         * id_transitionDelay = 4 | 16 = 20, and 20 & id_transitionProperty is 0.
         */
        public static final int id_transition = 1;
        public static final int id_transitionProperty = 1 << 1;
        public static final int id_transitionDuration = 1 << 2;
        public static final int id_transitionTimingFunction = 1 << 3;
        public static final int id_transitionDelay = 1 << 4;

        /**
         * The animation flags reuse the same low bits as the transition flags (id_animation and
         * id_transition are both 1), so a mask must be known to be of one kind; all seven
         * animation flags together give 127.
         */
        public static final int id_animation = 1;
        public static final int id_animationName = 1 << 1;
        public static final int id_animationDuration = 1 << 2;
        public static final int id_animationTimingFunction = 1 << 3;
        public static final int id_animationDelay = 1 << 4;
        public static final int id_animationIterationCount = 1 << 5;
        public static final int id_animationFillMode = 1 << 6;

    }

    public class ResizeMode {
        public static final String CONTAIN = "contain";
        public static final String COVER = "cover";
        /**
         * DEFAULT is not a fourth mode: it is the same string as CONTAIN, so a comparison against
         * DEFAULT also matches contain.
         */
        public static final String DEFAULT = "contain";
        public static final String STRETCH = "stretch";

    }

    /**
     * Attribute keys, kept apart from Style; value and src repeat the strings of
     * ELEMENT_ITEM_VALUE and ELEMENT_ITEM_SRC.
     */
    public class Attr {
        public static final String value = "value";

        public static final String autoFocus = "autoFocus";
        public static final String showsHorizontalScrollIndicator = "showsHorizontalScrollIndicator";
        public static final String showsVerticalScrollIndicator = "showsVerticalScrollIndicator";

        public static final String initialOffsetLeft = "initialOffsetLeft";
        public static final String scrollTime = "scrollTime";
        public static final String scrollOffset = "scrollOffset";
        public static final String pagingEnabled = "pagingEnabled";
        /**
         * The Java name and the string are both spelled "refresingData"; a key spelled
         * "refreshingData" would not match.
         */
        public static final String refresingData="refresingData";
        public static final String loadMoreOffset="loadMoreOffset";
        public static final String horizontal = "horizontal";
        public static final String placeholder = "placeholder";
        public static final String src = "src";
        // swiper属性
        public static final String autoPlay = "autoPlay";
        public static final String needDot = "needDot";
        public static final String dotColorOn = "dotColorOn";
        public static final String dotColorOff = "dotColorOff";
        public static final String dotSize = "dotSize";
        public static final String initialPage = "initialPage";

        // 是否禁用视图
        public static final String disabled = "disabled";

        public static final String imageType = "imageType";
        public static final String defaultSrc = "defaultSrc";

    }

    /**
     * Default values and fixed strings for text; the colors are hex strings and FONT_SIZE is a
     * float, unlike the String keys in Style.
     */
    public class TextValue {

        public static final String FONT_COLOR = "#000000";
        public static final float FONT_SIZE = 20.f;
        public static final String PLACEHOLDER_COLOR = "#000000";

        /**
         * BLOD holds "bold"; the Java name is spelled this way, so search for BLOD when tracing
         * bold handling.
         */
        public static final String BLOD = "bold";
        public static final String NORMAL = "normal";
        public static final String ITALIC = "italic";

        public static final String CENTER = "center";
        public static final String LEFT = "left";
        public static final String RIGHT = "right";
        public static final String NONE = "none";

        public static final String UNDER_LINE = "underline";
        /**
         * LINEE_THROUGH is "line-through", with a hyphen, as CSS writes this text decoration.
         */
        public static final String LINEE_THROUGH = "line-through";

        public static final String ELLIPSIS = "ellipsis";
        public static final String INLINE_IMAGE_PLACEHOLDER = "I";
    }

    /**
     * Names whose order in POSITIONS matches the int codes TOP to LEFT below.
     */
    public static final String POSITION_TOP = "top";
    public static final String POSITION_RIGHT = "right";
    public static final String POSITION_BOTTOM = "bottom";
    public static final String POSITION_LEFT = "left";
    public static final String POSITION_CENTER = "center";

    /**
     * Codes run clockwise from top and equal each name's index in POSITIONS; e.g.
     * POSITIONS.get(BOTTOM) is POSITIONS.get(2), "bottom".
     */
    public static final int TOP = 0;
    public static final int RIGHT = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;

    /**
     * Not final and mutable; since indexes 0 to 3 stand for TOP to LEFT, inserting or reordering
     * entries changes what each code looks up.
     */
    public static List<String> POSITIONS = new ArrayList<String>();

    static {
        // Insertion order fixes the indexes: 0 top, 1 right, 2 bottom, 3 left, 4 center; center
        // has no int code.
        POSITIONS.add(POSITION_TOP);
        POSITIONS.add(POSITION_RIGHT);
        POSITIONS.add(POSITION_BOTTOM);
        POSITIONS.add(POSITION_LEFT);
        POSITIONS.add(POSITION_CENTER);
    }

    // 事件字符串
    public class Event {
        /**
         * Event names are lower-case strings without separators, such as "longclick" and
         * "scrollchange", unlike the camelCase style keys.
         */
        public static final String TOUCHSTART = "touchstart";
        public static final String TOUCHEND = "touchend";
        public static final String TOUCHMOVE = "touchmove";
        public static final String TOUCHCANCEL = "touchcancel";

        public static final String CLICK = "click";
        public static final String LONG_CLICK = "longclick";

        public static final String TEXT_SUBMIT = "submit";
        public static final String TEXT_FOCUS = "focus";

        public static final String TEXT_CHANGE = "change";
        public static final String TEXT_BLUR = "blur";

        /**
         * Same string as Action.SCROLL_CHANGE.
         */
        public static final String SCROLL_CHANGE = "scrollchange";
        public static final String SCROLL_STOP = "scrollstop";


        public static final String PULLREFRESH = "pullrefresh";
        public static final String LOADMORE = "loadmore";
        public static final String PAGECHANGE = "pagechange";

        public static final String PAGECHANGEEND = "pagechangeend";

        public static final String STATUS_CHANGED="statuschanged";

        /**
         * The strings are plain "load" and "error", with no image prefix.
         */
        public static final String IMAGE_LOAD = "load";
        public static final String IMAGE_ERROR = "error";

        public static final String TRANSITION_START = "transitionstart";
        public static final String TRANSITION_END = "transitionend";

        public static final String ANIMATION_START = "animationstart";
        public static final String ANIMATION_END = "animationend";

        /**
         * Two distinct strings: "footerstatuschange" here and "statuschanged", ending in d, in
         * STATUS_CHANGED.
         */
        public static final String FOOTER_STATUS_CHANGE="footerstatuschange";
    }

    /**
     * EXPRESSION_ACTIONS is "cmds" while ELEMENT_OPERATOR_OPT is "cmd", one letter apart.
     */
    public class Action {
        public final static String EXPRESSION_ACTIONS = "cmds";
        public final static String EXPRESSION_EVENT = "event";
        public final static String EXPRESSION_EXPRESSION = "expression";
        public final static String EXPRESSION_PROPERTY = "property";
        /**
         * EXPRESSION_REFID is "nid" like ELEMENT_OPERATOR_ID, while EXPRESSION_ID is "id" like
         * ELEMENT_ITEM_REF_ID; the Java names point the other way, so go by the strings.
         */
        public final static String EXPRESSION_REFID = "nid";
        public final static String EXPRESSION_ID = "id";
        public static final String SCROLL_CHANGE = "scrollchange";

    }

    public class Expression {
        /**
         * Unlike the lower-case event strings, this value is camelCase.
         */
        public final static String DO_SCROLL_CHANGE = "doScrollChange";
    }

    /**
     * WIDTH and HEIGHT are the same strings as Style.width and Style.height; the other keys are
     * camelCase.
     */
    public class ScrollEvent {
        public static final String SCROLL_TOP = "scrollTop";
        public static final String SCROLL_LEFT = "scrollLeft";
        public static final String OLD_SCROLL_LEFT = "oldScrollLeft";
        public static final String OLD_SCROLL_TOP = "oldScrollTop";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String CONTENT_WIDTH = "contentWidth";
        public static final String CONTENT_HEIGHT = "contentHeight";

    }

    /**
     * Float defaults; the int literal -1 is widened to -1.0f.
     */
    public class DefaultValue {
        public static final float SCROLL_OFFSET = 0f;
        public static final float LOAD_MORE_OFFSET=-1;
    }

    /**
     * Contiguous codes 0 to 3, so they can index a four-element array.
     */
    public class ViewIndex{
        public static final int HEADER=0;
        public static final int VIEW=1;
        public static final int FOOTER=2;

        public static final int LOADMORE=3;
    }

    /**
     * NINEPATCH is the camelCase "ninePatch"; a lower-case "ninepatch" would not match.
     */
    public class ImageType {
        public static final String NORMAL = "normal";
        public static final String NINEPATCH = "ninePatch";
    }

    /**
     * The int codes are 0, 1, 3 and 4, skipping 2, and do not follow the order of the strings;
     * MIDDLE has no ALIGN_MIDDLE, so convert by name, not by position.
     */
    public class VerticalAlign {

        public static final String BASELINE = "baseline";
        public static final String TOP = "top";
        public static final String BOTTOM = "bottom";
        public static final String MIDDLE = "middle";


        public static final int ALIGN_BASELINE = 1;
        public static final int ALIGN_BOTTOM = 0;
        public static final int ALIGN_TOP = 3;
        public static final int ALIGN_CENTER = 4;
    }


}
