package web3j.module.nonce;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class NonceCreatorFactoryTest {

    @Test
    public void createsNonceFromDecimalString() {
        NonceCreator creator = NonceCreatorFactory.getNonceCreatorFactory().getNoceCreator();
        // A millisecond timestamp like this exceeds int range, and every digit must survive.
        assertEquals(new BigInteger("1765382400123"), creator.createNonce("1765382400123"));
    }
}
