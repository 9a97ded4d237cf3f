package tr.com.cylatix;

public final class BuildConfig {
  public static final String BUILD_TYPE = "staging";
}
