/*
 * Extends the web3j Parity API with request builders for a remote timestamp, the broadcast public
 * key list, the group public key and joining a group.
 */
package web3j.protocol;

import java.util.List;

import org.web3j.protocol.core.Request;
import org.web3j.protocol.parity.Parity;

import web3j.response.GroupPrivateKey;
import web3j.response.GroupPubKey;
import web3j.response.PublicKeyList;
import web3j.response.RemoteTimeStamp;

public interface CustomerWeb3j extends Parity {

    /**
     * 获取远端时间戳
     *
     * @return 时间戳
     */
    Request<?, RemoteTimeStamp> getRemoteTimeStamp();

    /**
     * 获取公钥列表
     *
     * @return 公钥列表
     */
    Request<?, PublicKeyList> eth_getBroadPubKeyList();

    /**
     * 获取群公钥
     *
     * @return 群公钥
     */
    Request<String, GroupPubKey> eth_getGroupPubKey();

    /**
     * 获取群私钥
     *
     * @return 群私钥
     */
    Request<String, GroupPrivateKey> eth_join(List<String> params);
}
