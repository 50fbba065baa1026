package org.cocos2dx.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

class HandleAgentGetAndroidImei implements IHandler{
	@SuppressWarnings("deprecation")
	@Override
    public String handle(final AppInterface app, String fun, final String arg,String key)throws Exception{
		TelephonyManager telephonyManager = (TelephonyManager)AppInterface.getActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(GameActivity.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// TODO: Consider calling
			//    ActivityCompat#requestPermissions
			// here to request the missing permissions, and then overriding
			//   public void onRequestPermissionsResult(int requestCode, String[] permissions,
			//                                          int[] grantResults)
			// to handle the case where the user grants the permission. See the documentation
			// for ActivityCompat#requestPermissions for more details.
			return "TODO";
		}

		// May return null on devices without telephony.
		return telephonyManager.getDeviceId();//获取手机IMEI号
	}
}
