/*
 * JSON-RPC response type that adds public memberSec and memberTag string fields.
 */
package web3j.response;

import org.web3j.protocol.core.Response;

public class GroupPrivateKey extends Response<GroupPrivateKey> {

    public String memberSec;

    public String memberTag;


}
