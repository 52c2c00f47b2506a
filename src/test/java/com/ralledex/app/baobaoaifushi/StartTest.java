package com.ralledex.app.baobaoaifushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralledex.app.baobaoaifushi.widgets.AutoLineWrapLayout;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashLoadsConfigsAndOpensMainWithCategoriesAndRecipes() {
        MainActivity main = startApp();

        assertEquals(0, BabyApplication.getInstance().getAdConfig().getScreen().getType());
        AutoLineWrapLayout chips = main.findViewById(R.id.cate_list_layout);
        // the cover flow starts at the second category: 7-8个月 with 蛋黄, 肉泥, 粥
        assertEquals(3, chips.getChildCount());
        assertEquals("蛋黄", ((TextView) chips.getChildAt(0).findViewById(R.id.category_title)).getText().toString());
        // The first chip of the shown category starts selected.
        assertTrue(chips.getChildAt(0).isSelected());

        RecyclerView list = main.findViewById(R.id.home_page_view);
        // The header row is there at once, so more than one item means the recipes have arrived.
        waitUntil("the recipes of 7-8yue/danhuang", () -> list.getAdapter().getItemCount() > 1);
        // one header and the two recipes of the stand-in's data
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
