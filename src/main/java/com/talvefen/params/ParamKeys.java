/*
 * Holds JSON key and parameter names as public static strings. The fields are not final, so any
 * code may reassign them at runtime. The api classes write these same keys as literals instead of
 * reading these fields, so changing a value here alters neither their requests nor their parsing.
 */
package com.talvefen.params;

public class ParamKeys
{
  public static String idKey = "id";
  public static String titleKey = "title";
  public static String aboutKey = "about";
  public static String typeKey = "type";
  public static String imageKey = "image";

  /**
   * These share values with the general keys above: userIdKey and idKey are both id, and the same
   * goes for title, type and about.
   */
  public static String userIdKey = "id";
  public static String userTitleKey = "title";
  public static String userTypeKey = "type";
  public static String userAboutKey = "about";
  public static String resultKey = "result";
  public static String validTokenKey = "valid_token";
  public static String userDigitKey = "user_digit";
  public static String resultAltKey = "result";
  public static String errorDescriptionKey = "error_description";
  public static String errorCodeKey = "error_code";

  public static String timestampKey = "timestamp";
  public static String valueKey = "value";

  // ---------------------- attribute fault report ------------------------
  public static String recordIdKey = "id";
  public static String deviceIdKey = "device_id";
  public static String faultNoKey = "fault_no";
  public static String createTimeKey = "create_time";
  public static String versionKey = "version";
  public static String utypeKey = "utype";
  public static String contentKey = "content";

  public static String urlKey = "url";
  public static String ctypeKey = "ctype";
  public static String updateTimeKey = "update_time";

  // ---------------------- attribute user info -------------------------
  public static String userNameKey = "user_name";
  public static String userNicknameKey = "user_nickname";
  public static String userEmailKey = "user_email";
  public static String imgKey = "img";
  public static String userAddressKey = "user_address";
  public static String userPhoneKey = "user_phone";

  /**
   * These hold the same values as errorCodeKey and errorDescriptionKey; each field must be edited
   * separately to stay in step.
   */
  public static String errorCodeAltKey = "error_code";
  public static String errorKey = "error";
  public static String errorDescriptionAltKey = "error_description";
}
