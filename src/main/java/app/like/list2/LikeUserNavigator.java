/*
 * Operator-handler capability for opening a user's page by id; the like row checks for it on tap.
 */
package app.like.list2;

import app.list.cell.OperatorHandler;

public interface LikeUserNavigator extends OperatorHandler {
    void navigateUserPage(String uid);
}
