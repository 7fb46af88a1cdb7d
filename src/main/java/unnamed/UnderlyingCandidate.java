/*
 * Value object of five network flags with field-by-field equality, hashing and a text form.
 * VpnEngineClient.hasUsableNetwork treats a network as usable when physical and hasInternet are
 * both set.
 */
package unnamed;

public final class UnderlyingCandidate {
    public final boolean physical;
    public final boolean transportVpn;
    public final boolean hasInternet;
    public final boolean validated;
    public final boolean wifi;

    public UnderlyingCandidate(boolean physical, boolean transportVpn, boolean hasInternet, boolean validated,
            boolean wifi) {
        this.physical = physical;
        this.transportVpn = transportVpn;
        this.hasInternet = hasInternet;
        this.validated = validated;
        this.wifi = wifi;
    }

    /** Returns a copy of the candidate with the physical flag cleared. */
    public static UnderlyingCandidate withoutPhysical(UnderlyingCandidate candidate) {
        boolean transportVpn = candidate.transportVpn;
        boolean hasInternet = candidate.hasInternet;
        boolean validated = candidate.validated;
        boolean wifi = candidate.wifi;
        return new UnderlyingCandidate(false, transportVpn, hasInternet, validated, wifi);
    }

    @Override
    public final boolean equals(Object other) {
        // Two candidates are equal exactly when all five flags match, which keeps equals
        // consistent with hashCode.
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnderlyingCandidate)) {
            return false;
        }
        UnderlyingCandidate candidate = (UnderlyingCandidate) other;
        if (physical != candidate.physical) {
            return false;
        }
        if (transportVpn != candidate.transportVpn) {
            return false;
        }
        if (hasInternet != candidate.hasInternet) {
            return false;
        }
        if (validated != candidate.validated) {
            return false;
        }
        return wifi == candidate.wifi;
    }

    @Override
    public final int hashCode() {
        // Combines the flags in declaration order with multiplier 31; Boolean.hashCode gives 1231
        // for true and 1237 for false, so two candidates that differ only in wifi have hashes 6
        // apart.
        int result = Boolean.hashCode(physical) * 31;
        result = (Boolean.hashCode(transportVpn) + result) * 31;
        result = (Boolean.hashCode(hasInternet) + result) * 31;
        result = (Boolean.hashCode(validated) + result) * 31;
        return Boolean.hashCode(wifi) + result;
    }

    @Override
    public final String toString() {
        // Lists every flag by name, so logged candidates can be compared at a glance.
        return "UnderlyingCandidate(physical=" + physical + ", transportVpn=" + transportVpn + ", hasInternet="
                + hasInternet + ", validated=" + validated + ", wifi=" + wifi + ")";
    }
}
