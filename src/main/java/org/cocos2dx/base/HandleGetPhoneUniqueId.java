package org.cocos2dx.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.util.UUID;

/*************************************************
 *Function: 获取设备唯一标示码
 *************************************************/

class HandleGetPhoneUniqueId implements IHandler {
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        TelephonyManager tm = (TelephonyManager)AppInterface.getActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(GameActivity.getContext(),
                Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            return "TODO";
        }
        else{
            final String tmDevice, tmSerial, androidId;
            // Prefixing "" turns a null value into "null", so hashCode below always has a string
            // to work on.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + Settings.Secure.getString(AppInterface.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            // The high 64 bits come from the Android ID hash; the low 64 bits are the device hash
            // in the upper half and the serial hash in the lower half. The mask stops a negative
            // serial hash, such as -1, from sign-extending to all ones and overwriting the device
            // bits. The same inputs always give the same UUID.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
            return deviceUuid.toString();
        }
    }
}
