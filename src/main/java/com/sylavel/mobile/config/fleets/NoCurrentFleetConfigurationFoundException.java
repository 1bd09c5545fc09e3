/*
 * A checked exception with no message or cause; callers must catch or declare it.
 */
package com.sylavel.mobile.config.fleets;

public class NoCurrentFleetConfigurationFoundException extends Exception {
}
