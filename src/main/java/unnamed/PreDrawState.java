/*
 * Shared by views whose drawing waits: ready lets them draw; pending is the listener still holding
 * a view back.
 */
package unnamed;

public final class PreDrawState {
    public boolean ready;
    public ViewPreDrawListener pending;
}
