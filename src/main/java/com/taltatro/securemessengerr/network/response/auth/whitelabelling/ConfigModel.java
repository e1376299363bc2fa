/*
 * One config entry made of metaKey, metaType and metaValue strings plus a Processed object. The
 * field and its getter spell that object proccessed.
 */
package com.taltatro.securemessengerr.network.response.auth.whitelabelling;

public class ConfigModel {
    private String metaKey;
    private String metaType;
    private String metaValue;
    private Processed proccessed;

    public String getMetaKey() {
        return metaKey;
    }

    public String getMetaType() {
        return metaType;
    }

    public String getMetaValue() {
        return metaValue;
    }

    public Processed getProccessed() {
        return proccessed;
    }
}
