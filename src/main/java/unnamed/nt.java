/*
 * Owner of a lifecycle; handed to each observer along with the event.
 */
package unnamed;

public interface nt {
}
