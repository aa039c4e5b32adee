/*
 * Sorts a dotted IPv4 string into one of three route classes by looking at its first two octets
 * only.
 */
package vpn.tunnel.packet.ip;

/**
 * 按目标地址分类: 1 公网(可走代理), 2 本地网络(直连), -1 不可转发
 */
public class IpRouteClassifier {

    public static int classify(String ip) {
        // A string without exactly four parts is -1. Parts that are not numeric make parseInt
        // throw NumberFormatException.
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[1]);
        // this network, multicast, reserved and broadcast
        if (a == 0 || a >= 224) {
            return -1;
        }
        // private, loopback, link-local and carrier-grade NAT ranges
        if (a == 10 || a == 127 || (a == 172 && b >= 16 && b < 32) || (a == 192 && b == 168)
                || (a == 169 && b == 254) || (a == 100 && b >= 64 && b < 128)) {
            return 2;
        }
        return 1;
    }
}
