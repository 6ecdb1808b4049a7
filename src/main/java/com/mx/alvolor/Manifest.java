/*
 * Holds one permission-name constant under this package's permission namespace.
 */
package com.mx.alvolor;

public final class Manifest {
	
	public static final class permission {
		
		public static final String JPUSH_MESSAGE
		= "com.mx.alvolor.permission.JPUSH_MESSAGE";

	}

}
