package app.comment.viewpool;

import com.tencent.news.module.comment.viewpool.ViewType;

/** 通过这个接口，View可以提供自己需要在ViewPool里面去寻找的ViewType.
 *
 */
public interface ViewTypeProvider {
	/**
	 * 返回需要从ViewPool里面去寻找的ViewType
	 */
	ViewType getViewType();

}
