/*
 * Renders one ArticleDetail as HTML in a WebView and resizes the WebView to the page's content
 * height through a JavaScript bridge named MyApp. The host activity must implement DetailListener,
 * and it receives favorite, praise, resize and image-click events. The article comes from the
 * "article" argument. The page reloads on resume only when the saved font size has changed.
 */
package com.evrolix.zhongxin.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.OpinionLoginActivity;
import com.evrolix.zhongxin.activity.PreViewImgActivity;
import com.evrolix.zhongxin.base.BaseFragment;
import com.evrolix.zhongxin.entity.ArticleDetail;
import com.evrolix.zhongxin.entity.ImgInfoBean;
import com.evrolix.zhongxin.manager.FontSizeManager;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.ArticleHtmlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ArticleDetailFragment extends BaseFragment {

    private WebView webView;
    private TextView collectView, praiseView;
    private ArticleDetail article;
    private int fontType;
    /**
     * The host activity, cast in initData. An activity that does not implement DetailListener
     * fails with ClassCastException there.
     */
    private DetailListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_detail_content;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        listener = (DetailListener) getActivity();
        // Requires an "article" argument, which setArticle stores. Without it, initView fails on a
        // null article.
        article = (ArticleDetail) getArguments().getSerializable("article");
        // Kept so that onResume can detect a font size changed elsewhere and reload only then.
        fontType = new FontSizeManager(getActivity()).loadFontSize().getType();
    }

    @Override
    protected void initView(View parent) {
        webView = (WebView) findViewById(R.id.detail_wv_content);

        praiseView = (TextView) findViewById(R.id.detail_tv_praises);
        refreshPraiseIcon();
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPraiseClick();
            }
        });

        collectView = (TextView) findViewById(R.id.detail_tv_collect);
        // The favorite button stays hidden, but its icon is still kept in step with the article.
        collectView.setVisibility(View.GONE);
        updateCollectIcon(article.isFavorites());
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFavoriteClick();
            }
        });
    }

    /**
     * Fragment.setArguments cannot be called once the fragment is active, so call this before the
     * fragment is added.
     */
    public void setArticle(ArticleDetail article) {
        this.article = article;
        // Kept in the arguments too, so a fragment the system restores still has its article.
        Bundle args = new Bundle();
        args.putSerializable("article", article);
        setArguments(args);
    }

    @Override
    protected void initEvent() {
        // The WebViewClient and the MyApp bridge must be in place before content loads. Otherwise
        // onPageFinished would never call resize.
        initWebView();
        loadContent(article, fontType);
    }

    @Override
    public void onResume() {
        super.onResume();
        int type = new FontSizeManager(getActivity()).loadFontSize().getType();
        if (type != fontType) {
            this.fontType = type;
            loadContent(article, fontType);
        }
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns automatic image loading on once the first page finishes, if the settings
                // had it off.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                // Passes the body height in CSS pixels to resize() through the MyApp bridge
                // registered below.
                webView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleUrl(view.getContext(), url);
                // Returning true stops the WebView from navigating away. handleUrl acts only on
                // the image scheme, and any other link is dropped.
                return true;
            }
        });
        // The name must match the "MyApp." call in onPageFinished. Only the @JavascriptInterface
        // method resize is meant to be called from the page.
        webView.addJavascriptInterface(this, "MyApp");
    }

    @JavascriptInterface
    public void resize(final float height) {
        // Called on the page's script thread, maybe after the fragment has left its activity.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Converts CSS pixels to device pixels and adds 40. For example, a height of 500
                // at density 2.0 gives 500 × 2.0 + 40 = 1040 px, at full screen width.
                int width = getResources().getDisplayMetrics().widthPixels;
                float density = getResources().getDisplayMetrics().density;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (height * density + 40));
                webView.setLayoutParams(params);
                if (listener != null) {
                    listener.onResized();
                }
            }
        });
    }

    public void handleUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        // Expects the prefix followed by a JSON object whose "urls" field is a comma-separated
        // list. For example, "a.jpg,b.jpg" yields two ImgInfoBeans. A missing "urls" throws
        // JSONException, which is caught, and no preview opens.
        final String prifix = "ima-api:action=showImage&data=";
        if (url.startsWith(prifix)) {
            String json = url.substring(prifix.length());
            try {
                JSONObject json_data = new JSONObject(json);
                int index = json_data.optInt("index");
                String[] imgs = json_data.getString("urls").split(",");
                listener.onImageClick(true);
                ArrayList<ImgInfoBean> imgList = new ArrayList<>();
                for (String img : imgs) {
                    ImgInfoBean bean = new ImgInfoBean();
                    bean.path = img;
                    imgList.add(bean);
                }
                PreViewImgActivity.start(context, imgList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadContent(ArticleDetail article, int fontType) {
        // String.replace adds the background colour attribute to every "<body" in the built HTML,
        // not only the first.
        String html = ArticleHtmlBuilder.buildHtml(getContext(), article, fontType).replace("<body", "<body bgcolor=\"#FBFBFB\" ");
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Praising only turns on, and only locally plus through the listener. An article already
     * praised shows a toast, and a user who is not logged in is sent to OpinionLoginActivity.
     */
    private void onPraiseClick() {
        if (UserSession.getInstance(getContext()).isLoggedIn()) {
            if (article.isPraise()) {
                ToastUtils.showShort(getContext(), R.string.comment_already_praise);
            } else {
                article.setIsPraise(true);
                refreshPraiseIcon();
                listener.onPraiseChanged(true);
            }
        } else {
            Intent intent = new Intent(getActivity(), OpinionLoginActivity.class);
            startActivity(intent);
        }
    }

    public void updateCollectIcon(boolean isCollected) {
        collectView
                .setCompoundDrawables(loadDrawable(isCollected ? R.mipmap.ic_collect_bule : R.mipmap.ic_collect_stroke_bule), null, null, null);
    }

    /**
     * Only the praised state sets an icon. An unpraised article keeps whatever drawable the layout
     * gives.
     */
    private void refreshPraiseIcon() {
        if (article.isPraise()) {
            praiseView.setCompoundDrawables(loadDrawable(R.mipmap.ic_praise_fill_yellow), null, null, null);
        }
    }

    /**
     * setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set here to
     * the minimum size. Without this, the icon would not appear.
     */
    private Drawable loadDrawable(int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public interface DetailListener {

        void onFavoriteClick();

        void onPraiseChanged(boolean isPraise);

        void onResized();

        void onImageClick(boolean isOn);
    }
}
