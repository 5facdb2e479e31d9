/*
 * Checks the data layer on a Robolectric database: JSON arrays are parsed into data models by
 * JsonParser, written to tables by ToDbSerializer, and read back as view models through
 * DtoProvider and DatabaseQuery. The @Before method saves one small catalogue before each test:
 * brands with nested categories and ranges, five products, recipe categories and video categories.
 * The tests then check row counts, date and flag filters, search escaping, paging, and what
 * clearData removes. The count helper runs raw SQL on TApplication.database, so tables are checked
 * without going through the layer under test. One test also checks the file names that
 * Md5FileNameGeneratorWithExtension makes for cached images.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.fennovik.model.dataModel.ProductBrandData;
import com.fennovik.model.dataModel.ProductData;
import com.fennovik.model.dataModel.RecipeCategoryData;
import com.fennovik.model.dataModel.VideoCatData;
import com.fennovik.model.viewModel.ProductBrandItem;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.model.viewModel.ProductSubCatItem;
import com.fennovik.util.data.agent.get.DatabaseQuery;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.data.agent.set.ToDbSerializer;
import com.fennovik.util.data.agent.sync.JsonParser;
import com.fennovik.util.helper.Md5FileNameGeneratorWithExtension;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the sync and the screens rest on: JSON to models, models to tables, tables to view models. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	/**
	 * Fixed "current time" passed to the product queries that filter on start and end dates;
	 * product 4's end date falls before it, so product 4 is outside the window, and every other
	 * product is inside it.
	 */
	private static final String NOW = "2025-06-01 12:00:00";
	/**
	 * Parsed brand models are kept so a test can inspect the nested lists that the parser built,
	 * not only the saved rows.
	 */
	private List<ProductBrandData> brands;

	/** A catalogue as the server sends it, saved as the sync saves it. */
	@Before
	public void save() throws Exception {
		// org.json accepts single-quoted names and values. The Java text "\\/" becomes "\/" in the
		// JSON, which decodes to "/". Brand 3 has no categories key. Brand 1's category 10 holds
		// three ranges.
		brands = JsonParser.parseJsonArray(ProductBrandData.class, new JSONArray("[{'ID':2,'name':'Alpha','categories':[{'ID':12,'name':'Bakeware'}]},"
				+ "{'ID':3,'name':'Beta'},{'ID':1,'name':'Fennovik','catalogueURL':'http:\\/\\/h\\/b.pdf','categories':[{'ID':10,'name':'Storage',"
				+ "'ranges':[{'ID':100,'name':'Dry'},{'ID':101,'name':'Cold'},{'ID':102,'name':'Empty'}]},{'ID':11,'name':'Pans'}]}]"));
		// Each brand's order is its list position: brand 2 gets 0, brand 3 gets 1, brand 1 gets 2.
		for (int i = 0; i < brands.size(); i++) {
			brands.get(i).setOrder(i);
		}
		// The brands' nested categories and ranges land in their own tables, as the first test's
		// counts show.
		ToDbSerializer.saveToDb(ProductBrandData.class, brands);
		// One shared date window that contains NOW, used by every product except product 4.
		String dates = "'startDate':'2020-01-01 00:00:00','endDate':'2030-01-01 00:00:00'";
		// The isNew values come in mixed forms (true, '1', false, 0, 'false'). The Java "\\'"
		// becomes "\'" in the JSON, which decodes to an apostrophe. Product 5 has no range and
		// sits under category 12. Only product 1 has image URLs.
		ToDbSerializer.saveToDb(ProductData.class, JsonParser.parseJsonArray(ProductData.class, new JSONArray("["
				+ "{'ID':1,'name':'Baker\\'s Jar','category':10,'range':100,'isNew':true,'tags':'jar'," + dates
				+ ",'ImageURLs':{'thumbnail':'http:\\/\\/h\\/1.png','banner':['http:\\/\\/h\\/1b.png','http:\\/\\/h\\/1c.png']}},"
				+ "{'ID':2,'name':'Cold Jar','category':10,'range':101,'isNew':'1','tags':'jar'," + dates + ",'ImageURLs':{}},"
				+ "{'ID':3,'name':'Dry Jar','category':10,'range':100,'isNew':false,'tags':'jar'," + dates + ",'ImageURLs':{}},"
				+ "{'ID':4,'name':'Old Jar','category':10,'range':100,'isNew':0,'tags':'jar','startDate':'2020-01-01 00:00:00',"
				+ "'endDate':'2021-01-01 00:00:00','ImageURLs':{}},"
				+ "{'ID':5,'name':'Cake Tin','category':12,'isNew':'false'," + dates + ",'ImageURLs':{}}]")));
		// Recipe data uses a lowercase 'id'. Category 2 has no recipes key.
		ToDbSerializer.saveToDb(RecipeCategoryData.class, JsonParser.parseJsonArray(RecipeCategoryData.class,
				new JSONArray("[{'id':1,'name':'Mains','recipes':[{'id':11,'name':'Soup'},{'id':12,'name':'Stew'}]},{'id':2,'name':'None'}]")));
		ToDbSerializer.saveToDb(VideoCatData.class, JsonParser.parseJsonArray(VideoCatData.class,
				new JSONArray("[{'id':5,'name':'How-to','videos':[{'id':51,'url':'u'},{'id':52,'url':'v'}]}]")));
	}

	@Test
	public void jsonFillsNestedListsAndTheirParentIdsAndClearDataEmptiesTheChildTables() {
		// A brand sent without a categories key gets an empty list, not null.
		assertEquals(0, brands.get(1).getCategories().size());
		// Category 11 was sent without ranges, so its list is empty.
		assertEquals(0, brands.get(2).getCategories().get(1).getSubCategories().size());
		assertEquals("http://h/b.pdf", DtoProvider.getWhatsNewBrochure());
		// Category 10 has three saved ranges, but only two come back. Range 100 has products 1, 3
		// and 4, range 101 has product 2, and range 102 has no product.
		assertEquals(2, DtoProvider.getProductSubCatList(10).size());
		assertEquals(2, DtoProvider.getRecipesInCategory(1).size());
		assertEquals(2, DtoProvider.getVideosInCat(5).size());
		// Arguments are range 100, the flag true, offset 0 and limit 10. The first item carries
		// the decoded apostrophe and the nested image URLs.
		ProductListItem jar = DtoProvider.getProductList(100, true, 0, 10, NOW).get(0);
		assertEquals("Baker's Jar", jar.getName());
		assertEquals("http://h/1.png", jar.getImageUrl().getThumbnailUrl());
		assertEquals("http://h/1c.png", jar.getImageUrl().getBannerUrls().get(1));
		// The product's ImageURLs had no icon key, so the icon URL stays null.
		assertNull(jar.getImageUrl().getIconUrl());

		// Only the parent types are cleared. The loop shows that each call also empties the child
		// tables of that type.
		ToDbSerializer.clearData(ProductBrandData.class);
		ToDbSerializer.clearData(RecipeCategoryData.class);
		ToDbSerializer.clearData(VideoCatData.class);
		for (String table : new String[] {"Brands", "Product_category", "Product_subcategory", "Recipe_category", "Recipes", "Video_category", "Videos"}) {
			assertEquals(table, 0, count(table, null));
		}
		// These calls leave the products table alone, so all five rows stay, including the expired
		// product 4.
		assertEquals(5, count("products", null));
	}

	@Test
	public void booleansAreTextAndJoinsGiveDistinctRowsAndCounts() {
		// The mixed inputs are stored as text. true and '1' become 'true' (products 1 and 2).
		// false, 0 and 'false' become 'false'.
		assertEquals(2, count("products", "isNew = 'true'"));
		assertEquals(3, count("products", "isNew = 'false'"));
		// Both products flagged new are inside the window, so both count.
		assertEquals(2, DtoProvider.getWhatsNewProducts(NOW).size());
		assertTrue(DtoProvider.getWhatsNewProducts(NOW).get(0).getIsNew());
		assertEquals(2, DtoProvider.getRandomProducts(10, NOW).size());

		List<String> names = new ArrayList<String>();
		for (ProductBrandItem b : DtoProvider.getProductBrandList()) {
			names.add(b.getName());
		}
		// Brand 1 appears once even though it has two categories and several products. Brand 3,
		// which has no categories, is absent.
		assertEquals("[Fennovik, Alpha]", names.toString());
		// Brand 1 has two categories, but only category 10 comes back; category 11 has no
		// products.
		assertEquals(1, DtoProvider.getProductCategoryList(1).size());
		// The count agrees with the list returned for category 10, not with the three saved
		// ranges.
		assertEquals(2, DatabaseQuery.countRecord(ProductSubCatItem.class, "category_id=10"));
	}

	@Test
	public void searchTermsAreQuotedLiteralsInParenthesesAndLimitTakesAnOffset() {
		// Each single quote in the term is doubled. The term is wrapped in % for each column, and
		// the LIKE tests are joined with OR inside parentheses.
		assertEquals("(name LIKE '%a''b%' OR tags LIKE '%a''b%')", DatabaseQuery.makeLikeClause("a'b", "name", "tags"));
		// A term containing an apostrophe still matches, because the doubled quote is read as one
		// literal quote.
		assertEquals("Baker's Jar", DtoProvider.getProductList("Baker's", 0, 10, NOW).get(0).getName());
		// A term written to close the quote and add an OR is matched as plain text. No product
		// contains that text, so the count is 0.
		assertEquals(0, DtoProvider.getProductCount("x' OR name LIKE '%", NOW));
		// Four names contain "Jar", but product 4's end date is before NOW, which leaves 3.
		assertEquals(3, DtoProvider.getProductCount("Jar", NOW));
		// Offset 1 and limit 2 skip the first of the three matches, leaving the second and third.
		List<ProductListItem> page = DtoProvider.getProductList("Jar", 1, 2, NOW);
		assertEquals("Cold Jar", page.get(0).getName());
		assertEquals("Dry Jar", page.get(1).getName());
		assertEquals(2, page.size());
	}

	@Test
	public void cachedImageNamesKeepOnlyThePathsExtension() {
		Md5FileNameGeneratorWithExtension names = new Md5FileNameGeneratorWithExtension();
		// The result is a hash of word characters followed by the extension taken from the URL's
		// path.
		assertTrue(names.generate("http://127.0.0.1:8089/media/splash.png").matches("\\w+\\.png"));
		// Dots and slashes in the query string are ignored; only the path's last segment supplies
		// the extension.
		assertTrue(names.generate("http://h.example/media/a.jpg?v=2.1/b").matches("\\w+\\.jpg"));
		// A path with no extension gives a name with no dot.
		assertTrue(names.generate("http://127.0.0.1:8089/media/image").matches("\\w+"));
	}

	/**
	 * Builds the SQL by concatenation. A null where adds no WHERE clause.
	 */
	private static int count(String table, String where) {
		try (Cursor c = TApplication.database.rawQuery("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where), null)) {
			// COUNT(*) always yields exactly one row, so moving to the first row cannot fail.
			c.moveToFirst();
			return c.getInt(0);
		}
	}
}
