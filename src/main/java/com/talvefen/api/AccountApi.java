/*
 * Calls the account endpoints of one HTTP service and hands back their replies. It can request a
 * validation token for registration or login, register with that token and a code, and change a
 * password either by token and code or by session token and old password. Each method builds
 * name-value pairs, posts them through HttpPostClient.post and logs the reply. It then returns the
 * reply raw, maps it into a MessageBean, or reduces it to a boolean. The valid_token value that
 * the request methods place in the bean title is the key registerAccount and changePasswordByCode
 * send as valid_token.
 */
package com.talvefen.api;

import android.util.Log;

import com.talvefen.model.MessageBean;
import com.talvefen.util.HttpPostClient;
import com.talvefen.time.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AccountApi {

  /**
   * Posts to message_valid with type 1. A token in the reply goes to the bean title; an error code
   * and description go to the type and content. The method returns null when the body holds
   * neither.
   */
  public static MessageBean requestRegisterCode(String areaCode, String phoneNumber)
  {
    MessageBean messageResult = new MessageBean();
    try {
      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
      nameValuePairs.add(new BasicNameValuePair("mobile", phoneNumber));
      nameValuePairs.add(new BasicNameValuePair("type", "1"));
      nameValuePairs.add(new BasicNameValuePair("source", "YOUR_APP_ID"));
      nameValuePairs.add(new BasicNameValuePair("business_id", "YOUR_APP_ID"));
      nameValuePairs.add(new BasicNameValuePair("area_code", areaCode));

      // This query-string copy exists only for the debug log; the request goes through hc.post
      // with the pairs, not this URL.
      StringBuffer strUrl = new StringBuffer("http://api.cloud.example/v1.0/message_valid");
      strUrl.append("?");
      for (NameValuePair nvp : nameValuePairs) {
        strUrl.append(nvp.getName()).append("=").append(nvp.getValue());
        strUrl.append("&");
      }
      Log.d("AccountAPI", "request url is: " + strUrl.toString());

      HttpPostClient hc = new HttpPostClient();
      String res = hc.post("http://api.cloud.example/v1.0/message_valid", nameValuePairs);
      Log.i("AccountAPI", "Message validate result----->" + res);

      // The match is a substring test on the raw body, in this order, so a body holding
      // valid_token takes this branch even if it also contains error. Example:
      // {"valid_token":"abc"} gives a bean whose title is abc.
      if (res.contains("valid_token"))
      {
        JSONObject jsonObject = new JSONObject(res);
        messageResult.setTitle(jsonObject
          .getString("valid_token"));
      } else if (res.contains("error"))
      {
        // This branch is reached when error appears anywhere, including inside the key error_code.
        // getInt and getString throw JSONException if either key is absent. Example:
        // {"error_code":20,"error_description":"bad"} gives type 20 and content bad.
        JSONObject jsonObject = new JSONObject(res);
        messageResult.setType(jsonObject.getInt("error_code"));
        messageResult.setContent(jsonObject
          .getString("error_description"));
      }
      else {
        // With neither substring present, the caller gets null instead of an empty bean and must
        // check for it before reading fields.
        messageResult = null;
      }

    }
    catch (Throwable t)
    {
      // rethrow never returns; the leading throw lets the compiler see that this path ends.
      // Checked exceptions such as JSONException reach the caller unwrapped and undeclared.
      throw rethrow(t);
    }

    return messageResult;
  }

  /**
   * Returns the reply body as-is and leaves parsing to the caller. There is no try here, so
   * anything hc.post throws reaches the caller unchanged.
   */
  public static String registerAccount(String accessToken, String password, String code)
  {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("valid_token", accessToken));
    nameValuePairs.add(new BasicNameValuePair("valid_code", code));
    nameValuePairs.add(new BasicNameValuePair("password", password));
    nameValuePairs.add(new BasicNameValuePair("type", "1"));
    nameValuePairs.add(new BasicNameValuePair("source", "YOUR_APP_ID"));

    StringBuffer strUrl = new StringBuffer("http://api.cloud.example/v1.0/user/register_m");
    strUrl.append("?");
    for (NameValuePair nvp : nameValuePairs) {
      // Only the logged copy shows *** for the password; the posted pairs carry the real value.
      strUrl.append(nvp.getName()).append("=").append("password".equals(nvp.getName()) ? "***" : nvp.getValue());
      strUrl.append("&");
    }
    Log.i("AccountAPI", "request url===>" + strUrl.toString());

    HttpPostClient hc = new HttpPostClient();
    String res = hc.post("http://api.cloud.example/v1.0/user/register_m", nameValuePairs);
    Log.i("AccountAPI", "Register result----->" + res);

    return res;
  }

  /**
   * Same flow and reply mapping as requestRegisterCode, against the same endpoint; only the type
   * pair differs, 0 here instead of 1.
   */
  public static MessageBean requestLoginCode(String areaCode, String phoneNum)
  {
    MessageBean messageResult = new MessageBean();
    try {
      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
      nameValuePairs.add(new BasicNameValuePair("mobile", phoneNum));
      nameValuePairs.add(new BasicNameValuePair("type", "0"));
      nameValuePairs.add(new BasicNameValuePair("source", "YOUR_APP_ID"));
      nameValuePairs.add(new BasicNameValuePair("business_id", "YOUR_APP_ID"));
      nameValuePairs.add(new BasicNameValuePair("area_code", areaCode));

      StringBuffer strUrl = new StringBuffer("http://api.cloud.example/v1.0/message_valid");
      strUrl.append("?");
      for (NameValuePair nvp : nameValuePairs) {
        strUrl.append(nvp.getName()).append("=").append(nvp.getValue());
        strUrl.append("&");
      }
      Log.d("AccountAPI", "request url is: " + strUrl.toString());

      HttpPostClient hc = new HttpPostClient();
      String res = hc.post("http://api.cloud.example/v1.0/message_valid", nameValuePairs);
      Log.i("AccountAPI", "Message validate result----->" + res);

      if (res.contains("valid_token"))
      {
        JSONObject jsonObject = new JSONObject(res);
        messageResult.setTitle(jsonObject
          .getString("valid_token"));
      } else if (res.contains("error"))
      {
        JSONObject jsonObject = new JSONObject(res);
        messageResult.setType(jsonObject.getInt("error_code"));
        messageResult.setContent(jsonObject
          .getString("error_description"));
      }
      else {
        messageResult = null;
      }

    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }

    return messageResult;
  }

  /**
   * Returns the reply's result flag. It returns false for a null or empty body or when the result
   * key is absent. A result that is neither a boolean nor the string true or false makes
   * getBoolean throw, and that exception propagates unchecked.
   */
  public static boolean changePasswordByCode(String valid_token, String password, String code)
  {
    boolean result = false;
    try {
      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
      nameValuePairs.add(new BasicNameValuePair("valid_token", valid_token));

      nameValuePairs.add(new BasicNameValuePair("valid_code", code));
      nameValuePairs.add(new BasicNameValuePair("password", password));
      nameValuePairs.add(new BasicNameValuePair("source", "YOUR_APP_ID"));

      HttpPostClient hc = new HttpPostClient();
      String res = hc.post("http://api.cloud.example/v1.0/user/changepassword_m", nameValuePairs);
      Log.i("AccountAPI", "Register result----->" + res);
      // This check runs before parsing because new JSONObject("") would throw instead of yielding
      // false.
      if ((res == null) || ("".equals(res))) {
        return false;
      }
      JSONObject result_json = new JSONObject(res);
      if (result_json.has("result")) {
        result = result_json.getBoolean("result");
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sends the session token with the old and new passwords, plus format json and a fresh
   * timestamp. The post sits outside the try, so only parsing failures pass through rethrow; the
   * null, empty and missing-key rules match changePasswordByCode.
   */
  public static boolean changePassword(String token, String newPassword, String oldPassword)
  {
    boolean result = false;

    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("token", token));
    nameValuePairs.add(new BasicNameValuePair("format", "json"));
    nameValuePairs.add(new BasicNameValuePair("timestamp", DateFormatter.formatCurrentTime(8)));
    nameValuePairs.add(new BasicNameValuePair("password", newPassword));
    nameValuePairs.add(new BasicNameValuePair("oldpassword", oldPassword));

    HttpPostClient hc = new HttpPostClient();
    String res = hc.post("http://api.cloud.example/v1.0/user/changepassword", nameValuePairs);
    Log.i("AccountAPI", "change password result----->" + res);
    if ((res == null) || ("".equals(res))) {
      return false;
    }
    try {
      JSONObject result_json = new JSONObject(res);
      if (result_json.has("result")) {
        result = result_json.getBoolean("result");
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Throws the given exception unchecked, so checked exceptions reach the caller undeclared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
