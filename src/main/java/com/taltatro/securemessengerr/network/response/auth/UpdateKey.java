/*
 * Plain holder of two key strings plus an id, a userId and an isAdmin flag.
 */
package com.taltatro.securemessengerr.network.response.auth;

public class UpdateKey {
    private int id;

    private boolean isAdmin;

    private String privateKey;
    private String publicKey;

    private int userId;
}
