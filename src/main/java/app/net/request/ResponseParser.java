package app.net.request;

/**
 * Turns a response body into the result that the request's callback receives. A null result
 * counts as a parse failure.
 */
public interface ResponseParser<T> {
    T parser(String response) throws Exception;
}
