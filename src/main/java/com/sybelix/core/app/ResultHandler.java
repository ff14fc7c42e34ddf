/*
 * Empty interface passed with an intent to startActivityForResult on ActivityHost.
 */
package com.sybelix.core.app;

public interface ResultHandler {
}
