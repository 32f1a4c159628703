package dortanex.tech.adapters.dortanex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "dortanex.tech.adapters.dortanex";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String BUILD_VERSION = "1.2.0";
}
