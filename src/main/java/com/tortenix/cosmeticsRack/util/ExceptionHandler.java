/*
 * Reports a caught exception to Crashlytics with context. Each overload attaches the key and the
 * memory figures from MemoryDebug as custom keys before logging the exception, and the longer
 * overload also attaches the request URL and the response.
 */
package com.tortenix.cosmeticsRack.util;

import com.crashlytics.android.Crashlytics;

public class ExceptionHandler {


	
	public static void handle(String api_key, String note, Exception ex) {
		Ln.d( "Logging error to crashlytics %s", note );
		ex.printStackTrace();
		// A missing key is recorded as NONE for both the user identifier and the custom key.
		if (api_key == null)
			api_key = "NONE";
		
		Crashlytics.setUserIdentifier( api_key );
		Crashlytics.setString( "api_key", api_key );
		Crashlytics.setString( "memory_info", MemoryDebug.memoryDebugString() );
		Crashlytics.logException( ex );
	}
	
	public static void handle(String api_key, String url, String api_response, String note, Exception ex) {
		Ln.d( "Logging error to crashlytics %s", note );
		
		// A null key is recorded as the text null and leaves the user identifier unset, unlike the
		// shorter overload.
		if (api_key == null)
			api_key = "null";
		else
			 Crashlytics.setUserIdentifier( api_key );

		if (url == null)
			url = "null";
		
		if (api_response == null)
			api_response = "null";
		
		Crashlytics.setString( "api_key", api_key );
		Crashlytics.setString( "url", url );
		Crashlytics.setString( "api_response", api_response );
		Crashlytics.setString( "memory_info", MemoryDebug.memoryDebugString() );
		Crashlytics.logException( ex );
	}
	
}
