/*
 * Table-driven CRC over each byte, starting from all ones and inverting the result.
 */
package unnamed;

final class Checksum {
    // CRC-32 of the bytes
    static final int compute(byte[] data, int guard) {
        int crc = -1;
        for (byte b : data) {
            crc = crc >>> 8 ^ ClientUtils.crcTable[(crc ^ b) & 255];
        }
        return ~crc;
    }
}
