package web3j.module.rlpdecode;

import java.util.ArrayList;

/**
 * RLP 列表元素
 */
public class RLPList extends ArrayList<RLPElement> implements RLPElement {

    private final byte[] rlpData;

    /**
     * Holds the list's own encoding, prefix included. Its elements are added afterwards by the
     * decoder.
     */
    public RLPList(byte[] rlpData) {
        this.rlpData = rlpData;
    }

    /**
     * @return 列表自身的 rlp 编码
     */
    @Override
    public byte[] getRLPData() {
        return rlpData;
    }
}
