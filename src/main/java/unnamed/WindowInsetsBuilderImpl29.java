/*
 * Builds insets through the platform WindowInsets.Builder, optionally seeded from existing insets,
 * and returns them wrapped as WindowInsetsCompat.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

public class WindowInsetsBuilderImpl29 extends WindowInsetsImpl {

    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderImpl29() {
        builder = new WindowInsets.Builder();
    }

    public WindowInsetsBuilderImpl29(WindowInsetsCompat insets) {
        super(insets);
        WindowInsets wrapped = insets.toWindowInsets();
        // A null platform conversion leaves the builder empty instead of seeded.
        builder = wrapped != null ? new WindowInsets.Builder(wrapped) : new WindowInsets.Builder();
    }

    @Override
    public WindowInsetsCompat build() {
        // Pending insets are applied before building so they are part of the result, and the
        // result's root insets are then cleared.
        applyPendingInsets();
        WindowInsetsCompat result = WindowInsetsCompat.wrap(builder.build(), null);
        result.impl.setRootInsets(null);
        return result;
    }

    public void setSystemInsets(InsetsCompat insets) {
        builder.setSystemWindowInsets(Insets.of(insets.left, insets.top, insets.right, insets.bottom));
    }
}
