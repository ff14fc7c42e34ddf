/*
 * Supplies a single String label on request.
 */
package com.sybelix.core.app;

public interface LabelProvider {
   String getLabel();
}
