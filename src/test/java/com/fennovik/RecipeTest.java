/*
 * Checks the recipes section end to end through AppDriver: browsing from categories to a recipe's
 * detail, the breadcrumb buttons that step back up, and the video player page. It also covers the
 * related products and recipes chosen by shared tags, and the feature flags in the config file
 * that hide main-menu entries. Views are looked up by their shown text or by "@id" names. thumbs
 * and collect gather the visible thumbnail buttons of a related-items pager by walking its view
 * tree.
 */
package com.fennovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fennovik.main.activity.MainMenu;
import com.fennovik.util.system.DirectoryStructureManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest {

	@BeforeClass
	public static void server() throws Exception {
		AppDriver.server();
	}

	@Test
	public void recipesGoFromCategoriesToTheDetailAndTheBreadcrumbLeadsBack() {
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen").tap("RECIPES");
		assertTrue(app.shows("Main Dishes") && app.shows("Desserts"));
		app.tap("Main Dishes");
		assertTrue(app.shows("Overnight Vegetable Soup") && app.shows("Pan-fried Salmon"));
		// Lemon Loaf Cake is under Desserts, so its absence shows the list holds only the tapped
		// category.
		assertFalse(app.shows("Lemon Loaf Cake"));

		app.tap("Pan-fried Salmon");
		assertEquals("Pan-fried Salmon", app.text("@recipeName"));
		assertNotNull(((ImageView) app.find("@recipeImage")).getDrawable());
		assertTrue(app.shows("2 salmon fillets") && app.shows("Fry the salmon 4 minutes each side."));
		assertNotNull(app.find("@breadcrumb_btn_share"));
		// No video for this recipe.
		assertNull(app.find("@recipe_detail_video_btn"));

		// This breadcrumb button goes back to the category's recipe list; the null recipeName
		// shows the detail has been left.
		app.tap("@breadcrumb_btn_tab3_2");
		assertTrue(app.shows("Overnight Vegetable Soup") && app.find("@recipeName") == null);
		// The _1 breadcrumb goes one level higher, to the list of categories.
		app.tap("Overnight Vegetable Soup").tap("@breadcrumb_btn_tab3_1");
		assertTrue(app.shows("Desserts") && app.shows("Main Dishes") && !app.shows("Pan-fried Salmon"));

		app.tap("Desserts").tap("Lemon Loaf Cake").tap("@recipe_detail_video_btn");
		assertEquals("Lemon Loaf Cake", app.text("@youtube_title"));
		// The player page loads the embed address built from the recipe's video id.
		assertEquals("https://www.youtube.com/embed/Fn0Cake0003",
				shadowOf((WebView) app.find("@youtube_webview")).getLastLoadedUrl());
	}

	/** The related products and recipes share a tag with the recipe; the recipe itself is left out. */
	@Test
	public void relatedItemsMatchByTagsWithoutTheRecipeItself() {
		AppDriver app = new AppDriver(false).launch().tap("@promoCloseBt").tap("@splashScreen").tap("RECIPES");
		app.tap("Main Dishes").tap("Pan-fried Salmon");
		// pan, frying, fish, dinner: the frying pan and the saucepan; the soup (dinner), not the salmon.
		assertEquals(2, thumbs(app, "@relatedProductsPager").size());
		List<View> recipes = thumbs(app, "@relatedRecipesPager");
		assertEquals(1, recipes.size());
		// The related thumbnail is found by walking the pager, so it is clicked directly; settle
		// then lets the new detail load before its name is read.
		AppDriver.click(recipes.get(0));
		app.settle();
		assertEquals("Overnight Vegetable Soup", app.text("@recipeName"));
		// soup, fridge, vegetables, dinner: both fridge keepers and the saucepan.
		List<View> products = thumbs(app, "@relatedProductsPager");
		assertEquals(3, products.size());
		assertEquals(1, thumbs(app, "@relatedRecipesPager").size());

		// The first is the Fridge Keeper 1L, whose video plays from its page.
		AppDriver.click(products.get(0));
		// On the product page reached from the related list, this breadcrumb action opens the
		// product's video.
		app.settle().tap("@breadcrumb2_btn_action3");
		assertEquals("Fridge Keeper 1L", app.text("@youtube_title"));
		assertEquals("https://www.youtube.com/embed/Fn0Storage1",
				shadowOf((WebView) app.find("@youtube_webview")).getLastLoadedUrl());

		// baking, cake, bread: no other recipe shares a tag, so the section is gone.
		app.tap("Home").tap("RECIPES").tap("Desserts").tap("Lemon Loaf Cake");
		assertEquals(2, thumbs(app, "@relatedProductsPager").size());
		assertNull(app.find("@relatedRecipesPager"));
	}

	/** Each flag hides only its own entry: recipes and events off, then videos and events off. */
	@Test
	public void featureFlagsOfTheConfigHideTheirMenuEntries() throws Exception {
		AppDriver app = new AppDriver(false).launch();
		// The test edits the config file that the launch left on disk before the main menu opens,
		// so the menu is built from the edited flags.
		Path config = Paths.get(DirectoryStructureManager.getJsonPathFromName("AppConfigData.json"));
		String json = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// Recipe off, video on, event off: VIDEOS stays, RECIPES and EVENTS go, and BOOK A PARTY
		// has no flag here, so it stays.
		Files.write(config, flags(json, false, true, false).getBytes(StandardCharsets.UTF_8));
		app.tap("@promoCloseBt").tap("@splashScreen");
		assertTrue(app.top() instanceof MainMenu);
		assertTrue(app.find("VIDEOS") != null && app.find("RECIPES") == null && app.find("EVENTS") == null);
		assertNotNull(app.find("BOOK A PARTY"));

		Files.write(config, flags(json, true, false, false).getBytes(StandardCharsets.UTF_8));
		// Recreating the top activity makes the menu read the file again. The second write also
		// starts from the original json, so this time recipes show and videos are hidden.
		app.stack.get(app.stack.size() - 1).recreate();
		app.settle();
		assertTrue(app.find("RECIPES") != null && app.find("VIDEOS") == null && app.find("EVENTS") == null);
	}

	/**
	 * Only flags that are true in the file are replaced, with any spacing around the colon. A flag
	 * that is already false stays false whatever value is passed.
	 */
	private static String flags(String json, boolean recipe, boolean video, boolean event) {
		return json.replaceAll("\"recipeEnable\"\\s*:\\s*true", "\"recipeEnable\": " + recipe)
				.replaceAll("\"videoEnable\"\\s*:\\s*true", "\"videoEnable\": " + video)
				.replaceAll("\"eventEnable\"\\s*:\\s*true", "\"eventEnable\": " + event);
	}

	/** The thumbnail buttons shown in a related-items pager. */
	private static List<View> thumbs(AppDriver app, String pager) {
		List<View> found = new ArrayList<>();
		View p = app.find(pager);
		if (p != null) {
			// The pager's thumbnails share the id resource named btn, which is resolved at run
			// time in the app's package.
			collect(p, p.getResources().getIdentifier("btn", "id", p.getContext().getPackageName()), found);
		}
		return found;
	}

	private static void collect(View v, int id, List<View> found) {
		// A matching view is taken without searching inside it, and views that are not shown are
		// skipped, so only visible thumbnails count. A group that does not match is searched child
		// by child.
		if (v.getId() == id && v.isShown()) {
			found.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}
}
