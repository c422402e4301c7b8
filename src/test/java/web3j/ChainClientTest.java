package web3j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import chain.ChainNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Numeric;

import web3j.module.privacyprotect.BroadPublicKeyListManager;
import web3j.module.privacyprotect.FileManager;
import web3j.module.privacyprotect.GroupPrivateKeyManager;
import web3j.module.privacyprotect.GroupPublicKeyManager;
import web3j.protocol.CustomerWeb3j;
import web3j.protocol.CustomerWeb3jFactory;
import web3j.service.RemoteTimeStampService;

@RunWith(RobolectricTestRunner.class)
public class ChainClientTest {

    private static final long HOUR = 60 * 60 * 1000;

    private ChainNode node;
    private CustomerWeb3j client;

    @Before
    public void startNode() throws Exception {
        // The node runs on a free port with its clock one hour behind this machine, so remote time
        // cannot be mistaken for local time.
        node = new ChainNode(0, -HOUR);
        client = CustomerWeb3jFactory.buildweb3j(new HttpService(node.url()));
    }

    @After
    public void stopNode() {
        node.stop();
    }

    private List<String> enrolled() throws Exception {
        return client.eth_getBroadPubKeyList().send().getResult();
    }

    private String join(String random) throws Exception {
        List<String> params = new ArrayList<>();
        params.add(random);
        return client.eth_join(params).send().getResult().memberSec;
    }

    @Test
    public void remoteTimeIsTheNodeClockThenTheKeptOffset() {
        RemoteTimeStampService service = RemoteTimeStampService.getInstance();
        // These bounds bracket the remote reading, because node time should equal local time minus
        // one hour.
        long before = System.currentTimeMillis() - HOUR;
        long remote = service.getTimeStamp();
        // With the node gone, the service must still answer from the offset it kept, without going
        // back in time.
        node.stop();
        long kept = service.getTimeStamp();
        long after = System.currentTimeMillis() - HOUR;
        // This is released before the asserts, so a failed assertion does not skip it.
        service.unInitTask();
        assertTrue(before <= remote && remote <= after);
        assertTrue(remote <= kept && kept <= after);
    }

    @Test
    public void groupPrivateKeyIsJoinedOnceThenReadFromFile() throws Exception {
        byte[] first = GroupPrivateKeyManager.getInstance().getGroupPrivateKey();
        // The first call joins the group, so the node lists exactly one enrolled key.
        assertEquals(1, enrolled().size());
        // The key is saved hex-encoded with a 0x prefix in the file "groupprivatekey".
        assertEquals(Numeric.toHexString(first), FileManager.readFileSdcardFile("groupprivatekey"));
        // The second call must come from the file. Joining again would make the list grow to two.
        assertArrayEquals(first, GroupPrivateKeyManager.getInstance().getGroupPrivateKey());
        assertEquals(1, enrolled().size());
    }

    @Test(expected = RuntimeException.class)
    public void groupPrivateKeyThatCannotBeSavedFails() {
        // delete() succeeds only on an empty directory. Once it is gone, saving the key must fail
        // with a RuntimeException.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        GroupPrivateKeyManager.getInstance().getGroupPrivateKey();
    }

    @Test
    public void broadPublicKeyListJoinsEnrolledKeys() throws Exception {
        join("0x01");
        join("0x02");
        List<String> keys = enrolled();
        // The expected value is both enrolled keys concatenated in node order. The second key's 0x
        // is dropped so they join as one hex string.
        byte[] expected = Numeric.hexStringToByteArray(keys.get(0) + Numeric.cleanHexPrefix(keys.get(1)));
        BroadPublicKeyListManager manager = BroadPublicKeyListManager.getInstance();

        assertArrayEquals(expected, manager.getGroupPublicKeyList());
        // This is the number of keys, not their byte length.
        assertEquals(2, manager.getPubKeyLength());
        assertTrue(new File(FileManager.getPath("publickeylist")).exists());

        // Blanking the saved list must not change either answer.
        FileManager.writeFileSdcardFile("", "publickeylist");
        assertArrayEquals(expected, manager.getGroupPublicKeyList());
        assertEquals(2, manager.getPubKeyLength());
    }

    @Test
    public void groupPublicKeyIsTheNodes() throws Exception {
        // The manager's bytes must be exactly the node's group_pub hex, decoded.
        String groupPub = client.eth_getGroupPubKey().send().getResult().group_pub;
        assertArrayEquals(Numeric.hexStringToByteArray(groupPub),
                GroupPublicKeyManager.getInstance().getGroupPublicKeyList());
    }
}
