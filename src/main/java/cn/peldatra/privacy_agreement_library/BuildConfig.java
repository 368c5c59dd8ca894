package cn.peldatra.privacy_agreement_library;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "cn.peldatra.privacy_agreement_library";
  public static final String BUILD_TYPE = "debug";
}
