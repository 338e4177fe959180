/*
 * Holds one string key naming the news jump activity.
 */
package news.jump;

public interface ElraVelConstants {

    public static final String NEWS_JUMP_ACTIVITY = "news_jump_activity";
}
