/*
 * Fetches the group public key from the privacy-protect service on every call, with no local
 * caching, and decodes the group_pub hex field to bytes.
 */
package web3j.module.privacyprotect;

import java.util.concurrent.ExecutionException;

import org.web3j.utils.Numeric;

import web3j.response.GroupPubKey;

/**
 * 群公钥管理类
 **/
public class GroupPublicKeyManager extends BasePrivacyProtectManager {


    private GroupPublicKeyManager() {

    }

    private static final GroupPublicKeyManager instance = new GroupPublicKeyManager();

    public static GroupPublicKeyManager getInstance() {
        return instance;
    }

    public byte[] getGroupPublicKeyList() {
        return getFromRemote();
    }

    private byte[] getFromRemote() {
        try {
            GroupPubKey groupPubKey = getPrivacyProtectService().getGroupPubKey();
            String result = groupPubKey.getResult().group_pub;

            return Numeric.hexStringToByteArray(result);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Null when the service call throws ExecutionException or InterruptedException.
        return null;

    }

}
