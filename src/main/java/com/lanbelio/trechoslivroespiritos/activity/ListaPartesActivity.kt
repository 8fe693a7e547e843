/*
 * Shows the four parts of the book as a single-column list in the language stored in the shared
 * settings. init keeps a reference to the layout's RecyclerView and reads codigoIdioma once. It
 * then sets the title and builds the adapter from parteCells, which picks the language's
 * ParteModel constants. The language code has to be read before configureRecyclerView runs,
 * because parteCells depends on it.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.analytics.Tracker
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.adapter.PartesAdapter
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.model.ParteModel
import com.lanbelio.trechoslivroespiritos.util.Constantes
import kotlinx.android.synthetic.main.lista_partes.*

class ListaPartesActivity : AppCompatActivity() {
    var editor: SharedPreferences.Editor? = null
    var settings: SharedPreferences? = null
    internal var codigoIdioma: Int = 0
    var partesAdapter: PartesAdapter? = null
    var mLayoutManager: GridLayoutManager? = null
    private var mTracker: Tracker? = null
    internal var application: AnalyticsApplication? = null
    internal var recyclerPartes: RecyclerView? = null

    // Returns parts one to four, in order, using the constants for the current codigoIdioma. For
    // example, code 2 gives PARTE1_EN through PARTE4_EN. A code outside 1 to 4, such as the
    // default -1, leaves every variable null, so the first !! throws a NullPointerException.
    val parteCells: List<ParteModel>
        get() {

            val list = ArrayList<ParteModel>()

            var parte1: ParteModel? = null
            var parte2: ParteModel? = null
            var parte3: ParteModel? = null
            var parte4: ParteModel? = null

            when (codigoIdioma) {
                1 -> {
                    parte1 = ParteModel.PARTE1
                    parte2 = ParteModel.PARTE2
                    parte3 = ParteModel.PARTE3
                    parte4 = ParteModel.PARTE4
                }
                2 -> {
                    parte1 = ParteModel.PARTE1_EN
                    parte2 = ParteModel.PARTE2_EN
                    parte3 = ParteModel.PARTE3_EN
                    parte4 = ParteModel.PARTE4_EN
                }
                3 -> {
                    parte1 = ParteModel.PARTE1_ES
                    parte2 = ParteModel.PARTE2_ES
                    parte3 = ParteModel.PARTE3_ES
                    parte4 = ParteModel.PARTE4_ES
                }
                4 -> {
                    parte1 = ParteModel.PARTE1_FR
                    parte2 = ParteModel.PARTE2_FR
                    parte3 = ParteModel.PARTE3_FR
                    parte4 = ParteModel.PARTE4_FR
                }
            }



            list.add(parte1!!)
            list.add(parte2!!)
            list.add(parte3!!)
            list.add(parte4!!)

            return list
        }


    var lista = arrayOfNulls<Button>(27)
    var numberColumns = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.lista_partes)

        this.init()
    }

    // Makes the toolbar's up arrow act like the back button, returning to the previous screen.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun init() {
        // Keeps a reference to the layout's RecyclerView; configureRecyclerView relies on it being
        // set first.
        recyclerPartes = recycler_partes

        application = getApplication() as AnalyticsApplication
        // If the tracker cannot be obtained, the error is only printed and mTracker stays null.
        try {
            mTracker = application!!.defaultTracker
        } catch (e: Exception) {
            e.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        // The code is read once here, so a language change made later is not picked up until this
        // screen is created again.
        codigoIdioma = settings!!.getInt("codigoIdioma", -1)

        definirTextos()
        configureRecyclerView()

        // Setting the status bar colour needs API 21 or higher, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }

    }

    fun configureRecyclerView() {
        mLayoutManager = GridLayoutManager(this, numberColumns)
        recyclerPartes!!.layoutManager = mLayoutManager
        recyclerPartes!!.setHasFixedSize(true)
        // The part list is built once, when the adapter is created, from the language code read in
        // init.
        partesAdapter = PartesAdapter(parteCells)
        recyclerPartes!!.adapter = partesAdapter
    }

    // Only the title depends on the language here. Codes outside 1 to 4 leave the title as it is.
    fun definirTextos() {
        when (codigoIdioma) {
            1 -> title = "Trechos do Livro dos espíritos"
            2 -> title = resources.getText(R.string.app_name_en)
            3 -> title = resources.getText(R.string.app_name_es)
            4 -> title = resources.getText(R.string.app_name_fr)
        }

    }
}
