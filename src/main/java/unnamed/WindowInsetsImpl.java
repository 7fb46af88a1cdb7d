/*
 * Base of the insets builders: keeps the insets a builder was seeded from, and system insets
 * queued for the next build, which applyPendingInsets sets (once) before building.
 */
package unnamed;

public abstract class WindowInsetsImpl {
    public final WindowInsetsCompat insets;
    public InsetsCompat pendingSystemInsets;

    public WindowInsetsImpl() {
        this(new WindowInsetsCompat(null));
    }

    public WindowInsetsImpl(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public abstract WindowInsetsCompat build();

    public abstract void setSystemInsets(InsetsCompat insets);

    public void applyPendingInsets() {
        InsetsCompat pending = pendingSystemInsets;
        if (pending != null) {
            pendingSystemInsets = null;
            setSystemInsets(pending);
        }
    }
}
