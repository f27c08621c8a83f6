/*
 * Security types that WifiConnector.createConfiguration distinguishes. WIFICIPHER_INVALID matches
 * none of its branches.
 */
package com.talvefen.util;

public enum WifiCipher{
    WIFICIPHER_WEP,WIFICIPHER_WPA,WIFICIPHER_NOPASS,WIFICIPHER_INVALID
}
