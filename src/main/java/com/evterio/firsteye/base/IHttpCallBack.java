/*
 * Callbacks a request task invokes with its outcome, each tagged with the caller's callBackID.
 */
package com.evterio.firsteye.base;

public interface IHttpCallBack {
	
	public void successHC(String result, int callBackID);
	
	public void nullResultHC(int callBackID);
	
	public void successInThreadHC(String result, int callBackID);
	
	public void nullResultInThreadHC(int callBackID);
	
	public void testDataHC(int callBackID);
}
