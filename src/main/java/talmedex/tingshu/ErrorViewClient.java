/*
 * Routes WebView failures to the host WebActivity: a page load error hides the page and shows its
 * error text and settings button, and a TLS certificate error cancels the request. Link routing by
 * scheme is inherited from ExternalLinkClient.
 */
package talmedex.tingshu;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public class ErrorViewClient extends WebActivity.ExternalLinkClient {
    public final WebActivity webActivity;

    public ErrorViewClient(WebActivity webActivity) {
        webActivity.super();
        this.webActivity = webActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webActivity.errorText.setVisibility(View.VISIBLE);

        webActivity.centerBar.setVisibility(View.VISIBLE);
        webActivity.webView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the page from loading over that connection.
        handler.cancel();
    }
}
