package web3j.module.nonce;

import java.math.BigInteger;

/**
 * Turns a caller-supplied number string into a BigInteger nonce.
 */
public interface NonceCreator {
    /**
     * 通过传入数值生成Nonce
     *
     * @param number 传入数值
     * @return nonce
     */
    BigInteger createNonce(String number);
}
