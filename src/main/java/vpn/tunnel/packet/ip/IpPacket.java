/*
 * Parses raw IPv4 packets read from the tunnel and builds replies. The constructor reads the IP
 * header, then the TCP or UDP header, then the payload, by moving the buffer position through them
 * in order. udp and tcp both start from ip, which writes a 20-byte IPv4 header and leaves the
 * position just past it for the transport header. sum and checksum compute the Internet
 * one's-complement checksum used for both the IP and the TCP headers.
 */
package vpn.tunnel.packet.ip;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * 一个IPv4包: IP头, TCP或UDP头, 以及负载; 其它协议与IPv6只解析到IP版本
 */
public class IpPacket {

    /**
     * IP protocol numbers as carried in header byte 9.
     */
    public static final int TCP = 6;
    public static final int UDP = 17;

    /**
     * TCP flag bits as laid out in header byte 13, tested with TcpSegment.is.
     */
    public static final int FIN = 0x01;
    public static final int SYN = 0x02;
    public static final int RST = 0x04;
    public static final int PSH = 0x08;
    public static final int ACK = 0x10;

    public IpHeader ipHeader;
    public TcpSegment tcpSegment;
    public UdpDatagram udpDatagram;
    public boolean isTcp;
    public boolean isUdp;
    public byte[] payload;

    /**
     * @param buffer exactly one packet, from position 0
     */
    public IpPacket(ByteBuffer buffer) throws UnknownHostException {
        // The high nibble of byte 0 is the version. A non-4 packet returns with ipHeader null and
        // both isTcp and isUdp false.
        if ((buffer.get(0) >> 4) != 4) {
            return;
        }
        ipHeader = new IpHeader(buffer);
        // Jumps past any IP options. For example, an IHL of 5 moves to 20 and an IHL of 6 moves to
        // 24.
        buffer.position(ipHeader.headerLength);
        if (ipHeader.protocol == TCP) {
            tcpSegment = new TcpSegment(buffer);
            isTcp = true;
        } else if (ipHeader.protocol == UDP) {
            udpDatagram = new UdpDatagram(buffer);
            isUdp = true;
        } else {
            return;
        }
        // The payload is whatever lies between the end of the transport header and totalLength.
        // For example, a total of 60 with 20-byte IP and TCP headers leaves 20 payload bytes.
        // Bytes beyond totalLength are ignored.
        payload = new byte[ipHeader.totalLength - buffer.position()];
        buffer.get(payload);
    }

    public static class IpHeader {
        public int headerLength;
        public int totalLength;
        public int protocol;
        public InetAddress sourceIpAddress;
        public InetAddress destinationIpAddress;

        IpHeader(ByteBuffer buffer) throws UnknownHostException {
            // The IHL counts 32-bit words, so 0x45 gives 5 * 4 = 20 bytes.
            headerLength = (buffer.get(0) & 0x0F) * 4;
            totalLength = buffer.getShort(2) & 0xFFFF;
            protocol = buffer.get(9) & 0xFF;
            byte[] address = new byte[4];
            // The source and destination addresses sit at offsets 12 and 16. Reading them leaves
            // the position at 20, which the constructor then resets to the real header length.
            buffer.position(12);
            buffer.get(address);
            sourceIpAddress = InetAddress.getByAddress(address);
            buffer.get(address);
            destinationIpAddress = InetAddress.getByAddress(address);
        }
    }

    public static class TcpSegment {
        public int sourcePort;
        public int destinationPort;
        public long sequenceNumber;
        public long acknowledgementNumber;
        public int flags;

        TcpSegment(ByteBuffer buffer) {
            int start = buffer.position();
            sourcePort = buffer.getShort() & 0xFFFF;
            destinationPort = buffer.getShort() & 0xFFFF;
            sequenceNumber = buffer.getInt() & 0xFFFFFFFFL;
            acknowledgementNumber = buffer.getInt() & 0xFFFFFFFFL;
            // Shifts the data-offset nibble into a byte count. For example, 0x50 is 80, and 80 >>
            // 2 = 20 bytes (5 words times 4).
            int offset = (buffer.get() & 0xF0) >> 2;
            flags = buffer.get() & 0xFF;
            // Jumps past any TCP options so the payload is read from the right place.
            buffer.position(start + offset);
        }

        public boolean is(int flag) {
            return (flags & flag) != 0;
        }
    }

    public static class UdpDatagram {
        public int sourcePort;
        public int destinationPort;

        UdpDatagram(ByteBuffer buffer) {
            sourcePort = buffer.getShort() & 0xFFFF;
            destinationPort = buffer.getShort() & 0xFFFF;
            // Skips the length and checksum fields together, leaving the position 8 bytes after
            // the UDP header start.
            buffer.getInt();
        }
    }

    /**
     * Builds an IPv4/UDP packet; the UDP checksum is left 0 (none), which IPv4 allows.
     */
    public static byte[] udp(InetAddress source, int sourcePort, InetAddress destination, int destinationPort,
                             byte[] data, int length) {
        // The UDP length field counts the 8-byte header plus the data. Only the first `length`
        // bytes of data are copied.
        ByteBuffer packet = ip(source, destination, UDP, 8 + length);
        packet.putShort((short) sourcePort).putShort((short) destinationPort).putShort((short) (8 + length))
                .putShort((short) 0).put(data, 0, length);
        return packet.array();
    }

    /**
     * Builds an IPv4/TCP packet with a 20-byte TCP header and a 65535 window.
     */
    public static byte[] tcp(InetAddress source, int sourcePort, InetAddress destination, int destinationPort,
                             long sequenceNumber, long acknowledgementNumber, int flags, byte[] data, int length) {
        ByteBuffer packet = ip(source, destination, TCP, 20 + length);
        // The byte 0x50 sets a data offset of 5 words, meaning no options. The final putInt(0)
        // zeroes both the checksum and the urgent pointer, so the checksum field is still zero
        // while the sum below is taken.
        packet.putShort((short) sourcePort).putShort((short) destinationPort).putInt((int) sequenceNumber)
                .putInt((int) acknowledgementNumber).put((byte) 0x50).put((byte) flags).putShort((short) 0xFFFF)
                .putInt(0).put(data, 0, length);
        byte[] bytes = packet.array();
        // pseudo header: addresses, protocol and TCP length
        long sum = sum(bytes, 12, 8, TCP + 20 + length);
        int checksum = checksum(sum(bytes, 20, 20 + length, sum));
        // The TCP checksum lies 16 bytes into the TCP header, which starts at packet offset 20.
        bytes[36] = (byte) (checksum >> 8);
        bytes[37] = (byte) checksum;
        return bytes;
    }

    private static ByteBuffer ip(InetAddress source, InetAddress destination, int protocol, int length) {
        ByteBuffer packet = ByteBuffer.allocate(20 + length);
        // 0x45 means version 4 with a 5-word header. putInt(0) zeroes identification, flags and
        // fragment offset, and 64 is the TTL. The checksum is left 0 until it is computed from the
        // finished header.
        packet.put((byte) 0x45).put((byte) 0).putShort((short) (20 + length)).putInt(0).put((byte) 64)
                .put((byte) protocol).putShort((short) 0).put(source.getAddress()).put(destination.getAddress());
        int checksum = checksum(sum(packet.array(), 0, 20, 0));
        packet.putShort(10, (short) checksum);
        return packet;
    }

    /**
     * Adds the bytes as big-endian 16-bit words. An odd last byte is padded with a zero low byte,
     * so 0x12 0x34 0x56 sums to 0x1234 + 0x5600.
     */
    private static long sum(byte[] bytes, int offset, int length, long sum) {
        for (int i = 0; i < length; i += 2) {
            int high = (bytes[offset + i] & 0xFF) << 8;
            sum += i + 1 < length ? high | (bytes[offset + i + 1] & 0xFF) : high;
        }
        return sum;
    }

    private static int checksum(long sum) {
        // Folds the carries back into the low 16 bits. For example, 0x12345 becomes 0x2345 + 1 =
        // 0x2346, and its complement is 0xDCB9.
        while ((sum >> 16) != 0) {
            sum = (sum & 0xFFFF) + (sum >> 16);
        }
        return (int) ~sum & 0xFFFF;
    }
}
