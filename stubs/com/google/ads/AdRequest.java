/*
 * Stand-in for the mobile ads SDK, which is not rebuilt here: a request for an ad, and why none came.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		/**
		 * Only NO_FILL exists here; the SDK also defines INVALID_REQUEST, NETWORK_ERROR and
		 * INTERNAL_ERROR.
		 */
		NO_FILL
	}
}
