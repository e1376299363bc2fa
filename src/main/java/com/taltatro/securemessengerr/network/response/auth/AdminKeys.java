/*
 * Read-only holder: publicKey has no setter, so only parsing fills it.
 */
package com.taltatro.securemessengerr.network.response.auth;

/**
 * The server's public key sent with the sign-in reply; null when the reply has none.
 */
public class AdminKeys {
    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }
}
