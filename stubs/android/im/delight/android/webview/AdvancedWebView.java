// Stand-in for im.delight.android.webview.AdvancedWebView (the "Android-AdvancedWebView" library),
// which can't be had in this build. A plain WebView that reports page start, finish and errors
// (through its WebViewClient) and download requests (through its DownloadListener) to one Listener.
// Only the members the app calls, plus the lifecycle forwards the library offers.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvancedWebView extends WebView {

    /** What the page and download events are reported to. */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    private Listener listener;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(Activity activity, Listener listener) {
        this.listener = listener;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (AdvancedWebView.this.listener != null) {
                    AdvancedWebView.this.listener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (AdvancedWebView.this.listener != null) {
                    AdvancedWebView.this.listener.onPageFinished(url);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (AdvancedWebView.this.listener != null) {
                    AdvancedWebView.this.listener.onPageError(errorCode, description, failingUrl);
                }
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                    long contentLength) {
                if (AdvancedWebView.this.listener != null) {
                    String suggestedFilename = URLUtil.guessFileName(url, contentDisposition, mimeType);
                    AdvancedWebView.this.listener.onDownloadRequested(url, suggestedFilename, mimeType, contentLength,
                            contentDisposition, userAgent);
                }
            }
        });
    }

    /** Goes back in the page history if it can; true when there was nothing to go back to. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        destroy();
    }

    /** The library handles file-chooser results here; this stand-in offers no file chooser. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
