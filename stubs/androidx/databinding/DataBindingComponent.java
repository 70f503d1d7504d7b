// Stand-in for the androidx.databinding runtime (not served on Central): the binding-adapter component.
package androidx.databinding;

public interface DataBindingComponent {
}
