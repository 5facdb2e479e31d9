/*
 * Fetches JSON over HTTP GET from the app's web API and from the YouTube Data API and turns it
 * into model objects. Each public method builds a query URL from an action name and, for most, the
 * resolution and country values, then hands it to one of the generic fetchers. A fetcher runs the
 * request, reads the body through getJsonData and passes the parsed JSON to JsonParser, or to the
 * YoutubeInfo constructor for YouTube. getJsonData can also store the raw body as a named JSON
 * file before it is parsed. Every fetch yields null on a non-200 status, a network or file error,
 * or JSON that is not the expected array or object.
 */
package com.fennovik.util.data.agent.get;

import com.fennovik.config.AppSetting;
import com.fennovik.model.dataModel.AppConfigData;
import com.fennovik.model.dataModel.BusinessCityData;
import com.fennovik.model.dataModel.CampaignData;
import com.fennovik.model.dataModel.EventCityData;
import com.fennovik.model.dataModel.LastUpdateData;
import com.fennovik.model.dataModel.ProductBrandData;
import com.fennovik.model.dataModel.ProductData;
import com.fennovik.model.dataModel.RecipeCategoryData;
import com.fennovik.model.dataModel.VideoCatData;
import com.fennovik.model.dataModel.WishlistData;
import com.fennovik.model.dataModel.YoutubeInfo;
import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.DirectoryStructureManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteDataCollector {
	/**
	 * Buffers the whole response body in memory and releases the entity. When a name is given, it
	 * writes the same bytes to the path DirectoryStructureManager derives from that name before
	 * returning the text. An IOException from the file write propagates, so the callers here
	 * return null even though the download itself succeeded.
	 */
	protected static String getJsonData(HttpResponse response, String saveFileName) throws IOException
	{
        HttpEntity entity = response.getEntity();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        entity.consumeContent();
        if(saveFileName!=null)
        {
        	String filePathName = DirectoryStructureManager.getJsonPathFromName(saveFileName);
            FileOutputStream outFile;
			outFile = new FileOutputStream(filePathName);
			try {
				out.writeTo(outFile);
			} finally {
				outFile.close();
			}
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable on the
        // next line.
        out.close();
		// The bytes are decoded with the platform's default charset.
		return out.toString();
     }
	
	/**
	 * Runs a GET on url and maps a top-level JSON array to a list of myclass. A network error, a
	 * failed file write, a body that is not a JSON array and a non-200 status all end in the same
	 * null, so callers cannot tell them apart.
	 */
	protected static <T> List<T> getDataUsingJsonArray(Class<T> myclass, String url, String saveFileName)
	{
        try {
            DefaultHttpClient httpClient = CommonFunctions.getThreadSafeClient();
            HttpGet httpget = new HttpGet(url);
        
        
            HttpResponse response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
            	//get data from url
                JSONArray jsonArray = new JSONArray(getJsonData(response,saveFileName));
                return JsonParser.parseJsonArray(myclass,jsonArray);
            }
            // Any other answer is read to its end, so its connection is released.
            EntityUtils.consume(response.getEntity());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
	}
	/**
	 * Same fetch with nothing saved to disk.
	 */
	protected static <T> List<T> getDataUsingJsonArray(Class<T> myclass, String url)
	{
		return getDataUsingJsonArray(myclass, url,null);
	}
	/**
	 * Object counterpart of the array fetch. The body must be a single JSON object; anything else
	 * throws JSONException inside the try and the method returns null.
	 */
	protected static <T> T getDataUsingJsonObject(Class<T> myclass, String url, String saveFileName)
	{
        try {
            DefaultHttpClient httpClient = CommonFunctions.getThreadSafeClient();
            HttpGet httpget = new HttpGet(url);
        
        
            HttpResponse response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
            	//get data from url
                JSONObject jsonObj = new JSONObject(getJsonData(response,saveFileName));
                return JsonParser.parseJsonObject(myclass,jsonObj);
            }
            EntityUtils.consume(response.getEntity());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
	}
	protected static <T> T getDataUsingJsonObject(Class<T> myclass, String url)
	{
		return getDataUsingJsonObject(myclass, url,null);
	}
	//API V3
	protected static YoutubeInfo getYouTubeV3DataUsingJsonObject(String url)
	{
        // Works like getDataUsingJsonObject with no file saved, but builds a YoutubeInfo straight
        // from the reply object instead of going through JsonParser.
        try {
            DefaultHttpClient httpClient = CommonFunctions.getThreadSafeClient();
            HttpGet httpget = new HttpGet(url);
        
            HttpResponse response = httpClient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
            	//get data from url
                JSONObject jsonObj = new JSONObject(getJsonData(response,null));
                return new YoutubeInfo(jsonObj);
            }
            EntityUtils.consume(response.getEntity());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
	}
	/**
	 * For example, getProducts("android", "us") requests API_URL +
	 * "?action=getProducts&resolution=android&country=us"; osType is sent as the resolution
	 * parameter here and in the other list calls.
	 */
	public static List<ProductData> getProducts(String osType, String cc) {
		String url = String.format(AppSetting.API_URL + "?action=getProducts&resolution=%s&country=%s", osType,cc);
		return getDataUsingJsonArray(ProductData.class, url);
	}
	public static List<ProductBrandData> getProductCategoryStructure(String osType, String cc) {
		String url = String.format(AppSetting.API_URL + "?action=getCats&resolution=%s&country=%s", osType,cc);
		List<ProductBrandData> pbd = getDataUsingJsonArray(ProductBrandData.class, url);
		if(pbd!=null)
		{
			// Stamps each brand with its index in the server's order, so a three-item reply gets
			// orders 0, 1 and 2. A null result is returned untouched.
			for(int i=0;i<pbd.size();i++)
				pbd.get(i).setOrder(i);
		}
		return pbd;
	}
	public static List<CampaignData> getActiveCampaigns(String osType, String cc) {
		String url = String.format(AppSetting.API_URL + "?action=getCampaigns&resolution=%s&country=%s", osType,cc);
		return getDataUsingJsonArray(CampaignData.class, url);
	}
	public static List<WishlistData> getWishList(String userId) {
		// The wishlist is looked up by user id alone, with no resolution or country.
		String url = String.format(AppSetting.API_URL + "?action=getWishlist&userid=%s", userId);
		return getDataUsingJsonArray(WishlistData.class, url);
	}
	public static AppConfigData getAppConfig(String osType, String cc) {
		String url = String.format(AppSetting.API_URL + "?action=getAppConfig&resolution=%s&country=%s", osType, cc);
		// The only call here that keeps a copy of its response, written under the name
		// "AppConfigData.json".
		return getDataUsingJsonObject(AppConfigData.class, url, "AppConfigData.json");
	}
	public static LastUpdateData getLastUpdate(String osType, String cc) {
		String url = String.format(AppSetting.API_URL + "?action=getLastedUpdate&resolution=%s&country=%s", osType,cc);
		return getDataUsingJsonObject(LastUpdateData.class, url);
	}
	public static List<RecipeCategoryData> getRecipes(String osType,
			String cc) {
		String url = String.format(AppSetting.API_URL + "?action=getRecipes&resolution=%s&country=%s", osType,cc);
		return getDataUsingJsonArray(RecipeCategoryData.class, url);
	}
	public static List<VideoCatData> getVideoData(String osType, String cc) {
		String url = String.format(AppSetting.API_URL + "?action=getVideos&resolution=%s&country=%s", osType,cc);
		return getDataUsingJsonArray(VideoCatData.class, url);
	}
	public static List<EventCityData> getEvents(String osType, String cc) {
		String url = String.format(AppSetting.API_URL + "?action=getEvents&resolution=%s&country=%s", osType,cc);
		return getDataUsingJsonArray(EventCityData.class, url);
	}
	public static List<BusinessCityData> getBusinessCenters(String osType,
			String cc) {
		String url = String.format(AppSetting.API_URL + "?action=getBusinessCenter&resolution=%s&country=%s", osType,cc);
		return getDataUsingJsonArray(BusinessCityData.class, url);
	}
	public static YoutubeInfo getYoutubeRecords(String youtubeId) {
		// Asks for the contentDetails, snippet and statistics parts of the one video whose id is
		// appended to the query.
		String url = AppSetting.YOUTUBE_URL + "videos?part=contentDetails,snippet,statistics&id=" + youtubeId
				+ "&key=YOUR_YOUTUBE_API_KEY";
		YoutubeInfo webVideoEntry = getYouTubeV3DataUsingJsonObject(url); 
		return webVideoEntry;
	}

}
