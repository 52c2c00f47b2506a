/*
 * Builds the home page as a two-column staggered food list under a large header. The header holds
 * a search bar, a row of menu entries and an auto-scrolling banner pager, both taken from the
 * application's ad config, plus a cover-flow of categories over a wrap layout of sub-category
 * chips. Picking a category rebuilds the chips and loads the first one; picking a chip posts to
 * "cookbook/sorts" and replaces the shared data list the adapter shows. Menu and banner taps go
 * through gotoNext, which chooses a web view, a mini-program jump or a dialog by ad type. When the
 * config enables the home popup, an interstitial ad is loaded at startup and shown as a popup once
 * received.
 */
package com.ralledex.app.baobaoaifushi.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;
import com.ralledex.app.baobaoaifushi.BabyApplication;
import com.ralledex.app.baobaoaifushi.R;
import com.ralledex.app.baobaoaifushi.SearchResultActivity;
import com.ralledex.app.baobaoaifushi.adapter.HomeAdapter;
import com.ralledex.app.baobaoaifushi.adapter.ViewPagerAdapter;
import com.ralledex.app.baobaoaifushi.base.BaseFragment;
import com.ralledex.app.baobaoaifushi.http.HttpRequest;
import com.ralledex.app.baobaoaifushi.http.HttpRequestListener;
import com.ralledex.app.baobaoaifushi.models.Ad;
import com.ralledex.app.baobaoaifushi.models.AdConfig;
import com.ralledex.app.baobaoaifushi.models.CateItem;
import com.ralledex.app.baobaoaifushi.models.CategoryModel;
import com.ralledex.app.baobaoaifushi.models.Food;
import com.ralledex.app.baobaoaifushi.models.FoodList;
import com.ralledex.app.baobaoaifushi.utils.JumpUtils;
import com.ralledex.app.baobaoaifushi.utils.SystemUtils;
import com.ralledex.app.baobaoaifushi.utils.ToastUtils;
import com.ralledex.app.baobaoaifushi.widgets.AutoLineWrapLayout;
import com.ralledex.app.baobaoaifushi.widgets.CoverFlowPager;
import com.ralledex.app.baobaoaifushi.widgets.OnPageSelectListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    private Activity activity;
    private HomeAdapter adapter;
    /**
     * Backing list shared with the adapter: loadData replaces its contents, and item clicks read
     * it by position.
     */
    private List<Food> data = new ArrayList<>();
    /**
     * One page view per home banner ad; the pager adapter gets this same list, so pages added by
     * loadAd appear after notifyDataSetChanged, and adHandler reads its size.
     */
    private List<View> adList = new ArrayList<>();
    private List<CategoryModel> categoryModels;
    private ViewPager adPager;
    private ViewPagerAdapter adPagerAdapter;
    private SwipeRecyclerView homeListView;
    private AdConfig adConfig;
    /**
     * Next page the timer tick moves to; with three banners, ticks go to pages 0, 1, 2, 0 and so
     * on. The first tick lands on page 0, which is already shown, so the first visible move comes
     * about 10 s in.
     */
    private int adCurrentIndex = 0;
    private Timer timer;
    private UnifiedInterstitialAD iad;
    private String posId;

    /**
     * Bound to the main looper so pager changes run on the UI thread, even though the timer fires
     * on its own thread.
     */
    private Handler adHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adPager.setCurrentItem(adCurrentIndex, true);
            adCurrentIndex++;
            // Wraps to 0 after the last page, so the pager is never asked for a page past it.
            if (adCurrentIndex >= adList.size()){
                adCurrentIndex = 0;
            }
        }
    };

    /**
     * Reuses the cached ad while the position id is unchanged, and otherwise closes and destroys
     * the old ad before creating a new one. The iad null check comes first, so posId, which is
     * null before the first call, is not dereferenced then.
     */
    private UnifiedInterstitialAD getIAD() {
        String posID = getPosID();
        if (iad != null && posId.equals(posID)) {
            return iad;
        }
        posId = posID;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(activity, "YOUR_GDT_APP_ID", posID, this);
        return iad;
    }
    /**
     * Shows the loaded interstitial full-screen, or a toast asking to load the ad first when none
     * has been created.
     */
    private void showAD() {
        if (iad != null) {
            iad.show();
        } else {
            ToastUtils.showToast("请加载广告后再进行展示 ！ ");
        }
    }

    /**
     * Same as showAD, but shows the ad as a popup window.
     */
    private void showAsPopup() {
        if (iad != null) {
            iad.showAsPopupWindow();
        } else {
            ToastUtils.showToast("请加载广告后再进行展示 ！ ");
        }
    }

    /**
     * Called when the interstitial has loaded; video-pattern ads also get this fragment as their
     * media listener before the ad is shown as a popup.
     */
    @Override
    public void onADReceive() {
        // 2: video ad pattern
        if (iad.getAdPatternType() == 2){
            iad.setMediaListener(this);
        }
        if (iad != null) {
            showAsPopup();
        }
    }
    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady(long videoDuration) {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError(com.qq.e.comm.util.AdError adError) {
    }

    @Override
    public void onVideoPageOpen() {
    }

    @Override
    public void onVideoPageClose() {
    }
    /**
     * Sets muted auto-play with auto-play setting 0, then passes the mapped play policy to the ad;
     * for example, with Wi-Fi disconnected the policy is 2, manual. Needs iad to be created first.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption videoOption = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0)
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(videoOption);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), activity));
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
    }

    // Maps the auto-play setting (0 wifi only, 1 always, 2 never) to a play policy (0 unknown, 1 auto, 2 manual)
    public static int getVideoPlayPolicy(int videoPlayersPolicy, Context context) {
        if (videoPlayersPolicy == 1) {// 如果用户明确配置了始终自动播放，则返回策略为自动播放
            return 1;
        }
        if (videoPlayersPolicy == 0) {// 如果用户明确配置了仅WiFi环境自动播放
            ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // No Wi-Fi network info, or Wi-Fi not connected, gives 2 (manual); a connected Wi-Fi
            // gives 1 (auto).
            return info == null || !info.isConnected() ? 2 : 1;
        }
        if (videoPlayersPolicy == 2) {
            return 2;
        }
        // Any other setting, such as 3, gives 0.
        return 0;
    }

    public static HomeFragment newInstance(Activity activity){
        final HomeFragment fragment = new HomeFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onBindFragment(View rootView, Bundle bundle) {
        activity = getActivity();
        // Must be set before initView, because loadCategories and loadSubCategory index into this
        // list.
        categoryModels = BabyApplication.getInstance().getCategories();

        initView(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iad != null) {
            iad.destroy();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Sets up the food list and its header, then creates and loads the interstitial when the ad
     * config allows it.
     */
    private void initView(View rootView) {
        adapter = new HomeAdapter(activity, R.layout.food_item_layout, data);
        homeListView = rootView.findViewById(R.id.home_page_view);
        // Two columns, scrolling vertically.
        homeListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        homeListView.setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The clicked position is used directly as an index into data.
                        Food food = data.get(position);
                        JumpUtils.callWebView(activity, food.getTitle(), food.getUrl());
                    }
                }
        );
        homeListView.addHeaderView(headerView(homeListView));
        homeListView.setAdapter(adapter);

        adConfig = BabyApplication.getInstance().getAdConfig();
        // The popup is loaded only when its status is 1; onADReceive then shows it.
        if(adConfig.getHome_gdt_popup_status() == 1){
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        }
    }

    /**
     * Builds the list header in order: the search bar, one menu entry per config menu item, the
     * banner pager, then the category cover-flow and its chips.
     */
    private View headerView(ViewGroup viewGroup) {
        View view = getLayoutInflater().inflate(R.layout.home_header, null, false);

        final TextView editText = view.findViewById(R.id.search_bar);
        editText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open Search Activity
                        Intent intent = new Intent(activity, SearchResultActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes the search bar's current text under "keyword", placed straight
                        // into the intent's extras.
                        bundle.putString("keyword", editText.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
        );


        LinearLayout linearLayout = view.findViewById(R.id.home_menu_container);
        // 获取到菜单项
        List<Ad> adList = BabyApplication.getInstance().getAdConfig().getMenu();
        for (final Ad ad : adList){
            View menuItemView = getLayoutInflater().inflate(R.layout.home_header_menu_item, null, false);
            // Zero width with weight 1 gives each menu entry an equal share of the row; with four
            // entries, each takes a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            menuItemView.setLayoutParams(params);

            ImageView imageView = menuItemView.findViewById(R.id.menu_icon);
            TextView textView = menuItemView.findViewById(R.id.menu_text);

            // The cookbook icon shows until the remote image loads.
            Picasso.get().load(ad.getImage()).placeholder(R.drawable.menu_cookbook).into(imageView);
            textView.setText(ad.getTitle());

            linearLayout.addView(menuItemView);

            menuItemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoNext(ad);
                        }
                    }
            );
        }

        loadAdContainer(view);

        loadCategories(view);

        return view;
    }

    /**
     * Dispatches on ad type: 4 calls the mini-program jump with the ad's URL, 3 shows a dialog,
     * and any other value opens a web view with the ad's title and URL.
     */
    private void gotoNext(Ad ad){
        int type = ad.getType();
        switch (type) {
            default:
                JumpUtils.callWebView(activity, ad.getTitle(), ad.getUrl());
                break;
            case 4:
                JumpUtils.callWeiXinMiniPrograme(activity, ad.getUrl());
                break;
            case 3:
                // Popup
                final String title = ad.getTitle();
                final String text = ad.getText();
                final int jumpScheme = ad.getJump_scheme();

                // Check Clipbrd
                String clipbrd = ad.getClipbrd();
                // The copy happens before the dialog is shown, whichever button is pressed.
                if (!TextUtils.isEmpty(clipbrd)) {
                    // Copy To Clipboard
                    SystemUtils.copyToClipboard(activity, clipbrd);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(text);
                builder.setPositiveButton(R.string.dialog_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With any other jumpScheme value, the positive button only closes the
                        // dialog.
                        if (jumpScheme == 1){
                            // App Scheme Address
                            JumpUtils.callApp(activity, ad.getScheme());
                        }
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                break;
        }
    }

    /**
     * 加载广告轮播
     * @param rootView
     */
    private void loadAdContainer(View rootView){
        // The adapter is attached to the field list while it is still empty; loadAd fills the list
        // and notifies the adapter.
        adPager = rootView.findViewById(R.id.ad_pager);
        adPagerAdapter = new ViewPagerAdapter(activity, adList);
        adPager.setAdapter(adPagerAdapter);

        loadAd();
    }

    /**
     * Adds one tappable page per home_banner entry, refreshes the pager, then starts the
     * auto-scroll timer.
     */
    private  void loadAd(){
        List<Ad> adBannerList = BabyApplication.getInstance().getAdConfig().getHome_banner();
        for (final Ad ad : adBannerList){
            View adView = getLayoutInflater().inflate(R.layout.ad_item_layout, null);
            ImageView ad_image = adView.findViewById(R.id.ad_image);

            Picasso.get().load(ad.getImage()).into(ad_image);

            adView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoNext(ad);
                        }
                    }
            );

            adList.add(adView);
        }
        adPagerAdapter.notifyDataSetChanged();
        scrollBannerAd();
    }

    private void scrollBannerAd(){
        // Starts a repeating 5 s tick after a 5 s delay; onDestroy cancels the timer.
        timer=new Timer();
        // The task runs on the timer's thread, so it only posts an empty message; adHandler does
        // the pager work on the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                adHandler.sendMessage(message);
            }
        }, 5000, 5000);
    }

    /**
     * Chip views of the current category in display order; a chip's position here equals the index
     * stored on its CateItem, which loadData uses to mark the selection.
     */
    private List<View> cateViews = new ArrayList<>();

    /**
     * 加载分类信息
     * @param rootView
     */
    private void loadCategories(final View rootView){

        // Adds one cover-flow page per category, starts at page index 1, and rebuilds the chips
        // whenever another page is selected; the chips for the starting page are built right away.
        CoverFlowPager coverFlowPager = rootView.findViewById(R.id.category_swipe);

        List<View> views = new ArrayList<>();
        for (CategoryModel cateModel: categoryModels) {
            View view = getLayoutInflater().inflate(R.layout.cate_item_layout, null);
            ImageView cateImage = view.findViewById(R.id.cate_image);
            TextView title = view.findViewById(R.id.cate_title);
            TextView desc = view.findViewById(R.id.cate_desc);

            Picasso.get().load(cateModel.getImage()).into(cateImage);
            title.setText(cateModel.getTitle());
            desc.setText(cateModel.getDesc());
            views.add(view);
        }
        coverFlowPager.setData(views);
        coverFlowPager.setPageCurrentIndex(1);
        coverFlowPager.setOnPageSelectListener(new OnPageSelectListener() {
            @Override
            public void select(int index) {
                loadSubCategory(rootView, index);
            }
        });

        int pageIndex = coverFlowPager.getPageCurrentIndex();
        loadSubCategory(rootView, pageIndex);

    }

    /**
     * Clears the old chips and cateViews, then builds one chip per item of the chosen category,
     * which must be a valid index into categoryModels.
     */
    private void loadSubCategory(final View rootView, int categoryIndex){
        AutoLineWrapLayout subCategoryList = rootView.findViewById(R.id.cate_list_layout);
        subCategoryList.removeAllViews();
        cateViews.clear();

        final CategoryModel cm = categoryModels.get(categoryIndex);
        final List<CateItem> cateItems = cm.getItems();

        int index = 0;
        for (final CateItem item: cateItems) {
            View view = getLayoutInflater().inflate(R.layout.category_item, null);
            TextView title = view.findViewById(R.id.category_title);
            title.setText(item.getTitle());

            subCategoryList.addView(view);
            // Stores the chip's position on the shared CateItem, so the same item also carries it
            // in later loadData calls.
            item.setIndex(index);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(item, cm.getSlug());
                }
            });

            cateViews.add(view);
            index++;
        }

        // default select first item
        loadData(cateItems.get(0), cm.getSlug());
    }

    private String itemEn = "";
    private String categorySlug = "";

    /**
     * Sent as the page parameter; nothing in this class changes it from 1.
     */
    private int currentPage = 1;

    /**
     * A null item falls back to the first item of the first category. The method marks the
     * matching chip as selected, records the item and slug, posts the request, and on success
     * replaces data and refreshes the adapter.
     */
    private void loadData(CateItem cateItem, String slug){
        if (cateItem == null){
            cateItem = categoryModels.get(0).getItems().get(0);
        }

        int index = 0;
        for (View view: cateViews) {
            // For an item with index 2, the third chip is selected and all others are cleared.
            if (index == cateItem.getIndex()){
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            index++;
        }

        itemEn = cateItem.getEn();
        categorySlug = slug;
        Map<String, String> params = new HashMap<>();
        params.put("mid", slug);
        params.put("en", cateItem.getEn());
        params.put("page", String.valueOf(currentPage));

        //  LoadData by slug and en
        HttpRequest.post("cookbook/sorts", params, new HttpRequestListener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                FoodList entity = gson.fromJson(response, FoodList.class);
                // Clear then addAll replaces the shown foods rather than appending to them.
                data.clear();
                data.addAll(entity.list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private String getPosID() {
        return "YOUR_GDT_INTERSTITIAL_POS_ID";
    }
}
