/*
 * Shows an HTML text passed in the launching intent's "msg" extra inside a WebView, with two
 * buttons that shrink or enlarge its text zoom in steps of 15 and save the result in shared
 * preferences. onCreate runs init first, which reads the language and zoom settings, sets the
 * title, loads the page and applies the theme colors. Only then are the two zoom buttons wired,
 * and their listeners share the fontZoom field and the editor opened in init. The saved "fontZoom"
 * value is read back the next time the screen opens with extras, so zoom changes carry over
 * between visits.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.analytics.Tracker
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.util.Constantes

import kotlin.text.Charsets

class ConclusaoActivity : AppCompatActivity() {

    internal var application: AnalyticsApplication? = null
    private var mTracker: Tracker? = null
    var codigoIdioma: Int = 0
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Text zoom as a percentage, read from the "fontZoom" preference only when the intent has
     * extras; -1 means none was saved, and the zoom handlers then start from the WebView's own
     * value.
     */
    var fontZoom: Int = 0
    var codigoAtivarTrechosLidos = 0
    /**
     * Built with this activity as its argument when the object is created, before onCreate runs;
     * changeColor takes the theme from it.
     */
    var appFacade: AppFacade? = AppFacade(this)
    var params: Bundle? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.conclusao)
        // init must run before the listeners are set up, because the click handlers use editor and
        // fontZoom, which init assigns.
        init()

        reduzTamanhoTexto()
        aumentaTamanhoTexto()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Order matters here: definirTextos sets title before changeColor copies that title into the
     * colored action bar text. If extras exist but "msg" is missing, the !! throws and onCreate
     * stops.
     */
    fun init() {
        application = getApplication() as AnalyticsApplication
        try {
            mTracker = application!!.defaultTracker
        } catch (e: Exception) {
            e.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()
        val webView = findViewById<WebView>(R.id.webViewConclusao)
        webView.settings.defaultTextEncodingName = "utf-8"

        val intent = intent

        // Both default to -1 when unset; with -1, definirTextos matches no branch and leaves the
        // title as it is.
        codigoIdioma = settings!!.getInt("codigoIdioma", -1)
        codigoAtivarTrechosLidos = settings!!.getInt("codigoAtivarTrechosLidos", -1)
        definirTextos()

        if (intent != null) {
            params = intent.extras

            if (params != null) {

                val msg = params!!.getString("msg")!!

                // The HTML is handed to the WebView as base64 so the UTF-8 text stays intact
                val encodeByte = Base64.encodeToString(msg.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                findViewById<WebView>(R.id.webViewConclusao).loadData(encodeByte, "text/html; charset=utf-8", "base64")

                // With -1 the WebView keeps its own default zoom.
                fontZoom = settings!!.getInt("fontZoom", -1)
                if (fontZoom != -1) {
                    findViewById<WebView>(R.id.webViewConclusao).settings.textZoom = fontZoom
                }
            }
        }
        try {
            // changeColor runs only above KitKat, and any exception it throws is logged and
            // dropped so the screen still opens.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                changeColor()
            }
        } catch (e: Exception) {
            Log.i("erro", "normal")
        }
    }

    /**
     * Applies the theme chosen by appFacade.setTemaEnum: temaBackground colors the status bar, the
     * action bar and the bottom bar, while textoTemaBackground tints the back arrow, both zoom
     * icons and the overflow button.
     */
    fun changeColor() {
        appFacade!!.setTemaEnum()
        val temaBackground = appFacade!!.temaEnum!!.temaBackground
        // statusBarColor is only available from Lollipop on, hence the extra check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, temaBackground)
        }

        val actionBar = supportActionBar!!
        actionBar.setBackgroundDrawable(ColorDrawable(resources.getColor(temaBackground)))
        // Wraps the current title in an HTML font tag with the theme's textColor, so definirTextos
        // has to set the title before this runs.
        actionBar.title = Html.fromHtml("<font color='" + appFacade!!.temaEnum!!.textColor + "'>" + title + "</font>")

        val upArrow = ContextCompat.getDrawable(this@ConclusaoActivity, R.drawable.abc_ic_ab_back_material)!!
        upArrow.setColorFilter(ContextCompat.getColor(this@ConclusaoActivity, appFacade!!.temaEnum!!.textoTemaBackground), PorterDuff.Mode.SRC_ATOP)
        actionBar.setHomeAsUpIndicator(upArrow)

        findViewById<RelativeLayout>(R.id.rl_bottom).setBackgroundColor(resources.getColor(appFacade!!.temaEnum!!.temaBackground))
        findViewById<ImageView>(R.id.imageAumenta).setColorFilter(resources.getColor(appFacade!!.temaEnum!!.textoTemaBackground))
        findViewById<ImageView>(R.id.imageReduz).setColorFilter(resources.getColor(appFacade!!.temaEnum!!.textoTemaBackground))

        appFacade!!.setOverflowButtonColor(this, appFacade!!.temaEnum!!.textoTemaBackground)
    }

    fun reduzTamanhoTexto() {
        findViewById<View>(R.id.imageReduz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With no saved zoom, the first tap starts from the WebView's current value
                // instead of -1.
                if (fontZoom == -1) {
                    fontZoom = findViewById<WebView>(R.id.webViewConclusao).settings.textZoom
                }
                // A step that would take the zoom to zero or below is skipped, so starting from
                // 100 the smallest size is 10.
                if (fontZoom > 15) {
                    fontZoom -= 15
                }
                findViewById<WebView>(R.id.webViewConclusao).settings.textZoom = fontZoom

                editor!!.putInt("fontZoom", fontZoom)
                // commit writes the value synchronously, and init restores it on the next visit.
                editor!!.commit()
            }
        })
    }

    fun aumentaTamanhoTexto() {
        findViewById<View>(R.id.imageAumenta).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (fontZoom == -1) {
                    fontZoom = findViewById<WebView>(R.id.webViewConclusao).settings.textZoom
                }
                // There is no upper limit: each tap adds 15, so 100 becomes 115 and then 130.
                fontZoom += 15
                findViewById<WebView>(R.id.webViewConclusao).settings.textZoom = fontZoom

                editor!!.putInt("fontZoom", fontZoom)
                editor!!.commit()
            }
        })
    }

    /**
     * Code 1 uses a literal Portuguese title and codes 2 to 4 take it from string resources; any
     * other code leaves the title unchanged.
     */
    fun definirTextos() {
        when (codigoIdioma) {
            1 -> title = "Trechos do Livro dos espíritos"
            2 -> title = resources.getText(R.string.app_name_en)
            3 -> title = resources.getText(R.string.app_name_es)
            4 -> title = resources.getText(R.string.app_name_fr)
        }
    }
}
