package app.video.ui;

import androidx.annotation.Nullable;

public class VideoUiParams {
  public static class Selection2 {
    public int index;
    public String[] values;

    /**
     * The array is stored by reference, not copied, so later changes by the caller show through
     * here.
     */
    public Selection2(int index, String[] values) {
      this.index = index;
      this.values = values;
    }
  }

  @Nullable
  public Selection2 config;

  /**
   * A selection (index into the offered values) under the name the video UI builds it by.
   */
  public static class Selection extends Selection2 {
    public Selection(int index, String[] values) {
      super(index, values);
    }
  }
}
