/*
 * Reads device state and device lists from the devices endpoints. Two builders produce token,
 * format and timestamp pairs, one of them adding device_id. fetchDeviceStatus posts to
 * devices/status and returns the status string or null. fetchDevicesByType posts to a
 * caller-chosen devices path, keeps only array entries whose type equals the requested int, and
 * turns each into a DeviceBean. Each call creates its own DefaultHttpClient, so calls share no
 * state.
 */
package com.talvefen.api;

import android.util.Log;

import com.talvefen.model.DeviceBean;
import com.talvefen.time.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceApi
{
  /**
   * Parse errors and a missing status key are swallowed and give null. Failures while executing
   * the request pass through rethrow instead.
   */
  public static String fetchDeviceStatus(String userToken, String deviceId)
  {
    try {
      HttpClient httpClient = new DefaultHttpClient();
      HttpPost method = new HttpPost("http://api.cloud.example/v1.0/devices/" + "status");
      List nameValuePairs = new ArrayList();
      List data = buildDeviceParams(userToken, deviceId);

      StringBuffer strUrl = new StringBuffer("http://api.cloud.example/v1.0/devices/" + "status");
      strUrl.append("?");
      for (NameValuePair nvp : (List<NameValuePair>) data) {
        nameValuePairs.add(nvp);
        strUrl.append(nvp.getName()).append("=").append("token".equals(nvp.getName()) ? "***" : nvp.getValue());
        strUrl.append("&");
      }
      Log.d("DeviceAPi", "status request url is: " + strUrl.toString());

      // Sets 500 ms to connect and 800 ms of read inactivity. They are set before execute so they
      // apply to this request.
      httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(500));
      httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(800));

      method.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
      HttpEntity entity = httpClient.execute(method).getEntity();
      JSONObject result;
      // This inner catch takes any Exception from parsing or getString. A reply such as
      // {"status":"online"} returns online, but {} or non-JSON text returns null.
      try {
        result = JsonResponse.parseJsonObject(entity);
        return result.getString("status"); } catch (Exception e) {
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds the base pairs with no device id, for fetchDevicesByType. The timestamp is taken fresh
   * on each call.
   */
  private static List buildTokenParams(String token)
  {
    List data = new ArrayList();
    data.add(new BasicNameValuePair("token", token));
    data.add(new BasicNameValuePair("format", "json"));
    data.add(new BasicNameValuePair("timestamp", DateFormatter.formatCurrentTime(8)));
    return data;
  }

  /**
   * type becomes the last path segment, while deviceType filters the reply. Returns a raw List of
   * DeviceBean in reply order, empty when the array is empty or no entry matches.
   */
  public static List fetchDevicesByType(String userToken, String type, int deviceType)
  {
    try {
      HttpClient httpClient = new DefaultHttpClient();
      HttpParams params = httpClient.getParams();
      // Allows 4000 ms for both connecting and reading, longer than the 500 and 800 ms used for
      // the status call.
      HttpConnectionParams.setConnectionTimeout(params, 4000);
      HttpConnectionParams.setSoTimeout(params, 4000);

      HttpPost method = new HttpPost("http://api.cloud.example/v1.0/devices/" + type);
      List nameValuePairs = new ArrayList();
      List data = buildTokenParams(userToken);
      StringBuffer strUrl = new StringBuffer("http://api.cloud.example/v1.0/devices/" + type);
      strUrl.append("?");
      for (NameValuePair nvp : (List<NameValuePair>) data) {
        nameValuePairs.add(nvp);
        strUrl.append(nvp.getName()).append("=").append("token".equals(nvp.getName()) ? "***" : nvp.getValue());
        strUrl.append("&");
      }
      Log.d("DeviceAPi", "list request url is: " + strUrl.toString());

      method.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
      // Times only the execute call; the elapsed milliseconds are logged below.
      long before = System.currentTimeMillis();
      HttpResponse httpResponse = httpClient.execute(method);

      if (!httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
        Log.d("DeviceAPi", "response status : " + httpResponse.getStatusLine());
      }
      Log.d("DeviceAPi", "request time is : " + (System.currentTimeMillis() - before));

      JSONArray result = JsonResponse.parseJsonArray(httpResponse.getEntity());
      List devices = new ArrayList();
      for (int index = 0; index < result.length(); index++)
      {
        JSONObject deviceObject = (JSONObject)result.opt(index);
        // All five fields are read before the type check. An entry missing any of them throws
        // JSONException even if its type would not match, and the whole call then fails.
        String deviceId = deviceObject.getString("id");
        String name = deviceObject.getString("title");
        String deviceKey = deviceObject.getString("about");
        int productType = deviceObject.getInt("type");
        int msType = deviceObject.getInt("mstype");
        // Example: deviceType 2 with entries of type 1 and 2 returns a list holding only the
        // second, with its title as the name and its about as the key.
        if (productType == deviceType)
        {
          DeviceBean device = new DeviceBean();
          device.setDeviceName(name);
          device.setDeviceId(deviceId);
          device.setDeviceKey(deviceKey);
          device.setType(productType);
          device.setMsType(msType);
          Log.d("DeviceAPi", "id:" + deviceId);
          Log.d("DeviceAPi", "title:" + name);
          Log.d("DeviceAPi", "type:" + productType);
          Log.d("DeviceAPi", "about:" + deviceKey);
          devices.add(device);
        }
      }

      return devices;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Unlike the other builder this one is public. It puts device_id between the token and the
   * format, timestamp pairs.
   */
  public static List buildDeviceParams(String token, String deviceId)
  {
    List nameValuePairs = new ArrayList();

    nameValuePairs.add(new BasicNameValuePair("token", token));
    nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
    nameValuePairs.add(new BasicNameValuePair("format", "json"));
    nameValuePairs.add(new BasicNameValuePair("timestamp", DateFormatter.formatCurrentTime(8)));
    return nameValuePairs;
  }

  // Throws the given exception unchecked, so checked exceptions reach the caller undeclared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
