/*
 * Finds the WebView behind a React view tag: on the UI thread it resolves the native view through
 * the default UIManager, then reports either that view, when it is a WebView, or the first WebView
 * found by a depth-first search of its descendants. The callback runs synchronously and at most
 * once. When the call is off the UI thread, or no WebView is found, only a warning is logged and
 * the callback never runs.
 */
package com.solraren.rn.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.common.UIManagerType;

public class WebViewFinder {

    public interface WebViewCallback {
        void onWebViewFound(WebView webView);
    }


    private final UiThreadHelper uiThreadHelper;

    public WebViewFinder(UiThreadHelper uiThreadHelper) {
        this.uiThreadHelper = uiThreadHelper;
    }

    /**
     * Returns null when there is no UIManager, or when resolving throws
     * IllegalViewOperationException or NullPointerException; both exceptions are logged as
     * warnings.
     */
    private View resolveView(ReactApplicationContext reactApplicationContext , int tag) {
        try {
            final UIManager uiManager = UIManagerHelper.getUIManager(reactApplicationContext, UIManagerType.DEFAULT);
            if (uiManager != null) {
                final View view = uiManager.resolveView(tag);
                Log.d("CSLIB", "UIManager resolved view with tag @"+tag);
                return view;
            }
        } catch (IllegalViewOperationException ignored) {
            Log.w("CSLIB", "UIManager could not resolve view with tag @"+tag);
        } catch (NullPointerException ignored) {
            Log.w("CSLIB", "UIManager could not resolve view with tag @"+tag);
        }

        return null;
    }

    public void findWebView(ReactApplicationContext reactApplicationContext , int tag, WebViewCallback listener) {
        // Check if running on UI Thread
        if(uiThreadHelper.isOnUiThread()) {
            final View view = resolveView(reactApplicationContext, tag);
            if(view instanceof WebView) {
                listener.onWebViewFound((WebView) view);
            } else {
                // A null view fails both instanceof checks and ends at the "not a WebView"
                // warning.
                if(view instanceof ViewGroup) {
                    final ViewGroup vg = (ViewGroup) view;
                    final WebView webView = findChildWebView(vg);
                    if(webView != null) {
                        listener.onWebViewFound(webView);
                    } else {
                        Log.w("CSLIB", "Could not resolve WebView in children.");
                    }
                } else {
                    Log.w("CSLIB", "Resolved view is not a WebView.");
                }
            }
        } else {
            Log.w("CSLIB", "findWebView should be run from the UI Thread.");
        }
    }

    /**
     * Searches depth-first in child order, so a WebView nested inside child 0 wins over a WebView
     * that is child 1 itself. It is protected, so a subclass can override it.
     */
    protected WebView findChildWebView(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            final View child = vg.getChildAt(i);

            // This check must come before the ViewGroup check: WebView is itself a ViewGroup, and
            // testing in the other order would search its internal children instead of returning
            // it.
            if(child instanceof WebView) {
                return (WebView) child;
            }

            if(child instanceof ViewGroup) {
                final ViewGroup vChild = (ViewGroup) child;
                // Empty groups are skipped because recursing into them could only return null.
                if(vChild.getChildCount() > 0) {
                    final WebView nextLevel = findChildWebView(vChild);
                    if(nextLevel != null) {
                        return nextLevel;
                    }
                }
            }
        }
        return null;
    }

}
