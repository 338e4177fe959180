package app.net.request;

/**
 * A POST request built field by field (sort, gzip, auth, tag, url and body parameters), as the
 * video detail request is; the sending is PostRequest's.
 */
public class HttpPostRequest extends PostRequest {

    public HttpPostRequest() {
        super();
    }
}
