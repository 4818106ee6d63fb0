/*
 * Shows the privacy policy page in a WebView under its own title.
 */
package com.zenrevio.lac.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenrevio.lac.R

class PrivacyFragment : Fragment() {
    lateinit var webview : WebView
    lateinit var view1 : View
    lateinit var toolbar_title : TextView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the fragment_about layout, which supplies both the WebView and a toolbar_title of
        // its own.
        view1 = inflater.inflate(R.layout.fragment_about, container, false)
        webview=view1.findViewById(R.id.webview)
        toolbar_title=view1.findViewById(R.id.toolbar_title)
        // Cache and history are cleared before loading so the page is fetched again each time the
        // screen opens.
        webview.clearCache(true)
        webview.clearHistory()

        // JavaScript is enabled so the page's scripts run, and they may open windows without a
        // user gesture.
        webview.getSettings().setJavaScriptEnabled(true)
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.loadUrl("https://appmaker.example/privacy_policy.html")
        toolbar_title.setText("Privacy Policy")
        return view1
    }

    override fun onResume() {
        super.onResume()
        activity!!.invalidateOptionsMenu()
    }
}
