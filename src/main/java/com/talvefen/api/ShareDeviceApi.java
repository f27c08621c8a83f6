/*
 * Wraps three device-sharing calls to the cloud API: listing who a device is shared with, removing
 * a share, and adding one by phone number or email. Each public method gets its form parameters
 * from a private builder and copies them into a UTF-8 POST body. It also logs a query-string copy
 * of the parameters with the token shown as ***, runs the request on a new DefaultHttpClient, and
 * parses the JSON reply. A status line other than "HTTP/1.1 200 OK" is only logged, and the body
 * is still parsed. No state is shared between calls apart from the log tag.
 */
package com.talvefen.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

import com.talvefen.model.SceneBean;
import com.talvefen.time.DateFormatter;

public class ShareDeviceApi {
	/**
	 * Log tag used by every request in this class.
	 */
	private static String TAG="ShareDeviceAPI";
	
	@SneakyThrows
	public static List getShareList(String token,String device_id){	
		HttpClient client = new DefaultHttpClient();  
	      HttpConnectionParams.setConnectionTimeout(client.getParams(), 4000); 
	      HttpConnectionParams.setSoTimeout(client.getParams(), 4000);  
	      HttpPost request = new HttpPost("http://api.iotcloud.example/v1.0/devices/sharelist");

	        // The same pairs end up in both the POST body and the logged string.
	        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
	        List<NameValuePair> params = buildShareListParams( token,device_id);
	 	        
	        // Builds a string only for the log, never sent. For a device id of 42 it reads
	        // "...sharelist?token=***&format=json&timestamp=...&device_id=42&", trailing "&"
	        // included.
	        StringBuffer sBuffer=new StringBuffer("http://api.iotcloud.example/v1.0/devices/sharelist");
	        sBuffer.append("?");
	        
	        for(NameValuePair nParams: params){
	        	postParams.add(nParams);
	        	// Replaces the token value with *** so the real token stays out of the log.
	        	sBuffer.append(nParams.getName()).append("=").append("token".equals(nParams.getName()) ? "***" : nParams.getValue());
	        	sBuffer.append("&");
	        }
	        
	        Log.d(TAG, "list request url is: "+ sBuffer.toString());
	         
	        // Parameters travel as a form-encoded body, not in the URL.
	        UrlEncodedFormEntity entity = new  UrlEncodedFormEntity(postParams, HTTP.UTF_8); 
	        request.setEntity(entity);
	        long time_start=System.currentTimeMillis();
	        HttpResponse response =client.execute(request);
	        
	        // Compares the whole status-line text, so any other line counts as a failure; it is
	        // only logged and parsing continues.
	        if (!response.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
	              {
	                
	                
	                Log.d(TAG, "response status : " + response.getStatusLine());
	             }
	        long time_cost=(System.currentTimeMillis()-time_start);
	        Log.d(TAG, "request time is : " + time_cost);
	        // JsonResponse reads the body as a JSON array; the loop below assumes each element is
	        // an object.
	        JSONArray jsonArray=JsonResponse.parseJsonArray(response.getEntity());
	        List shareDeviceList=new ArrayList();
	       for(int i=0;i<jsonArray.length();i++){
	    	   // getString throws when a key is missing. A JSON null comes back as the text
	    	   // "null", which the checks below test for.
	    	   JSONObject jsonObject=(JSONObject)jsonArray.opt(i);
	    	   String device_id_shared=jsonObject.getString("device_id");
	    	   String share_user_id=jsonObject.getString("user_id");
	    	   String share_mobile=jsonObject.getString("mobile");
	    	   String share_email=jsonObject.getString("email");
	    	   String share_time=jsonObject.getString("create_time");
	    	   SceneBean sceneBeanShared =new SceneBean();
	    	   // 优先使用手机号，没有手机号时使用邮箱
	    	   if(!share_mobile.equals("null")){
	 	    	  // Uses the phone number as the account when one is present.
	 	    	  sceneBeanShared.setDeviceId(device_id_shared);
		    	  sceneBeanShared.setUserId(share_user_id);
		    	  sceneBeanShared.setAccount(share_mobile);
		    	  sceneBeanShared.setCreateTime(share_time);
		    	  shareDeviceList.add(sceneBeanShared); 
	    	   }else{
	    		   // Falls back to the email only when mobile is "null". If both are "null" the
	    		   // bean is discarded.
	    		   if(!share_email.equals("null")){
		 	    	  sceneBeanShared.setDeviceId(device_id_shared);
			    	  sceneBeanShared.setUserId(share_user_id);
			    	  sceneBeanShared.setAccount(share_email);
			    	  sceneBeanShared.setCreateTime(share_time);
			    	  shareDeviceList.add(sceneBeanShared); 
		    	   }
	    	   }
	       }
		// Raw List of SceneBean, empty when the server returns an empty array.
		return shareDeviceList;
	}
	
	
	/**
	 * Removes the share of device_id with target_user_id and returns the boolean "result" field of
	 * the reply. Timeouts here are 500 ms to connect and 800 ms to read, set just before execute.
	 * A timeout or a non-JSON body surfaces as an unchecked exception, not as false.
	 */
	@SneakyThrows
	public static boolean  deleteShare(String token,String device_id,String target_user_id){
		HttpClient client = new DefaultHttpClient();   
	        HttpPost request = new HttpPost("http://api.iotcloud.example/v1.0/devices/sharedel");
	        
	        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
	        // Same token/format/timestamp/device_id pairs as the list call, plus target_user_id.
	        List<NameValuePair> params = buildShareDeleteParams(token,device_id,target_user_id);
	        StringBuffer sBuffer=new StringBuffer("http://api.iotcloud.example/v1.0/devices/sharedel");
	        sBuffer.append("?");
	        
	        for(NameValuePair nParams:params){
	        	postParams.add(nParams);
	        	sBuffer.append(nParams.getName()).append("=").append("token".equals(nParams.getName()) ? "***" : nParams.getValue());
	        	sBuffer.append("&");
	        }
	        Log.i(TAG,"url ====>"+sBuffer.toString());
	        
	        UrlEncodedFormEntity entity = new  UrlEncodedFormEntity(postParams, HTTP.UTF_8); // 设置编码
	        request.setEntity(entity);
	      //设置连接超时和 Socket 超时
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 500);
	        // Read timeout of 800 ms, paired with the 500 ms connect timeout above.
	        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 800);
	        long time_start=System.currentTimeMillis();
	        HttpResponse response =client.execute(request);
	        long time_cost=(System.currentTimeMillis()-time_start);
	        Log.d(TAG, "request time is : " + time_cost);
	        if (!response.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
	              {
	                Log.d(TAG, "Error response status : " + response.getStatusLine());
	             }
	        // Reads the whole body as a string so it can be logged before parsing.
	        String result = JsonResponse.readEntity(response.getEntity());
	        Log.i(TAG,"result===>"+result);
	        // Throws if the body is not a JSON object. getBoolean then throws if "result" is
	        // missing.
	        JSONObject json = new JSONObject(result);
	        return json.getBoolean("result");
	}
	
	
	/**
	 * Shares device_id with the account in mobile, which may be a phone number or an email;
	 * area_code is sent only for the former. Timeouts and result handling match deleteShare.
	 */
	@SneakyThrows
	public static boolean  addShare(String token,String device_id,String mobile,String app_id,String area_code){
		HttpClient client = new DefaultHttpClient();   
	    HttpPost request = new HttpPost("http://api.iotcloud.example/v1.0/devices/share");
	        
	        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
	        // app_id and area_code are passed through to the builder unchanged.
	        List<NameValuePair> params = buildShareAddParams(token,device_id,mobile,app_id,area_code);
	        StringBuffer sBuffer=new StringBuffer("http://api.iotcloud.example/v1.0/devices/share");
	        sBuffer.append("?");
	        
	        for(NameValuePair nParams:params){
	        	postParams.add(nParams);
	        	sBuffer.append(nParams.getName()).append("=").append("token".equals(nParams.getName()) ? "***" : nParams.getValue());
	        	sBuffer.append("&");
	        }
	        Log.i(TAG,"url ====>"+sBuffer.toString());
	        
	        UrlEncodedFormEntity entity = new  UrlEncodedFormEntity(postParams, HTTP.UTF_8); // 设置编码
	        request.setEntity(entity);
	      //设置连接超时和 Socket 超时
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 500);
	        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 800);
	        long time_start=System.currentTimeMillis();
	        HttpResponse response =client.execute(request);
	        long time_cost=(System.currentTimeMillis()-time_start);
	        Log.d(TAG, "request time is : " + time_cost);
	        if (!response.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
	              {
	                Log.d(TAG, "Error response status : " + response.getStatusLine());
	             }
	        String result = JsonResponse.readEntity(response.getEntity());
	        Log.i(TAG,"result===>"+result);
	        JSONObject json = new JSONObject(result);
	        // A reply such as {"result":true} returns true; a missing key throws instead of
	        // returning false.
	        return json.getBoolean("result");
	}
	
	/**
	 * Pairs in send order: token, format=json, a timestamp from DateFormatter.formatCurrentTime(8)
	 * taken fresh on every call, and device_id.
	 */
	private static List buildShareListParams(String token,String device_id){
		String string_time=DateFormatter.formatCurrentTime(8);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("token", token));
        nameValuePairs.add(new BasicNameValuePair("format", "json"));
        nameValuePairs.add(new BasicNameValuePair("timestamp", string_time));
        nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
        return nameValuePairs;
	}
	
	/**
	 * List parameters plus target_user_id, naming whose access is removed.
	 */
	private static List buildShareDeleteParams(String token,String device_id,String target_user_id){
		String string_time=DateFormatter.formatCurrentTime(8);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("token", token));
        nameValuePairs.add(new BasicNameValuePair("format", "json"));
        nameValuePairs.add(new BasicNameValuePair("timestamp", string_time));
        nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
        nameValuePairs.add(new BasicNameValuePair("target_user_id", target_user_id));
        return nameValuePairs;
	}
	
	/**
	 * Orders the pairs differently from the other builders, starting with timestamp; the mobile
	 * field carries either a phone number or an email.
	 */
	private static List buildShareAddParams(String token,String device_id,String mobile,String app_id,String area_code){
		String string_time=DateFormatter.formatCurrentTime(8);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("timestamp", string_time));
        nameValuePairs.add(new BasicNameValuePair("token", token));
        nameValuePairs.add(new BasicNameValuePair("device_id", device_id));
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        nameValuePairs.add(new BasicNameValuePair("format", "json"));
        nameValuePairs.add(new BasicNameValuePair("app_id", app_id));
        // 不是邮箱时才需要区号
        int email_index=mobile.indexOf("@");
        if(email_index==-1){
        	 nameValuePairs.add(new BasicNameValuePair("area_code", area_code));
        }
        
        return nameValuePairs;
	}
}
