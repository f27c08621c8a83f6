/*
 * Helper around a WifiManager for joining a network by SSID and password. connect passes this
 * connector and the arguments to a WifiConnectTask on a new thread. The package-private
 * findConfigured, ensureWifiEnabled and createConfiguration are available to code in the package,
 * such as that task. createConfiguration builds settings for open, WEP or WPA networks, and
 * isWepKey with isHexString decides whether a WEP key is stored as raw hex or as a quoted string.
 */
package com.talvefen.util;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class WifiConnector {
    
    /// 操作WiFi的工具类
        WifiManager wifiManager;
        
        /// 构造
        public WifiConnector(WifiManager wifi){
             wifiManager = wifi;
        }
    
        /**
         * 查看以前是否也配置过这个网络
         */
        final WifiConfiguration findConfigured (String ssid) {
            // If this list is null, iterating it throws inside the try, so the method prints the
            // trace and returns null as though no match were found.
            List<WifiConfiguration > configuredWifiList = wifiManager.getConfiguredNetworks() ;
            Log.i("WifiAutoConnectManager", "1111111111");
            
            try {
                for(WifiConfiguration configuredWifi : configuredWifiList) {
                    // Configured SSIDs are stored in double quotes, so the plain name is quoted
                    // before comparing; for example, MyNet is matched as "MyNet". An entry with a
                    // null SSID throws here and also ends the search with null.
                    if (configuredWifi.SSID.equals("\"" + ssid + "\"") ) {
                        Log.i("WifiAutoConnectManager", "222222222222222");
                        return configuredWifi;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            Log.i("WifiAutoConnectManager", "3333333333");
            return null;
        }
        
        /**
         * 提供一个外部接口，传入要连接的无线网
         */
        public void connect(final String ssid, final String password, final WifiCipher type) {
            
            //唤起线程异步进行
            Thread thread = new Thread(new WifiConnectTask(this, ssid, password, type));
            // connect returns at once and the work runs on the new thread, so the caller gets no
            // result from this method.
            thread.start();
            
        }

        /**
         * 打开wifi功能
         */
        final boolean ensureWifiEnabled() {
            // Reports true when Wi-Fi is already on. Otherwise it returns what setWifiEnabled
            // returns, which shows the request was accepted, not that the radio has finished
            // turning on.
            boolean enabled = true;
            //如果没有打开就打开
            if (!wifiManager.isWifiEnabled()) {
                enabled = wifiManager.setWifiEnabled(true);
            }
            return enabled;
        }

        /**
         * 创建wifi配置
         */
        final WifiConfiguration createConfiguration(String ssid, String password, WifiCipher type) {

            WifiConfiguration configuration = new WifiConfiguration();

            // The bit sets are cleared so that only the bits set below for the chosen cipher take
            // effect.
            configuration.allowedAuthAlgorithms.clear();
            configuration.allowedGroupCiphers.clear();
            configuration.allowedKeyManagement.clear();
            configuration.allowedPairwiseCiphers.clear();
            configuration.allowedProtocols.clear();
            //设置以SSID为名的wifi网络
            configuration.SSID = "\"" + ssid + "\"";

            //无密码
            if (type == WifiCipher.WIFICIPHER_NOPASS) {
                // An open network uses key management NONE, and the empty key in slot 0 carries no
                // secret.
                configuration.wepKeys[0] = "";
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                configuration.wepTxKeyIndex = 0;
            }

            //WEP加密
            if (type == WifiCipher.WIFICIPHER_WEP) {
                // A null or empty password leaves the WEP key unset, but the WEP auth and
                // key-management settings below still apply.
                if (!TextUtils.isEmpty(password)) {
                    // A hex key of a valid WEP length is stored unquoted; any other key is quoted
                    // so it is read as ASCII, for example abcde becomes "abcde".
                    if (isWepKey(password)){
                        configuration.wepKeys[0] = password;
                    } else {
                        configuration.wepKeys[0] = "\"" + password + "\"";
                    }

                }
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                configuration.wepTxKeyIndex = 0;
            }
            //WPA加密
            if (type == WifiCipher.WIFICIPHER_WPA) {
                // The passphrase is quoted so it is read as ASCII text rather than as a hex key.
                // hiddenSSID makes the system probe for the SSID by name, and TKIP and CCMP are
                // both allowed as group and pairwise ciphers.
                configuration.preSharedKey = "\"" + password + "\"";
                configuration.hiddenSSID = true;
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

                configuration.status = WifiConfiguration.Status.ENABLED;
            }

            // A null type or WIFICIPHER_INVALID matches no branch, so the result carries only the
            // quoted SSID and the cleared bit sets.
            return configuration;
        }
        
        /**
         * wep类型,判断是16进制还是字符类型
         */
        private static boolean isWepKey(String wepKey) {
            // Length is checked first. A 13-character key goes to the quoted branch whatever its
            // content, while a 10-character key passes only if every character is a hex digit.
            int len = wepKey.length();

            // WEP-40, WEP-104, and some vendors using 256-bit WEP (WEP-232?)
            if (len != 10 && len != 26 && len != 58) {
                return false;
            }

            return isHexString(wepKey);
        }


        /**
         * 判断是否为16进制字符串
         */
        private static boolean isHexString(String s) {
            // Scans from the last character back and stops at the first non-hex character,
            // accepting both upper- and lower-case A to F. An empty string counts as hex, but
            // isWepKey never passes one because its accepted lengths are nonzero.
            boolean result = true;
            int sLength = s.length()-1;
            for (int i = sLength; i >= 0; i--) {
                char sChar = s.charAt(i);
                if ((sChar < '0' || sChar > '9') && (sChar < 'A' || sChar > 'F') &&  (sChar < 'a' || sChar > 'f')){
                    result = false;
                    break;
                }
            }
            return result;
        }



}
