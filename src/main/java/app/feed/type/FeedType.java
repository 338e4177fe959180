/*
 * String constants for four feed kinds: default, topic, user and tag.
 */
package app.feed.type;

public class FeedType {
    public static final String defaultType = "default";
    
    public static final String topicType = "topic";
    
    public static final String userType = "user";
    
    public static final String tagType = "tag";
    
}
