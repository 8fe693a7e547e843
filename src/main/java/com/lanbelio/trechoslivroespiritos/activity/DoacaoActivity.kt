/*
 * Shows a donation screen whose title and texts follow the language code saved in shared
 * preferences. init fetches the analytics tracker, opens the settings, fills the texts through
 * definirTextos, and on Lollipop and later colors the status bar with colorPrimary. Each time the
 * screen is created, one of two site texts is picked at random for the chosen language.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.analytics.Tracker
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.util.Constantes

import java.util.Random

class DoacaoActivity : AppCompatActivity() {

    private var mTracker: Tracker? = null
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    /**
     * Assigned by definirTextos from getResources() and read with !! afterward, so it can only be
     * used once definirTextos has run.
     */
    internal var resources: Resources? = null
    internal var application: AnalyticsApplication? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doacao)
        init()
    }

    fun init() {
        application = getApplication() as AnalyticsApplication
        // A failure to get the tracker is printed and ignored so the screen still opens.
        try {
            mTracker = application!!.defaultTracker
        } catch (e: Exception) {
            e.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()
        // definirTextos reads from settings, so it must come after settings is assigned.
        definirTextos()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * codigoIdioma is -1 when unset; that matches no branch, so the title and both texts keep the
     * values from the layout.
     */
    fun definirTextos() {
        resources = getResources()
        val codigoIdioma = settings!!.getInt("codigoIdioma", -1)
        val random = Random()
        // nextInt(2) returns 0 or 1, so numero is 1 or 2, each about half the time; 1 selects the
        // doacao_site string and 2 the doacao_site_2 variant.
        val numero = random.nextInt(2) + 1

        when (codigoIdioma) {
            // The Portuguese case sets only the title and txtInfoSobre2; txtInfoSobre keeps the
            // text from the layout.
            1 -> {
                title = "Trechos do Livro dos Espíritos"
                if (numero == 1) {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site)
                } else {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_2)
                }
            }
            // The other languages also replace txtInfoSobre with the translated donation text.
            2 -> {
                title = resources!!.getText(R.string.app_name_en)
                findViewById<TextView>(R.id.txtInfoSobre).text = resources!!.getText(R.string.doacao_en)
                if (numero == 1) {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_en)
                } else {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_2_en)
                }
            }
            3 -> {
                title = resources!!.getText(R.string.app_name_es)
                findViewById<TextView>(R.id.txtInfoSobre).text = resources!!.getText(R.string.doacao_es)
                if (numero == 1) {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_es)
                } else {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_2_es)
                }
            }
            4 -> {
                title = resources!!.getText(R.string.app_name_fr)
                findViewById<TextView>(R.id.txtInfoSobre).text = resources!!.getText(R.string.doacao_fr)
                if (numero == 1) {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_fr)
                } else {
                    findViewById<TextView>(R.id.txtInfoSobre2).text = resources!!.getText(R.string.doacao_site_2_fr)
                }
            }
        }
    }
}
