/*
 * Robolectric tests of ZhiNanActivity and ZhiNanMoreActivity. The guide list puts a coloured title
 * row, articles and a "more" row in each group; an article row opens ArticleActivity and a "more"
 * row opens the paged list. In the paged list, load-more is driven by scrolling, and state is read
 * from the TwinklingRefreshLayout through reflection. busy, settle and loadMore depend on each
 * other in that order. Further tests check that an empty page keeps both the list and the page
 * number, and that a server error message is toasted only by an activity that is not finishing.
 */
package com.ralledex.app.baobaoaifushi.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ralledex.app.baobaoaifushi.AppTestBase;
import com.ralledex.app.baobaoaifushi.ArticleActivity;
import com.ralledex.app.baobaoaifushi.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The guide screens of the other version, started by explicit intents (nothing in the app opens them). */
public class ZhiNanTest extends AppTestBase {

    /**
     * Scrolling first makes the row's view holder get bound, and a 10 ms step lets layout run.
     * Each row's item view is itself a TextView.
     */
    private static TextView row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        run(10);
        return (TextView) list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String title(android.app.Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void guideShowsColouredGroupsAndOpensArticlesAndMore() {
        ZhiNanActivity guide = start(new Intent(RuntimeEnvironment.getApplication(), ZhiNanActivity.class));
        assertEquals("备孕指南", title(guide));
        RecyclerView list = guide.findViewById(R.id.recycler_view);
        waitUntil("the guide groups", () -> list.getAdapter().getItemCount() > 0);
        // 3 groups, each a title, its first 3 articles and a "more" row
        assertEquals(15, list.getAdapter().getItemCount());
        // Title rows sit at positions 0, 5 and 10 (g * 5), and each group's title is tinted with
        // the ARGB colour at its index.
        int[] colours = {0xffA6E0E6, 0xffFFA6A5, 0xffFACC6F};
        for (int g = 0; g < 3; g++) {
            assertEquals(colours[g], ((ColorDrawable) row(list, g * 5).getBackground()).getColor());
        }
        assertEquals("孕期饮食", row(list, 5).getText().toString());

        // Row 6 is the first article of the second group, whose title is row 5. Row 4 further down
        // is the first group's "more" row.
        row(list, 6).performClick();
        Intent web = nextStarted(guide);
        assertEquals(ArticleActivity.class.getName(), web.getComponent().getClassName());
        Bundle b = web.getBundleExtra("bundle_key");
        assertEquals("孕早期吃什么好", b.getString("title"));
        assertEquals("http://recipes.example/guide/115.html", b.getString("url"));

        row(list, 4).performClick();
        ZhiNanMoreActivity more = start(nextStarted(guide));
        assertEquals("备孕知识", title(more));
        RecyclerView items = more.findViewById(R.id.recycler_view);
        // Page 1 of tid 1 fills exactly 10 rows.
        waitUntil("page 1 of tid 1", () -> items.getAdapter().getItemCount() == 10);
        assertEquals("备孕前需要做哪些检查", row(items, 0).getText().toString());
    }

    private static ZhiNanMoreActivity open(String tid) {
        return start(intent(tid));
    }

    private static Intent intent(String tid) {
        return new Intent(RuntimeEnvironment.getApplication(), ZhiNanMoreActivity.class).putExtra("id", tid);
    }

    /** Whether the refresh layout is still refreshing or loading. */
    private static boolean busy(ZhiNanMoreActivity m) {
        try {
            for (String name : new String[] {"refreshing", "loading"}) {
                // The refreshing and loading flags are private to TwinklingRefreshLayout. If
                // either field is missing, an AssertionError is raised so the test fails instead
                // of reading false.
                Field f = TwinklingRefreshLayout.class.getDeclaredField(name);
                f.setAccessible(true);
                if (f.getBoolean(m.mRefreshLayout)) return true;
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int count(ZhiNanMoreActivity m) {
        return m.mRecyclerView.getAdapter().getItemCount();
    }

    private static void settle(ZhiNanMoreActivity m) {
        waitUntil("the refresh layout to finish", () -> !busy(m));
    }

    private static int loadMore(ZhiNanMoreActivity m) {
        // Scrolling far past the end is meant to fire load-more. busy must be true right after the
        // scroll, so the load has to begin within the scroll call.
        m.mRecyclerView.scrollBy(0, 100000);
        assertTrue(busy(m));
        settle(m);
        return count(m);
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp") // a short screen, so that 5 rows can be scrolled to their end
    public void moreAppendsNextPagesAndKeepsListAndPageOnAnEmptyPage() {
        // tid 2 has 5 items. Loading page 2 brings nothing, the count stays 5, and mPage stays 1,
        // so the page number moves on only when a page brings items.
        ZhiNanMoreActivity more = open("2");
        settle(more);
        assertEquals(5, count(more));
        assertEquals(5, loadMore(more));
        assertEquals(1, more.mPage);

        more = open("1");
        settle(more);
        // tid 1 gives 10 items and then 4 more, 14 in all. The next, empty page leaves 14 items
        // and page 2, and the last row's title shows the page order was kept.
        assertEquals(14, loadMore(more));
        assertEquals(14, loadMore(more));
        assertEquals(2, more.mPage);
        assertEquals("备孕期间如何补铁", row(more.mRecyclerView, 13).getText().toString());
    }

    @Test
    public void moreShowsTheServersMessageAndSkipsAFinishingActivity() {
        // Created and finished before its reply arrives, so its reply must not produce a toast or
        // fill its list.
        ZhiNanMoreActivity gone = Robolectric.buildActivity(ZhiNanMoreActivity.class, intent("99")).create().get();
        gone.finish();
        ZhiNanMoreActivity more = open("99");
        settle(more);
        // The extra 300 ms leave room for a late toast from the finished activity. Only one toast
        // is seen, and busy(gone) shows its layout was never told to finish.
        run(300);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("分类不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(more));
        assertTrue(busy(gone));
    }
}
