/*
 * Builds a device identifier by trying sources in a fixed order and keeping the first usable one:
 * the phone's device id, the Wi-Fi MAC with colons removed, ANDROID_ID, then an id kept in a local
 * file. When all of these yield nothing, a random UUID with its dashes removed (32 hex characters)
 * is generated and written to that file with saveId, so readId can return it on later calls. A
 * value counts as unusable when it is null, empty or "0". Each source's exceptions are printed and
 * swallowed so the chain moves on to the next source.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.UUID;

public class DeviceIdHelper {
    /**
     * This one file is shared by saveId and readId, and its whole content is the stored id.
     */
    private static File storageFile =  new File("data/data/cn.lanmeto.god/file.xml");
    /**
     * 获取设备id，优先级是
     * 1. IMEI: TelephonyManager.getDeviceId()
     * 2. macAddress: wifiManager.getConnectionInfo().getMacAddress()
     * 3. androidID: android.provider.Settings.Secure.ANDROID_ID
     * 4. uuid: uuid的一连串字符串
     *
     * @return 设备id
     */
    public static String getDeviceId2(Context context) {
        String deviceId = "";
        // IMEI
        try {
            deviceId = getImei(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If getImei threw, deviceId is still the initial "" and this fallback runs.
        if (deviceId == null || "".equals(deviceId) || "0".equals(deviceId)) {
            try {
                // A null MAC makes replace throw; the catch then leaves deviceId at its previous
                // value, so the next check still treats it as missing.
                deviceId = getMacAddress2(context).replace(":", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From the MAC step onward, "020000000000" is one more value that gets replaced by
        // ANDROID_ID.
        if (deviceId == null || "".equals(deviceId) || "0".equals(deviceId)
                || "020000000000".equals(deviceId)) {
            try {
                deviceId = getAndroidId(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // uuid
        if (deviceId == null || "".equals(deviceId) || "0".equals(deviceId)) {
            try {
                deviceId = readId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // readId returns null when the file cannot be read and "" for an empty file; both
            // cases lead to a new id.
            if (deviceId == null || "".equals(deviceId) || "0".equals(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                // Once this write succeeds, later calls read the same id back from the file;
                // saveId only prints write errors and does not report them.
                saveId(deviceId);
            }
        }
        return deviceId;
    }

    private static String getImei(Context context) {
        // 需要READ_PHONE_STATE权限
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    private static String getMacAddress2(Context context) {
        // 需要ACCESS_WIFI_STATE权限
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    // ANDROID_ID
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Overwrites the file with param as UTF-8 text and adds no line terminator, so readId returns
     * exactly the same string.
     */
    public static void saveId(String param) {
        String msg = param;
        FileOutputStream out = null;
        Writer oswriter = null;
        try {
            out = new FileOutputStream(storageFile); // 文件输出流
            oswriter = new OutputStreamWriter(out, "UTF-8");
            oswriter.write(msg);
            oswriter.close();// 记得关闭
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The writer is closed above on success; the file stream is what an error leaves open.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * 读取保存的标识，读取失败时返回null
     */
    public static String readId() {
        String result = null;
        StringBuffer sb = new StringBuffer();
        FileInputStream in = null;
        InputStreamReader ipreader = null;
        try {
            in = new FileInputStream(storageFile); // 文件输入流
            ipreader = new InputStreamReader(in, "UTF-8");
            Reader breader = new BufferedReader(ipreader); // 设置缓存区域
            int read = 0;
            // Reads one character at a time until read() returns -1 at end of stream, so any line
            // breaks in the file become part of the result.
            while ((read = breader.read()) > -1) { // 循环读入
                sb.append((char) read); // 把每次读到的字符放进去
            }
            breader.close();// 记得关闭
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed above on success; the file stream is what an error leaves open.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
