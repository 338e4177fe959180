/*
 * Holds the article ids and the action type, delete or dislike, for one requested action.
 */
package app.mine.delete.contract;

public class ActionParams {
    public @interface ActionType {
        String DELETE = "delete";
        String DISLIKE = "dislike";
    }

    public String articleIds;

    public String actionType;

    public ActionParams(String articleIds, @ActionType String actionType) {
        this.articleIds = articleIds;
        this.actionType = actionType;
    }
}
