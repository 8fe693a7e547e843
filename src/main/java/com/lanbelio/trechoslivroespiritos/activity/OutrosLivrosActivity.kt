package com.lanbelio.trechoslivroespiritos.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.analytics.Tracker
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.util.Constantes

import kotlinx.android.synthetic.main.outroslivros.*

class OutrosLivrosActivity : AppCompatActivity() {

    internal var application: AnalyticsApplication? = null
    private var mTracker: Tracker? = null
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.outroslivros)

        init()
        // The buttons exist as soon as setContentView inflates the layout, so the order of these
        // listener calls among themselves does not matter.
        abrirPlay()
        abrirPlay2()
        abrirPlay3()
        abrirPlay4()
        abrirPlay5()

    }

    fun init() {

        application = getApplication() as AnalyticsApplication
        try {
            // A failure here is only printed; mTracker then stays null.
            mTracker = application!!.defaultTracker
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        definirTextos()

        // statusBarColor is available only from API 21, so older devices keep the theme's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Paint the status bar with the primary color
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like the back button, and returning true marks the event as
        // handled.
        onBackPressed()
        return true
    }

    fun abrirPlay() {

        btnTrechosEvangelho.setOnClickListener {

            val intent = Intent(Intent.ACTION_VIEW)
            // The market scheme needs a store app to handle it; with none installed, startActivity
            // throws ActivityNotFoundException, which is caught so the screen stays open.
            intent.data = Uri.parse("market://details?id=br.com.evangelhoespiritismo")
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }

        }
    }

    fun abrirPlay2() {

        // abrirPlay2 through abrirPlay5 repeat the pattern of abrirPlay with a different package
        // id in the link. Their buttons are hidden for language codes 2, 3 and 4, so these
        // listeners can fire only under any other code.
        btnTrechosCeuInferno.setOnClickListener {

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=com.lanbelio.trechosceuinferno")
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }

        }
    }

    fun abrirPlay3() {

        btnLivroMediuns.setOnClickListener {

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=com.lanbelio.tlm")
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }

        }
    }

    fun abrirPlay4() {

        btnAGenese.setOnClickListener {

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=com.lanbelio.tag")
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }

        }
    }

    fun abrirPlay5() {

        btnOqueEspiritismo.setOnClickListener {

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=com.lanbelio.toqe")
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }

        }
    }

    fun definirTextos() {

        // Code 1 keeps all five buttons and only sets the title and description. Codes 2, 3 and 4
        // also relabel the first button and set the other four to GONE, which removes them from
        // the layout instead of leaving blank space. Any other value, including the -1 default,
        // leaves the layout as inflated.
        when (settings!!.getInt("codigoIdioma", -1)) {

            1 -> {

                title = "Trechos do Livro dos Espíritos"

                txtInfoSobre.text = resources.getText(R.string.livro_evangelho)

            }

            3 -> {

                title = resources.getText(R.string.app_name_es)

                txtInfoSobre.text = resources.getText(R.string.livro_evangelho_es)

                // Only btnTrechosEvangelho gets a translated label, because it is the one button
                // left visible.
                btnTrechosEvangelho.text = resources.getText(R.string.trechos_livro_evangelho_es)

                btnTrechosCeuInferno.visibility = View.GONE

                btnLivroMediuns.visibility = View.GONE

                btnAGenese.visibility = View.GONE

                btnOqueEspiritismo.visibility = View.GONE
            }

            2 -> {

                title = resources.getText(R.string.app_name_en)

                txtInfoSobre.text = resources.getText(R.string.sobre_en)

                btnTrechosEvangelho.text = resources.getText(R.string.trechos_livro_evangelho_en)

                btnTrechosCeuInferno.visibility = View.GONE

                btnLivroMediuns.visibility = View.GONE

                btnAGenese.visibility = View.GONE

                btnOqueEspiritismo.visibility = View.GONE

            }

            4 -> {

                title = resources.getText(R.string.app_name_fr)

                txtInfoSobre.text = resources.getText(R.string.sobre_fr)

                btnTrechosEvangelho.text = resources.getText(R.string.trechos_livro_evangelho_fr)

                btnTrechosCeuInferno.visibility = View.GONE

                btnLivroMediuns.visibility = View.GONE

                btnAGenese.visibility = View.GONE

                btnOqueEspiritismo.visibility = View.GONE

            }
        }
    }
}
