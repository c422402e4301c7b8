/*
 * JSON-RPC response with a string result, which getRemoteTimeStamp exposes unchanged.
 */
package web3j.response;

import org.web3j.protocol.core.Response;

public class RemoteTimeStamp extends Response<String> {

    public String getRemoteTimeStamp() {
        return getResult();
    }

}
