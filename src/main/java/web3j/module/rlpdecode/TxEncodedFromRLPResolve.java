/*
 * Decodes hex RLP-encoded transactions and reads ABI-style call data from them. getExtraDataHex
 * returns a transaction's data as unprefixed hex. The read methods treat that hex as an
 * 8-character method selector followed by 64-character (32-byte) slots. Fixed-size values sit
 * directly in a slot. Dynamic strings store a byte offset in their slot that points to a length
 * word followed by the bytes.
 */
package web3j.module.rlpdecode;

import android.text.TextUtils;

import java.math.BigInteger;

import org.web3j.utils.Numeric;

public class TxEncodedFromRLPResolve {

    public static RLPList getRLPList(String txEncodedFromRLP) {
        if (TextUtils.isEmpty(txEncodedFromRLP)) {
            return null;
        }
        // Only the first top-level decoded element is returned, cast to RLPList.
        return (RLPList) RLP.decode(Numeric.hexStringToByteArray(txEncodedFromRLP)).get(0);
    }

    public static String getExtraDataHex(String txEncodedFromRLP) {
        if (TextUtils.isEmpty(txEncodedFromRLP)) {
            throw new RuntimeException("txEncodedFromRLP is null");
        }
        RLPList lists = (RLPList) RLP.decode(Numeric.hexStringToByteArray(txEncodedFromRLP)).get(0);
        if (lists == null || lists.isEmpty()) {
            throw new RuntimeException("rlp decode failed");
        }
        // Index 5 is the sixth element of the decoded list. Its hex gets a 0x prefix, which is
        // stripped below so the selector and slot positions start at character 0.
        String extraData = Numeric.toHexString(lists.get(5).getRLPData());
        if (extraData.startsWith("0x")) {
            extraData = extraData.substring(2);
        }
        return extraData;
    }

    public static String getMethodNameHex(String dataHex) {
        return dataHex.substring(0, 8);
    }

    public static BigInteger readIntParamByIndex(String dataHex, int index) throws IndexOutOfBoundsException, NumberFormatException {
        String paramHexStr = readFixedParamByIndex(dataHex, index);
        return Numeric.toBigInt(paramHexStr);
    }

    public static String readAddressParamByIndex(String dataHex, int index) throws IndexOutOfBoundsException, NumberFormatException {
        String addrParamHexStr = readFixedParamByIndex(dataHex, index);
        byte[] bytes = Numeric.hexStringToByteArray(addrParamHexStr);
        // An address fills the last 20 bytes of its 32-byte slot, so bytes 12 to 31 are kept and
        // returned with a 0x prefix.
        return Numeric.toHexString(bytes, 12, 20, true);
    }

    public static String readStringParamByIndex(String dataHex, int index) throws IndexOutOfBoundsException, NumberFormatException {
        String paramHexStr = readChangedParamByIndex(dataHex, index);
        byte[] bytes = Numeric.hexStringToByteArray(paramHexStr);
        // Bytes are turned into text with the platform default charset.
        return new String(bytes);
    }

    public static String readFixedParamByIndex(String dataHex, int index) throws IndexOutOfBoundsException, NumberFormatException {
        if (TextUtils.isEmpty(dataHex)) {
            return null;
        }
        // Slot index i spans characters 8+64i to 8+64(i+1); for example, index 1 gives 72 to 136.
        return dataHex.substring(8 + index * 64, 8 + (index + 1) * 64);
    }

    public static String readChangedParamByIndex(String dataHex, int index) throws IndexOutOfBoundsException, NumberFormatException {
        // 参数槽中存放的是数据的字节偏移量（相对于方法签名之后）
        String offsetHex = dataHex.substring(8 + index * 64, 8 + (index + 1) * 64);
        // Converts the byte offset to a character position. Offset 0x40 (64 bytes) gives 64*2+8 =
        // 136.
        int indexOff = Integer.parseInt(offsetHex, 16) * 2 + 8;

        // 偏移处先是 32 字节的长度，之后是数据本身
        String valueLengthHex = dataHex.substring(indexOff, indexOff + 64);
        // The length in bytes times two gives hex characters. A 5-byte string reads 10 characters
        // starting at indexOff+64.
        int valueLength = Integer.parseInt(valueLengthHex, 16) * 2;

        return dataHex.substring(indexOff + 64, indexOff + 64 + valueLength);
    }

}
