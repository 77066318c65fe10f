/*
 * Tells a RequestEntry whether it came from get or from post.
 */
package com.dev.httplib.core;

public enum MethodType {
	GET, POST
}
