package web3j.ukey.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wd.keydriver.KeyDriver;

import java.math.BigInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UKeyManagerTest {

    /**
     * This is a singleton shared across tests, so init runs before each one.
     */
    private final UKeyManager ukey = UKeyManager.getInstance();
    private final byte[] message = "transfer 100".getBytes();
    private final byte[] changed = "transfer 900".getBytes();

    @Before
    public void init() {
        ukey.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensTheKeyAndChecksThePin() throws Exception {
        assertEquals(0, ukey.OpenDevice("WD1234", 5000));
        assertEquals("WD1234", ukey.GetSN());
        // No PIN exists until initToken sets one.
        assertFalse(ukey.isInitPin());
        ukey.initToken("123456");
        assertTrue(ukey.isInitPin());
        assertEquals(0, ukey.VerifyPin("123456"));
        // A wrong PIN throws KeyCodeException rather than returning non-zero.
        try {
            ukey.VerifyPin("000000");
            fail("wrong PIN accepted");
        } catch (KeyDriver.KeyCodeException expected) {
        }
        // A wrong old PIN makes ChangePin return -1 instead of throwing.
        assertEquals(-1, ukey.ChangePin("000000", "654321"));
        assertEquals(0, ukey.ChangePin("123456", "654321"));
        assertEquals(0, ukey.VerifyPin("654321"));
        assertEquals(0, ukey.CloseDevice());
        // After closing, the serial reads as null rather than throwing.
        assertNull(ukey.GetSN());
    }

    @Test
    public void signsAndEncryptsWithRsaAndEcc() throws Exception {
        ukey.RSAGenKey();
        byte[] rsaSign = ukey.RSASign(0, message);
        assertEquals(0, ukey.RSAVerifySign(0, message, rsaSign));
        assertNotEquals(0, ukey.RSAVerifySign(0, changed, rsaSign));

        ukey.ECCGenKey();
        // ECCVerifySign takes no message. It checks against the last message signed, so signing
        // changed makes the earlier signature fail.
        byte[] eccSign = ukey.ECCSign(message, ukey.ECCGetPubKey());
        assertEquals(0, ukey.ECCVerifySign(eccSign));
        ukey.ECCSign(changed, ukey.ECCGetPubKey());
        assertNotEquals(0, ukey.ECCVerifySign(eccSign));
        assertArrayEquals(message, ukey.ECCDecrypt(ukey.ECCEncrypt(message)));
    }

    @Test
    public void groupSignsAndProtectsForTheBroadcastList() throws Exception {
        byte[] groupPub = "group public key".getBytes();
        byte[] broadList = "broadcast public key list".getBytes();
        // The check fails until both the group public key and the member private key are imported.
        assertNotEquals(0, ukey.BC_GS_CheckKeyPair());
        ukey.BC_GS_ImportMPubKey(groupPub);
        ukey.BC_GS_ImportMPriKey("member private key".getBytes());
        assertEquals(0, ukey.BC_GS_CheckKeyPair());

        byte[] sign = ukey.BC_GS_Sign(message);
        assertEquals(0, ukey.BC_GS_Verify(sign, message));
        assertNotEquals(0, ukey.BC_GS_Verify(sign, changed));

        // The 2 is the number of keys in the broadcast list. The lengths are passed explicitly and
        // only those bytes are used.
        byte[] cipher = ukey.BC_BE_Enc(message, message.length, 2, broadList);
        assertArrayEquals(message, ukey.BC_BE_Dec(cipher, cipher.length));
        byte[] protectedSign = ukey.BC_WD_TradeSignProtect(sign, message, 2, broadList);
        // The protected signature decrypts back to the plain group signature.
        assertArrayEquals(sign, ukey.BC_BE_Dec(protectedSign, protectedSign.length));
    }

    @Test
    public void paillierCiphertextsAddUp() throws Exception {
        ukey.GenKey_PAI(512);
        // The second argument is the byte length: 1200 is {0x04, 0xB0} and 34 is {0x22}.
        byte[] a = ukey.Encryption_PAI(BigInteger.valueOf(1200).toByteArray(), 2);
        byte[] b = ukey.Encryption_PAI(BigInteger.valueOf(34).toByteArray(), 1);
        // Adding the ciphertexts adds the plaintexts, so 1200 + 34 decrypts to 1234.
        byte[] sum = ukey.HomAdd_PAI(a, a.length, b, b.length);
        // The result is read unsigned, since a leading byte of 0x80 or more would otherwise turn
        // negative.
        assertEquals(BigInteger.valueOf(1234), new BigInteger(1, ukey.Decryption_PAI(sum, sum.length)));
    }
}
