/*
 * Stand-in for the ad network's ad unit names; the ad service is not rebuilt.
 */
package com.mivorio.dev335074.app372076;

public enum AdUnits {
    BANNER
}
