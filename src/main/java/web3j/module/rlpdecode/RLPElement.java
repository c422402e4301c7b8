package web3j.module.rlpdecode;

import java.io.Serializable;

/**
 * 实现此接口用来扩展RLP的元素，例如RLPItem或RLPList
 */
public interface RLPElement extends Serializable {

    /**
     * 获取元素的 rlp 数据
     * @return rlp 数据
     */
    byte[] getRLPData();

}
