package com.ixralor.english.util;

public class Constants {

    /**
     * The system property content.server, when set, replaces the "https://videos.example/" part of
     * the server links below.
     */
    private static String server(String link) {
        String server = System.getProperty("content.server", "");
        return server.isEmpty() ? link : link.replace("https://videos.example/", server);
    }

    /**
     * Retrofit resolves the relative paths in Interfaces.APIService against this base, so it must
     * end with "/". FetchWork uses it for every request.
     */
    public static final String BASE_URL = server("https://videos.example/apps/android/english/");

    public static final String URL0 = server("https://videos.example/apps/android/tamil/");

    public static final String URL1 = server("https://videos.example/apps/android/english/");

    /**
     * FetchWorkMultiLanguage reads URLn and LANGn by index up to this count, so it must match the
     * number of URL/LANG pairs.
     */
    public static final int NO_OF_LANG = 2;

    /**
     * Used as a prefix of stored video ids and matched with beginsWith, so no language name may be
     * a prefix of another.
     */
    public static final String LANG0 = "tamil";

    public static final String LANG1 = "english";

    //enter the respective server link for getting banner data
    public static final String BANNER_LINK = "api.php?home_banner";

    //enter the respective server link for getting about data
    public static final String ABOUT_LINK = "api.php";

    //enter the respective server link for getting video data
    public static final String ALL_VIDEOS_LINK = "api.php?all_videos";

    //enter the respective server link for getting category data
    public static final String CATEGORY_LINK = "api.php?cat_list";

    /**
     * Requested against URL0 via getVideos0. ALL_VIDEOS_URL1 pairs with URL1 the same way.
     */
    public static final String ALL_VIDEOS_URL0 = "api.php?cat_id=37";

    public static final String ALL_VIDEOS_URL1 = "api.php?cat_id=8";

    public static int CLICKS = 0;

    public static int NATIVE_AD_COUNT = 4;

    public static int FULL_AD_CLICK = 2;

    public static String INTENT_ID = "id";

    public static String CATEGORY_NAME = "VideoCategory";

    public static String INTENT_CATEGORY = "category";

    public static final String THUMBNAIL_CLICKED = "THUMBNAIL";

    public static final String FAV_CLICKED = "FAV";

    public static String IS_FAV = "isFavourite";

    public static String ID = "id";

    public static final String SKU_YEAR_1 = "1 Year";

    public static final String SKU_MONTH_1 = "1 Month";

    public static final String SKU_MONTH_6 = "6 Months";

    public static final String SKU_WEEK_1 = "1 Week";

    public static final String SKU_YEAR_1_ID = "sub_1year";
    public static final String SKU_MONTH_1_ID = "sub_1month";
    public static final String SKU_MONTH_6_ID = "sub_6month";
    public static final String SKU_WEEK_1_ID = "sub_1week";

    public static final boolean APP_HAS_CATEGORY = true;

    //whether the application has multiple languages
    public static final boolean APP_HAS_MULTI_LANGUAGES = false;

}
