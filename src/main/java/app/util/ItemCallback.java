/*
 * Callback that receives a changed model together with a ResourceLoader and a resource id.
 */
package app.util;

public interface ItemCallback<T> {
    void onItemChanged(ResourceLoader imageLoader, T model, long resourceId);
}
