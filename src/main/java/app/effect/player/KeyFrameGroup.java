/*
 * Groups KeyFrame entries with shared Dimensions; both fields start empty rather than null.
 */
package app.effect.player;

import app.sticker.model.Dimensions;

import java.util.ArrayList;
import java.util.List;

public class KeyFrameGroup {
    public Dimensions params = new Dimensions();
    public List<KeyFrame> frames = new ArrayList();
}
