/*
 * Shows a bundled HTML page in a WebView under a fixed toolbar title. onCreateView binds views
 * into lateinit fields, clears cache and history, enables JavaScript, then loads the asset;
 * onResume asks the host activity to rebuild its options menu.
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

class AboutFragment : Fragment() {
    lateinit var webview: WebView
    lateinit var view1 : View
    lateinit var toolbar_title : TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        view1 = inflater.inflate(R.layout.fragment_about, container, false)

        webview = view1.findViewById(R.id.webview)
        toolbar_title = view1.findViewById<TextView>(R.id.toolbar_title)
        webview.clearCache(true)
        webview.clearHistory()
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true

         webview.loadUrl("file:///android_asset/about.html");
        toolbar_title.text="About us"
        return view1
    }

    override fun onResume() {
        super.onResume()
        // The !! throws if the fragment has no host activity at this point.
        activity!!.invalidateOptionsMenu()
    }
}
