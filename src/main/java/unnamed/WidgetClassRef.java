/*
 * Names a widget class by its fully qualified class name.
 */
package unnamed;

public final class WidgetClassRef {
    public final String className;

    public WidgetClassRef(String className) {
        this.className = className;
    }
}
