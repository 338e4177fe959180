/*
 * Click callback that FavorViewHolder uses to open a user's page by id.
 */
package app.favor.list;

import app.list.cell.OperatorHandler;

public interface FavorOperatorHandler extends OperatorHandler {
    void navigateUserPage(String userId);
}
