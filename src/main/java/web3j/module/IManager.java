/*
 * Interface through which managers obtain the privacy-protect service.
 */
package web3j.module;

import web3j.service.Web3jBaseService;

public interface IManager {

    Web3jBaseService getPrivacyProtectService();

}
