/*
 * Keeps the last count passed to the overridden method so getSlotCount can return it.
 */
package app.comment.image;

import androidx.annotation.Px;

public class SlotCountOptions extends g.f.a.a.e_2
{
  public int slotCount = 0;

  @Override
  public g.f.a.a.e_2 ˆ(@Px int count)
  {
    this.slotCount = count;
    return super.ˆ(count);
  }

  public int getSlotCount()
  {
    return this.slotCount;
  }
}
