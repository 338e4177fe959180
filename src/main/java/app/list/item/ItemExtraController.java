package app.list.item;

/**
 * The listener that lists hand their floating (playing) items for item actions: the
 * ItemActionListener under the name the list callbacks use for it.
 */
public interface ItemExtraController extends ItemActionListener {
}
