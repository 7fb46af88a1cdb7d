/*
 * Common base of small value types such as IntArgWrapper.
 */
package unnamed;

public abstract class Base {
}
