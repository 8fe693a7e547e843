/*
 * Shows the texts the user has read, plus a switch that shows or hides that list and saves its
 * state in shared preferences. onCreate runs init, which reads the saved language and switch
 * codes, sets the localized labels, loads and sorts the read texts from AppFacade and binds them
 * to the RecyclerView. Only after that does trechosLidos attach the switch listener. The listener
 * writes 1 or 0 under codigoAtivarTrechosLidos and toggles the list's visibility, so the saved
 * value and what is shown stay in step.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.analytics.Tracker
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.adapter.TrechosLidosAdapter
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.model.TextoComparable
import com.lanbelio.trechoslivroespiritos.model.gui.CellTrechosLidosModel
import com.lanbelio.trechoslivroespiritos.util.Constantes

import kotlinx.android.synthetic.main.lista_trechos_lidos.*

import java.util.Collections

class ListaTrechosLidosActivity : AppCompatActivity() {

    var trechosLidosAdapter: TrechosLidosAdapter? = null
    var mLayoutManager: GridLayoutManager? = null
    var params: Bundle? = null
    internal var application: AnalyticsApplication? = null
    private var mTracker: Tracker? = null
    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    var codigoIdioma: Int? = null
    var listaTrechosLidos: MutableList<TextoComparable>? = null
    var numberColumns = 1

    var codigoAtivarTrechosLidos: Int = 0
    var appFacade: AppFacade? = AppFacade(this)

    /**
     * Builds a fresh cell list on every read, pairing each text's id with its cleaned title; it
     * dereferences listaTrechosLidos with !!, so carregaTrechosLidos must run first or this
     * throws.
     */
    val trechosLidosCells: List<CellTrechosLidosModel>
        get() {
            val cells = ArrayList<CellTrechosLidosModel>()
            for (t in listaTrechosLidos!!) {
                val model = CellTrechosLidosModel(t.id,
                        montaTexto(t))
                cells.add(model)
            }
            return cells
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.lista_trechos_lidos)
        init()
        trechosLidos()

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun init() {

        //Obtain the shared Tracker instance.
        application = getApplication() as AnalyticsApplication
        try {
            // If getting the tracker throws, the error is only printed and mTracker stays null.
            mTracker = application!!.defaultTracker
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        params = Bundle()

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        codigoIdioma = settings!!.getInt("codigoIdioma", -1)

        // The -1 default on a first run counts as off: any value other than 1 leaves the switch
        // unchecked and the list hidden.
        codigoAtivarTrechosLidos = settings!!.getInt("codigoAtivarTrechosLidos", -1)


        if (codigoAtivarTrechosLidos == 1) {
            // This runs before trechosLidos attaches its listener, so restoring the state does not
            // write the preference again.
            switch_trechos.isChecked = true
        } else {
            recycler_trechos_lidos.visibility = View.INVISIBLE
        }

        definirTextos()

        // Loading must come before configureRecyclerView, because the adapter is built from
        // trechosLidosCells, which needs the loaded list.
        carregaTrechosLidos()
        configureRecyclerView()

        // statusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Paint the status bar with the primary color
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }
    }

    fun trechosLidos() {

        switch_trechos.setOnCheckedChangeListener { compoundButton, b ->

            if (switch_trechos.isChecked) {

                editor!!.putInt("codigoAtivarTrechosLidos", 1)

                recycler_trechos_lidos.visibility = View.VISIBLE

            } else {

                editor!!.putInt("codigoAtivarTrechosLidos", 0)

                recycler_trechos_lidos.visibility = View.INVISIBLE
            }

            // commit writes synchronously, so the new value is stored before the handler returns.
            editor!!.commit()

        }

    }

    fun configureRecyclerView() {

        // With numberColumns at 1, the grid lays the items out in a single vertical column.
        mLayoutManager = GridLayoutManager(this, numberColumns)
        recycler_trechos_lidos.layoutManager = mLayoutManager

        recycler_trechos_lidos.setHasFixedSize(true)

        trechosLidosAdapter = TrechosLidosAdapter(trechosLidosCells)

        recycler_trechos_lidos.adapter = trechosLidosAdapter

    }

    fun montaTexto(t: TextoComparable): String {
        // The Kotlin literal yields the regex \\n, which matches a backslash followed by n rather
        // than a newline character, so a stored title containing Parte\nUm as those literal
        // characters becomes ParteUm.
        return t.titulo!!.replace("\\\\n".toRegex(), "")

    }

    fun carregaTrechosLidos() {

        listaTrechosLidos = appFacade!!.retornaTextosComparableLidos().toMutableList()
        // Sorting uses TextoComparable's own compareTo ordering; an empty result just gives an
        // empty list.
        Collections.sort(listaTrechosLidos)
    }

    fun definirTextos() {

        // Reads the code from settings rather than from the codigoIdioma field. Codes 1, 2, 3 and
        // 4 pick Portuguese, English, Spanish and French texts; any other value, including the -1
        // default, keeps the layout's own texts.
        when (settings!!.getInt("codigoIdioma", -1)) {

            1 -> {

                title = "Trechos do Livro dos espíritos"

                txtTrechosLidos.text = "Trechos lidos"

                txtAtivar.setText(R.string.ativar_desativar_trechos)

                txtAviso.setText(R.string.aviso_trechos_lidos)

            }

            3 -> {

                title = resources.getText(R.string.app_name_es)

                txtTrechosLidos.text = "Leer extractos"

                txtAtivar.setText(R.string.ativar_desativar_trechos_es)

                txtAviso.setText(R.string.aviso_trechos_lidos_es)
            }

            2 -> {

                title = resources.getText(R.string.app_name_en)

                txtTrechosLidos.text = "Texts read"

                txtAtivar.setText(R.string.ativar_desativar_trechos_en)

                txtAviso.setText(R.string.aviso_trechos_lidos_en)

            }

            4 -> {

                title = resources.getText(R.string.app_name_fr)

                txtTrechosLidos.text = "Textes de lecture"

                txtAtivar.setText(R.string.ativar_desativar_trechos_fr)

                txtAviso.setText(R.string.aviso_trechos_lidos_fr)

            }
        }
    }
}
