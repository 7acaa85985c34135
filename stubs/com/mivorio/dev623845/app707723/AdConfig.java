/*
 * Stand-in for the ad service's configuration: the ad service is not rebuilt here. It holds the
 * one placement that the app names.
 */
package com.mivorio.dev623845.app707723;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
