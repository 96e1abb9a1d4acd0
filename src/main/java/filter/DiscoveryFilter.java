/*
 * Immutable holder of a nullable sameAccount flag used for discovery.
 */
package filter;

public class DiscoveryFilter {
    public final Boolean sameAccount;

    public DiscoveryFilter(Boolean sameAccount) {
        this.sameAccount = sameAccount;
    }
}
