/*
 * The way back to the page that posted a message.
 */
package unnamed;

public interface ReplyProxy {
}
