/*
 * Empty class with no members or behavior of its own.
 */
package com.sybelix.core.app;

public class Marker {
}
