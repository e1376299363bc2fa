/*
 * Pairs a hex string with an Rgba object, both read-only through getters.
 */
package com.taltatro.securemessengerr.network.response.auth.whitelabelling;

public class Processed {
    private String hex;
    private Rgba rgba;

    public String getHex() {
        return hex;
    }

    public Rgba getRgba() {
        return rgba;
    }
}
