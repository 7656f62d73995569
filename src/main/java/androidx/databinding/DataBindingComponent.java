package androidx.databinding;

/**
 * The app's binding component: the app's layouts use only static binding adapters, so it asks for
 * no adapter instances.
 */
public interface DataBindingComponent {
}
