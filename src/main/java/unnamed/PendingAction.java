package unnamed;

/** A function of no arguments. */
public interface PendingAction extends FunctionMarker {
    Object get();
}
