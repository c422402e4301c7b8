package web3j.util;

/**
 * 字节数据工具类
 */
public class DataUtil {

    /**
     * 拼接两个字节数组
     *
     * @return byte[] 前一个数组之后接后一个数组
     */
    public static byte[] byteMerger(byte[] first, byte[] second) {
        // A null argument throws NullPointerException. Empty arrays are fine, so {1,2} and {} give
        // {1,2}.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
