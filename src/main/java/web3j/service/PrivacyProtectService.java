/*
 * Issues custom JSON-RPC calls through the default client and returns each typed response.
 */
package web3j.service;

import java.util.List;
import java.util.concurrent.ExecutionException;

import web3j.response.GroupPrivateKey;
import web3j.response.GroupPubKey;
import web3j.response.PublicKeyList;

public class PrivacyProtectService extends Web3jBaseService {


    public GroupPrivateKey getGroupPrivateKey(List<String> params) throws ExecutionException, InterruptedException {
        // sendAsync().get() blocks the calling thread until the reply arrives, and a failed
        // request is rethrown wrapped in ExecutionException.
        return getCustomerWeb3j().eth_join(params).sendAsync().get();

    }

    public PublicKeyList getPublicKeyList() throws  ExecutionException, InterruptedException {
        return getCustomerWeb3j().eth_getBroadPubKeyList().sendAsync().get();
    }

    public GroupPubKey getGroupPubKey() throws ExecutionException, InterruptedException {
        return getCustomerWeb3j().eth_getGroupPubKey().sendAsync().get();
    }
}
