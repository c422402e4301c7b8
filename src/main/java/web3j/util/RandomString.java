package web3j.util;

import java.security.SecureRandom;

/**
 * 随机字符串工具类
 */
public class RandomString {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final SecureRandom random = new SecureRandom();

    /**
     * 生成由字母和数字组成的随机字符串
     *
     * @param length 长度
     */
    public static String getRandomChar(int length) {
        // A negative length throws here, and zero gives "".
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from 62, about 5.95 bits each, so 16 characters
            // give about 95 bits.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
