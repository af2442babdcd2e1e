package kt;

import okhttp3.logging.HttpLoggingInterceptor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_AUTH_SESSION = false;
  public static final String APPLICATION_ID = "com.megafon.maps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 507000;
  public static final String VERSION_NAME = "5.7.0";
  public static final String API_URL_MAIN = "https://api.example/rest_api/v4/";
  public static final String API_URL_INSECURE = "http://api.example/rest_api/v4/";
  public static final String API_URL_SECURE = "https://api.example/rest_api/v4/";
  public static final int MAX_BANDWITH = 100;
  public static final String MEGAFON_RATE_US_BROWSER = "https://play.google.com/store/apps/details?id=com.megafon.maps";
  public static final String MEGAFON_RATE_US_PLAY = "market://details?id=com.megafon.maps";
  public static final String MEGAFON_APPS_BROWSER = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=ru";
  public static final String MEGAFON_APPS_PLAY = "market://dev?id=YOUR_DEVELOPER_ID&hl=ru";
  public static final String MEGAFON_USER_AGREEMENT = "https://portal.example/user-agreement";
  public static final String YANDEX_MAP_API_KEY = "YOUR_YANDEX_MAP_API_KEY";
  public static final HttpLoggingInterceptor.Level LOG_LEVEL = HttpLoggingInterceptor.Level.NONE;
  public static final long COLLECT_INTERVAL_MILLISECONDS = 15000L;
  public static final long SEND_INTERVAL_MILLISECONDS = 300000L;
  public static final long MAX_AGE_MILLISECONDS = 5184000000L;
}
