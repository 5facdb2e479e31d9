/*
 * Static lookups that turn ids, search terms and dates into SQL where, order and limit strings,
 * pass them with a view-model class to DatabaseQuery.select or countRecord, and return the typed
 * rows. Single-record getters return the first matching row, or null when the list is empty.
 * Product queries add a date window (startDate <= currentDate <= endDate), compared as quoted
 * strings, so callers must pass currentDate in the same format as the stored dates. A few methods
 * read no table: user info comes from SharedPreferences, app config from a JSON file parsed by
 * JsonParser, and the topic and promo values are fixed. No state is shared; every method is
 * static.
 */
package com.fennovik.util.data.agent.get;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fennovik.model.dataModel.AppConfigData;
import com.fennovik.model.viewModel.ActiveCampaign;
import com.fennovik.model.viewModel.BusinessCentreInfo;
import com.fennovik.model.viewModel.BusinessCentreItem;
import com.fennovik.model.viewModel.BusinessCentreNearbyItem;
import com.fennovik.model.viewModel.BusinessCityItem;
import com.fennovik.model.viewModel.EventCityItem;
import com.fennovik.model.viewModel.EventDetail;
import com.fennovik.model.viewModel.ProductBrandItem;
import com.fennovik.model.viewModel.ProductCatItem;
import com.fennovik.model.viewModel.ProductDetails;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.model.viewModel.ProductSubCatItem;
import com.fennovik.model.viewModel.RecipeCatItem;
import com.fennovik.model.viewModel.RecipeDetail;
import com.fennovik.model.viewModel.RecipesListItem;
import com.fennovik.model.viewModel.RelatedProduct;
import com.fennovik.model.viewModel.RelatedRecipe;
import com.fennovik.model.viewModel.TopicItem;
import com.fennovik.model.viewModel.UserInfo;
import com.fennovik.model.viewModel.VideoCatItem;
import com.fennovik.model.viewModel.VideosListItem;
import com.fennovik.model.viewModel.WelcomePromoInfo;
import com.fennovik.model.viewModel.WishlistInfo;
import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.system.DirectoryStructureManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Provide data container objects (DTO) to the database querying agent to populate its member.
 */
public class DtoProvider {

	/**
	 * Provide a list of Recipe categories.
	 */
	public static List<RecipeCatItem> getRecipeCategories() {
		// A null where clause selects every row; the order string is passed through as the ORDER
		// BY text, qualified with the table name.
		List<RecipeCatItem> records = DatabaseQuery.select(RecipeCatItem.class, null, "Recipe_category.name ASC");
		return records;
	}
	
	/**
	 * Select a Recipe category by its ID from database
	 */
	public static RecipeCatItem getRecipeCatById(int catId) {
		// The id is formatted with %d, so the clause compares a number; unlike getRecipeDetail,
		// the list itself is not checked for null before size() is called.
		List<RecipeCatItem> records = DatabaseQuery.select(RecipeCatItem.class,
				String.format("Recipe_category.id=%d", catId), 
				null
				);
		return records.size() > 0 ? records.get(0) : null; 
	}
	
	/**
	 * Retrieve a list of recipes in a specific category.
	 */
	public static List<RecipesListItem> getRecipesInCategory(Integer catId) {
		List<RecipesListItem> records = DatabaseQuery.select(RecipesListItem.class, 
				String.format("Recipes.category_id=%d", catId), 
				"Recipes.name ASC"
			);
		return records;
	}
	
	/**
	 * Retrieve a list of recipes according to search term.
	 */
	public static List<RecipesListItem> getRecipesInCategory(String searchTerm) {
		// Despite the method name, this overload ignores categories: makeLikeClause matches the
		// term against the name and tags columns, and no ordering is requested.
		List<RecipesListItem> records = DatabaseQuery.select(RecipesListItem.class, 
				DatabaseQuery.makeLikeClause(searchTerm, "name", "tags"), 
				null
			);
		return records;
	}
	
	/**
	 * Provide a list of business opportunity cities.
	 */
	public static List<BusinessCityItem> getBusinessCityList() {
		List<BusinessCityItem> records = DatabaseQuery.select(BusinessCityItem.class, null, "business_city.cityName ASC");
		return records;
	}
	
	/**
	 * Provide a list of event cities.
	 */
	public static List<EventCityItem> getEventCityList() {
		List<EventCityItem> records = DatabaseQuery.select(EventCityItem.class, 
				null, 
				"event_city.cityName ASC");
		return records;
	}
	
	/**
	 * Returns the first city with this id, or null when none matches.
	 */
	public static EventCityItem getEventCityById(int cityId) {
		List<EventCityItem> records = DatabaseQuery.select(EventCityItem.class,
				String.format("event_city.id=%d", cityId), 
				null
		);
		return records.size() > 0 ? records.get(0) : null; 
	}
	
	/**
	 * Same query as getEventCityById, but returns only the name and also guards against a null
	 * list.
	 */
	public static String getEventCityNameById(int cityId) {
		List<EventCityItem> records = DatabaseQuery.select(EventCityItem.class,
				String.format("event_city.id=%d", cityId), 
				null
		);
		if (null == records || 0 == records.size())
			return null;
		else
			return records.get(0).getName();
	}
	
	/**
	 * Provide a DTO instance for the specified Recipe ID.
	 */
	public static RecipeDetail getRecipeDetail(Integer recipeId) {
		// Returns the first row, or null when the list is null or empty.
		List<RecipeDetail> records = DatabaseQuery.select(RecipeDetail.class, 
				String.format("Recipes.id=%d", recipeId), 
				null
			);
		return records != null && records.size() > 0 ? records.get(0) : null;
	}
	
	/**
	 * Provide a list of business centers within a particular city ID.
	 */
	public static List<BusinessCentreItem> getBusinessCentreList(int cityId) {
		List<BusinessCentreItem> records = DatabaseQuery.select(BusinessCentreItem.class, 
				String.format("business_center.city_id=%d", cityId), 
				"business_center.name ASC"
			);
		return records;
	}
	
	/**
	 * Provide a list of business centers with a particular search term.
	 */
	public static List<BusinessCentreItem> getBusinessCentreList(String searchterm) {
		// Matches the term against the name column only, with no ordering.
		List<BusinessCentreItem> records = DatabaseQuery.select(BusinessCentreItem.class, 
				DatabaseQuery.makeLikeClause(searchterm, "name"), 
				null
			);
		return records;
	}
	
	/**
	 * Provide details of a Business Centre for a particular business centre ID.
	 */
	public static BusinessCentreInfo getBusinessCentreDetails(int id) {
		List<BusinessCentreInfo> records = DatabaseQuery.select(BusinessCentreInfo.class, 
				String.format("business_center.id=%d", id), 
				null
			);
		return records != null && records.size() > 0 ? records.get(0) : null;
	}
	
	/**
	 * Provide a list of nearby business centres.
	 * This method retrieves at most the 10 closest business centres from local database.
	 */
	public static List<BusinessCentreNearbyItem> getNearbyBusinessCentres(double latitude, double longitude) {
		// Loads every centre with no where clause, so the distance filtering and sorting below
		// happen in memory.
		List<BusinessCentreNearbyItem> records = DatabaseQuery.select(BusinessCentreNearbyItem.class,
				null,
				null
		);
		//Sort them and get 10 nearest ones
		int rec_count = records.size();
		// Each item is given the caller's position, narrowed to float, before sorting, because the
		// comparator reads distance(), which depends on this target.
		for (BusinessCentreNearbyItem e : records)
			e.setTarget((float)latitude, (float)longitude);
		DistanceComparator comp = new DistanceComparator();  
		// Sorts ascending, so the nearest centre comes first.
		Collections.sort(records, comp);
		
		// Caps the result at 10: with 4 records, to becomes 4 and subList(0, 4) returns all of
		// them; with 25 records, only the first 10 are returned. The result is a subList view of
		// the sorted list.
		int to = 10;
		if (to > rec_count)
			to = rec_count;
		return records.subList(0, to);
	}
	
	/**
	 * Orders items by comparing their distance() values with compareTo, nearest first; used only
	 * after setTarget has been called on every item.
	 */
	public static class DistanceComparator implements Comparator<BusinessCentreNearbyItem> { 
		@Override 
		public int compare(BusinessCentreNearbyItem olhs, BusinessCentreNearbyItem orhs) { 
			return olhs.distance().compareTo(orhs.distance());
		} 
	} 
	
	public static List<EventDetail> getEventsByCity(int cityId) {
		List<EventDetail> records = DatabaseQuery.select(EventDetail.class, 
				String.format("events.city_id=%d", cityId), 
				null
			);
		return records;
	}
	
	public static List<EventDetail> getEventList(String searchTerm) {
		// Matches the term against the name and tags columns of events, with no ordering.
		String whereClause = DatabaseQuery.makeLikeClause(searchTerm, "name", "tags");
		List<EventDetail> records = DatabaseQuery.select(EventDetail.class, 
				whereClause, 
				null
			);
		return records;
	}
	
	public static EventDetail getEventById(Integer eventId) {
		// Returns the first event or null; the list is not checked for null.
		List<EventDetail> records = DatabaseQuery.select(EventDetail.class, String.format("events.id=%d", eventId), null);
		return records.size() > 0 ? records.get(0) : null;
	}
	
	public static List<VideoCatItem> getVideoCatList() {
		List<VideoCatItem> records = DatabaseQuery.select(VideoCatItem.class, null, "video_category.name ASC");
		return records;
	}
	
	public static VideoCatItem getVideoCatById(int catId) {
		List<VideoCatItem> records = DatabaseQuery.select(VideoCatItem.class,
				String.format("Video_category.id=%d", catId), 
				null
				);
		return records.size() > 0 ? records.get(0) : null; 
	}
	
	public static List<VideosListItem> getVideosInCat(Integer catId) {
		List<VideosListItem> records = DatabaseQuery.select(VideosListItem.class, 
				String.format("Videos.category_id=%d", catId), 
				null
		);
		return records;
	}
	/**
	 * The fourth argument carries the limit as "offset,count": from_record 20 and limit 10 give
	 * "20,10", which means skip 20 rows and return up to 10.
	 */
	public static List<VideosListItem> getVideosInCat(Integer catId, int from_record, int limit) {
		List<VideosListItem> records = DatabaseQuery.select(VideosListItem.class, 
				String.format("Videos.category_id=%d", catId), 
				null,
				String.format("%d,%d", from_record, limit));
		return records;
	}
	
	/**
	 * Every video, in whatever order DatabaseQuery returns them.
	 */
	public static List<VideosListItem> getVideos() {
		List<VideosListItem> records = DatabaseQuery.select(VideosListItem.class, 
				null, 
				null
				);
		return records;
	}
	
	/**
	 * Splits the comma-separated tags and trims each one, so "soup, spicy" becomes ["soup",
	 * "spicy"]; makeLikeClause builds the tag match from that array. The current product is
	 * excluded by id, only products inside the date window qualify, and "0,10" keeps the first
	 * ten.
	 */
	public static List<RelatedProduct> getRelatedProducts(String tags, int currentProductId, String currentDate) {
		int limit = 10;
		String[] tagsArr = tags.split(",");
		for (int i=0; i<tagsArr.length; i++) {
			tagsArr[i] = tagsArr[i].trim();
		}
		List<RelatedProduct> records = DatabaseQuery.select(RelatedProduct.class, 
				String.format("id != %d AND Products.startDate <= '%s' AND  Products.endDate >= '%s'", currentProductId, currentDate, currentDate) + " AND " + DatabaseQuery.makeLikeClause(tagsArr, "tags"), 
				null, 
				String.format("0,%d", limit)
		);
		return records;
	}
	
	/**
	 * Same as the overload above, but no product is excluded.
	 */
	public static List<RelatedProduct> getRelatedProducts(String tags, String currentDate) {
		int limit = 10;
		String[] tagsArr = tags.split(",");
		for (int i=0; i<tagsArr.length; i++) {
			tagsArr[i] = tagsArr[i].trim();
		}
		List<RelatedProduct> records = DatabaseQuery.select(RelatedProduct.class, 
				String.format("Products.startDate <= '%s' AND  Products.endDate >= '%s'", currentDate, currentDate) + " AND " + DatabaseQuery.makeLikeClause(tagsArr, "tags"), 
				null, 
				String.format("0,%d", limit)
		);

		return records;
	}

	/**
	 * Returns the first row, or null when the list is null or empty.
	 */
	public static ProductDetails getProductDetailsById(int productId) {
		List<ProductDetails> records = DatabaseQuery.select(ProductDetails.class, 
				String.format("products.id=%d", productId), 
				null
			);
		return records != null && records.size() > 0 ? records.get(0) : null;
	}
	
	public static List<ProductBrandItem> getProductBrandList() {
		// Brands are loaded in brand_order; the loops below then rebuild the list so that the
		// brand named Fennovik comes first.
		List<ProductBrandItem> list = DatabaseQuery.select(ProductBrandItem.class, 
				null, 
				"brand_order ASC", null, true);
		List<ProductBrandItem> rs = new ArrayList<ProductBrandItem>();
		for (int i=0; i<list.size(); i++) {
			// The name match ignores case; the break right after remove(i) means the index shift
			// caused by removing an item never affects the loop.
			if (list.get(i).getName().equalsIgnoreCase("Fennovik")) {
				rs.add(list.get(i));
				list.remove(i);
				break;
			}
		}
		// The remaining brands are appended in their original brand_order, so only the matched
		// brand moves.
		for (ProductBrandItem item: list)
			rs.add(item);

		return rs;
	}
	
	public static ProductBrandItem getProductBrandById(int id) {
		List<ProductBrandItem> records = DatabaseQuery.select(ProductBrandItem.class,
				String.format("Brands.id=%d", id), 
				null
		);
		// Returns the first brand with this id, or null.
		return records.size() > 0 ? records.get(0) : null;
	}
	
	public static List<ProductCatItem> getProductCategoryList(Integer brandId) {
		// Categories of one brand, ordered by name.
		List<ProductCatItem> records = DatabaseQuery.select(ProductCatItem.class, 
				String.format("Product_category.brand_id=%d", brandId), 
				"Product_category.name ASC", null, true
		);
		return records;
	}
	
	public static ProductCatItem getProductCategoryById(int id) {
		List<ProductCatItem> records = DatabaseQuery.select(ProductCatItem.class,
				String.format("Product_category.id=%d", id), 
				null
		);
		// Returns the first category with this id, or null.
		return records.size() > 0 ? records.get(0) : null;
	}
	
	public static List<ProductSubCatItem> getProductSubCatList(Integer categoryId) {
		// Subcategories of one category, ordered by name.
		List<ProductSubCatItem> records = DatabaseQuery.select(ProductSubCatItem.class, 
				String.format("Product_subcategory.category_id=%d", categoryId), 
				"Product_subcategory.name ASC", null, true
		);
		return records;
	}
	
	public static ProductSubCatItem getProductSubCategoryById(int catId) {
		List<ProductSubCatItem> records = DatabaseQuery.select(ProductSubCatItem.class,
				String.format("Product_subcategory.id=%d", catId), 
				null
		);
		// Returns the first subcategory with this id, or null.
		return records.size() > 0 ? records.get(0) : null;
	}
	
	public static List<ProductListItem> getProductList(Integer parentId, boolean filteredBySubCat, int from_record, int limit, String currentDate) {
		// The flag chooses the column: parentId 7 with filteredBySubCat true gives
		// "Products.subcategory=7", and false gives "Products.category=7".
		String parent_tag = (filteredBySubCat ? "subcategory" : "category");
		List<ProductListItem> records = DatabaseQuery.select(ProductListItem.class, 
				String.format("Products.%s=%d", parent_tag, parentId)
				+ " AND Products.startDate <= '" + currentDate + "' AND  Products.endDate >= '" + currentDate + "'", 
				"Products.name ASC",
				String.format("%d,%d", from_record, limit));
		return records;
	}

	public static List<ProductListItem> getProductList(String searchTerm, int from_record, int limit, String currentDate) {
		// Search results are limited to products inside the date window, ordered by name, and
		// paged with the same "offset,count" form.
		List<ProductListItem> records = DatabaseQuery.select(ProductListItem.class, 
				DatabaseQuery.makeLikeClause(searchTerm, "name", "tags") 
				+ " AND Products.startDate <= '" + currentDate + "' AND  Products.endDate >= '" + currentDate + "'", 
				"Products.name ASC",
				String.format("%d,%d", from_record, limit));
		return records;
	}
	
	public static int getProductCount(String searchTerm, String currentDate) {
		// Uses the same where clause as getProductList(String, ...), so the count gives the total
		// behind that method's pages.
		int count = DatabaseQuery.countRecord(ProductListItem.class, 
				DatabaseQuery.makeLikeClause(searchTerm, "name", "tags")
				+ " AND Products.startDate <= '" + currentDate + "' AND  Products.endDate >= '" + currentDate + "'");
		return count;
	}
	
	public static int getVideoCount(String searchTerm) {
		// Uses the same title and tags clause as getVideoList, so the count matches its pages.
		int count = DatabaseQuery.countRecord(VideosListItem.class, 
				DatabaseQuery.makeLikeClause(searchTerm, "title", "tags"));
		return count;
	}
	
	public static List<VideosListItem> getVideoList(String searchTerm, int from_record, int limit) {
		// Searches title and tags rather than name, paged as "offset,count" with no ordering.
		List<VideosListItem> records = DatabaseQuery.select(VideosListItem.class, 
				DatabaseQuery.makeLikeClause(searchTerm, "title", "tags"), 
				null,
				String.format("%d,%d", from_record, limit));
		return records;
	}
	
	//----------------------------
	
	/**
	 * @return a list of ProductListItem
	 */
	public static List<ProductListItem> getWishlistProducts() {
		List<ProductListItem> rs = new ArrayList<ProductListItem>();
		// Reads the product ids stored in the wishlist table first; the products are then fetched
		// one query per id.
		List<WishlistInfo> list = DatabaseQuery.select(WishlistInfo.class,  //Extract Wishlist product IDs
				null, 
				null
				);
		
		for (WishlistInfo item : list) {
			// Products with no matching row are skipped, so the result can be shorter than the
			// wishlist; the order follows the wishlist rows.
			ProductListItem product = getWishlistProductById(item.getId());
			if (product != null)
				rs.add(product);
		}
		
		return rs;
	}
	
	private static ProductListItem getWishlistProductById(final String id) {
		// The id is a String and is inserted with %s, so its text goes into the clause as it is.
		List<ProductListItem> records = DatabaseQuery.select(ProductListItem.class, 
				String.format("Products.id=%s", id), 
				null
			);
		return records == null || records.size() == 0 ? null : records.get(0);
	}
	
	//----------------------------

	public static List<TopicItem> getTopics() {
		// A fixed list of two topics; no table is read.
		List<TopicItem> rs = new ArrayList<TopicItem>();
		
		rs.add(new TopicItem("Topic 1"));
		rs.add(new TopicItem("Topic 2"));
		
		return rs;
	}
	
	//----------------------------

	public static UserInfo getUserInfo(Activity act) {
		UserInfo info = new UserInfo();
		// Reads the private "AppSharedPrefs" store; any missing key yields an empty string, and
		// the email is taken from PREF_USER_LOGIN.
		SharedPreferences prefs = act.getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
		info.setContactNo(prefs.getString("PREF_PHONE", ""));
		info.setEmail(prefs.getString("PREF_USER_LOGIN", ""));
		info.setName(prefs.getString("PREF_USERNAME", ""));
		return info;
	}
	
	public static WelcomePromoInfo getWelcomePromoInfo() {
		// Fixed values; no table or preference is read.
		WelcomePromoInfo promoInfo = new WelcomePromoInfo("", "", "", "123");
		return promoInfo;
	}
	public static List<ProductListItem> getWhatsNewProducts(String currentDate) {
		// isNew is compared with the string 'true', and only products inside the date window are
		// returned.
		List<ProductListItem> records = DatabaseQuery.select(ProductListItem.class, 
				String.format("Products.isNew='true' AND Products.startDate <= '%s' AND  Products.endDate >= '%s'", currentDate, currentDate), 
				null
		);
		return records;
	}
	
	//----------------------------------------------------
	
	public static AppConfigData getAppConfig() {
		AppConfigData data = null;
		
		try {
			// The path comes from DirectoryStructureManager for the file name, and the file is
			// read line by line into one string; dropping the line breaks is harmless because JSON
			// treats them as whitespace.
			InputStream in = new FileInputStream(DirectoryStructureManager.getJsonPathFromName("AppConfigData.json"));
	        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	        StringBuilder buf = new StringBuilder();
	        String line;
	        while ((line = reader.readLine()) != null) {
	            buf.append(line);
	        }
	        reader.close();
	        JSONObject json = new JSONObject(buf.toString());
	        // JsonParser maps the parsed object onto AppConfigData.
	        data = JsonParser.parseJsonObject(AppConfigData.class, json);
		}catch (Exception e) { 
			// Any failure, such as a missing file, a read error or bad JSON, is printed and turned
			// into a null result.
			e.printStackTrace();
			return null;
		}
		
		return data;
	}
	
	public static List<ActiveCampaign> getActiveCampaign() {
		// Returns every campaign row, with no filter or ordering.
		List<ActiveCampaign> actives = DatabaseQuery.select(ActiveCampaign.class, 
				null, 
				null
				);

		return actives;
	}
	
	public static List<ProductListItem> getRandomProducts(int limit, String currentDate) {
		//Get up to "limit" non-NEW products
		List<ProductListItem> records = DatabaseQuery.select(ProductListItem.class, 
				String.format("Products.isNew='false' AND Products.startDate <= '%s' AND  Products.endDate >= '%s'", currentDate, currentDate), 
				null,
				String.format("0,%d", limit)
		);
		return records;
	}
	
	public static String getWhatsNewBrochure() {
		// Looks up the brand named Fennovik and returns its catalogue URL, or null when there is
		// no such brand.
		List<ProductBrandItem> records = DatabaseQuery.select(ProductBrandItem.class,
				String.format("Brands.name='%s'", "Fennovik"),
				null
		);
		if (records == null || records.size() == 0)
			return null;
		else 
			return records.get(0).getCatalogueUrl();
	}
	
	public static BusinessCityItem getBusinessCityById(int cityId) {
		// Returns the first city with this id, or null; the list is not checked for null.
		List<BusinessCityItem> records = DatabaseQuery.select(BusinessCityItem.class, 
				String.format("business_city.id=%d", cityId), 
				null
				);
		return records.size() > 0 ? records.get(0) : null;
	}
	
	public static String getBusinessCityNameById(int cityId) {
		// Same query as getBusinessCityById, but returns only the name, with a null guard on the
		// list.
		List<BusinessCityItem> records = DatabaseQuery.select(BusinessCityItem.class, 
				String.format("business_city.id=%d", cityId), 
				null
				);
		if (records == null || records.size() == 0)
			return null;
		
		return records.get(0).getName();
	}
	
	public static List<BusinessCentreItem> getAllBusinessCentres() {
		// Every centre in every city, ordered by name.
		List<BusinessCentreItem> records = DatabaseQuery.select(BusinessCentreItem.class, 
				null, 
				"business_center.name ASC");
		return records;
	}

	/*
	 * Method to get list of realated recepies details
	 * having same tags as reciep details page recipe
	 */
	public static List<RelatedRecipe> getRelatedRecipes(String tagsStr) {
		// Tags are split on commas and trimmed before matching, as in getRelatedProducts; up to 10
		// recipes are returned, with no ordering.
		String[] tagsArr = tagsStr.split(",");
		for (int i=0; i<tagsArr.length; i++) {
			tagsArr[i] = tagsArr[i].trim();
		}
		
		int limit = 10;
		List<RelatedRecipe> data = DatabaseQuery.select(RelatedRecipe.class, 
				DatabaseQuery.makeLikeClause(tagsArr, "tags"),
				null,
				String.format("0,%d", limit)
		);

		return data;
	}
	
	//Here pass recepie id, so exclude current recepie in related recepies list
	public static List<RelatedRecipe> getRelatedRecipes(String tags, int recepieId) {
		String[] tagsArr = tags.split(",");
		for (int i=0; i<tagsArr.length; i++) {
			tagsArr[i] = tagsArr[i].trim();
		}
		
		int limit = 10;
		// The id filter is joined to the tag clause with AND, so the recipe being shown never
		// appears among its own related recipes.
		List<RelatedRecipe> data = DatabaseQuery.select(RelatedRecipe.class, 
				String.format("id != %d AND ", recepieId) + DatabaseQuery.makeLikeClause(tagsArr, "tags"),
				null,
				String.format("0,%d", limit)
		);

		return data;
	}
}
