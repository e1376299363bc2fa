// Stand-in for Fabric (io.fabric.sdk.android, not served here): the base of the kits handed to
// Fabric.with. A crash-report service is not rebuilt here, so a kit does nothing.
package io.fabric.sdk.android;

/**
 * Empty, while Fabric's Kit declares the methods each kit implements.
 */
public abstract class Kit<Result> {
}
