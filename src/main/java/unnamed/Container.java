/* A fresh, empty holder that ProviderFactory hands out for kinds other than 0 and 1. */
package unnamed;

public final class Container {
}
