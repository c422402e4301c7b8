/*
 * Holds the CustomerWeb3j built by buildweb3j in a static field. getCustomerService returns null
 * until buildweb3j runs, and each rebuild replaces the stored client.
 */
package web3j.protocol;

import org.web3j.protocol.Web3jFactory;
import org.web3j.protocol.Web3jService;

public class CustomerWeb3jFactory extends Web3jFactory {

    private static CustomerWeb3jFactory instance = new CustomerWeb3jFactory();

    private static CustomerWeb3j customerService;

    private CustomerWeb3jFactory() {

    }

    public static CustomerWeb3jFactory getInstance() {
        return instance;
    }

    /**
     * Static, so it can be called without getInstance.
     */
    public static CustomerWeb3j buildweb3j(Web3jService web3jService){
        customerService = new CustomerJsonRpc2_0Web3j(web3jService);
        return customerService;
    }

    public static CustomerWeb3j getCustomerService(){
        return customerService;
    }
}
