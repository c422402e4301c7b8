package web3j.module.rlpdecode;

/**
 * RLP 字符串元素
 */
public class RLPItem implements RLPElement {

    private final byte[] rlpData;

    public RLPItem(byte[] rlpData) {
        // The array is kept without a copy. The decoder always passes a freshly copied array.
        this.rlpData = rlpData;
    }

    /**
     * @return 字符串的内容（不含前缀）
     */
    @Override
    public byte[] getRLPData() {
        return rlpData;
    }
}
