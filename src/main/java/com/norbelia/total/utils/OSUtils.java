/*
 * Identifies the device ROM by reading the system build.prop file and looking for vendor-specific
 * keys. getRomType creates a BuildProperties, which loads the file once. It then tests key groups
 * in a fixed order: EMUI, then MIUI, then FLYME, then a display id containing "Flyme". A device
 * matching none of them, or an unreadable file, gives OTHER.
 */
package com.norbelia.total.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class OSUtils {

  public enum ROM_TYPE {
    MIUI, FLYME, EMUI, OTHER
  }

  //用来标记当前android系统
  private static String KEY_CURRENT_FALG = "ro.miui.internal.storage";

  public static ROM_TYPE getRomType() {
    ROM_TYPE romType = ROM_TYPE.OTHER;
    try {
      BuildProperties properties = new BuildProperties();

      // Order matters: a device carrying keys from more than one group is reported as the first
      // group that matches.
      if (properties.containsKey("ro.build.version.emui")
          || properties.containsKey("ro.build.hw_emui_api_level")
          || properties.containsKey("ro.confg.hw_systemversion")) {
        romType = ROM_TYPE.EMUI;
      } else if (properties.containsKey("ro.miui.ui.version.code")
          || properties.containsKey("ro.miui.ui.version.name")
          || properties.containsKey("ro.miui.internal.storage")) {
        romType = ROM_TYPE.MIUI;
      } else if (properties.containsKey("persist.sys.use.flyme.icon")
          || properties.containsKey("ro.meizu.setupwizard.flyme")
          || properties.containsKey("ro.flyme.published")) {
        romType = ROM_TYPE.FLYME;
      } else if (properties.containsKey("ro.build.display.id")) {
        String property = properties.getProperty("ro.build.display.id");
        if (!TextUtils.isEmpty(property) && property.contains("Flyme")) {
          romType = ROM_TYPE.FLYME;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return romType;
  }

  public static class BuildProperties {
    private Properties properties;

    /**
     * The constructor is private, so only OSUtils builds instances. The stream is closed in
     * finally even if load fails, and the IOException propagates to getRomType.
     */
    private BuildProperties() throws IOException {
      properties = new Properties();
      FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
      try {
        properties.load(in);
      } finally {
        in.close();
      }
    }

    public boolean containsKey(final String key) {
      boolean containsKey = properties.containsKey(key);
      if (containsKey) {
        KEY_CURRENT_FALG = key;
        String logs = "containsKey: " + KEY_CURRENT_FALG;
      }
      return containsKey;
    }

    public String getProperty(final String name) {
      return properties.getProperty(name);
    }

  }
}
