/*
 * Holds a piece of content text and whether its publishing has finished.
 */
package app.weibo.model;

public class PublishState {
    public String content;
    public boolean finished;
}
