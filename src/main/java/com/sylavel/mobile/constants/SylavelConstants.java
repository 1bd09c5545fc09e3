/*
 * Holds shared constant values: sentinels, string keys, post type names, URL scheme prefixes,
 * country codes, timing and animation numbers, and tab icon resources. Nothing is computed beyond
 * the arithmetic in the initializers.
 */
package com.sylavel.mobile.constants;

import com.sylavel.mobile.R;

public final class SylavelConstants {
  /**
   * The private constructor together with the final class means no instance or subclass can exist.
   */
  private SylavelConstants() {
    // prevent instantiation
  }

  /**
   * NO_COUNTRY and NO_COMMENT are both -1, so code holding only the number cannot tell which one
   * it was.
   */
  public static final int NO_COUNTRY = -1;
  public static final int NO_COMMENT = -1;
  public static final String PERCENT = "%";
  public static final String QUOTES = "\"";
  public static final long ANIMATION_DEFAULT_DURATION = 200;
  public static final float ANIMATION_TIME_FACTOR = 1.2f;
  public static final int TOAST_Y_OFFSET = 200;
  public static final int SMALL_POST_DELAYED_TIME = 10;
  public static final int REPORT_COMMENT_TERMS_OF_SERVICE_CODE = 2;
  public static final int REPORT_POST_TERMS_OF_SERVICE_CODE = 1;
  public static final String AFTER_USERNAME_CREATED = "after_username_created";
  public static final String IMAGE_POSITION = "image_position";
  public static final String URL_TO_LOAD = "url to load";
  /**
   * 1024 * 1024 * 10 evaluates to 10,485,760.
   */
  public static final long MAX_ATTACHMENT_SIZE = 1024 * 1024 * 10;
  public static final String FEEDLET = "feedlet";
  public static final String POST = "post";
  public static final String POST_ID = "post_id";
  public static final String ATTACHMENTS = "attachments";
  public static final String POLL_ID = "poll_id";
  public static final String COMMENT_ID = "comment_id";
  public static final String IS_PATIENT_CASE = "is_patient_case";
  public static final String POLICIES_POSITION = "policies_position";
  public static final String NO_VOTING = "no_voting";
  public static final String ACTIVITY_TYPE = "activity_type";
  public static final String REPORT_POST_TERMS_RESULT = "report_post_terms_result";
  public static final String REPORT_COMMENT_TERMS_RESULT = "report_comment_terms_result";
  public static final String SIGN_OUT = "SIGN_OUT";

  public static final int MAX_SHARE_MEMBERS_INDEX = 24;
  public static final String POST_TYPE_GENERAL = "GENERAL";
  public static final String POST_TYPE_PATIENT_CASE = "PATIENT_CASE";
  public static final String POST_TYPE_NEWS = "NEWS";

  public static final int CREATE_POST_ATTACHMENTS_LIMIT = 5;

  /**
   * Entries keep their separators ("://" here, ":" in the mailto entry below), so each is a whole
   * prefix of a URL string.
   */
  public static final String[] WEB_SUPPORTED_SCHEMES = new String[]{"http://", "https://",
      "ftp://", "rtsp://"};

  /**
   * Each unit builds on the one before: 1,000, then 60,000, then 3,600,000, and 86,400,000 for a
   * day.
   */
  public static final long MILLIS_PER_SECOND = 1 * 1000;
  public static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
  public static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
  public static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

  public static final String[] EMAIL_SUPPORTED_SCHEMES = new String[]{"mailto:"};

  public static final String CODE_AUSTRALIA = "AU";
  public static final String CODE_NEW_ZEALAND = "NZ";
  public static final String CODE_IRELAND = "IE";
  public static final String CODE_SOUTH_AFRICA = "ZA";

  /**
   * Holds four drawable resource ids, in the order newsfeed, browse, following, interests; the
   * trailing comma adds no element.
   */
  public static final int[] TAB_ICONS = {
      R.drawable.tab_newsfeed,
      R.drawable.tab_browse,
      R.drawable.tab_following,
      R.drawable.tab_interests,
  };
}
