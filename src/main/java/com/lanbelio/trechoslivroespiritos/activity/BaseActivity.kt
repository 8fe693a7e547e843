/*
 * Common base for the screens. onCreate inflates the layout passed to the constructor and then
 * calls init. init creates the facade and the preferences editor, reads the saved language code
 * and calls definirTextos. Subclasses override init and definirTextos, calling super first. They
 * use txt or idIdioma to pick one of four string resources by that code.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.util.Constantes

/**
 * Base das telas novas: layout, preferencias, idioma, titulo e cor da barra de status.
 */
abstract class BaseActivity(private val layout: Int) : AppCompatActivity() {
    /**
     * Null until init runs; subclasses dereference it with !! only after super.init.
     */
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    var appFacade: AppFacade? = null
    /**
     * 1 Portuguese, 2 English, 3 Spanish, 4 French; -1 when nothing is saved.
     */
    var codigoIdioma: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        init()
    }

    /**
     * The action bar's up arrow behaves like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    open fun init() {
        appFacade = AppFacade(this)
        settings = Constantes.getSettings(this)
        editor = settings!!.edit()
        codigoIdioma = settings!!.getInt("codigoIdioma", -1)
        definirTextos()
        // Setting statusBarColor needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }
    }

    open fun definirTextos() {
        // Any other code, including -1, leaves the title as it was.
        when (codigoIdioma) {
            1 -> title = "Trechos do Livro dos espíritos"
            2 -> title = resources.getText(R.string.app_name_en)
            3 -> title = resources.getText(R.string.app_name_es)
            4 -> title = resources.getText(R.string.app_name_fr)
        }
    }

    /** O recurso do idioma atual entre os quatro (pt, en, es, fr). */
    fun idIdioma(pt: Int, en: Int, es: Int, fr: Int) = when (codigoIdioma) {
        // For example, code 3 returns the es id, while 1, -1 or any unknown number fall through to
        // pt.
        2 -> en
        3 -> es
        4 -> fr
        else -> pt
    }

    /**
     * Resolves the chosen resource id to its text for the current language.
     */
    fun txt(pt: Int, en: Int, es: Int, fr: Int): String = getString(idIdioma(pt, en, es, fr))
}
