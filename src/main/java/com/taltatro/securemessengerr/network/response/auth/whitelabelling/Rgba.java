package com.taltatro.securemessengerr.network.response.auth.whitelabelling;

/**
 * The rgba form of a processed colour. Nothing reads its contents; colours are taken from hex.
 */
public class Rgba {
}
