package news.app.base.comment.list.pager;

/**
 * Paging of a comment list.
 */
public class CommentPager {

    /**
     * Where a comment list stands: the page last loaded, whether another follows, and the cursor
     * (reply id and publish time of the last comment) the next page starts after.
     */
    public static class PageInfo {
        public int page;
        public boolean hasMore;
        public String lastReplyId;
        public String lastPubTime;

        public PageInfo(int page, boolean hasMore, String lastReplyId, String lastPubTime) {
            this.page = page;
            this.hasMore = hasMore;
            this.lastReplyId = lastReplyId;
            this.lastPubTime = lastPubTime;
        }

        public int getPage() {
            return page;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public String getLastReplyId() {
            return lastReplyId;
        }

        public String getLastPubTime() {
            return lastPubTime;
        }
    }
}
