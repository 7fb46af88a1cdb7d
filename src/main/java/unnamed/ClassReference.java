/*
 * Wraps a Class so that two wrappers of the same class compare equal and hash alike.
 */
package unnamed;

public final class ClassReference implements ClassContainer {
    public final Class wrappedClass;

    public ClassReference(Class wrappedClass) {
        this.wrappedClass = wrappedClass;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ClassReference) && this.wrappedClass.equals(((ClassReference) obj).wrappedClass);
    }

    public final int hashCode() {
        return this.wrappedClass.hashCode();
    }

    /**
     * The text appends a note saying Kotlin reflection is not available.
     */
    public final String toString() {
        return this.wrappedClass.toString() + " (Kotlin reflection is not available)";
    }
}
