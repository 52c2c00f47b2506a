/*
 * Robolectric tests of the Me tab and the code behind it. Favourites are added from home rows in
 * ArticleActivity, then listed, opened and swipe-deleted in FavoriteActivity, and the deletion is
 * checked again after reopening. The share row opens a popup window whose buttons send text/plain
 * intents to packages that install registers. The about list, the title and description rules of
 * ShareUtils.shareUrlToWx, and the duplicate-id rule of DbHelper.InsertFavorite are checked too.
 * The helpers row, meRow and windows hide the waiting and lookup that every test repeats.
 */
package com.ralledex.app.baobaoaifushi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralledex.app.baobaoaifushi.models.AppConfig;
import com.ralledex.app.baobaoaifushi.models.Favorite;
import com.ralledex.app.baobaoaifushi.utils.DbHelper;
import com.ralledex.app.baobaoaifushi.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class MeTabTest extends AppTestBase {

    /**
     * Waits until the adapter holds more than pos items before handing the list to HomeTest.row,
     * so a row that is not loaded yet is never asked for.
     */
    private static View row(Activity a, int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        waitUntil("row " + pos, () -> list.getAdapter().getItemCount() > pos);
        return HomeTest.row(list, pos);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the Me navigation item, waits for the three-row menu, then clicks row pos. Row 1
     * opens a popup instead of an activity, so it returns null there. Rows 0 and 2 start the
     * intent that was just fired, and the caller's variable type picks T. For example, meRow(main,
     * 0) gives a FavoriteActivity, and a wrong target type fails with a ClassCastException at the
     * assignment.
     */
    private static <T extends Activity> T meRow(MainActivity main, int pos) {
        main.findViewById(R.id.navigation_me).performClick();
        waitUntil("the Me menu", () -> main.findViewById(R.id.my_menu_id) != null);
        ListView me = main.findViewById(R.id.my_menu_id);
        waitUntil("the Me rows", () -> me.getChildCount() == 3);
        // The id argument is simply pos again, since the menu rows are addressed by position
        // alone.
        me.performItemClick(me.getChildAt(pos), pos, pos);
        return pos == 1 ? null : start(nextStarted(main));
    }

    /**
     * The share menu is a popup, so it shows up as an extra view in the window manager rather than
     * as a started activity. Tests compare this list's size before and after.
     */
    private static List<View> windows(Activity a) {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) a.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Registers an activity in the given package with a DEFAULT-category ACTION_SEND filter for
     * text/plain. This gives a share intent aimed at that package an activity to resolve to.
     * addActivityIfNotPresent lets two tests install the same package without adding it twice.
     */
    private static void install(String app) {
        ComponentName share = new ComponentName(app, app + ".ShareActivity");
        IntentFilter send = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, send);
    }

    @Test
    public void favouritesAreAddedListedOpenedAndDeleted() {
        MainActivity main = startApp();
        // Positions 1 and 2 are the two recipe rows after the header at position 0 that StartTest
        // counts. Each one is opened and favourited, and every time the success toast is expected.
        for (int pos = 1; pos <= 2; pos++) {
            row(main, R.id.home_page_view, pos).performClick();
            ArticleActivity article = start(nextStarted(main));
            article.findViewById(R.id.favorite_btn).performClick();
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        }

        FavoriteActivity favs = meRow(main, 0);
        RecyclerView list = favs.findViewById(R.id.favorite_list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(favs, R.id.favorite_list, 0);
        assertEquals("蛋黄小米粥", text(first, R.id.article_title));
        ((ViewGroup) first.findViewById(R.id.swipe_content)).getChildAt(0).performClick();
        // Clicking the first child of swipe_content opens the article: the URL travels in the
        // bundle stored under "bundle_key".
        assertEquals("http://recipes.example/food/19.html",
                nextStarted(favs).getBundleExtra("bundle_key").getString("url"));

        ((ViewGroup) first.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // The first child of swipe_right deletes the row, so the count goes from 2 to 1 and the
        // other favourite moves up to position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("蛋黄泥", text(row(favs, R.id.favorite_list, 0), R.id.article_title));

        // Finishing and reopening from the menu shows that the deletion reached storage and was
        // not only removed from the adapter.
        favs.finish();
        FavoriteActivity again = meRow(main, 0);
        assertEquals("蛋黄泥", text(row(again, R.id.favorite_list, 0), R.id.article_title));
    }

    @Test
    public void shareMenuSendsToWeChatMomentsAndQqAndCancelCloses() {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        MainActivity main = startApp();
        // Counted before the menu opens, so the popup's view is the one at index before.
        int before = windows(main).size();
        meRow(main, 1);
        View menu = windows(main).get(before);

        // The two arrays run in parallel: buttons[i] must send to apps[i], and the first two
        // buttons go to the same package.
        int[] buttons = {R.id.share_to_wx, R.id.share_to_moment, R.id.share_to_qq};
        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq"};
        for (int i = 0; i < 3; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent sent = nextStarted(main);
            assertEquals(apps[i], sent.getPackage());
            String text = sent.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text.endsWith("https://share.example"));
            // The full text is compared only for the first two targets. For the third, the test
            // checks only the URL suffix.
            if (i < 2) assertEquals("宝宝爱辅食\n宝宝爱辅食：按月龄分类的宝宝辅食食谱，科学喂养更轻松。\nhttps://share.example", text);
        }
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.btn_cancel).performClick();
        // Cancel removes the popup view, so the window count returns to its value from before the
        // menu opened.
        assertEquals(before, windows(main).size());
    }

    @Test
    public void aboutListsTheFourLabelledContacts() {
        AboutActivity about = meRow(startApp(), 2);
        ListView list = about.findViewById(R.id.about_list);
        // The list fills in after the activity starts, so the test waits for all four children
        // before reading them.
        waitUntil("the about rows", () -> list.getChildCount() == 4);
        assertEquals("联系邮箱：service@baobaoaifushi.example", text(list.getChildAt(0), R.id.menu_title));
        assertEquals("QQ客服：800012345", text(list.getChildAt(1), R.id.menu_title));
        assertEquals("微信客服：baobaoaifushi_kf", text(list.getChildAt(2), R.id.menu_title));
        assertEquals("微信公众号：宝宝爱辅食", text(list.getChildAt(3), R.id.menu_title));
    }

    /**
     * Shares with URL "u" and an empty fourth argument, then splits the sent EXTRA_TEXT on
     * newlines into title, description and URL. If nothing was started it returns null. For
     * example, title "t" and description "d" give {"t", "d", "u"}.
     */
    private static String[] shareToWx(Activity a, String title, String desc) {
        ShareUtils.shareUrlToWx(a, title, desc, "u", "", SHARE_MEDIA.WEIXIN);
        Intent sent = shadowOf(a).getNextStartedActivity();
        return sent == null ? null : sent.getStringExtra(Intent.EXTRA_TEXT).split("\n");
    }

    @Test
    public void shareUrlToWxFallsBackToTheConfigAndCutsLongTitleAndDescription() {
        // The config gives fallbacks: title 'T' stands in for a null title, and text 'D' stands in
        // for an empty description. Gson reads the unquoted keys and single quotes leniently.
        BabyApplication.getInstance().setAppConfig(new Gson().fromJson(
                "{btn_share_data:{title:'T',text:'D'}}", AppConfig.class));
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        install("com.tencent.mm");
        assertArrayEquals(new String[] {"T", "d", "u"}, shareToWx(a, null, "d"));
        assertArrayEquals(new String[] {"t", "D", "u"}, shareToWx(a, "t", ""));
        // A 512-character title and a 1024-character description pass through whole. Adding one
        // character to each gives 513 and 1025, and those come back cut to 511 and 1023
        // characters.
        String t512 = "t".repeat(512), d1024 = "d".repeat(1024);
        assertArrayEquals(new String[] {t512, d1024, "u"}, shareToWx(a, t512, d1024));
        assertArrayEquals(new String[] {"t".repeat(511), "d".repeat(1023), "u"}, shareToWx(a, t512 + "x", d1024 + "y"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Once the activity is finishing, no share intent starts and the cancel toast is shown
        // instead.
        a.finish();
        assertNull(shareToWx(a, "t", "d"));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insertFavoriteRefusesAnExistingIdAndKeepsTagsSplitByCommas() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        Favorite f = new Favorite();
        f.setArticleId(7);
        f.setTitle("a");
        f.setTags(new String[] {"高铁", "入门"});
        // A new id is stored and InsertFavorite returns that id, 7.
        assertEquals(7, db.InsertFavorite(f));
        f.setTitle("b");
        // The same article id is refused with 0 and the old row stays; the title check further
        // down still reads "a", not "b".
        assertEquals(0, db.InsertFavorite(f));
        f.setArticleId(3);
        // An empty tag array must also round-trip, and it comes back with length 0.
        f.setTags(new String[0]);
        assertEquals(3, db.InsertFavorite(f));

        // Only two rows exist because the second insert of id 7 was refused. Id 7 comes first, so
        // the list is not in ascending id order.
        List<Favorite> all = db.favoriteList();
        assertEquals(2, all.size());
        assertEquals("a", all.get(0).getTitle());
        assertArrayEquals(new String[] {"高铁", "入门"}, all.get(0).getTags());
        assertEquals(0, all.get(1).getTags().length);
    }
}
