package com.privoza.servlet.imprt.applet;

/**
 * Implementations of this interface are interested
 * in receiving updates on an <code>UploadThread</code>'s
 * progress and/or completion
 */
public interface UploadProgressListener
{
	/**
	 * Notification that upload has started
	 */
	public void uploadStarted();

	/**
	 * Notification that current <code>UploadThread</code>
	 * has terminated
	 */
	public void uploadComplete(boolean success, Throwable exc);

	/**
	 * Notification that current <code>UploadThread</code>
	 * has been updated
	 */
	public void updateStatus(String status);
}
