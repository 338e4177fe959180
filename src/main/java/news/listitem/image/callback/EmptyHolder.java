/*
 * An empty class that declares no fields or methods.
 */
package news.listitem.image.callback;

public class EmptyHolder{
}
