/*
 * Stand-in for the permissioned chain's node, which can't be had: JSON-RPC 2.0 over HTTP answering the
 * four custom calls the library sends (eth_timeStamp, eth_join, eth_getGroupPubKey, eth_getBroadPubKeyList)
 * from its own state. Keys are secp256k1 keys from web3j, not the chain's group-signature scheme.
 */
package chain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChainNode {

    private final ObjectMapper mapper = new ObjectMapper();
    private final byte[] groupSecret = new byte[32];
    private final List<String> broadPubKeys = new ArrayList<>();
    private final long clockOffset;
    private final HttpServer server;

    /**
     * @param port        port on this machine, 0 for a free one
     * @param clockOffset milliseconds the node's clock runs ahead of this machine's
     */
    public ChainNode(int port, long clockOffset) throws IOException {
        this.clockOffset = clockOffset;
        new SecureRandom().nextBytes(groupSecret);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ChainNode node = new ChainNode(Integer.parseInt(args[0]), 0);
        System.out.println("chain node on " + node.url());
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String publicKey(byte[] secret) {
        return Numeric.toHexStringWithPrefixZeroPadded(Sign.publicKeyFromPrivate(new BigInteger(1, secret)), 128);
    }

    private synchronized Object call(String method, JsonNode params) throws NoSuchAlgorithmException {
        Map<String, String> result = new HashMap<>();
        switch (method) {
            case "eth_timeStamp":
                return "0x" + Long.toHexString(System.currentTimeMillis() + clockOffset);
            case "eth_join":
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(groupSecret);
                byte[] memberSec = digest.digest(Numeric.hexStringToByteArray(params.get(0).asText()));
                broadPubKeys.add(publicKey(memberSec));
                result.put("memberSec", Numeric.toHexString(memberSec));
                result.put("memberTag", Numeric.toHexStringWithPrefix(BigInteger.valueOf(broadPubKeys.size())));
                return result;
            case "eth_getGroupPubKey":
                result.put("group_pub", publicKey(groupSecret));
                return result;
            case "eth_getBroadPubKeyList":
                return new ArrayList<>(broadPubKeys);
            default:
                return null;
        }
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("message", message);
        return error;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> response = new HashMap<>();
        response.put("jsonrpc", "2.0");
        try {
            JsonNode request = mapper.readTree(exchange.getRequestBody());
            response.put("id", request.get("id"));
            Object result = call(request.get("method").asText(), request.get("params"));
            if (result != null) {
                response.put("result", result);
            } else {
                response.put("error", error(-32601, "Method not found"));
            }
        } catch (Exception e) {
            response.put("error", error(-32600, e.toString()));
        }
        byte[] body = mapper.writeValueAsBytes(response);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
