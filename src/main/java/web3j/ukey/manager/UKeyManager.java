/*
 * Singleton that implements KeyDriver by forwarding each call to one driver instance that init
 * creates from a Context. init must run before any method except CloseDevice, which returns -1
 * while no driver exists. Most methods pass arguments and results straight through and let
 * KeyCodeException propagate. ChangePin, GetSN and ECCGetPubKey instead catch the exception and
 * return -1 or null.
 */
package web3j.ukey.manager;

import android.content.Context;

import cn.com.WD.JSYHbank_wd;

import com.wd.keydriver.KeyDriver;

/**
 * 操作UkeyManager
 */
public class UKeyManager implements KeyDriver {

    /**
     * Static, so every call to init replaces the driver for all users of the singleton.
     */
    private static KeyDriver driver;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final UKeyManager instance = new UKeyManager();

    private UKeyManager() {
    }

    public static UKeyManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Creates a new JSYHbank_wd on each call, and an earlier driver is dropped without
        // CloseDevice being called here.
        driver = new JSYHbank_wd(context);
    }

    @Override
    public int OpenDevice(String sn, int timeout) {
        return driver.OpenDevice(sn, timeout);
    }

    @Override
    public int CloseDevice() {
        // Returns -1 before init instead of calling the driver.
        if (driver == null) {
            return -1;
        }
        return driver.CloseDevice();
    }

    @Override
    public int VerifyPin(final String pin) throws KeyCodeException {
        return driver.VerifyPin(pin);
    }

    @Override
    public int ChangePin(String oldpin, String newpin) {
        try {
            return driver.ChangePin(oldpin, newpin);
        } catch (KeyCodeException e) {
            e.printStackTrace();
        }
        // Reached only when the driver throws KeyCodeException, after its stack trace is printed;
        // a -1 returned by the driver itself looks the same to callers.
        return -1;
    }

    @Override
    public boolean isInitPin() throws KeyCodeException {
        return driver.isInitPin();
    }

    @Override
    public int initToken(String newpin) throws KeyCodeException {
        return driver.initToken(newpin);
    }

    @Override
    public String GetSN() {
        try {
            return driver.GetSN();
        } catch (KeyCodeException e) {
            e.printStackTrace();
        }
        // null here means the driver threw KeyCodeException.
        return null;
    }

    @Override
    public int RSAGenKey() throws KeyCodeException {
        return driver.RSAGenKey();
    }

    @Override
    public int ECCGenKey() throws KeyCodeException {
        return driver.ECCGenKey();
    }

    @Override
    public byte[] RSAGetPubKey() throws KeyCodeException {
        return driver.RSAGetPubKey();
    }

    @Override
    public byte[] ECCGetPubKey() {
        try {
            return driver.ECCGetPubKey();
        } catch (Exception ex) {
        }
        return null;
    }

    @Override
    public int ImportRSACert(byte[] cert) throws KeyCodeException {
        return driver.ImportRSACert(cert);
    }

    @Override
    public byte[] ExPortRSACert() throws KeyCodeException {
        return driver.ExPortRSACert();
    }

    @Override
    public byte[] RSAEncrypt(byte[] plain) throws KeyCodeException {
        return driver.RSAEncrypt(plain);
    }

    @Override
    public byte[] RSASign(int type, byte[] in) throws KeyCodeException {
        return driver.RSASign(type, in);
    }

    @Override
    public byte[] ECCSign(byte[] in, byte[] pubkey) throws KeyCodeException {
        return driver.ECCSign(in, pubkey);
    }

    @Override
    public int RSAVerifySign(int type, byte[] in, byte[] sign) throws KeyCodeException {
        return driver.RSAVerifySign(type, in, sign);
    }

    @Override
    public int ECCVerifySign(byte[] sign) throws KeyCodeException {
        return driver.ECCVerifySign(sign);
    }

    @Override
    public byte[] BC_BE_Enc(byte[] pbMessage, int dwMessage_Len, int dwGroupNum, byte[] pbGroup_PubKey) throws KeyCodeException {
        // The message length and group count are forwarded as given, and this class does not check
        // them against the arrays.
        return driver.BC_BE_Enc(pbMessage, dwMessage_Len, dwGroupNum, pbGroup_PubKey);
    }

    @Override
    public byte[] BC_BE_Dec(byte[] pbCiper, int dwCiper_Len) throws KeyCodeException {
        // As with BC_BE_Enc, dwCiper_Len is passed through unchecked.
        return driver.BC_BE_Dec(pbCiper, dwCiper_Len);
    }

    @Override
    public int BC_GS_CheckKeyPair() throws KeyCodeException {
        return driver.BC_GS_CheckKeyPair();
    }

    @Override
    public int BC_GS_ImportMPubKey(byte[] pbMKey) throws KeyCodeException {
        return driver.BC_GS_ImportMPubKey(pbMKey);
    }

    @Override
    public int BC_GS_ImportMPriKey(byte[] pbMKey) throws KeyCodeException {
        return driver.BC_GS_ImportMPriKey(pbMKey);
    }

    @Override
    public byte[] BC_GS_Sign(byte[] pbMessage) throws KeyCodeException {
        return driver.BC_GS_Sign(pbMessage);
    }

    @Override
    public int BC_GS_Verify(byte[] pbSignature, byte[] pbMessage) throws KeyCodeException {
        return driver.BC_GS_Verify(pbSignature, pbMessage);
    }

    @Override
    public byte[] BC_WD_TradeSignProtect(byte[] pbSignature, byte[] pPtr, int dwGroupNum, byte[] pGrouppubkey) throws KeyCodeException {
        // All four arguments are forwarded unchanged, and any KeyCodeException reaches the caller.
        return driver.BC_WD_TradeSignProtect(pbSignature, pPtr, dwGroupNum, pGrouppubkey);
    }

    @Override
    public byte[] ECCEncrypt(byte[] plain) throws KeyCodeException {
        return driver.ECCEncrypt(plain);
    }

    @Override
    public byte[] ECCDecrypt(byte[] cipher) throws KeyCodeException {
        return driver.ECCDecrypt(cipher);
    }

    @Override
    public int GenKey_PAI(int dwKeyBitLen) throws KeyCodeException {
        // This class does not validate dwKeyBitLen before forwarding it.
        return driver.GenKey_PAI(dwKeyBitLen);
    }

    @Override
    public byte[] GetPubKey_PAI() throws KeyCodeException {
        return driver.GetPubKey_PAI();
    }

    @Override
    public byte[] Encryption_PAI(byte[] pbMessage, int dwMessage_Len) throws KeyCodeException {
        // As in the BC_BE methods, the length travels unchecked alongside its array.
        return driver.Encryption_PAI(pbMessage, dwMessage_Len);
    }

    @Override
    public byte[] Decryption_PAI(byte[] pbCiper, int dwCiper_Len) throws KeyCodeException {
        return driver.Decryption_PAI(pbCiper, dwCiper_Len);
    }

    @Override
    public byte[] HomAdd_PAI(byte[] pbCiper_A, int pbCiper_A_Len, byte[] pbCiper_B, int pbCiper_B_Len) throws KeyCodeException {
        // Both cipher lengths are forwarded as given and are not compared with the array sizes
        // here.
        return driver.HomAdd_PAI(pbCiper_A, pbCiper_A_Len, pbCiper_B, pbCiper_B_Len);
    }
}
