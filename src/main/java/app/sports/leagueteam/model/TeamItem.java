/*
 * Base for league team list items, which span 4 cells unless a subclass overrides it.
 */
package app.sports.leagueteam.model;

import app.list.cell.CellDataHolder;

public abstract class TeamItem extends CellDataHolder {
  /**
   * 占几个格子
   */
  @Override
  public int getItemSpanSize() {
    return 4;
  }
}
