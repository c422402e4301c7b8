/*
 * Generic result listener: onSuccess receives a typed result, and onFiled receives an error
 * message and code.
 */
package web3j.ukey;

/**
 * 定义UkeyCallBack
 */
public interface OnUkeyCallBack<T> {

    public void onSuccess(T result);
    public void onFiled(String errorMsg,int errorCode);

}
