// Stand-in for Fabric 1.4 (io.fabric.sdk.android), which no registry here serves.
package io.fabric.sdk.android;

/**
 * A part of Fabric that is started by {@link Fabric#with}.
 */
public abstract class Kit {
}
