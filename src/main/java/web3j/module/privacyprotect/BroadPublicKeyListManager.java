/*
 * Provides the broadcast group's public key list as one concatenated byte array and keeps a JSON
 * copy in a file through FileManager. getGroupPublicKeyList reads the file when it is under seven
 * days old. Otherwise it fetches the list through the privacy-protect service, which also rewrites
 * the file. Both paths set groupLen to the number of keys, so getPubKeyLength reflects only the
 * most recent successful load. The single shared instance holds this count and the optional timer.
 */
package web3j.module.privacyprotect;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutionException;

import org.web3j.utils.Numeric;

import web3j.response.PublicKeyList;
import web3j.util.DataUtil;
import web3j.util.GsonUtil;

/**
 * 广播群公钥列表管理类
 **/
public class BroadPublicKeyListManager extends BasePrivacyProtectManager {

    /**
     * 文件名
     */
    private String FILE_NAME = "publickeylist";

    /**
     * 有效时间，一周时间
     */
    private static final long VALID_TIME = 7 * 24 * 60 * 60 * 1000;

    /**
     * 公钥列表长度
     */
    private int groupLen;

    private Timer timer;

    private BroadPublicKeyListManager() {
    }

    private static final BroadPublicKeyListManager instance = new BroadPublicKeyListManager();

    public static BroadPublicKeyListManager getInstance() {
        return instance;
    }

    /**
     * Counts keys, not bytes. It stays 0 until a load sets it and keeps its old value when a
     * remote fetch fails.
     */
    public int getPubKeyLength() {
        return groupLen;
    }

    public byte[] getGroupPublicKeyList() {
        // Freshness example: a file last modified three days ago gives 259,200,000 ms, which is
        // below the 604,800,000 ms limit, so the local copy is used.
        if (checkTimeValid()) {
            return getFromLocal();
        }
        return getFromRemote();
    }

    /**
     * 远端获取公钥列表
     *
     * @return byte[] 公钥列表
     */
    private byte[] getFromRemote() {
        try {
            PublicKeyList keylist = getPrivacyProtectService().getPublicKeyList();
            List<String> results = keylist.getResult();
            // Set before conversion and saving, so the count matches the list just received.
            groupLen = results.size();
            byte[] bytes = generateBytes(results);
            // Saving rewrites the file and so refreshes its modification time, which restarts the
            // seven-day window.
            saveToLocal(results);
            return bytes;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached when the service call throws ExecutionException or InterruptedException. Callers
        // get null, and groupLen keeps its previous value.
        return null;
    }

    /**
     * 本地获取公钥列表
     *
     * @return byte[] 公钥列表
     */
    private byte[] getFromLocal() {
        String resultStr = FileManager.readFileSdcardFile(FILE_NAME);
        TypeToken<ArrayList<String>> typeToken = new TypeToken<ArrayList<String>>() {
        };
        List<String> results = GsonUtil.jsonToListObject(resultStr, typeToken);
        // An empty file falls back to a remote fetch, which also rewrites the file.
        if (TextUtils.isEmpty(resultStr)) {
            //TODO 需要删除损坏的文件？
            return getFromRemote();
        }
        groupLen = results.size();
        return generateBytes(results);
    }

    /**
     * 保存十六进制list，以 JSON 形式写入文件
     *
     * @param results 公钥list
     */
    private void saveToLocal(List<String> results) {
        String resultStr = GsonUtil.listToJson(results);
        FileManager.writeFileSdcardFile(resultStr, FILE_NAME);
    }

    /**
     * 将 String List 转换成字节数组
     *
     * @param results String List
     * @return byte[] 字节数组
     */
    private byte[] generateBytes(List<String> results) {
        // 初始为空数组
        byte[] resultByte = new byte[0];
        // 将每个公钥拼接到一起
        for (String result : results) {
            // Example: ["0x0102", "0x03"] yields {0x01, 0x02, 0x03}. An empty list yields a
            // zero-length array.
            resultByte = DataUtil.byteMerger(resultByte, Numeric.hexStringToByteArray(result));
        }
        return resultByte;
    }

    /**
     * 验证是否文件超过七天中
     *
     * @return true-没有超过7天，false-超过7天或文件不存在
     */
    private boolean checkTimeValid() {
        File file = new File(FileManager.getPath(FILE_NAME));
        // A missing file counts as expired and sends the caller to the remote fetch.
        if (!file.exists()) {
            return false;
        }
        //本地时间
        long currentTime = System.currentTimeMillis();
        //本地文件的时间
        long dTime = currentTime - file.lastModified();
        //如果时间小于7天，则不需要重新拉取
        return dTime < VALID_TIME;
    }

    /**
     * Cancels and drops the timer if one is set. Later calls find it null and only reassign null.
     */
    public void unInitTask() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

}
