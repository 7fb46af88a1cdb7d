/*
 * Takes one delivered result.
 */
package unnamed;

public interface ResultListener {
    void accept(Object value);
}
