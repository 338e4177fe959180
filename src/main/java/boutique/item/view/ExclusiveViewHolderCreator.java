package boutique.item.view;

/**
 * The holder creator of the boutique media list: the boutique media item gets its own holder,
 * every other type the news list's (see BoutiqueAdapterFactory).
 */
public class ExclusiveViewHolderCreator extends BoutiqueAdapterFactory {
}
