package app.list.item;

/**
 * The presenter a list item's actions go to for auto-playing cards: a search card listener.
 */
public interface AutoPlayBase extends SearchCardListener {
}
