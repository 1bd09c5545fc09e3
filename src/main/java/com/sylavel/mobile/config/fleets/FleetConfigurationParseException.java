/*
 * Wraps any fleet-loading failure as its cause; it is unchecked, since FleetConfigurationManager
 * throws it undeclared.
 */
package com.sylavel.mobile.config.fleets;

import com.sylavel.mobile.exceptions.CatastrophicSylavelException;

public class FleetConfigurationParseException extends CatastrophicSylavelException {
  public FleetConfigurationParseException(Throwable cause) {
    super(cause);
  }
}
