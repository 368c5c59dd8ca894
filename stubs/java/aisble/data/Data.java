/* Stand-in for the aisble BLE library's Data (not served by any reachable registry): received bytes. */
package aisble.data;

/**
 * 一次收到的数据
 */
public class Data {

    private final byte[] value;

    public Data(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }

    @Override
    public String toString() {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("(0x)");
        for (int i = 0; i < value.length; i++) {
            sb.append(i == 0 ? "" : "-").append(String.format("%02X", value[i] & 0xFF));
        }
        return sb.toString();
    }
}
