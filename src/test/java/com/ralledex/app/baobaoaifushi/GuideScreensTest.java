/*
 * Robolectric tests of the guide and tool tabs of the main screen and of the screens they open,
 * run against the backend data that AppTestBase serves. Each test starts the app, selects a
 * bottom-navigation tab, then waits on views that fill in asynchronously, such as menu icons, the
 * banner ad and list rows, before clicking through. nextStarted picks up the intent a click
 * produced and start creates that screen, so both are needed before the next screen can be
 * inspected. The helpers find the WebView inside a container and check that a page screen shows
 * the expected title and last loaded URL.
 */
package com.ralledex.app.baobaoaifushi;

import static com.ralledex.app.baobaoaifushi.HomeTest.assertWebPage;
import static com.ralledex.app.baobaoaifushi.HomeTest.row;
import static com.ralledex.app.baobaoaifushi.HomeTest.text;
import static com.ralledex.app.baobaoaifushi.HomeTest.waitTitles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GuideScreensTest extends AppTestBase {

    private MainActivity startTab(int id) {
        MainActivity main = startApp();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // run(10) advances the main looper so work posted by the tab switch has run before the
        // caller inspects views.
        run(10);
        return main;
    }

    /**
     * Depth-first search that returns the first WebView at or below root, or null when there is
     * none; a leaf that is not a ViewGroup ends the loop at once because the instanceof test
     * fails.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) return (WebView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void assertPageLoaded(Activity activity, String title, String url) {
        assertEquals(title, text(activity.getWindow().getDecorView(), R.id.page_title));
        // The WebView sits somewhere inside the container's tree, so it is searched for rather
        // than cast.
        assertEquals(url, shadowOf(webView(activity.findViewById(R.id.browser_container))).getLastLoadedUrl());
    }

    private static void waitImage(View root, int id) {
        // Icons load asynchronously, so the drawable is polled for instead of checked once.
        waitUntil("an image", () -> ((ImageView) root.findViewById(id)).getDrawable() != null);
    }

    @Test
    public void guardTabListsCategorySectionsWithBannerAndOpensFoodList() {
        MainActivity main = startTab(R.id.navigation_guard);
        assertEquals("营养指南", text(main.findViewById(R.id.fragment), R.id.page_title));
        ViewGroup sections = main.findViewById(R.id.menu_layout);
        // One section per age range in backend order, each of which must hold exactly three items
        // with a loaded icon.
        String[] titles = {"6个月", "7-8个月", "9-10个月", "11-12个月"};
        assertEquals(titles.length, sections.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            ViewGroup section = (ViewGroup) sections.getChildAt(i);
            assertEquals(titles[i], text(section, R.id.item_title));
            ViewGroup items = section.findViewById(R.id.menu_item_layout);
            assertEquals(3, items.getChildCount());
            for (int j = 0; j < 3; j++) waitImage(items.getChildAt(j), R.id.menu_item_icon);
        }
        // Section index 2 is the 9-10 month range; its first and third items are checked by title
        // and its middle item is clicked below.
        ViewGroup items = sections.getChildAt(2).findViewById(R.id.menu_item_layout);
        assertEquals("面条", text(items.getChildAt(0), R.id.menu_item_title));
        assertEquals("蒸蛋", text(items.getChildAt(2), R.id.menu_item_title));

        ViewGroup bannerContainer = main.findViewById(R.id.bannerContainer);
        UnifiedBannerView banner = (UnifiedBannerView) bannerContainer.getChildAt(0);
        // The banner view is present at once, but its ad content appears later as a single child.
        waitUntil("the banner ad", () -> banner.getChildCount() == 1);

        items.getChildAt(1).performClick();
        // Clicking only records an intent, so start is needed to create the food list screen it
        // names.
        FoodListActivity foods = start(nextStarted(main));
        assertEquals("小饼", text(foods.getWindow().getDecorView(), R.id.page_title));
        waitTitles(foods.findViewById(R.id.food_list), "胡萝卜鸡蛋小饼", "香蕉燕麦饼", "土豆丝小饼");
    }

    @Test
    public void articleCardListsArticlesAndOpensOneInTheWebView() {
        MainActivity main = startTab(R.id.navigation_guard);
        main.findViewById(R.id.article_layout).performClick();
        ArticleListActivity articles = start(nextStarted(main));
        RecyclerView list = articles.findViewById(R.id.article_list);
        // All ten articles must arrive before any row is inspected.
        waitUntil("the articles", () -> HomeTest.titles(list).size() == 10);
        View first = row(list, 0);
        assertEquals("宝宝第一口辅食吃什么", text(first, R.id.article_title));
        assertEquals("满6个月后从强化铁的米粉开始，一次只添加一种新食物", text(first, R.id.article_desc));
        ViewGroup tags = first.findViewById(R.id.tag_list);
        assertEquals(2, tags.getChildCount());
        // The first row has two tags; the second tag's title is the one checked.
        assertEquals("入门", text(tags.getChildAt(1), R.id.tag_title));
        waitImage(first, R.id.article_image);

        row(list, 1).performClick();
        Intent page = nextStarted(articles);
        assertWebPage(page, "辅食添加的顺序和原则", "http://recipes.example/article/2.html");
        // The intent's title and URL are checked first, then the started screen must actually show
        // that title and load that URL.
        assertPageLoaded(start(page), "辅食添加的顺序和原则", "http://recipes.example/article/2.html");
    }

    @Test
    public void toolTabLoadsTheConfiguredPage() {
        MainActivity main = startTab(R.id.navigation_tool);
        assertPageLoaded(main, "辅食优选", "http://shop.service.example/taobaoke/index.html");
    }

    @Test
    public void eachTabSurvivesTheActivityBeingRecreatedAndHomeIsShownAgain() {
        Intent mainIntent = startAppIntent();
        // Each tab is selected on a fresh activity that is then recreated; the recreated activity
        // must come back on the home tab with its recipe list loaded.
        for (int tab : new int[]{R.id.navigation_guard, R.id.navigation_tool, R.id.navigation_me}) {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
            ((BottomNavigationView) c.get().findViewById(R.id.nav_view)).setSelectedItemId(tab);
            run(10);
            c.recreate();
            waitTitles(c.get().findViewById(R.id.home_page_view), "蛋黄泥", "蛋黄小米粥");
        }
    }
}
