package com.taltatro.securemessengerr.network.response.auth;

/**
 * One entry of the one-to-one ssk list in SSKAllResponse. Nothing reads its contents.
 */
public class SSKMap {
}
