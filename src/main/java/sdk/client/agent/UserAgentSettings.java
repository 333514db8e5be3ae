package sdk.client.agent;

import sdk.http.model.ClientSettings;

import r0.x.g;

/**
 * Client settings whose user agent is fixed once per process from JVM system properties.
 */
public final class UserAgentSettings extends ClientSettings {
  public static final String USER_AGENT;

  static {
    String languageTag = System.getProperty("user.language");
    String regionTag = System.getProperty("user.region");
    String localeSuffix = "";
    if (languageTag != null && regionTag != null) {
      // Spaces become underscores so each locale token stays one word, e.g. "en" and "US" give "
      // en_US".
      localeSuffix = ' ' + g.r(languageTag, ' ', '_', false, 4) + '_' + g.r(regionTag, ' ', '_', false, 4);
    }
    String osName = System.getProperty("os.name");
    String osVersion = System.getProperty("os.version");
    String vmName = System.getProperty("java.vm.name");
    String vmVersion = System.getProperty("java.vm.version");
    String javaVersion = System.getProperty("java.version");
    // Parts are joined with "/"; a missing os.version or vm name prints as the text "null" because
    // string concatenation turns null into "null".
    USER_AGENT = getJoinString("/",
              "aws-sdk-android",
              "2.16.1 " + (osName != null ? g.r(osName, ' ', '_', false, 4) : ""),
              (osVersion != null ? g.r(osVersion, ' ', '_', false, 4) : null) + " " + (vmName != null ? g.r(vmName, ' ', '_', false, 4) : null),
              vmVersion != null ? g.r(vmVersion, ' ', '_', false, 4) : "",
              (javaVersion != null ? g.r(javaVersion, ' ', '_', false, 4) : "") + localeSuffix);
  }

  public UserAgentSettings() {
    setUserAgent(USER_AGENT);
  }

  // Appends the sign after every part, then cuts the trailing one off.
  private static String getJoinString(String sign, Object... obj) {
    StringBuilder sb = new StringBuilder();
    for (Object part : obj) {
      sb.append(part.toString());
      sb.append(sign);
    }
    String joined = sb.toString();
    // Drops only the one trailing sign; with no parts this would call substring(0, -1) and throw.
    return joined.substring(0, joined.length() - 1);
  }
}
