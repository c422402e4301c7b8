/*
 * JSON-RPC response whose result is a list of strings, which callers read through getResult.
 */
package web3j.response;

import java.util.List;

import org.web3j.protocol.core.Response;

public class PublicKeyList extends Response<List<String>>{
}
