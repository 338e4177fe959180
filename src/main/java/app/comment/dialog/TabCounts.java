/*
 * Holds the comment, up-vote and favorite counts that seed the tab numbers.
 */
package app.comment.dialog;

public class TabCounts {
    public int commentCount;
    public int upCount;
    public int collectCount;
}
