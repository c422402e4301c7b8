package web3j.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 工具类
 */
public class GsonUtil {

    /**
     * Gson is thread-safe, so this one instance is shared by all callers.
     */
    private static final Gson gson = new Gson();

    public static String listToJson(List<?> list) {
        return gson.toJson(list);
    }

    /**
     * JSON 转换成 typeToken 指定类型的 list，空字符串返回 null
     */
    public static <T extends List<?>> T jsonToListObject(String json, TypeToken<T> typeToken) {
        // Gson returns null for null or empty input. Malformed JSON throws JsonSyntaxException.
        return gson.fromJson(json, typeToken.getType());
    }
}
