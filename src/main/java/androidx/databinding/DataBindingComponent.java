package androidx.databinding;

/**
 * The component that generated bindings receive for instance binding adapters. The app's binding
 * adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
