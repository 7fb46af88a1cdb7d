/*
 * One query to a font provider: the provider's authority and package, the query, the provider's
 * certificate sets, and the two extra strings a fallback element may give (null otherwise).
 */
package unnamed;

import java.util.List;

public final class ProviderRequest {
    public final String authority;
    public final String providerPackage;
    public final String query;
    public final List certificates;
    public final String primaryExtra;
    public final String secondaryExtra;

    public ProviderRequest(String authority, String providerPackage, String query, List certificates,
            String primaryExtra, String secondaryExtra) {
        this.authority = authority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
        this.primaryExtra = primaryExtra;
        this.secondaryExtra = secondaryExtra;
    }
}
