package org.cocos2dx.base;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/*************************************************
 *Function: 获取设备IP地址
 *************************************************/

class HandleGetIpAddress implements IHandler {
	/**
	 * The first IPv4 address of an interface other than loopback, or "" when there is none.
	 */
	public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(nif.getInetAddresses())) {
				if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
					return address.getHostAddress();
				}
			}
		}
		return "";
	}
}
