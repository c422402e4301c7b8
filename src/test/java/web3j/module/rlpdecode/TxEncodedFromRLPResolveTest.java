package web3j.module.rlpdecode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.protocol.core.methods.request.RawTransaction;
import org.web3j.rlp.RlpEncoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.utils.Numeric;

@RunWith(RobolectricTestRunner.class)
public class TxEncodedFromRLPResolveTest {

    private static final String TO = "0x627306090abab3a6e1400e9345bc60c78a8bef57";

    @Test
    public void readsCallFromSignedTransaction() {
        String data = FunctionEncoder.encode(new Function("transfer",
                Arrays.<Type>asList(new Address(TO), new Uint256(BigInteger.valueOf(1234)), new Utf8String("web3j module")),
                Collections.emptyList()));
        // This is a legacy transaction: nonce 1, gas price 10, gas limit 90000 and no value. The
        // call data goes in the data field.
        RawTransaction tx = RawTransaction.createTransaction(BigInteger.ONE, BigInteger.TEN,
                BigInteger.valueOf(90000), TO, data);
        String signed = Numeric.toHexString(TransactionEncoder.signMessage(tx,
                Credentials.create("0x4646464646464646464646464646464646464646464646464646464646464646")));

        // A signed legacy transaction is a nine-field list: nonce, gasPrice, gasLimit, to, value,
        // data, v, r and s.
        assertEquals(9, TxEncodedFromRLPResolve.getRLPList(signed).size());
        String dataHex = TxEncodedFromRLPResolve.getExtraDataHex(signed);
        // The data field comes back as hex without the 0x prefix.
        assertEquals(Numeric.cleanHexPrefix(data), dataHex);
        // The method selector is the first 4 bytes, which is 8 hex characters after the 0x.
        assertEquals(data.substring(2, 10), TxEncodedFromRLPResolve.getMethodNameHex(dataHex));
        // Parameters are addressed by their 32-byte head slot. The string at index 2 is read
        // through the offset stored in its slot.
        assertEquals(TO, TxEncodedFromRLPResolve.readAddressParamByIndex(dataHex, 0));
        assertEquals(BigInteger.valueOf(1234), TxEncodedFromRLPResolve.readIntParamByIndex(dataHex, 1));
        assertEquals("web3j module", TxEncodedFromRLPResolve.readStringParamByIndex(dataHex, 2));
    }

    @Test
    public void decodesRlpRules() {
        // At 60 bytes this exceeds 55, which forces the long-string form 0xb8 0x3c.
        byte[] longString = new byte[60];
        Arrays.fill(longString, (byte) 'a');
        RlpList cat = new RlpList(RlpString.create("cat"));
        // This covers a byte below 0x80, a short string, a long string, and a nested list holding
        // an empty string (0x80) and a further list.
        byte[] encoded = RlpEncoder.encode(new RlpList(RlpString.create(new byte[]{5}), RlpString.create("dog"),
                RlpString.create(longString), new RlpList(RlpString.create(new byte[0]), cat)));

        // The input is one list, so decoding yields a single top-level element.
        RLPList list = (RLPList) RLP.decode(encoded).get(0);
        // A list's data is its whole encoding, prefix included.
        assertArrayEquals(encoded, list.getRLPData());
        assertArrayEquals(new byte[]{5}, list.get(0).getRLPData());
        assertEquals("dog", new String(list.get(1).getRLPData()));
        assertArrayEquals(longString, list.get(2).getRLPData());
        RLPList nested = (RLPList) list.get(3);
        // The empty string, encoded as 0x80, decodes to a zero-length item.
        assertEquals(0, nested.get(0).getRLPData().length);
        assertArrayEquals(RlpEncoder.encode(cat), nested.get(1).getRLPData());
        assertEquals("cat", new String(((RLPList) nested.get(1)).get(0).getRLPData()));
    }

    @Test(expected = RuntimeException.class)
    public void emptyTransactionHasNoListAndNoData() {
        // AssertionError is not a RuntimeException, so a non-null list here still fails the test.
        // Only the throw below satisfies it.
        assertNull(TxEncodedFromRLPResolve.getRLPList(""));
        TxEncodedFromRLPResolve.getExtraDataHex(null);
    }
}
