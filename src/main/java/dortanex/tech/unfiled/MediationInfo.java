/*
 * Immutable record of a mediated ad: unit id, price, currency, placement id and network name, all
 * public final and set once by the constructor.
 */
package dortanex.tech.unfiled;

public class MediationInfo {
    public final String unitID;
    /**
     * Boxed Double, so it can be null.
     */
    public final Double price;
    public final String currency;
    public final String placementID;
    public final String networkName;

    public MediationInfo(String unitID, Double price, String currency, String placementID, String networkName) {
        this.unitID = unitID;
        this.price = price;
        this.currency = currency;
        this.placementID = placementID;
        this.networkName = networkName;
    }
}
