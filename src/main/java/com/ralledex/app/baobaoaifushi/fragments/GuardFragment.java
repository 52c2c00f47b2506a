/*
 * Builds a nutrition-guide page with a fixed article card at the top, followed by one titled block
 * per category from the application's shared category list. Each block is filled with
 * icon-and-title tiles, and tapping a tile opens FoodListActivity for that category and item. Once
 * the views are built, it creates a banner ad as wide as the screen, adds it to the banner
 * container and loads it. The fragment is its own ad listener, so load failures, clicks, closes
 * and overlay events show up as toasts. The banner is destroyed in onDestroy and resized on
 * configuration changes.
 */
package com.ralledex.app.baobaoaifushi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;
import com.ralledex.app.baobaoaifushi.ArticleListActivity;
import com.ralledex.app.baobaoaifushi.BabyApplication;
import com.ralledex.app.baobaoaifushi.FoodListActivity;
import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.base.BaseFragment;
import com.ralledex.app.baobaoaifushi.models.CateItem;
import com.ralledex.app.baobaoaifushi.models.CategoryModel;
import com.ralledex.app.baobaoaifushi.utils.ToastUtils;
import com.ralledex.app.baobaoaifushi.widgets.AutoLineWrapLayout;

import java.util.List;
import java.util.Locale;

public class GuardFragment extends BaseFragment implements UnifiedBannerADListener{

    private Activity activity;
    /**
     * Set in onBindFragment; getBanner adds the ad view to it, so it must be found before
     * getBanner runs.
     */
    ViewGroup bannerContainer;
    String posId;
    /**
     * Current banner ad view, replaced by getBanner and read by onADClicked, onDestroy and
     * onConfigurationChanged; null until the first getBanner call.
     */
    UnifiedBannerView bv;

    /**
     * The activity is kept in a plain field, which onBindFragment sets again from the fragment's
     * own activity, so a fragment re-created by the system has one too.
     */
    public static GuardFragment newInstance(Activity activity){
        final GuardFragment fragment = new GuardFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_guard;
    }

    @Override
    protected void onBindFragment(View rootView, Bundle bundle) {
        // Replaces the factory-set activity with the hosting one, which the click listeners and
        // the banner builder use.
        activity = getActivity();
        LinearLayout linearLayout = rootView.findViewById(R.id.menu_layout);
        this.bannerContainer = rootView.findViewById(R.id.bannerContainer);

        setPageTitle("营养指南");

        loadArticle(rootView);

        final List<CategoryModel> categoryModels = BabyApplication.getInstance().getCategories();
        // Each category adds one guard_item_layout block, in list order.
        for (final CategoryModel cm: categoryModels) {
            // Add Title
            View itemLayout = LayoutInflater.from(activity).inflate(R.layout.guard_item_layout, null);
            TextView itemTitle = itemLayout.findViewById(R.id.item_title);
            itemTitle.setText(cm.getTitle());

            // Add Items
            AutoLineWrapLayout menuLayout = itemLayout.findViewById(R.id.menu_item_layout);

            for (final CateItem ci: cm.getItems()) {
                View view = LayoutInflater.from(activity).inflate(R.layout.guard_menu_item, null);
                ImageView imageView = view.findViewById(R.id.menu_item_icon);
                TextView text = view.findViewById(R.id.menu_item_title);
                // Picasso loads the icon asynchronously; the tile is added and shown before the
                // image arrives.
                Picasso.get().load(ci.getIconUrl()).into(imageView);
                text.setText(ci.getTitle());

                menuLayout.addView(view);

                // The listener captures this iteration's cm and ci, so each tile sends its own
                // category slug and item.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goto FoodListActivity
                        Intent intent = new Intent(activity, FoodListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(FoodListActivity.CATE_SLUG, cm.getSlug());
                        bundle.putString(FoodListActivity.CATE_ITEM_EN, ci.getEn());
                        bundle.putString(FoodListActivity.CATE_TITLE, ci.getTitle());
                        // The extras are wrapped in a Bundle under "bundle_key", so the receiving
                        // side has to unwrap that key before reading the three values.
                        intent.putExtra("bundle_key", bundle);
                        startActivity(intent);
                    }
                });

            }

            // Append to LinearLayout
            linearLayout.addView(itemLayout);
        }

        // Runs last, after bannerContainer has been set above, because getBanner adds the new view
        // to it.
        getBanner().loadAD();
    }


    /**
     * Fills the article card with an image from the app's assets and a fixed description; tapping
     * the card starts ArticleListActivity through the stored activity.
     */
    private void loadArticle(View rootView){
        ImageView image = rootView.findViewById(R.id.article_image);
        TextView desc = rootView.findViewById(R.id.article_desc);

        Picasso.get().load("file:///android_asset/article.jpg").into(image);
        desc.setText("孩子犯错，打骂不是好方法！爸妈掌握这个沟通技巧，让娃主动做出改变");

        LinearLayout linearLayout = rootView.findViewById(R.id.article_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开文章阅读界面
                Intent intent = new Intent(activity, ArticleListActivity.class);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public void onNoAD(AdError error) {
        // Shows the ad error's code and message, formatted with the default locale.
        ToastUtils.showToast(
                String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                        error.getErrorMsg()));
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onADExposure() {
    }
    @Override
    public void onADClosed() {
        ToastUtils.showToast("onADClosed");
    }

    @Override
    public void onADClicked() {
        // Shows the "clickUrl" entry of the banner's extra map, or an empty string when that map
        // is null.
        ToastUtils.showToast("onADClicked : " + (bv.getExt() != null ? bv.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADLeftApplication() {
        ToastUtils.showToast("onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        ToastUtils.showToast("onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        ToastUtils.showToast("onADCloseOverlay");
    }

    private String getPosID() {
        return "YOUR_GDT_BANNER_POS_ID";
    }

    /**
     * Removes and destroys any existing banner before creating a new one, so the container holds
     * one banner at most; the caller still has to call loadAD on the returned view.
     */
    private UnifiedBannerView getBanner() {
        if (this.bv != null) {
            bannerContainer.removeView(bv);
            this.bv.destroy();
        }
        posId = getPosID();
        this.bv = new UnifiedBannerView(activity, "YOUR_GDT_APP_ID", posId, this);
        bannerContainer.addView(this.bv, getUnifiedBannerLayoutParams());
        return this.bv;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Width is the full screen width and height is width / 6.4, rounded; for example, 1080 px
        // wide gives 168.75, so 169 px tall.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bv stays null when onBindFragment never reached getBanner.
        if (bv != null) {
            bv.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width changes on rotation, so the size is recomputed; for example, 1920 px
        // wide gives a banner 300 px tall.
        if (bv != null) {
            bv.setLayoutParams(getUnifiedBannerLayoutParams());
        }
    }
}
