/* Stand-in for Fabric's Kit (the Fabric SDK is not served from Maven Central): a crash-report service's plug-in. Does nothing. */
package io.fabric.sdk.android;

public abstract class Kit {
}
