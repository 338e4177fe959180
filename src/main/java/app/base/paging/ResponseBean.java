/*
 * Status queries PagedDataLoader reads from each response to choose callbacks and page updates.
 */
package app.base.paging;

public interface ResponseBean {

    boolean hasData();

    boolean isEmpty();

    String getErrorMsg();

    boolean isError();

    boolean hasMoreData();
}
