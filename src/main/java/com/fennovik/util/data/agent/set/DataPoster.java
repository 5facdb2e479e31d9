/*
 * Sends form posts to the app's web API for registration, login, password recovery, contact and
 * booking requests and wishlist changes, and maps each JSON reply to a result object. Every public
 * method builds a list of name/value pairs from its arguments or post model and sends it
 * URL-encoded to API_URL with its own action query. On status 200 it reads the body with
 * getJsonData and parses it through JsonParser. All methods share the one static HTTP client, so
 * both the success path and the non-200 path read the body to its end before returning. A non-200
 * status or any exception, including one from a null post model, gives null.
 */
package com.fennovik.util.data.agent.set;

import com.fennovik.config.AppSetting;
import com.fennovik.model.dataModel.GeneralResultData;
import com.fennovik.model.dataModel.LoginData;
import com.fennovik.model.dataModel.RegisterData;
import com.fennovik.model.postModel.LoginPostData;
import com.fennovik.model.postModel.RegisterPostData;
import com.fennovik.model.postModel.WishlistPostData;
import com.fennovik.util.data.agent.sync.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DataPoster {
	/**
	 * Created when the class loads and used by every post in this class, so any cookies this
	 * client stores from one reply stay with it for later calls.
	 */
	private static DefaultHttpClient httpClient = new DefaultHttpClient();
	/**
	 * Reads the whole body into memory and releases the entity before decoding it with the
	 * platform default charset. Unlike the GET helper, it never writes a file.
	 */
	private static String getJsonData(HttpResponse response) throws IOException
	{
        HttpEntity entity = response.getEntity();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        entity.consumeContent();
        out.close();
		return out.toString();
     }
	/**
	 * Full registration form: the five fields postRegister sends plus id_no, dob, is_consultant
	 * and promo_id, posted to the same register action. A null reg throws on the first getter
	 * inside the try and so ends as null.
	 */
	public static RegisterData postPromoRegister(RegisterPostData reg) {
	     try {
	            HttpPost httppost = new HttpPost(AppSetting.API_URL + "?action=register");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("full_name", reg.getFullName()));
                params.add(new BasicNameValuePair("email", reg.getEmail()));
                params.add(new BasicNameValuePair("mobile", reg.getMobile()));
                params.add(new BasicNameValuePair("country", reg.getCountry()));
                params.add(new BasicNameValuePair("id_no", reg.getIdNo()));
                params.add(new BasicNameValuePair("dob", reg.getDob()));
                params.add(new BasicNameValuePair("service", reg.getService()));
                params.add(new BasicNameValuePair("is_consultant", reg.getIsConsultant()));
                params.add(new BasicNameValuePair("promo_id", reg.getPromoId()));
            
            	// The pairs go out as an application/x-www-form-urlencoded body, in the order they
            	// were added.
            	httppost.setEntity(new UrlEncodedFormEntity(params));
	            HttpResponse response = httpClient.execute(httppost);
	            
	            if (response.getStatusLine().getStatusCode() == 200) {
	                 // Only a 200 reply is parsed. A body that is not a JSON object throws
	                 // JSONException, which is caught below.
	                 JSONObject jsonObj = new JSONObject(getJsonData(response));
	                 return JsonParser.parseJsonObject(RegisterData.class, jsonObj);
	              	}
	            // Any other answer is read to its end, so the client's connection is free for the next post.
	            EntityUtils.consume(response.getEntity());
	     	    }
	     		catch (Exception e) {
	                        // Network, parse and null-argument failures all land here, and the
	                        // caller then sees the same null as for a non-200 status.
	                        e.printStackTrace();
	        	}

               return null;    
	     
		 
	}
	/**
	 * Short registration with only name, email, mobile, country and service, sent to the same
	 * action as postPromoRegister.
	 */
	public static RegisterData postRegister(RegisterPostData reg) {
	     try { 
	            HttpPost httppost = new HttpPost(AppSetting.API_URL + "?action=register");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("full_name", reg.getFullName()));
                params.add(new BasicNameValuePair("email", reg.getEmail()));
                params.add(new BasicNameValuePair("mobile", reg.getMobile()));
                params.add(new BasicNameValuePair("country", reg.getCountry()));
                params.add(new BasicNameValuePair("service", reg.getService()));
            
            	httppost.setEntity(new UrlEncodedFormEntity(params));
	            HttpResponse response = httpClient.execute(httppost);
	            
	            if (response.getStatusLine().getStatusCode() == 200) {
	                 JSONObject jsonObj = new JSONObject(getJsonData(response));
	                 return JsonParser.parseJsonObject(RegisterData.class, jsonObj);
	              	}
	            EntityUtils.consume(response.getEntity());
	     	    }
	     		catch (Exception e) {
	                        e.printStackTrace();
	        	}

               return null;    
	}
	/**
	 * Sends userid and password together with service and country. The model's getOauthId value
	 * goes out under the oauth_uid key.
	 */
	public static LoginData postLogin(LoginPostData loginPostData) {
		  try {
	            HttpPost httppost = new HttpPost(AppSetting.API_URL + "?action=login");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("userid", loginPostData.getUserid()));
              params.add(new BasicNameValuePair("password", loginPostData.getPassword()));
              params.add(new BasicNameValuePair("service", loginPostData.getService()));
              params.add(new BasicNameValuePair("oauth_uid", loginPostData.getOauthId()));
              params.add(new BasicNameValuePair("country", loginPostData.getCountry()));
            
            	httppost.setEntity(new UrlEncodedFormEntity(params));
	            HttpResponse response = httpClient.execute(httppost);
	            
	            // A 200 reply is parsed into LoginData. Any other status returns null, so a caller
	            // cannot tell a server-side failure from a network failure.
	            if (response.getStatusLine().getStatusCode() == 200) {
	                 JSONObject jsonObj = new JSONObject(getJsonData(response));
	                 return JsonParser.parseJsonObject(LoginData.class, jsonObj);
	              	}
	            EntityUtils.consume(response.getEntity());
	     	    }
	     		catch (Exception e) {
	                        e.printStackTrace();
	        	}

               return null;    
	}
	/**
	 * Posts only userid and the country code cc. The outcome comes back in GeneralResultData
	 * rather than as an exception.
	 */
	public static GeneralResultData postForgotPassword(String userid, String cc) {
		  try {
	            HttpPost httppost = new HttpPost(AppSetting.API_URL + "?action=forgotpassword");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("userid", userid));
                params.add(new BasicNameValuePair("country", cc));
                
            
            	httppost.setEntity(new UrlEncodedFormEntity(params));
	            HttpResponse response = httpClient.execute(httppost);
	            
	            if (response.getStatusLine().getStatusCode() == 200) {
	                 JSONObject jsonObj = new JSONObject(getJsonData(response));
	                 return JsonParser.parseJsonObject(GeneralResultData.class, jsonObj);
	              	}
	            EntityUtils.consume(response.getEntity());
	     	    }
	     		catch (Exception e) {
	                        e.printStackTrace();
	        	}

                return null;    
	}
	/**
	 * Sends a callback request. Name, email and phone go under the senderName, senderEmail and
	 * senderNumber keys that the booking and contact forms also use.
	 */
	public static GeneralResultData postCallBackForm(String name, String email, String phone, String cc) {
		  try {
	            HttpPost httppost = new HttpPost(AppSetting.API_URL + "?action=callbackForm");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("senderName", name));
               params.add(new BasicNameValuePair("senderEmail", email));
               params.add(new BasicNameValuePair("senderNumber", phone));
               params.add(new BasicNameValuePair("country", cc));
            
            	httppost.setEntity(new UrlEncodedFormEntity(params));
	            HttpResponse response = httpClient.execute(httppost);
	            
	            if (response.getStatusLine().getStatusCode() == 200) {
	                 JSONObject jsonObj = new JSONObject(getJsonData(response));
	                 return JsonParser.parseJsonObject(GeneralResultData.class, jsonObj);
	              	}
	            EntityUtils.consume(response.getEntity());
	     	    }
	     		catch (Exception e) {
	                        e.printStackTrace();
	        	}

                return null;    
	}
	public static GeneralResultData postBookParty(String name, String email,
			String phone, String desiredDate, String cc) {
		  try {
	            HttpPost httppost = new HttpPost(AppSetting.API_URL + "?action=bookParty");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("senderName", name));
               params.add(new BasicNameValuePair("senderEmail", email));
               params.add(new BasicNameValuePair("senderNumber", phone));
               // desiredDate is sent exactly as passed; no date parsing or formatting happens
               // here.
               params.add(new BasicNameValuePair("desiredDate", desiredDate));
               params.add(new BasicNameValuePair("country", cc));
            
            	httppost.setEntity(new UrlEncodedFormEntity(params));
	            HttpResponse response = httpClient.execute(httppost);
	            
	            if (response.getStatusLine().getStatusCode() == 200) {
	                 JSONObject jsonObj = new JSONObject(getJsonData(response));
	                 return JsonParser.parseJsonObject(GeneralResultData.class, jsonObj);
	              	}
	            EntityUtils.consume(response.getEntity());
	     	    }
	     		catch (Exception e) {
	                        e.printStackTrace();
	        	}

                return null;       
	}
	/**
	 * Posts one productId for userId to the setWishlist action, alongside the country code.
	 */
	public static GeneralResultData setWishlist(
			String userId, String productId, String cc) {
		  try {
	            HttpPost httppost = new HttpPost(AppSetting.API_URL + "?action=setWishlist");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("userid", userId));
               // The single id is sent under the plural key products.
               params.add(new BasicNameValuePair("products", productId));
               params.add(new BasicNameValuePair("country", cc));
            
            	httppost.setEntity(new UrlEncodedFormEntity(params));
	            HttpResponse response = httpClient.execute(httppost);
	            
	            if (response.getStatusLine().getStatusCode() == 200) {
	                 JSONObject jsonObj = new JSONObject(getJsonData(response));
	                 return JsonParser.parseJsonObject(GeneralResultData.class, jsonObj);
	              	}
	            EntityUtils.consume(response.getEntity());
	     	    }
	     		catch (Exception e) {
	                        e.printStackTrace();
	        	}

                return null;    
	}
	/**
	 * Shares a wishlist by form post. Sender and recipient details, the message, the ccMe flag and
	 * the shared products are all read from the post model.
	 */
	public static GeneralResultData sendWishlist(WishlistPostData wishlistPostData) {
		  try {
	            HttpPost httppost = new HttpPost(AppSetting.API_URL + "?action=sendWishlist");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("senderName", wishlistPostData.getSenderName()));
	            params.add(new BasicNameValuePair("senderEmail", wishlistPostData.getSenderEmail()));
	            params.add(new BasicNameValuePair("recipientName", wishlistPostData.getRecipientName()));
	            params.add(new BasicNameValuePair("recipientEmail", wishlistPostData.getRecipientEmail()));
	            params.add(new BasicNameValuePair("message", wishlistPostData.getMessage()));
	            // ccMe is forwarded as the string the model holds, with no conversion here.
	            params.add(new BasicNameValuePair("ccMe", wishlistPostData.getCcMe()));
	            // getSharedProducts is sent under the singular key product.
	            params.add(new BasicNameValuePair("product", wishlistPostData.getSharedProducts()));
	            params.add(new BasicNameValuePair("country", wishlistPostData.getCountry()));
            
            	httppost.setEntity(new UrlEncodedFormEntity(params));
	            HttpResponse response = httpClient.execute(httppost);
	            
	            if (response.getStatusLine().getStatusCode() == 200) {
	                 JSONObject jsonObj = new JSONObject(getJsonData(response));
	                 return JsonParser.parseJsonObject(GeneralResultData.class, jsonObj);
	              	}
	            EntityUtils.consume(response.getEntity());
	     	    }
	     		catch (Exception e) {
	                        e.printStackTrace();
	        	}

                return null;    
	}
	/**
	 * Posts a contact form with the sender fields, a topic id and a free-text message, all passed
	 * straight through.
	 */
	public static GeneralResultData postContactUs(String name, String email,
			String mobile, String topicId, String message, String cc) {
		  try {
	            HttpPost httppost = new HttpPost(AppSetting.API_URL + "?action=sendContactUs");
	            List<NameValuePair> params = new ArrayList<NameValuePair>();
	            params.add(new BasicNameValuePair("senderName", name));
               params.add(new BasicNameValuePair("senderEmail", email));
               params.add(new BasicNameValuePair("senderNumber", mobile));
               // topicId goes out under the key topicID.
               params.add(new BasicNameValuePair("topicID", topicId));
               params.add(new BasicNameValuePair("message", message));
               params.add(new BasicNameValuePair("country", cc));
            
            	httppost.setEntity(new UrlEncodedFormEntity(params));
	            HttpResponse response = httpClient.execute(httppost);
	            
	            if (response.getStatusLine().getStatusCode() == 200) {
	                 JSONObject jsonObj = new JSONObject(getJsonData(response));
	                 return JsonParser.parseJsonObject(GeneralResultData.class, jsonObj);
	              	}
	            // As with every non-200 reply in this class, the body is consumed so the shared
	            // client can send its next request.
	            EntityUtils.consume(response.getEntity());
	     	    }
	     		catch (Exception e) {
	                        e.printStackTrace();
	        	}

                return null;    
		
	}

}
