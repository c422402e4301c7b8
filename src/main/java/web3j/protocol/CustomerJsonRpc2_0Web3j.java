/*
 * Builds web3j Request objects for four custom JSON-RPC methods on top of the Parity client. Each
 * request uses id 1 and the web3jService passed at construction. Nothing is sent until the caller
 * executes the request. Each reply is mapped to the given response class.
 */
package web3j.protocol;

import java.util.Collections;
import java.util.List;

import org.web3j.protocol.Web3jService;
import org.web3j.protocol.core.Request;
import org.web3j.protocol.parity.JsonRpc2_0Parity;

import web3j.response.GroupPrivateKey;
import web3j.response.GroupPubKey;
import web3j.response.PublicKeyList;
import web3j.response.RemoteTimeStamp;

public class CustomerJsonRpc2_0Web3j extends JsonRpc2_0Parity implements CustomerWeb3j {

    public CustomerJsonRpc2_0Web3j(Web3jService web3jService) {
        super(web3jService);
    }

    @Override
    public Request<?, RemoteTimeStamp> getRemoteTimeStamp() {
        // Sends no parameters; the reply is parsed into RemoteTimeStamp.
        return new Request<>(
                "eth_timeStamp",
                Collections.<String>emptyList(),
                1,
                web3jService,
                RemoteTimeStamp.class);
    }

    @Override
    public Request<?, PublicKeyList> eth_getBroadPubKeyList() {
        return new Request<>(
                "eth_getBroadPubKeyList",
                Collections.<String>emptyList(),
                1,
                web3jService,
                PublicKeyList.class);
    }

    @Override
    public Request<String, GroupPrivateKey> eth_join(List<String> params) {
        // The caller's params list is sent unchanged as the JSON-RPC params array, and the reply
        // is parsed into GroupPrivateKey.
        return new Request<>(
                "eth_join",
                params,
                1,
                web3jService,
                GroupPrivateKey.class);
    }

    @Override
    public Request<String, GroupPubKey> eth_getGroupPubKey() {

        return new Request<>(
                "eth_getGroupPubKey",
                Collections.<String>emptyList(),
                1,
                web3jService,
                GroupPubKey.class);
    }
}
