/*
 * Declares no methods; it serves only as a type marker.
 */
package vpn.traffic;

public interface ProxyStatsCallback {
}
