package library.special.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * An X5 WebView that can show a thin progress bar along its top edge while a page loads.
 */
public class ProgressXWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With true, a horizontal progress bar follows the page load and hides at 100%. This sets
     * the view's WebChromeClient.
     */
    public void setHasLoadingProgress(boolean hasLoadingProgress) {
        if (hasLoadingProgress && progressBar == null) {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            int height = (int) (3 * getResources().getDisplayMetrics().density);
            addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (progressBar != null) {
                        progressBar.setProgress(newProgress);
                        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }
}
