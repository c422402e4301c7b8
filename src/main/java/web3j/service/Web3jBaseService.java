/*
 * Base for services that need a client: both methods delegate to CustomerWeb3jFactory, either
 * building a client for a given transport or returning the factory's default client, which
 * subclasses reach through getCustomerWeb3j().
 */
package web3j.service;

import org.web3j.protocol.Web3jService;

import web3j.protocol.CustomerWeb3j;
import web3j.protocol.CustomerWeb3jFactory;

public class Web3jBaseService implements IService {

    private CustomerWeb3j commonCustomerWeb3j;

    /**
     *
     * 根据web3j service子类创建不同的客户端web3j
     *
     * @param service
     * @return CustomerWeb3j
     */
    @Override
    public CustomerWeb3j getCustomerWeb3j(Web3jService service) {
        return CustomerWeb3jFactory.buildweb3j(service);
    }

    /**
     * 返回普通客户端（当前默认为http）
     *
     * @return
     */
    @Override
    public CustomerWeb3j getCustomerWeb3j() {
        return CustomerWeb3jFactory.getCustomerService();
    }


}
