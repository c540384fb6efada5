package com.galvavik.clientlib.entity;

/**
 * Reply of the plain commands (send code, password, profile, addresses, submit, pay, cancel,
 * receipt confirm): only status, msg and newVersion.
 */
public class CommitInfo extends GalvavikType {
}
