package news.app.base.comment.list.holder;

/**
 * Tag a comment row's view carries: the row's position in the list data.
 */
public class CommentItemTag {
    public int position;

    public CommentItemTag(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
