package app.core;

/**
 * AesCrypto, under the name the login answers use to decrypt the token and the server path.
 */
public final class CipherHelper {
    private CipherHelper() {
    }

    public static AesCrypto getInstance() {
        return AesCrypto.getInstance();
    }
}
