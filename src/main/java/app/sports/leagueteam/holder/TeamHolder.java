/*
 * Shared base type for league team holders; it binds a CellDataHolder subtype and adds no behavior
 * of its own.
 */
package app.sports.leagueteam.holder;

import android.view.View;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;

public abstract class TeamHolder<D extends CellDataHolder> extends BaseViewHolder<D> {
  public TeamHolder(View itemView) {
    super(itemView);
  }
}
