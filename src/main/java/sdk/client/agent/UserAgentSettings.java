/*
 * Client settings whose user agent is one slash-joined string built once at class load from JVM
 * system properties: an SDK name and version, OS name and version, VM name and version, Java
 * version and an optional locale suffix. Every constructed instance installs that shared string.
 */
package sdk.client.agent;

import sdk.http.model.ClientSettings;


public final class UserAgentSettings extends ClientSettings {
  public static final String USER_AGENT;

  static {
    String languageTag = System.getProperty("user.language");
    String regionTag = System.getProperty("user.region");
    String localeSuffix = "";
    if (languageTag != null && regionTag != null) {
      // Only set when both properties exist; spaces become underscores, so language en and region
      // US give " en_US", which is appended to the Java version part.
      localeSuffix = ' ' + languageTag.replace(' ', '_') + '_' + regionTag.replace(' ', '_');
    }
    String osName = System.getProperty("os.name");
    String osVersion = System.getProperty("os.version");
    String vmName = System.getProperty("java.vm.name");
    String vmVersion = System.getProperty("java.vm.version");
    String javaVersion = System.getProperty("java.version");
    USER_AGENT = getJoinString("/",
              "aws-sdk-android",
              "2.16.1 " + (osName != null ? osName.replace(' ', '_') : ""),
              (osVersion != null ? osVersion.replace(' ', '_') : null) + " " + (vmName != null ? vmName.replace(' ', '_') : null),
              vmVersion != null ? vmVersion.replace(' ', '_') : "",
              (javaVersion != null ? javaVersion.replace(' ', '_') : "") + localeSuffix);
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
    // Exactly one character is removed, so the separator must be a single character; every part
    // must be non-null because toString is called on it.
    return joined.substring(0, joined.length() - 1);
  }
}
