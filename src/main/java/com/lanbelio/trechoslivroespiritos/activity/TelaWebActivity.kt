/*
 * Base for screens that show an HTML string in a WebView. After the base setup, init finds the
 * WebView by the id given to the constructor and loads the msg extra as base64 data. It then
 * applies the saved text zoom, wires the two zoom buttons and recolors the bars from the current
 * theme. The zoom percentage is held both in fontZoom and in the fontZoom preference, and
 * mudarZoom keeps the two in step. params keeps the intent extras for subclasses.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import com.lanbelio.trechoslivroespiritos.R

/**
 * Pagina HTML do extra "msg" num WebView, com a barra de zoom ("fontZoom") e as cores do tema.
 */
abstract class TelaWebActivity(layout: Int, private val idWebView: Int) : BaseActivity(layout) {
    var params: Bundle? = null
    /**
     * -1 means no saved zoom; the WebView keeps its own default until the first button press.
     */
    var fontZoom: Int = 0
    lateinit var webView: WebView

    override fun init() {
        super.init()
        // Each subclass layout must contain a WebView with this id, plus imageReduz, imageAumenta
        // and rl_bottom.
        webView = findViewById<WebView>(idWebView)!!
        webView.settings.defaultTextEncodingName = "utf-8"
        params = intent?.extras
        if (params != null) {
            // When extras exist, msg must be among them.
            val str = params!!.getString("msg")!!
            // Passing base64 means characters such as # or % in the HTML need no URL escaping in
            // loadData.
            val data = Base64.encodeToString(str.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            webView.loadData(data, "text/html; charset=utf-8", "base64")
            fontZoom = settings!!.getInt("fontZoom", -1)
            if (fontZoom != -1) {
                webView.settings.textZoom = fontZoom
            }
        }
        // Each press moves the zoom by 15 percentage points.
        findViewById<View>(R.id.imageReduz)!!.setOnClickListener { mudarZoom(-15) }
        findViewById<View>(R.id.imageAumenta)!!.setOnClickListener { mudarZoom(15) }
        // If theming throws, the error is only logged and the page stays shown.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                changeColor()
            }
        } catch (e: Exception) {
            Log.i("erro", "normal")
        }
    }

    /**
     * Traced: with nothing saved, the first press reads the WebView's current zoom, for example
     * 100, and reduce gives 85. A step that would end at 0 or below is skipped, so from 10 a
     * reduce stays at 10. The value is saved after every press.
     */
    fun mudarZoom(passo: Int) {
        if (fontZoom == -1) {
            fontZoom = webView.settings.textZoom
        }
        if (fontZoom + passo > 0) {
            fontZoom += passo
        }
        webView.settings.textZoom = fontZoom
        editor!!.putInt("fontZoom", fontZoom)
        editor!!.commit()
    }

    /**
     * Asks the facade to refresh temaEnum, then paints the status bar, action bar, bottom bar and
     * overflow button with the theme's bar color. It tints the up arrow and zoom icons with the
     * icon color, and wraps the title in a font tag using textColor.
     */
    fun changeColor() {
        appFacade!!.setTemaEnum()
        val tema = appFacade!!.temaEnum!!
        val corBarra = ContextCompat.getColor(this, tema.temaBackground)
        val corIcone = ContextCompat.getColor(this, tema.textoTemaBackground)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = corBarra
        }
        val actionBar = supportActionBar!!
        actionBar.setBackgroundDrawable(ColorDrawable(corBarra))
        actionBar.title = HtmlCompat.fromHtml("<font color='" + tema.textColor + "'>" + title + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)
        // mutate gives this screen its own copy, so tinting does not alter the drawable shared by
        // other screens.
        val upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)!!.mutate()
        DrawableCompat.setTint(upArrow, corIcone)
        actionBar.setHomeAsUpIndicator(upArrow)
        findViewById<View>(R.id.rl_bottom)!!.setBackgroundColor(corBarra)
        findViewById<ImageView>(R.id.imageAumenta)!!.setColorFilter(corIcone)
        findViewById<ImageView>(R.id.imageReduz)!!.setColorFilter(corIcone)
        appFacade!!.setOverflowButtonColor(this, tema.textoTemaBackground)
    }
}
