/*
 * Shows a page in a WebView under a bar with a back button and a title from the intent. Setting a
 * plain WebViewClient keeps link taps inside this WebView instead of handing them to another app.
 * With no url the page stays blank.
 */
package com.obrirel.xss.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;

/**
 * 在 WebView 中打开 extra url，标题取 url_title。
 */
public class WebBrowserFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_web_browser, container, false);
        String url = getActivity().getIntent().getStringExtra(UIHelper.URL);
        String title = getActivity().getIntent().getStringExtra(UIHelper.URL_TITLE);
        ((TextView) root.findViewById(R.id.tv_bar_title)).setText(TextUtils.isEmpty(title) ? "" : title);
        // Back closes the host activity, not only this fragment.
        root.findViewById(R.id.rl_back).setOnClickListener(v -> getActivity().finish());
        WebView webView = root.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return root;
    }
}
