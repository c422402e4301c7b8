package web3j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Numeric;

import web3j.module.nonce.NonceCreatorFactory;
import web3j.module.privacyprotect.BroadPublicKeyListManager;
import web3j.module.privacyprotect.GroupPrivateKeyManager;
import web3j.module.privacyprotect.GroupPublicKeyManager;
import web3j.protocol.CustomerWeb3jFactory;
import web3j.service.RemoteTimeStampService;
import web3j.ukey.manager.UKeyManager;

/**
 * An app's use of the library, against the chain node stand-in at -Dnode.url (see README).
 * Robolectric stands in for the app and the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // The returned client is not kept. The managers below take no client, so this call has to
        // come first.
        CustomerWeb3jFactory.buildweb3j(new HttpService(System.getProperty("node.url", "http://localhost:8545/")));

        long time = RemoteTimeStampService.getInstance().getTimeStamp();
        System.out.println("remote time: " + time);
        // The nonce is the remote timestamp passed as a decimal string, so it prints the same
        // number.
        System.out.println("nonce: " + NonceCreatorFactory.getNonceCreatorFactory().getNoceCreator().createNonce(String.valueOf(time)));
        byte[] groupPub = GroupPublicKeyManager.getInstance().getGroupPublicKeyList();
        System.out.println("group public key: " + Numeric.toHexString(groupPub));
        byte[] groupPri = GroupPrivateKeyManager.getInstance().getGroupPrivateKey();
        System.out.println("group private key: " + Numeric.toHexString(groupPri));
        BroadPublicKeyListManager broad = BroadPublicKeyListManager.getInstance();
        byte[] keys = broad.getGroupPublicKeyList();
        System.out.println("broadcast keys: " + broad.getPubKeyLength() + " " + Numeric.toHexString(keys));

        UKeyManager ukey = UKeyManager.getInstance();
        // The key needs the application context, then opening by serial, then a PIN set and
        // verified, before any key operation.
        ukey.init(RuntimeEnvironment.getApplication());
        ukey.OpenDevice("WD1234", 5000);
        ukey.initToken("123456");
        ukey.VerifyPin("123456");
        // The chain's group public key and this member's private key are loaded into the UKey, so
        // the signature below uses them.
        ukey.BC_GS_ImportMPubKey(groupPub);
        ukey.BC_GS_ImportMPriKey(groupPri);
        byte[] message = "transfer 100".getBytes();
        // BC_GS_Verify returns 0 when the signature matches the message.
        System.out.println("UKey " + ukey.GetSN() + " verify: " + ukey.BC_GS_Verify(ukey.BC_GS_Sign(message), message));

        RemoteTimeStampService.getInstance().unInitTask();
    }
}
