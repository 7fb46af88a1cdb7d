/*
 * A suspended caller that can be resumed with a failure.
 */
package unnamed;

public interface ResumeTarget {
    void resumeWithException(Throwable cause);
}
