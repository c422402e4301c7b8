/*
 * Supplies this member's group private key as bytes and caches the hex string in a file via
 * FileManager. getGroupPrivateKey prefers the file with no expiry check. It calls the service only
 * when the file is empty, then saves the fetched key so later calls read it locally. The remote
 * call sends a random hex parameter and takes the memberSec field of the reply.
 */
package web3j.module.privacyprotect;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.web3j.utils.Numeric;

import web3j.response.GroupPrivateKey;
import web3j.util.RandomString;

/**
 * 群私钥管理类
 **/
public class GroupPrivateKeyManager extends BasePrivacyProtectManager {
    /**
     * 文件名
     */
    private String FILE_NAME = "groupprivatekey";

    private static GroupPrivateKeyManager instance = new GroupPrivateKeyManager();

    private GroupPrivateKeyManager() {
    }

    public static GroupPrivateKeyManager getInstance() {
        return instance;
    }

    public byte[] getGroupPrivateKey() {
        byte[] groupPrivateKey = getFromLocal();
        if (groupPrivateKey != null) {
            return groupPrivateKey;
        }
        // Returns null if the remote call throws ExecutionException or InterruptedException, and
        // nothing is saved in that case.
        return getFromRemote();
    }

    /**
     * 本地获取
     *
     * @return byte[]
     */
    private byte[] getFromLocal() {
        String result = FileManager.readFileSdcardFile(FILE_NAME);
        if (!TextUtils.isEmpty(result)) {
            // The file holds the hex text exactly as received, so it decodes back to the same
            // bytes.
            return Numeric.hexStringToByteArray(result);
        }
        return null;
    }

    /**
     * 远端获取群私钥，并记录在本地
     *
     * @return byte[]群私钥
     */
    private byte[] getFromRemote() {
        try {
            List<String> params = new ArrayList<>();
            // The sole parameter is the bytes of the string from RandomString.getRandomChar(32),
            // in the platform default charset, hex-encoded with a 0x prefix.
            String randomStr = Numeric.toHexString(RandomString.getRandomChar(32).getBytes());
            params.add(randomStr);
            GroupPrivateKey groupPrivateKey = getPrivacyProtectService().getGroupPrivateKey(params);
            String result = groupPrivateKey.getResult().memberSec;
            byte[] byteResult = Numeric.hexStringToByteArray(result);
            // Saved as the received hex string rather than the decoded bytes, matching what
            // getFromLocal parses.
            saveToLocal(result);
            return byteResult;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存十六进制群私钥到文件
     *
     * @param result 群私钥
     */
    private void saveToLocal(String result) {
        FileManager.writeFileSdcardFile(result, FILE_NAME);
    }
}
