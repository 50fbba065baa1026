/*
 * Declares one no-argument callback, onClose, with no result.
 */
package org.cocos2dx.base;

interface ICloseWebViewCallback {
	public abstract void onClose();
}
