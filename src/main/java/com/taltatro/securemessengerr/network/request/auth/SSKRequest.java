/*
 * Holds an id, an ssk string, a signature and an int isGroup flag, all set once through the
 * constructor.
 */
package com.taltatro.securemessengerr.network.request.auth;

public class SSKRequest {

    private long id;
    private String ssk;
    private int isGroup;
    private String signature;

    /**
     * Argument order differs from field order: signature comes third and isGroup last, so swapping
     * ssk and signature still compiles.
     */
    public SSKRequest(long id, String ssk, String signature, int isGroup) {
        this.id = id;
        this.ssk = ssk;
        this.isGroup = isGroup;
        this.signature = signature;
    }
}
