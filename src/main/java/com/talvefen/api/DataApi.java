/*
 * Fetches a sensor's data points from the product data endpoint. buildDataParams assembles the
 * form pairs, and fetchDataPoints posts them with short timeouts and reads the body as a JSON
 * array. Each element's timestamp goes into a PairBean's account slot and its value into the
 * password slot. The only shared state is the log tag.
 */
package com.talvefen.api;

import android.util.Log;

import com.talvefen.model.PairBean;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class DataApi {
  private static String logTag = "DataAPi";

  /**
   * Returns one PairBean per array element, in array order; an empty array gives a zero-length
   * result. Network, parse and missing-key failures all leave through rethrow unchecked.
   */
  public static PairBean[] fetchDataPoints(String userToken, String deviceId, String sensorId, String sensorType, String dataType)
  {
    try {
      HttpClient httpClient = new DefaultHttpClient();
      HttpPost method = new HttpPost("http://api.cloud.example/v1.0/product/data/");

      // These are raw lists. The unchecked cast in the loop holds only because buildDataParams
      // adds nothing but BasicNameValuePair objects.
      List nameValuePairs = new ArrayList();
      List data = buildDataParams(userToken, deviceId, sensorId, sensorType, dataType);

      StringBuffer strUrl = new StringBuffer("http://api.cloud.example/v1.0/product/data/");
      strUrl.append("?");
      for (NameValuePair nvp : (List<NameValuePair>) data) {
        nameValuePairs.add(nvp);
        strUrl.append(nvp.getName()).append("=").append("token".equals(nvp.getName()) ? "***" : nvp.getValue());
        strUrl.append("&");
      }
      Log.d(logTag, "request url is: " + strUrl.toString());

      method.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
      // These are HttpClient's connection and socket timeout parameter names, in milliseconds: 500
      // ms to connect and 800 ms of read inactivity before execute throws.
      httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(500));
      httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(800));

      HttpResponse httpResponse = httpClient.execute(method);

      // The whole status line must equal this exact string. Any other status is only logged, and
      // the body is still parsed.
      if (!httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
        Log.d(logTag, "Error response status : " + httpResponse.getStatusLine());
      }

      JSONArray result = JsonResponse.parseJsonArray(httpResponse.getEntity());

      int arrayLen = result.length();
      PairBean[] points = new PairBean[result.length()];
      for (int index = 0; index < arrayLen; index++)
      {
        // Example: [{"timestamp":"t1","value":"5"}] yields one PairBean with account t1 and
        // password 5. A missing key makes getString throw, which abandons the whole array.
        JSONObject pointObject = (JSONObject)result.opt(index);
        String timestamp = pointObject.getString("timestamp");
        String value = pointObject.getString("value");

        PairBean pairItem = new PairBean();
        pairItem.setAccount(timestamp);
        pairItem.setPassword(value);
        points[index] = pairItem;
        Log.d(logTag, logTag + " value:" + value);
      }

      return points;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The list allows repeated keys, so data_type is sent twice: first the caller's value, then 1.
   * The timestamp is recomputed on every call.
   */
  private static List buildDataParams(String token, String deviceId, String sensorId, String sensorType, String dataType)
  {
    List nameValuePairs = new ArrayList();

    nameValuePairs.add(new BasicNameValuePair("token", token));
    nameValuePairs.add(new BasicNameValuePair("format", "json"));
    nameValuePairs.add(new BasicNameValuePair("timestamp", DateFormatter.formatCurrentTime(8)));
    nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
    nameValuePairs.add(new BasicNameValuePair("sensor_id", sensorId));
    nameValuePairs.add(new BasicNameValuePair("sensor_type", sensorType));
    nameValuePairs.add(new BasicNameValuePair("data_type", dataType));
    nameValuePairs.add(new BasicNameValuePair("data_type", "1"));
    nameValuePairs.add(new BasicNameValuePair("type", "0"));
    return nameValuePairs;
  }

  // Throws the given exception unchecked, so checked exceptions reach the caller undeclared.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
