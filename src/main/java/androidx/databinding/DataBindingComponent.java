package androidx.databinding;

/**
 * The binding component of this app. The data binding compiler writes this interface for every
 * app; it gets a getter for each class that holds instance binding adapters, and this app's
 * bindings use static ones only, so it has no members.
 */
public interface DataBindingComponent {
}
