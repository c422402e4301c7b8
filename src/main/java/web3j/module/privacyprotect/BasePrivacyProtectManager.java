/*
 * Gives subclasses a new PrivacyProtectService on every call, so no service state is shared
 * between calls.
 */
package web3j.module.privacyprotect;

import web3j.module.IManager;
import web3j.service.PrivacyProtectService;

public class BasePrivacyProtectManager implements IManager {

    @Override
    public PrivacyProtectService getPrivacyProtectService() {
        return new PrivacyProtectService();
    }
}
