// Stand-in for Fabric's Kit (the Fabric SDK is not served by Maven Central): a plain base class.
package io.fabric.sdk.android;

public abstract class Kit {
}
