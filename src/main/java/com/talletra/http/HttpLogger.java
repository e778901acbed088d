/*
 * Holds one logger tagged "HttpLogger", visible only within this package.
 */
package com.talletra.http;

import com.talletra.sdk.utils.Log4Android;

final class HttpLogger {
	static final Log4Android logger = new Log4Android("HttpLogger");
}
