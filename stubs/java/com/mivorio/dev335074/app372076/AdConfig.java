/*
 * Stand-in for the ad network's per-list configuration; the ad service is not rebuilt, so it holds nothing.
 */
package com.mivorio.dev335074.app372076;

public class AdConfig {
}
