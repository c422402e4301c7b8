/*
 * Stand-in for the UKey vendor's driver (cn.com.WD.JSYHbank_wd), which is not served and talks to a
 * hardware key: this one keeps the key in memory and computes each answer from its inputs and state,
 * with java.security and the spongycastle provider that web3j brings. It is not the vendor's algorithms:
 * the group signature is a keyed MAC with the member key, broadcast encryption AES keyed from it.
 */
package cn.com.WD;

import android.content.Context;

import com.wd.keydriver.KeyDriver;

import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class JSYHbank_wd implements KeyDriver {

    private static final Provider SC = new BouncyCastleProvider();
    private static final SecureRandom random = new SecureRandom();

    private String sn;
    private String pin;
    private KeyPair rsa;
    private KeyPair ecc;
    private byte[] cert;
    private byte[] eccSigned;
    private byte[] groupPubKey;
    private byte[] memberPriKey;
    // Paillier: n, n², lambda and mu
    private BigInteger n;
    private BigInteger nSquare;
    private BigInteger lambda;
    private BigInteger mu;

    public JSYHbank_wd(Context context) {
    }

    private interface Op<T> {
        T run() throws GeneralSecurityException;
    }

    private static <T> T call(Op<T> op) throws KeyCodeException {
        try {
            return op.run();
        } catch (GeneralSecurityException e) {
            throw new KeyCodeException(e.toString());
        }
    }

    private static KeyPair generate(String algorithm, int bits) throws KeyCodeException {
        return call(() -> {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, SC);
            generator.initialize(bits, random);
            return generator.generateKeyPair();
        });
    }

    private static byte[] sign(String algorithm, PrivateKey key, byte[] in) throws KeyCodeException {
        return call(() -> {
            Signature signature = Signature.getInstance(algorithm, SC);
            signature.initSign(key);
            signature.update(in);
            return signature.sign();
        });
    }

    private static int verify(String algorithm, PublicKey key, byte[] in, byte[] sign) throws KeyCodeException {
        return call(() -> {
            Signature signature = Signature.getInstance(algorithm, SC);
            signature.initVerify(key);
            signature.update(in);
            return signature.verify(sign) ? 0 : -1;
        });
    }

    private static byte[] cipher(String algorithm, int mode, Key key, byte[] in) throws KeyCodeException {
        return call(() -> {
            Cipher cipher = Cipher.getInstance(algorithm, SC);
            cipher.init(mode, key, random);
            return cipher.doFinal(in);
        });
    }

    private Key memberKey() throws KeyCodeException {
        return call(() -> new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(memberPriKey), "AES"));
    }

    @Override
    public int OpenDevice(String sn, int timeout) {
        this.sn = sn;
        return 0;
    }

    @Override
    public int CloseDevice() {
        sn = null;
        return 0;
    }

    @Override
    public String GetSN() throws KeyCodeException {
        if (sn == null) {
            throw new KeyCodeException("device not open");
        }
        return sn;
    }

    @Override
    public int initToken(String newpin) {
        pin = newpin;
        return 0;
    }

    @Override
    public boolean isInitPin() {
        return pin != null;
    }

    @Override
    public int VerifyPin(String pin) throws KeyCodeException {
        if (this.pin == null || !this.pin.equals(pin)) {
            throw new KeyCodeException("wrong pin");
        }
        return 0;
    }

    @Override
    public int ChangePin(String oldpin, String newpin) throws KeyCodeException {
        VerifyPin(oldpin);
        pin = newpin;
        return 0;
    }

    @Override
    public int RSAGenKey() throws KeyCodeException {
        rsa = generate("RSA", 2048);
        return 0;
    }

    @Override
    public int ECCGenKey() throws KeyCodeException {
        ecc = generate("EC", 256);
        return 0;
    }

    @Override
    public byte[] RSAGetPubKey() {
        return rsa.getPublic().getEncoded();
    }

    @Override
    public byte[] ECCGetPubKey() {
        return ecc.getPublic().getEncoded();
    }

    @Override
    public int ImportRSACert(byte[] cert) {
        this.cert = cert;
        return 0;
    }

    @Override
    public byte[] ExPortRSACert() {
        return cert;
    }

    @Override
    public byte[] RSAEncrypt(byte[] plain) throws KeyCodeException {
        return cipher("RSA/ECB/PKCS1Padding", Cipher.ENCRYPT_MODE, rsa.getPublic(), plain);
    }

    @Override
    public byte[] RSASign(int type, byte[] in) throws KeyCodeException {
        return sign("SHA256withRSA", rsa.getPrivate(), in);
    }

    @Override
    public int RSAVerifySign(int type, byte[] in, byte[] sign) throws KeyCodeException {
        return verify("SHA256withRSA", rsa.getPublic(), in, sign);
    }

    @Override
    public byte[] ECCSign(byte[] in, byte[] pubkey) throws KeyCodeException {
        eccSigned = in;
        return sign("SHA256withECDSA", ecc.getPrivate(), in);
    }

    @Override
    public int ECCVerifySign(byte[] sign) throws KeyCodeException {
        return verify("SHA256withECDSA", ecc.getPublic(), eccSigned, sign);
    }

    @Override
    public byte[] ECCEncrypt(byte[] plain) throws KeyCodeException {
        return cipher("ECIES", Cipher.ENCRYPT_MODE, ecc.getPublic(), plain);
    }

    @Override
    public byte[] ECCDecrypt(byte[] cipher) throws KeyCodeException {
        return cipher("ECIES", Cipher.DECRYPT_MODE, ecc.getPrivate(), cipher);
    }

    @Override
    public int BC_GS_ImportMPubKey(byte[] pbMKey) {
        groupPubKey = pbMKey;
        return 0;
    }

    @Override
    public int BC_GS_ImportMPriKey(byte[] pbMKey) {
        memberPriKey = pbMKey;
        return 0;
    }

    @Override
    public int BC_GS_CheckKeyPair() {
        return groupPubKey != null && memberPriKey != null ? 0 : -1;
    }

    @Override
    public byte[] BC_GS_Sign(byte[] pbMessage) throws KeyCodeException {
        return call(() -> {
            Mac mac = Mac.getInstance("HmacSHA256", SC);
            mac.init(new SecretKeySpec(memberPriKey, "HmacSHA256"));
            return mac.doFinal(pbMessage);
        });
    }

    @Override
    public int BC_GS_Verify(byte[] pbSignature, byte[] pbMessage) throws KeyCodeException {
        return Arrays.equals(BC_GS_Sign(pbMessage), pbSignature) ? 0 : -1;
    }

    @Override
    public byte[] BC_BE_Enc(byte[] pbMessage, int dwMessage_Len, int dwGroupNum, byte[] pbGroup_PubKey) throws KeyCodeException {
        return cipher("AES", Cipher.ENCRYPT_MODE, memberKey(), Arrays.copyOf(pbMessage, dwMessage_Len));
    }

    @Override
    public byte[] BC_BE_Dec(byte[] pbCiper, int dwCiper_Len) throws KeyCodeException {
        return cipher("AES", Cipher.DECRYPT_MODE, memberKey(), Arrays.copyOf(pbCiper, dwCiper_Len));
    }

    @Override
    public byte[] BC_WD_TradeSignProtect(byte[] pbSignature, byte[] pPtr, int dwGroupNum, byte[] pGrouppubkey) throws KeyCodeException {
        return BC_BE_Enc(pbSignature, pbSignature.length, dwGroupNum, pGrouppubkey);
    }

    @Override
    public int GenKey_PAI(int dwKeyBitLen) {
        BigInteger p = BigInteger.probablePrime(dwKeyBitLen / 2, random);
        BigInteger q = BigInteger.probablePrime(dwKeyBitLen / 2, random);
        n = p.multiply(q);
        nSquare = n.multiply(n);
        lambda = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
        mu = lambda.modInverse(n);
        return 0;
    }

    @Override
    public byte[] GetPubKey_PAI() {
        return n.toByteArray();
    }

    @Override
    public byte[] Encryption_PAI(byte[] pbMessage, int dwMessage_Len) {
        // c = (1 + n)^m * r^n mod n², with g = n + 1
        BigInteger m = new BigInteger(1, Arrays.copyOf(pbMessage, dwMessage_Len));
        BigInteger r = new BigInteger(n.bitLength() - 1, random).add(BigInteger.ONE);
        return BigInteger.ONE.add(m.multiply(n)).multiply(r.modPow(n, nSquare)).mod(nSquare).toByteArray();
    }

    @Override
    public byte[] Decryption_PAI(byte[] pbCiper, int dwCiper_Len) {
        BigInteger c = new BigInteger(1, Arrays.copyOf(pbCiper, dwCiper_Len));
        return c.modPow(lambda, nSquare).subtract(BigInteger.ONE).divide(n).multiply(mu).mod(n).toByteArray();
    }

    @Override
    public byte[] HomAdd_PAI(byte[] pbCiper_A, int pbCiper_A_Len, byte[] pbCiper_B, int pbCiper_B_Len) {
        BigInteger a = new BigInteger(1, Arrays.copyOf(pbCiper_A, pbCiper_A_Len));
        BigInteger b = new BigInteger(1, Arrays.copyOf(pbCiper_B, pbCiper_B_Len));
        return a.multiply(b).mod(nSquare).toByteArray();
    }
}
