/*
 * Integer codes for the display states of a comment list, each described by the comment beside it.
 */
package news.comment.detail.state;

public class CommentStates {
	public static final int STATE_NORMAL          = 0;	//正常
	public static final int STATE_NO_COMMENT      = 1;	//没有评论
	public static final int STATE_ERROR	          = 2;	//有评论页加载出错
	public static final int STATE_LOAD_MORE       = 3;	//查看更多评论，上拉加载更多评论
	public static final int STATE_NO_MORE         = 4;	//显示无更多评论
	public static final int STATE_LOAD_MORE_ERROR = 5;	//加载更多评论出错
}
