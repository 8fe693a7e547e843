/*
 * Shows the HTML text passed in the "msg" intent extra inside a WebView. Two buttons shrink or
 * grow its text zoom, and each change is saved under "fontZoom" in shared preferences. init reads
 * the language and the saved zoom, sets the title, loads the text, and recolors the bars and icons
 * from the theme that AppFacade holds. onCreate then attaches the two zoom click listeners.
 * fontZoom is state shared by init and both listeners.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.analytics.Tracker
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.util.Constantes
import kotlinx.android.synthetic.main.introducao.*

class IntroducaoActivity : AppCompatActivity() {
    private var mTracker: Tracker? = null
    internal var application: AnalyticsApplication? = null
    var settings: SharedPreferences? = null
    // Built with this as soon as the activity object is created, before onCreate runs.
    var appFacade: AppFacade? = AppFacade(this)
    var codigoIdioma: Int = 0
    var codigoAtivarTrechosLidos: Int = 0
    var editor: SharedPreferences.Editor? = null
    var params: Bundle? = null
    // Text zoom in percent. -1 means no saved value, which makes the listeners start from the
    // WebView's current zoom.
    var fontZoom: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.introducao)
        init()
        // These two calls only attach click listeners; the saved zoom itself is applied in init.
        reduzTamanhoTexto()
        aumentaTamanhoTexto()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun init() {
        application = getApplication() as AnalyticsApplication
        try {
            mTracker = application!!.defaultTracker

        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.settings = Constantes.getSettings(this)
        this.editor = this.settings!!.edit()
        webViewIntroducao.settings.defaultTextEncodingName = "utf-8"
        val i = intent
        codigoIdioma = settings!!.getInt("codigoIdioma", -1)
        codigoAtivarTrechosLidos = settings!!.getInt("codigoAtivarTrechosLidos", -1)
        // Runs before changeColor, because changeColor wraps getTitle() in a font tag, so the
        // title must already be set.
        definirTextos()

        if (i != null) {
            val extras = i.extras
            params = extras
            if (extras != null) {
                // The !! throws if extras exist but have no "msg" string.
                val str = extras.getString("msg")!!

                // Base64 together with the utf-8 charset in the MIME type makes loadData decode
                // the string as raw UTF-8 bytes. Accented text and characters such as '%' or '#'
                // are then not read as URL escapes.
                val data = Base64.encodeToString(str.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                webViewIntroducao.loadData(data, "text/html; charset=utf-8", "base64")

                // The saved zoom is applied only when the intent carried extras. A value of -1
                // keeps the WebView default.
                fontZoom = settings!!.getInt("fontZoom", -1)

                if (fontZoom != -1) {
                    webViewIntroducao.settings.textZoom = fontZoom
                }
            }
        }

        // Theme colors are applied only above KitKat. Any exception is logged under the tag
        // "erro", and the colors set before the failure stay in place.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                changeColor()
            }

        } catch (e: Exception) {
            Log.i("erro", "normal")
        }

    }

    fun changeColor() {
        // Must run first: it fills temaEnum, which every line below dereferences with !!.
        appFacade!!.setTemaEnum()

        val resourceBack = appFacade!!.temaEnum!!.temaBackground

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, resourceBack)
        }

        val actionBar = supportActionBar
        // Backgrounds use temaBackground, the title uses textColor inside an HTML font tag, and
        // icons and the arrow use textoTemaBackground.
        actionBar!!.setBackgroundDrawable(ColorDrawable(resources.getColor(resourceBack)))
        actionBar.title = Html.fromHtml("<font color='" + appFacade!!.temaEnum!!.textColor + "'>" + getTitle()
                + "</font>")
        val upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
        // SRC_ATOP keeps the arrow's shape and swaps its color for the theme color.
        upArrow!!.setColorFilter(ContextCompat.getColor(this, appFacade!!.temaEnum!!.textoTemaBackground), PorterDuff.Mode.SRC_ATOP)
        actionBar.setHomeAsUpIndicator(upArrow)

        val rl_bottom = findViewById<RelativeLayout>(R.id.rl_bottom)
        rl_bottom.setBackgroundColor(resources.getColor(appFacade!!.temaEnum!!.temaBackground))

        findViewById<ImageView>(R.id.imageAumenta).setColorFilter(resources.getColor(appFacade!!.temaEnum!!.textoTemaBackground))
        findViewById<ImageView>(R.id.imageReduz).setColorFilter(resources.getColor(appFacade!!.temaEnum!!.textoTemaBackground))
        appFacade!!.setOverflowButtonColor(this, appFacade!!.temaEnum!!.textoTemaBackground)
    }

    fun reduzTamanhoTexto() {
        val imageReduz = findViewById<ImageView>(R.id.imageReduz)
        imageReduz.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With no saved zoom, the first click starts from the WebView's current zoom, for
                // example 100.
                if (fontZoom == -1) {
                    fontZoom = webViewIntroducao.settings.textZoom
                }
                // Each click lowers the zoom by 15 percentage points, for example 100 to 85, while
                // the result stays above zero.
                if (fontZoom > 15) {
                    fontZoom = fontZoom - 15
                }
                webViewIntroducao.settings.textZoom = fontZoom
                editor!!.putInt("fontZoom", fontZoom)
                // commit writes right away, so the next time this screen opens, init reads the new
                // value.
                editor!!.commit()

            }
        })
    }

    fun aumentaTamanhoTexto() {
        val imageAumenta = findViewById<ImageView>(R.id.imageAumenta)
        imageAumenta.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Same starting rule as in reduzTamanhoTexto: -1 takes the WebView's current zoom.
                if (fontZoom == -1) {
                    fontZoom = webViewIntroducao.settings.textZoom
                }
                // There is no upper bound; repeated clicks go 100, 115, 130 and so on.
                fontZoom = fontZoom + 15
                webViewIntroducao.settings.textZoom = fontZoom

                editor!!.putInt("fontZoom", fontZoom)
                editor!!.commit()
            }
        })
    }

    // Only the title changes here. Codes outside 1..4, including the default -1, leave it
    // unchanged.
    fun definirTextos() {
        when (codigoIdioma) {
            1 -> title = "Trechos do Livro dos espíritos"

            2 -> setTitle(resources.getText(R.string.app_name_en))

            3 -> setTitle(resources.getText(R.string.app_name_es))

            4 -> setTitle(resources.getText(R.string.app_name_fr))

        }
    }
}
