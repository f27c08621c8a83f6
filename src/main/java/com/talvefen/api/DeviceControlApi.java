/*
 * Sends a control command to one sensor of a device and reports whether the service accepted it.
 * buildControlParams wraps the command value in a small JSON object under control_data, next to
 * the token, format, timestamp and ids. controlSensor posts those pairs with short timeouts, reads
 * the body as text, and returns its result flag.
 */
package com.talvefen.api;

import android.util.Log;

import com.talvefen.time.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DeviceControlApi
{
  private static String logTag = "DeviceControlAPI";

  /**
   * Unlike the account calls, a reply without a result key is not read as false. getBoolean throws
   * JSONException, which reaches the caller unchecked, as network failures do.
   */
  public static boolean controlSensor(String userToken, String deviceId, String sensorId, String sensorType, String valueStr)
  {
    try {
      HttpClient httpClient = new DefaultHttpClient();
      HttpPost method = new HttpPost("http://api.cloud.example/v1.0/sensors/control");
      List nameValuePairs = new ArrayList();

      List data = buildControlParams(userToken, deviceId, sensorId, sensorType, valueStr);

      StringBuffer strUrl = new StringBuffer("http://api.cloud.example/v1.0/sensors/control");
      strUrl.append("?");
      for (NameValuePair nvp : (List<NameValuePair>) data) {
        nameValuePairs.add(nvp);
        strUrl.append(nvp.getName()).append("=").append("token".equals(nvp.getName()) ? "***" : nvp.getValue());
        strUrl.append("&");
      }
      Log.i(logTag, "url ====>" + strUrl.toString());

      method.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
      // Sets 500 ms to connect and 800 ms of read inactivity on the client before execute.
      httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(500));
      httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(800));

      long before = System.currentTimeMillis();
      HttpResponse httpResponse = httpClient.execute(method);
      Log.d(logTag, "request time is : " + (System.currentTimeMillis() - before));

      // A non-200 reply is only logged here and is still read and parsed.
      if (!httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
        Log.d(logTag, "Error response status : " + httpResponse.getStatusLine());
      }
      String response = JsonResponse.readEntity(httpResponse.getEntity());
      Log.i(logTag, "control sensor result===>" + response);
      JSONObject result = new JSONObject(response);
      return result.getBoolean("result");
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  private static List buildControlParams(String token, String deviceId, String sensorId, String sensorType, String valueStr)
  {
    List nameValuePairs = new ArrayList();

    nameValuePairs.add(new BasicNameValuePair("token", token));
    nameValuePairs.add(new BasicNameValuePair("format", "json"));
    nameValuePairs.add(new BasicNameValuePair("timestamp", DateFormatter.formatCurrentTime(8)));
    nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
    nameValuePairs.add(new BasicNameValuePair("sensor_id", sensorId));
    nameValuePairs.add(new BasicNameValuePair("sensor_type", sensorType));

    // JSONObject.quote escapes the text and adds the surrounding quotes, so the value always
    // travels as a JSON string. Example: valueStr 1 gives {"value":"1"}, and a value holding a
    // quote mark still forms valid JSON.
    String value_str = "{\"value\":" + JSONObject.quote(valueStr) + "}";
    nameValuePairs.add(new BasicNameValuePair("control_data", value_str));
    return nameValuePairs;
  }

  // Throws the given exception unchecked, so checked exceptions reach the caller undeclared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
