/* Stand-in for the Go core's dialer-controller interface: the core asks it to keep a socket out of the VPN. */
package mobile;

public interface DialerController {
    boolean protectFd(long fd);
}
