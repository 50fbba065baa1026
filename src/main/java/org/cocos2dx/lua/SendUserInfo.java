/*
 * Takes a JSON string describing a game role, maps its fields onto an AimiRoleData, and submits
 * that to AimiSdkAccount on the UI thread. handle only queues the work and returns "" at once, so
 * the caller never learns whether parsing or submission succeeded.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.dralelin.sdk.AimiSdkAccount;
import com.dralelin.sdk.base.AimiRoleData;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.IHandler;
import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler{

	@Override
	public String handle(final AppInterface app, String fun, final String arg, String key)
			throws Exception {

		// The Runnable is queued, so handle returns before arg is parsed, and a JSON error cannot
		// reach the caller.
		app._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity activity = (AppActivity) AppInterface.getActivity();
				try {
					// Each getString below throws JSONException if its key is missing. That ends
					// the whole Runnable, so nothing is submitted and the trace is only printed.
					JSONObject json_obj = new JSONObject(arg);

					Log.e("json_obj_SendUserInfo=",json_obj.toString());
					AimiRoleData data = new AimiRoleData();
					data.setServerId(json_obj.getString("zone_id"));
					data.setServerName(json_obj.getString("server_name"));
					data.setRoleName(json_obj.getString("role_name"));
					data.setRoleId(json_obj.getString("role_id"));
					data.setLevel(json_obj.getString("role_level"));
					data.setVip(json_obj.getString("vip_level"));
					data.setBalance(json_obj.getString("money_yb"));
					data.setPartyName(json_obj.getString("party_name"));
					data.setRoleType(json_obj.getString("data_type"));
					data.setZs("0");
					// This overrides the raw value set above: "0" becomes "1", "1" becomes "2",
					// and anything else, such as "5", becomes "3".
					if(json_obj.getString("data_type").equals("0")){
						data.setRoleType("1");
					}else if(json_obj.getString("data_type").equals("1")){
						data.setRoleType("2");
					}else{
						data.setRoleType("3");
					}
					data.setRoleCreateTime(json_obj.getString("role_createtime"));
					data.setPartyId(json_obj.getString("party_id"));
					data.setSex(json_obj.getString("gender"));
					data.setPower(json_obj.getString("power"));
					// The party role fields reuse role_id and role_name rather than reading
					// separate keys.
					data.setPartyRoleId(json_obj.getString("role_id"));
					data.setPartyRoleName(json_obj.getString("role_name"));
					data.setJobID(json_obj.getString("prof"));
					data.setJob(json_obj.getString("professional"));
					data.setFriendList("无");
					AimiSdkAccount.getInstance().submitData(data,activity);
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return "";
	}

}
