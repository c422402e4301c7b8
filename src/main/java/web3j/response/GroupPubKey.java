/*
 * JSON-RPC response type that adds a public group_pub string field to the inherited result.
 */
package web3j.response;

import org.web3j.protocol.core.Response;

public class GroupPubKey extends Response<GroupPubKey> {

    public String group_pub;
}
