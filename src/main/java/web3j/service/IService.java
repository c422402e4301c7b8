package web3j.service;

import org.web3j.protocol.Web3j;
import org.web3j.protocol.Web3jService;

/**
 *
 * 定义服务接口
 *
 */

public interface IService {
    /**
     *
     * 获取 web3j service
     * @param service
     * @return Service
     */
    public Web3j getCustomerWeb3j(Web3jService service);

    /**
     *
     * 获取 http web3j serice
     * @return Service
     */
    public Web3j getCustomerWeb3j();
}
