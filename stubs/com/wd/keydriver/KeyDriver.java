/*
 * Stand-in for the UKey vendor's driver interface (com.wd.keydriver.KeyDriver), which is not served:
 * the members that UKeyManager implements, as it declares them.
 */
package com.wd.keydriver;

public interface KeyDriver {

    class KeyCodeException extends Exception {
        public KeyCodeException(String message) {
            super(message);
        }
    }

    int OpenDevice(String sn, int timeout);

    int CloseDevice();

    int VerifyPin(String pin) throws KeyCodeException;

    int ChangePin(String oldpin, String newpin) throws KeyCodeException;

    boolean isInitPin() throws KeyCodeException;

    int initToken(String newpin) throws KeyCodeException;

    String GetSN() throws KeyCodeException;

    int RSAGenKey() throws KeyCodeException;

    int ECCGenKey() throws KeyCodeException;

    byte[] RSAGetPubKey() throws KeyCodeException;

    byte[] ECCGetPubKey();

    int ImportRSACert(byte[] cert) throws KeyCodeException;

    byte[] ExPortRSACert() throws KeyCodeException;

    byte[] RSAEncrypt(byte[] plain) throws KeyCodeException;

    byte[] RSASign(int type, byte[] in) throws KeyCodeException;

    byte[] ECCSign(byte[] in, byte[] pubkey) throws KeyCodeException;

    int RSAVerifySign(int type, byte[] in, byte[] sign) throws KeyCodeException;

    int ECCVerifySign(byte[] sign) throws KeyCodeException;

    byte[] BC_BE_Enc(byte[] pbMessage, int dwMessage_Len, int dwGroupNum, byte[] pbGroup_PubKey) throws KeyCodeException;

    byte[] BC_BE_Dec(byte[] pbCiper, int dwCiper_Len) throws KeyCodeException;

    int BC_GS_CheckKeyPair() throws KeyCodeException;

    int BC_GS_ImportMPubKey(byte[] pbMKey) throws KeyCodeException;

    int BC_GS_ImportMPriKey(byte[] pbMKey) throws KeyCodeException;

    byte[] BC_GS_Sign(byte[] pbMessage) throws KeyCodeException;

    int BC_GS_Verify(byte[] pbSignature, byte[] pbMessage) throws KeyCodeException;

    byte[] BC_WD_TradeSignProtect(byte[] pbSignature, byte[] pPtr, int dwGroupNum, byte[] pGrouppubkey) throws KeyCodeException;

    byte[] ECCEncrypt(byte[] plain) throws KeyCodeException;

    byte[] ECCDecrypt(byte[] cipher) throws KeyCodeException;

    int GenKey_PAI(int dwKeyBitLen) throws KeyCodeException;

    byte[] GetPubKey_PAI() throws KeyCodeException;

    byte[] Encryption_PAI(byte[] pbMessage, int dwMessage_Len) throws KeyCodeException;

    byte[] Decryption_PAI(byte[] pbCiper, int dwCiper_Len) throws KeyCodeException;

    byte[] HomAdd_PAI(byte[] pbCiper_A, int pbCiper_A_Len, byte[] pbCiper_B, int pbCiper_B_Len) throws KeyCodeException;
}
