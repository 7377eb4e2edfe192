/*
 * Shows, in a WebView, the page whose address arrives in the launching Intent's "url" extra, with
 * slide animations on entry and on system back. onCreate configures the WebView, shows a progress
 * dialog and installs a client that keeps each followed link in this same WebView. It also
 * installs a chrome client that closes the dialog once loading reaches 100, and then starts the
 * load. The on-screen back button only calls finish(), while system back also plays the pop_exit
 * animation.
 */
package com.norrilor.lp4ex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.norrilor.lp4ex.R;

public class WebActivity extends BaseActivity {

    public static final String TAG = "WebActivity";
    WebView my_webview;
    String url;
    Button btn_back;
    ImageView iv_back;
    private static int webviewContentWidth;
    ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_no_pop, R.anim.pop_exit);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "wwwebcreate");
        // Sets the entry animation. This page comes in with pop_enter while the previous screen
        // uses activity_no_pop.
        overridePendingTransition(R.anim.pop_enter, R.anim.activity_no_pop);
        setContentView(R.layout.activity_web);
        my_webview = findViewById(R.id.my_webview);

        btn_back =findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {

            // The same address is loaded once at the end of this block, after both clients are
            // installed, so the first page already passes through them.
            url = intent.getStringExtra("url");
            Log.e(TAG, "打开link:" + url);
            WebSettings settings = my_webview.getSettings();
            settings.setDefaultTextEncodingName("UTF-8");
            my_webview.setWebChromeClient(new WebChromeClient());
            settings.setJavaScriptEnabled(true);
            my_webview.setSaveEnabled(true);
            // A wide viewport plus overview mode lays the page out at its declared width and then
            // zooms out so it fits the screen width.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // An https page may load no http scripts or resources (the WebView default).
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            // The dialog is created at most once per activity instance and is shown before loading
            // starts. Only onProgressChanged below dismisses it.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);


            progressDialog.show();

            WebViewClient webViewClient = new WebViewClient() {
                //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //如果不需要其他对点击链接事件的处理返回true，否则返回false
                    //加载url
                    my_webview.loadUrl(url);

                    return true;//表示我已经处理过了

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 默认处理：取消有证书错误的连接
                    super.onReceivedSslError(view, handler, error);
                }
            };

            my_webview.setWebViewClient(webViewClient);
            // This replaces the plain WebChromeClient set earlier, so only this progress-watching
            // client is in effect.
            my_webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress runs from 0 to 100. The dialog is closed only at 100, and the
                    // isShowing check keeps a repeated 100 report from dismissing it twice.
                    if (newProgress == 100) {
                        Log.e(TAG, "web加载结束");
                        if (progressDialog!=null && progressDialog.isShowing())
                            progressDialog.dismiss();

                    }
                }
            });
            my_webview.loadUrl(url);
        }
    }

    class JavaScriptInterface {

        /**
         * Stores the width, given as a decimal string, into a static field shared by every
         * instance. A null width is ignored, and a non-numeric string makes parseInt throw
         * NumberFormatException.
         */
        public void getContentWidth(String width) {
            if(width!=null){
                webviewContentWidth=Integer.parseInt(width);
                Log.e(TAG,webviewContentWidth+"");
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "wwwebstop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "wwwebdestroy");

    }
}
