package web3j.module.rlpdecode;

import java.util.Arrays;

/**
 * RLP 解码
 */
public class RLP {

    /**
     * The prefix byte picks the form. 0x00-0x7f is a single byte that is its own content.
     * 0x80-0xb7 is a short string and 0xb8-0xbf a long one. 0xc0-0xf7 is a short list and
     * 0xf8-0xff a long one.
     */
    private static final int OFFSET_SHORT_ITEM = 0x80;
    private static final int OFFSET_SHORT_LIST = 0xc0;
    private static final int SIZE_THRESHOLD = 55;

    /**
     * 解码 rlp 数据
     *
     * @param msgData rlp 数据
     * @return 顶层元素组成的列表
     */
    public static RLPList decode(byte[] msgData) {
        // The returned list holds the top-level elements, and its own data is the whole input.
        // Empty input gives an empty list.
        RLPList rlpList = new RLPList(msgData);
        decode(msgData, 0, msgData.length, rlpList);
        return rlpList;
    }

    private static void decode(byte[] data, int pos, int end, RLPList list) {
        while (pos < end) {
            // The mask is needed because Java bytes are signed; without it, prefixes of 0x80 and
            // above would compare as negative.
            int prefix = data[pos] & 0xff;
            if (prefix < OFFSET_SHORT_ITEM) {
                list.add(new RLPItem(new byte[]{data[pos]}));
                pos++;
                continue;
            }
            int offset = prefix < OFFSET_SHORT_LIST ? OFFSET_SHORT_ITEM : OFFSET_SHORT_LIST;
            int start = pos + 1;
            int length = prefix - offset;
            if (length > SIZE_THRESHOLD) {
                // 长字符串或长列表：前缀之后是长度本身的大端字节
                int lengthOfLength = length - SIZE_THRESHOLD;
                length = 0;
                for (int i = 0; i < lengthOfLength; i++) {
                    length = (length << 8) | (data[start + i] & 0xff);
                }
                start += lengthOfLength;
            }
            int next = start + length;
            // A length that runs past the enclosing list, or past the input, throws.
            if (next > end) {
                throw new RuntimeException("rlp decode failed");
            }
            if (offset == OFFSET_SHORT_ITEM) {
                list.add(new RLPItem(Arrays.copyOfRange(data, start, next)));
            } else {
                // A nested list keeps its full encoding with the prefix, while a string item keeps
                // only its content.
                RLPList inner = new RLPList(Arrays.copyOfRange(data, pos, next));
                decode(data, start, next, inner);
                list.add(inner);
            }
            pos = next;
        }
    }
}
