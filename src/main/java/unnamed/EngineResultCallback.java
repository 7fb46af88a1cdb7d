package unnamed;

/** A function of two arguments; engine replies pass (Bundle reply, String error). */
public interface EngineResultCallback extends FunctionMarker {
    Object invoke(Object first, Object second);
}
