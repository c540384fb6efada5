package com.galvavik.clientlib.entity;

/**
 * Reply of the version check. The new version, if any, comes in the common newVersion block.
 */
public class UpgradeInfo extends GalvavikType {
}
