/*
 * Shows the list of language names as a single-column grid, worded in the language saved under the
 * "codigoIdioma" preference. onCreate inflates the layout and calls init, which reads that
 * preference, then definirTextos, then configureRecyclerView. definirTextos sets the title and the
 * prompt and picks one of the four name arrays. configureRecyclerView turns each name into a
 * numbered CellIdiomaModel and hands the list to IdiomasAdapter.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.analytics.Tracker
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.adapter.IdiomasAdapter
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.model.gui.CellIdiomaModel
import com.lanbelio.trechoslivroespiritos.util.Constantes
import kotlinx.android.synthetic.main.idiomas.*

class IdiomasActivity : AppCompatActivity() {
    private var mTracker: Tracker? = null
    internal var application: AnalyticsApplication? = null
    var settings: SharedPreferences? = null
    var codigoIdioma: Int = 0
    var editor: SharedPreferences.Editor? = null
    var opcoesIdioma: Array<String>? = null
    var idiomasAdapter: IdiomasAdapter? = null
    var mLayoutManager: GridLayoutManager? = null
    var numberColumns = 1

    // A new list is built on every read, numbering cells from 1 in array order. For example, code
    // 2 gives (1, "Portuguese(Brazil)") through (4, "French(France)").
    val idiomaCells: List<CellIdiomaModel>
        get() {
            val cells = ArrayList<CellIdiomaModel>()
            var counter = 1

            // Throws if codigoIdioma matched none of 1..4 in definirTextos, because opcoesIdioma
            // then stays null; a missing "codigoIdioma" preference (default -1) leads here.
            for (option in opcoesIdioma!!) {
                cells.add(CellIdiomaModel(counter++, option))
            }

            return cells
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.idiomas)
        init()
    }

    // Makes the action bar's up arrow act like the back button.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun init() {
        application = getApplication() as AnalyticsApplication
        // A failure to get the tracker is only printed, so init still goes on to load settings and
        // build the list.
        try {
            mTracker = application!!.defaultTracker

        } catch (e: Exception) {
            e.printStackTrace()
        }

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()
        // A default of -1 matches no branch in definirTextos.
        codigoIdioma = settings!!.getInt("codigoIdioma", -1)
        definirTextos()
        // Must run after definirTextos, because idiomaCells reads the opcoesIdioma it sets.
        configureRecyclerView()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }
    }

    fun configureRecyclerView() {

        // numberColumns is 1, so the grid lays the names out in one column.
        mLayoutManager = GridLayoutManager(this, numberColumns)

        recycler_idiomas.layoutManager = mLayoutManager
        recycler_idiomas.setHasFixedSize(true)

        // The adapter gets the list built at this moment. Changing opcoesIdioma later has no
        // effect unless configureRecyclerView runs again.
        idiomasAdapter = IdiomasAdapter(idiomaCells)

        recycler_idiomas.adapter = idiomasAdapter
    }

    fun definirTextos() {
        // Any value outside 1..4 leaves the title, prompt text and opcoesIdioma unset.
        when (codigoIdioma) {
            // Code 1 uses a literal title, while codes 2 to 4 read string resources.
            1 -> {
                title = "Trechos do Livro dos espíritos"
                txtEscolherIdioma.text = resources.getText(R.string.escolha_opcao)
                opcoesIdioma = opcoes
            }

            2 -> {
                setTitle(resources.getText(R.string.app_name_en))
                txtEscolherIdioma.text = resources.getText(R.string.escolha_opcao_en)
                opcoesIdioma = opcoes_en
            }

            3 -> {
                setTitle(resources.getText(R.string.app_name_es))
                txtEscolherIdioma.text = resources.getText(R.string.escolha_opcao_es)
                opcoesIdioma = opcoes_es
            }

            4 -> {
                setTitle(resources.getText(R.string.app_name_fr))
                txtEscolherIdioma.text = resources.getText(R.string.escolha_opcao_fr)
                opcoesIdioma = opcoes_fr
            }
        }

    }

    // All four arrays keep the order Portuguese, English, Spanish, French. A cell's counter
    // therefore names the same language whatever the display language; for example, counter 3 is
    // Spanish in every array.
    companion object {

        val opcoes = arrayOf("Português(Brasil)", "Inglês(U.S.A.)", "Espanhol(Espanha)", "Francês(França)")
        val opcoes_en = arrayOf("Portuguese(Brazil)", "English(U.S.A.)", "Spanish(Spain)", "French(France)")
        val opcoes_es = arrayOf("Portugués(Brasil)", "Inglés(EE.UU.)", "Español(España)", "Francés(Francia)")
        val opcoes_fr = arrayOf("Portugais(Brésil)", "Anglais(U.S.A.)", "Espagnol(Espagne)", "Français(France)")
    }
}
