/* Stand-in for the Flutter engine's FlutterPlugin: a plug-in the engine attaches and detaches. */
package unnamed;

public interface yl {
    void onAttachedToEngine(xl binding);

    void onDetachedFromEngine(xl binding);
}
