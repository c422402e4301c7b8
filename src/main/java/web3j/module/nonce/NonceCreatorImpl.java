package web3j.module.nonce;

import java.math.BigInteger;

public class NonceCreatorImpl implements NonceCreator {

    @Override
    public BigInteger createNonce(String number) {
        // Parses a decimal string, so "1765382400123" gives 1765382400123; empty or non-digit text
        // throws NumberFormatException.
        return new BigInteger(number);
    }
}
