/*
 * Singleton factory whose getNoceCreator returns a new NonceCreatorImpl on each call, so callers
 * share no creator state.
 */
package web3j.module.nonce;

public class NonceCreatorFactory {

    private static final NonceCreatorFactory instance = new NonceCreatorFactory();

    private NonceCreatorFactory() {

    }

    public static NonceCreatorFactory getNonceCreatorFactory() {
        return instance;
    }

    public NonceCreator getNoceCreator() {
        return new NonceCreatorImpl();
    }
}
