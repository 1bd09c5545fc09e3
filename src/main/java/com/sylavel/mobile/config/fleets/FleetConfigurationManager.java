/*
 * Loads fleet settings from the raw fleets resource on the first lookup and then answers lookups
 * by fleet name, ignoring case. getFleetConfiguration goes through getFleetConfigurations, which
 * parses under the instance lock. The resource is read into a string, Gson turns it into a
 * name-to-configuration map, and that map is copied into a case-insensitive TreeMap and cached. A
 * read, missing-resource or JSON failure surfaces as FleetConfigurationParseException, which is
 * unchecked because the public lookup does not declare it.
 */
package com.sylavel.mobile.config.fleets;

import android.app.Application;
import android.content.res.Resources;

import com.google.common.io.CharStreams;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sylavel.mobile.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class FleetConfigurationManager {

  private final Application application;
  /**
   * Null until the first successful parse; a failed parse leaves it null, so the next lookup
   * parses again.
   */
  private Map<String, FleetConfiguration> configurations;

  public FleetConfigurationManager(Application application) {
    this.application = application;
  }

  /**
   * Returns null for a name with no entry; the lookup ignores case, so "Alpha" finds an entry
   * keyed "alpha".
   */
  public FleetConfiguration getFleetConfiguration(String fleet) {
    return getFleetConfigurations().get(fleet);
  }

  private synchronized Map<String, FleetConfiguration> getFleetConfigurations() throws FleetConfigurationParseException {
    if (configurations != null) {
      return configurations;
    } else {
      configurations = parseConfigurations();
      return configurations;
    }
  }

  private Resources getResources() {
    return application.getResources();
  }

  private Map<String, FleetConfiguration> parseConfigurations() throws
      FleetConfigurationParseException {
    Type type = new TypeToken<Map<String, FleetConfiguration>>(){}.getType();
    Map<String, FleetConfiguration> configurations =
        parseJsonToConfigMap(fleetDefinitions(), type);
    return caseInsensitiveMap(configurations);
  }

  private String fleetDefinitions() throws FleetConfigurationParseException {
    // The try-with-resources closes the stream even when reading it fails.
    try (InputStream inputStream = openRawFleetResource()) {
      InputStreamReader reader = new InputStreamReader(inputStream);
      return CharStreams.toString(reader);
    } catch (IOException e) {
      throw new FleetConfigurationParseException(e);
    }
  }

  /*
    this is all basically just to be case-insensitive
   */
  private <T> Map<String, T> caseInsensitiveMap(Map<String, T> map) {
    // If two JSON keys differ only in case, the comparator treats them as one key, and the value
    // put later replaces the earlier one.
    TreeMap<String, T> caseInsensitiveTree = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    caseInsensitiveTree.putAll(map);
    return caseInsensitiveTree;
  }

  private Map<String, FleetConfiguration> parseJsonToConfigMap(
      String fleetJson,
      Type type) {
    try {
      return new Gson().fromJson(fleetJson, type);
    } catch (JsonSyntaxException e) {
      throw new FleetConfigurationParseException(e);
    }
  }

  private InputStream openRawFleetResource() {
    try {
      return getResources().openRawResource(R.raw.fleets);
    } catch (Resources.NotFoundException e) {
      throw new FleetConfigurationParseException(e);
    }
  }
}
