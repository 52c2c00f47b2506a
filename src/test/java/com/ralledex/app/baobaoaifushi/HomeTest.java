/*
 * Robolectric tests of the home tab: the cover pager and category chips driving the recipe list,
 * the rotating banners and their timer thread, the popup interstitial and menu actions, the search
 * screen, and reading a stream that arrives in parts. Its static helpers, which GuideScreensTest
 * imports, read view text, collect a list's item titles, wait for an exact title list, scroll a
 * row into view and check a web page intent. Most checks poll with waitUntil because lists, images
 * and dialogs fill in asynchronously after backend replies.
 */
package com.ralledex.app.baobaoaifushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralledex.app.baobaoaifushi.base.BaseRecyleViewAdapter;
import com.ralledex.app.baobaoaifushi.models.Article;
import com.ralledex.app.baobaoaifushi.models.Food;
import com.ralledex.app.baobaoaifushi.utils.StringUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> titles(RecyclerView list) {
        // getOriginAdapter returns the adapter the list was given rather than SwipeRecyclerView's
        // wrapper, so the item positions here count no header rows.
        RecyclerView.Adapter<?> a = list instanceof SwipeRecyclerView ? ((SwipeRecyclerView) list).getOriginAdapter() : list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            Object o = ((BaseRecyleViewAdapter<?, ?>) a).getItem(i);
            // Each item must be a Food or an Article; any other type fails the Article cast.
            out.add(o instanceof Food ? ((Food) o).getTitle() : ((Article) o).getTitle());
        }
        return out;
    }

    static void waitTitles(RecyclerView list, String... titles) {
        // The adapter's titles must match the given ones exactly and in order, with no extras.
        waitUntil(Arrays.toString(titles), () -> titles(list).equals(Arrays.asList(titles)));
    }

    /**
     * The row view at the adapter position, scrolled into the laid out list. The scroll is asked for
     * again while the row is missing, since a later layout can put the list back at its top, where
     * the tall header leaves no room for the rows.
     */
    static View row(RecyclerView list, int position) {
        waitUntil("row " + position, () -> {
            if (list.findViewHolderForAdapterPosition(position) != null) return true;
            list.scrollToPosition(position);
            return false;
        });
        // waitUntil returns only once the holder exists, so this lookup finds it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void assertWebPage(Intent intent, String title, String url) {
        // The page screen receives its title and URL inside a Bundle stored under the bundle_key
        // extra.
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        Bundle page = intent.getBundleExtra("bundle_key");
        assertEquals(title, page.getString("title"));
        assertEquals(url, page.getString("url"));
    }

    @Test
    public void homeShowsCategoriesChipsRecipesAndRotatingBanners() {
        MainActivity main = startApp();
        ViewPager cover = main.findViewById(R.id.cover_pager);
        assertEquals(4, cover.getAdapter().getCount());
        assertEquals(1, cover.getCurrentItem());
        SwipeRecyclerView list = main.findViewById(R.id.home_page_view);
        waitTitles(list, "蛋黄泥", "蛋黄小米粥");
        ViewGroup chips = main.findViewById(R.id.cate_list_layout);
        // Clicking the second chip switches the list to that category and moves the selection onto
        // it.
        chips.getChildAt(1).performClick();
        waitTitles(list, "猪肝泥", "鸡肉泥", "牛肉泥");
        assertFalse(chips.getChildAt(0).isSelected());
        assertTrue(chips.getChildAt(1).isSelected());

        // Moving the cover pager to page 2 replaces the chips with that page's set, selects its
        // first chip, and the list follows that chip.
        cover.setCurrentItem(2);
        assertEquals("面条", text(chips.getChildAt(0), R.id.category_title));
        assertTrue(chips.getChildAt(0).isSelected());
        waitTitles(list, "番茄鸡蛋烂面条", "虾仁青菜面");
        // Adapter position 2 opens the second recipe, 虾仁青菜面, because the wrapping adapter's
        // positions begin with one header row before the items.
        row(list, 2).performClick();
        assertWebPage(nextStarted(main), "虾仁青菜面", "http://recipes.example/food/26.html");

        ViewPager banners = main.findViewById(R.id.ad_pager);
        assertEquals(3, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        assertWebPage(nextStarted(main), "6个月宝宝辅食指南", "http://recipes.example/banner/1.html");
        // A banner click opens its page directly, with no dialog shown.
        assertNull(ShadowDialog.getLatestDialog());

        // one page every 5 s, back to the first after the last
        waitUntil("the second banner", () -> banners.getCurrentItem() >= 1);
        waitUntil("the third banner", () -> banners.getCurrentItem() == 2);
        // From the third page, 7.5 s covers one more 5 s rotation but not two, so the pager must
        // have wrapped back to page 0.
        long end = System.currentTimeMillis() + 7500;
        while (System.currentTimeMillis() < end) run(10);
        assertEquals(0, banners.getCurrentItem());
    }

    /**
     * java.util.Timer names its threads Timer-N by default, so the name prefix picks them out.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) timers.add(t);
        return timers;
    }

    @Test
    public void leavingTheHomeTabStopsTheBannerTimer() throws InterruptedException {
        Set<Thread> before = timerThreads();
        MainActivity main = startApp();
        Set<Thread> started = timerThreads();
        // Only timer threads that appeared while the app started are kept, so timers left running
        // by earlier tests do not count.
        started.removeAll(before);
        assertFalse(started.isEmpty());
        main.findViewById(R.id.navigation_guard).performClick();
        run(10);
        // Each new timer thread gets up to 2 s to end after leaving the home tab; one still alive
        // fails the test.
        for (Thread t : started) t.join(2000);
        for (Thread t : started) assertFalse(t.isAlive());
    }

    @Test
    public void categoriesTextIsReadWholeFromAStreamThatArrivesInParts() {
        byte[] a = "{\"data\":[".getBytes(), b = "]}".getBytes();
        // SequenceInputStream hands back the two parts in separate reads, so the converter must
        // keep reading until end of stream to return the whole text.
        assertEquals("{\"data\":[]}", StringUtils.inputStreamToString(
                new SequenceInputStream(new ByteArrayInputStream(a), new ByteArrayInputStream(b))));
    }

    @Test
    public void popupStatusShowsInterstitialAndMenuItemsActByType() {
        useData("data-popup");
        MainActivity main = startApp();
        // The interstitial is a dialog that appears only after the popup data has arrived.
        waitUntil("the interstitial", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ViewGroup menu = main.findViewById(R.id.home_menu_container);
        // Menu entries act by type: index 3 opens a web page, index 2 sends an SDK request seen
        // only as a sendReq log line, and index 1 copies a code and shows a dialog.
        menu.getChildAt(3).performClick();
        assertWebPage(nextStarted(main), "育儿百科", "http://recipes.example/menu/wiki.html");

        menu.getChildAt(2).performClick();
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));

        menu.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("复制口令到微信，加入宝宝辅食交流群", shadowOf(dialog).getMessage().toString());
        // The code is already on the clipboard while the dialog shows, before its button is
        // pressed.
        assertEquals("BBAFS2026", main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(10);
        assertEquals("你手机上没有安装相应的软件", ShadowToast.getTextOfLatestToast());

        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.tencent.mm";
        weixin.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")), weixin);
        menu.getChildAt(1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent app = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("weixin://", app.getDataString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchBarSearchesCookbookThenGuidesAndShowsEmptyHint() {
        MainActivity main = startApp();
        main.findViewById(R.id.search_bar).performClick();
        SearchResultActivity search = start(nextStarted(main));
        EditText field = search.findViewById(R.id.search_bar);
        SwipeRecyclerView list = search.findViewById(R.id.search_result_list);
        View empty = search.findViewById(R.id.empty_hint);

        enter(field, "南瓜");
        // One keyword yields the cookbook recipes first and the guide article last, in a single
        // list.
        waitTitles(list, "南瓜米粉", "南瓜泥", "南瓜小米粥", "蒸南瓜条", "孕期可以吃南瓜吗");
        enter(field, "过敏");
        // A keyword with no results hides the list and shows the empty hint; the next successful
        // search must reverse both.
        waitUntil("the empty hint", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        enter(field, "蛋黄");
        waitTitles(list, "蛋黄泥", "蛋黄小米粥");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private static void enter(EditText field, String keyword) {
        // The search is submitted by the Enter key, sent as a full press of down then up after the
        // text is set.
        field.setText(keyword);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
