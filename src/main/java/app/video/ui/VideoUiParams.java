package app.video.ui;

import e.b.h0;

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

  @h0
  public Selection2 config;
}
