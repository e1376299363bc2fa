/*
 * Wraps one publicKey string that only the constructor can set, since there is no setter.
 */
package com.taltatro.securemessengerr.network.request.auth;

public class PublicKey {

    private String publicKey;

    public PublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
