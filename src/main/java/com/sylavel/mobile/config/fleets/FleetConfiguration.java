/*
 * Holds one fleet's settings (application id and secret, base URI, web and lorbelix domains, and a
 * registration link) and serves the first three through ApiConfig. Instances come from the
 * five-argument constructor or from Gson parsing the fleet JSON in FleetConfigurationManager, and
 * they compare by value.
 */
package com.sylavel.mobile.config.fleets;

import com.sylavel.mobile.api.ApiConfig;

import java.util.Objects;

public class FleetConfiguration implements ApiConfig {
  private String applicationId;
  private String applicationSecret;
  private String baseUri;
  private String webBaseDomain;
  private String lorbelixDomain;
  /**
   * The constructor never sets this, so it stays null unless Gson fills it from a matching JSON
   * key.
   */
  private String registrationLink;

  /**
   * Gson can use this no-argument constructor and then write each field named by a JSON key;
   * fields the JSON lacks stay null.
   */
  public FleetConfiguration() {
  }

  public FleetConfiguration(String applicationId,
                            String applicationSecret,
                            String baseUri,
                            String webBaseDomain,
                            String lorbelixDomain) {
    this.applicationId = applicationId;
    this.applicationSecret = applicationSecret;
    this.baseUri = baseUri;
    this.webBaseDomain = webBaseDomain;
    this.lorbelixDomain = lorbelixDomain;
  }

  @Override
  public String getApplicationId() {
    return applicationId;
  }

  @Override
  public String getApplicationSecret() {
    return applicationSecret;
  }

  @Override
  public String getBaseUri() {
    return baseUri;
  }

  public String getWebBaseDomain() {
    return webBaseDomain;
  }

  public String getLorbelixDomain() {
    return lorbelixDomain;
  }

  public String getRegistrationLink() {
    return registrationLink;
  }

  @Override
  public boolean equals(Object o) {


    if (this == o) {
      return true;
    }

    // Requires the exact same class, so a subclass instance is never equal to a
    // FleetConfiguration, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    FleetConfiguration that = (FleetConfiguration) o;

    // All six fields are compared null-safely, the secret included, so a field that is null in
    // both objects counts as equal.
    return Objects.equals(applicationId, that.applicationId) &&
           Objects.equals(applicationSecret, that.applicationSecret) &&
           Objects.equals(baseUri, that.baseUri) &&
           Objects.equals(webBaseDomain, that.webBaseDomain) &&
           Objects.equals(lorbelixDomain, that.lorbelixDomain) &&
           Objects.equals(registrationLink, that.registrationLink);
  }

  @Override
  public int hashCode() {
    return Objects.hash(applicationId,
      applicationSecret,
      baseUri,
      webBaseDomain,
      lorbelixDomain,
      registrationLink);
  }
}
