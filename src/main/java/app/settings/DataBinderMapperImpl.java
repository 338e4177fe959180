/*
 * Resolves layout resource ids and view tags into generated data-binding classes for eight comment
 * and content-detail layouts. A resource id is first folded into a small local code through
 * LAYOUT_IDS, and the view's tag is then checked against the expected tag string before a binding
 * is created. LayoutTags runs the reverse way, from tag string to resource id, and BindingKeys
 * turns numeric binding ids back into property names. Mappers for other modules are supplied
 * through collectDependencies.
 */
package app.settings;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.news.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;


import app.comment.databinding.ActivityContentDetailBindingImpl;
import app.comment.databinding.AdapterContentDetailBindingImpl;
import app.comment.databinding.WritingCommentBindingImpl;
import app.comment.databinding.CommentSofaBinding;
import app.comment.databinding.DetailCommentBindingImpl;
import app.comment.databinding.DetailReplyBindingImpl;
import app.comment.databinding.ContentDetailBindingImpl;
import app.comment.databinding.PullViewFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinderMapper
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 has to
     * keep meaning "not one of this mapper's layouts".
     */
    public static final int LAYOUT_ACTIVITY_CONTENT_DETAIL = 1;
    public static final int LAYOUT_ADAPTER_CONTENT_DETAIL = 2;
    public static final int LAYOUT_BOTTOM_WRITE_COMMENT = 3;
    public static final int LAYOUT_COMMENT_EMPTY = 4;
    public static final int LAYOUT_DETAIL_COMMENT = 5;
    public static final int LAYOUT_DETAIL_REPLY = 6;
    public static final int LAYOUT_FRAGMENT_CONTENT_DETAIL = 7;
    public static final int LAYOUT_PULL_VIEW_FOOTER = 8;

    /**
     * Filled once in the static block below; it maps each R.layout id to one of the eight local
     * codes above.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(8);

    static {
        LAYOUT_IDS.put(R.layout.activity_content_detail_layout, LAYOUT_ACTIVITY_CONTENT_DETAIL);
        LAYOUT_IDS.put(R.layout.adapter_content_detail_layout, LAYOUT_ADAPTER_CONTENT_DETAIL);
        LAYOUT_IDS.put(R.layout.bottom_write_comment, LAYOUT_BOTTOM_WRITE_COMMENT);
        LAYOUT_IDS.put(R.layout.comment_empty_layout, LAYOUT_COMMENT_EMPTY);
        LAYOUT_IDS.put(R.layout.detail_comment_layout, LAYOUT_DETAIL_COMMENT);
        LAYOUT_IDS.put(R.layout.detail_reply_layout, LAYOUT_DETAIL_REPLY);
        LAYOUT_IDS.put(R.layout.fragment_content_detail_layout, LAYOUT_FRAGMENT_CONTENT_DETAIL);
        LAYOUT_IDS.put(R.layout.pull_view_footer, LAYOUT_PULL_VIEW_FOOTER);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.detail_reply_layout gives 6 and goes to the DetailReplyBindingImpl
        // case, while an id from another module gives 0 and falls through to the null return.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is what tells the generated binding class apart, so a known layout inflated
            // without a tag fails at once rather than returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITY_CONTENT_DETAIL: {
                    // Each case accepts exactly one tag ending in "_0"; any other tag on a known
                    // layout throws IllegalArgumentException that reports the tag it got.
                    if ("layout/activity_content_detail_layout_0".equals(tag)) {
                        return new ActivityContentDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_content_detail_layout is invalid. Received: " + tag);
                }
                case LAYOUT_ADAPTER_CONTENT_DETAIL: {
                    if ("layout/adapter_content_detail_layout_0".equals(tag)) {
                        return new AdapterContentDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_content_detail_layout is invalid. Received: " + tag);
                }
                case LAYOUT_BOTTOM_WRITE_COMMENT: {
                    if ("layout/bottom_write_comment_0".equals(tag)) {
                        return new WritingCommentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_write_comment is invalid. Received: " + tag);
                }
                case LAYOUT_COMMENT_EMPTY: {
                    if ("layout/comment_empty_layout_0".equals(tag)) {
                        return new CommentSofaBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for comment_empty_layout is invalid. Received: " + tag);
                }
                case LAYOUT_DETAIL_COMMENT: {
                    if ("layout/detail_comment_layout_0".equals(tag)) {
                        return new DetailCommentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for detail_comment_layout is invalid. Received: " + tag);
                }
                case LAYOUT_DETAIL_REPLY: {
                    if ("layout/detail_reply_layout_0".equals(tag)) {
                        return new DetailReplyBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for detail_reply_layout is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENT_CONTENT_DETAIL: {
                    if ("layout/fragment_content_detail_layout_0".equals(tag)) {
                        return new ContentDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_content_detail_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PULL_VIEW_FOOTER: {
                    if ("layout/pull_view_footer_0".equals(tag)) {
                        return new PullViewFooterBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pull_view_footer is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the id is not in LAYOUT_IDS, which leaves the layout to another
        // mapper.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. For a known layout that tag must be present,
            // but the method returns null on every path that does not throw.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both map to 0, the same "no layout" value that LAYOUT_IDS
        // uses.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTags.LAYOUT_TAGS.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id that has no entry, so ids outside 0 to 9 give
        // null.
        String tmpVal = BindingKeys.KEYS.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Holds the base-adapters mapper and the app.databinding mapper, so the library can
        // resolve layouts and binding ids that are not listed here.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new app.databinding.DataBinderMapperImpl());
        return result;
    }

    public static class BindingKeys {
        /**
         * Indexed by the numeric binding id; id 0 is the "_all" entry.
         */
        public static final SparseArray<String> KEYS = new SparseArray<String>(11);

        static {
            KEYS.put(0, "_all");
            KEYS.put(1, "item");
            KEYS.put(2, "adapter");
            KEYS.put(3, "activity");
            KEYS.put(4, "itemVm");
            KEYS.put(5, "vm");
            KEYS.put(6, "headUrl");
            KEYS.put(7, "inputHint");
            KEYS.put(8, "comment");
            KEYS.put(9, "clickListener");
        }
    }

    /**
     * Reverse lookup from a view's tag string to its layout resource id, used by getLayoutId.
     */
    public static class LayoutTags {
        /**
         * Each key must be identical to the tag string checked in the single-view getDataBinder method, or the
         * lookup and the binding creation disagree.
         */
        public static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(8);

        static {
            // Each value is the same R.layout id that keys LAYOUT_IDS, so a tag resolved here
            // leads back to the matching case in getDataBinder.
            LAYOUT_TAGS.put("layout/activity_content_detail_layout_0", R.layout.activity_content_detail_layout);
            LAYOUT_TAGS.put("layout/adapter_content_detail_layout_0", R.layout.adapter_content_detail_layout);
            LAYOUT_TAGS.put("layout/bottom_write_comment_0", R.layout.bottom_write_comment);
            LAYOUT_TAGS.put("layout/comment_empty_layout_0", R.layout.comment_empty_layout);
            LAYOUT_TAGS.put("layout/detail_comment_layout_0", R.layout.detail_comment_layout);
            LAYOUT_TAGS.put("layout/detail_reply_layout_0", R.layout.detail_reply_layout);
            LAYOUT_TAGS.put("layout/fragment_content_detail_layout_0", R.layout.fragment_content_detail_layout);
            LAYOUT_TAGS.put("layout/pull_view_footer_0", R.layout.pull_view_footer);
        }
    }
}
