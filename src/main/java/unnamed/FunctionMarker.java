package unnamed;

/** Marks the project's function types, whose arity SystemCompat.isFunctionOfArity reads. */
public interface FunctionMarker {
}
