package androidx.databinding;

/**
 * Data binding's generated component interface: this app declares no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
