// Stand-in for the AgentWeb library's AgentWeb: builds a plain android.webkit.WebView (with an
// optional thin progress bar) inside the given parent and forwards its lifecycle.
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * This stub keeps only a plain WebView with a thin progress bar in a frame, while the AgentWeb
 * library adds more, such as file upload and download handling.
 */
public class AgentWeb {
    private final WebView webView;
    private final View root;

    AgentWeb(WebView webView, View root) {
        this.webView = webView;
        this.root = root;
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return webView;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                ViewGroup parent = (ViewGroup) root.getParent();
                if (parent != null) {
                    parent.removeView(root);
                }
                webView.destroy();
            }
        };
    }

    public static class AgentBuilder {
        private final Fragment fragment;

        AgentBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return new IndicatorBuilder(fragment, parent, lp);
        }
    }

    public static class IndicatorBuilder {
        private final Fragment fragment;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams lp;

        IndicatorBuilder(Fragment fragment, ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.fragment = fragment;
            this.parent = parent;
            this.lp = lp;
        }

        public CommonBuilder useDefaultIndicator() {
            return new CommonBuilder(fragment, parent, lp);
        }
    }

    public static class CommonBuilder {
        private final Fragment fragment;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams lp;
        private AgentWebUIControllerImplBase ui;

        CommonBuilder(Fragment fragment, ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.fragment = fragment;
            this.parent = parent;
            this.lp = lp;
        }

        public CommonBuilder setAgentWebUIController(AgentWebUIControllerImplBase ui) {
            this.ui = ui;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            final Activity activity = fragment.getActivity();
            final AgentWebUIControllerImplBase controller = ui;
            if (controller != null) {
                controller.bind(activity);
            }
            final WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                        return false;
                    }
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app handles this scheme: ignore the link.
                    }
                    return true;
                }
            });

            FrameLayout root = new FrameLayout(activity);
            root.addView(webView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final ProgressBar progress = new ProgressBar(activity, null,
                    android.R.attr.progressBarStyleHorizontal);
            progress.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            root.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));

            // Only progress and JavaScript alerts are handled here; file chooser requests from the
            // page get the WebView default, with no upload support as AgentWeb provides.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    if (controller == null) {
                        return super.onJsAlert(view, url, message, result);
                    }
                    controller.onShowMessage(message, "onJsAlert");
                    result.confirm();
                    return true;
                }
            });

            parent.addView(root, lp);
            return new PreAgentWeb(new AgentWeb(webView, root));
        }
    }
}
