/*
 * Each call allocates a new, separate 4096-byte heap ByteBuffer.
 */
package vpn.protocol;

import java.nio.ByteBuffer;

public class BufferFactory {

    public static ByteBuffer newBuffer() {
        return ByteBuffer.allocate(1024 * 4);
    }
}
