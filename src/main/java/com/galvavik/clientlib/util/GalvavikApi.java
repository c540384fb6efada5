/*
 * Declares register and login URL constants, both empty strings.
 */
package com.galvavik.clientlib.util;

public class GalvavikApi {

    public static final String REGISTER_URL="";
    public static final String LOGIN_URL="";
}
