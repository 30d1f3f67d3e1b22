package at.theengine.android.simple_rss2_android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
