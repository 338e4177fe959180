/*
 * Carries the query id, document id, position and query text for a clicked search result.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class SearchedNewsClickUploadParams implements Serializable {
    public static final long serialVersionUID = 4628669660852265571L;
    public String docId;
    public String position;
    public String queryId;
    public String queryString;

    /**
     * The arguments come in the order queryId, docId, position, queryString, which differs from
     * the field order. position is text, not a number.
     */
    public SearchedNewsClickUploadParams(String queryId, String docId, String position, String queryString) {
        this.queryId = queryId;
        this.docId = docId;
        this.position = position;
        this.queryString = queryString;
    }

    public SearchedNewsClickUploadParams() {
    }
}
