/*
 * Describes a slice of paged list data: an ItemPage plus start and end positions, assembled
 * through the nested builder.
 */
package app.video.detail;

public class PageState {
    public static final int FIRST_PAGE = 1;
    /** 分页 */
    public ItemPage page;
    public int start, end;

    public static class PageStateBuilder{

        /**
         * The builder fills and returns this one instance. Calling build twice yields the same
         * object, and later setter calls still change it.
         */
        public PageState state = new PageState();

        public PageStateBuilder setEnd(int end) {
            state.end = end;
            return this;
        }

        public PageStateBuilder setStart(int start) {
            state.start = start;
            return this;
        }

        public PageStateBuilder setPage(final ItemPage page) {
            state.page = page;
            return this;
        }

        public PageState build(){
            return state;
        }
    }

    public ItemPage getPage() {
        return page;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
