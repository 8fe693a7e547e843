/*
 * Shows the chapters of one part of the book as a single-column list, with the screen title and
 * heading in the language stored in the shared settings. onCreate inflates the layout and calls
 * init, which reads the ParteModel passed in the launching intent. init then calls definirTextos,
 * which sets idiomaDescricao, before configureRecyclerView. That order matters because
 * capituloCells builds each chapter's resource key from idiomaDescricao when the adapter is
 * created.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.os.Build
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import android.content.SharedPreferences
import com.google.android.gms.analytics.Tracker
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.adapter.CapitulosAdapter
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.model.ParteModel
import com.lanbelio.trechoslivroespiritos.model.gui.CellCapituloModel
import com.lanbelio.trechoslivroespiritos.util.Constantes
import kotlinx.android.synthetic.main.lista_capitulos.*

class ListaCapitulosActivity : AppCompatActivity() {
    var editor: SharedPreferences.Editor? = null
    var settings: SharedPreferences? = null
    internal var codigoIdioma: Int = 0
    internal var idiomaDescricao: String? = null
    internal var parteModel: ParteModel? = null
    var capitulosAdapter: CapitulosAdapter? = null
    var mLayoutManager: GridLayoutManager? = null
    private var mTracker: Tracker? = null
    internal var application: AnalyticsApplication? = null


    // Builds one cell per chapter number in parteModel.capitulos, in that order. Each description
    // is looked up under "cap" + number + idiomaDescricao, so chapter 3 with "EN" reads the string
    // "cap3EN". It needs parteModel set and definirTextos already run; otherwise idiomaDescricao
    // is still null.
    val capituloCells: List<CellCapituloModel>
        get() {

            val list = ArrayList<CellCapituloModel>()

            for (capitulo in parteModel!!.capitulos!!) {

                val descricaoCapitulo = AppFacade.getResourceString("cap" + capitulo + idiomaDescricao, this)
                list.add(CellCapituloModel(capitulo, descricaoCapitulo))

            }

            return list
        }


    var lista = arrayOfNulls<Button>(27)
    var numberColumns = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.lista_capitulos)
        init()
    }

    // Makes the toolbar's up arrow act like the back button, returning to the previous screen.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun init() {

        application = getApplication() as AnalyticsApplication
        // If the tracker cannot be obtained, the error is only printed and mTracker stays null.
        try {
            mTracker = application!!.defaultTracker
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val extras = intent.extras

        // The launching intent must carry a serializable ParteModel under "parteModel". Missing
        // extras or a missing value throw here, because of the !! and the non-null cast.
        parteModel = extras!!.getSerializable("parteModel") as ParteModel

        settings = Constantes.getSettings(this)
        editor = settings!!.edit()

        // This call must come before configureRecyclerView, which reads idiomaDescricao through
        // capituloCells.
        definirTextos()
        configureRecyclerView()

        // Setting the status bar colour needs API 21 or higher, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }

    }

    fun configureRecyclerView() {
        // numberColumns is 1, so the grid lays out as a single column.
        mLayoutManager = GridLayoutManager(this, numberColumns)
        recycler_capitulos.layoutManager = mLayoutManager
        recycler_capitulos.setHasFixedSize(true)
        capitulosAdapter = CapitulosAdapter(capituloCells)
        recycler_capitulos.adapter = capitulosAdapter
    }

    // Maps the stored language code, 1 to 4, to a title, a heading text and a suffix for resource
    // keys. Any other code, including the default of -1, leaves all three unchanged.
    fun definirTextos() {
        codigoIdioma = settings!!.getInt("codigoIdioma", -1)
        when (codigoIdioma) {
            1 -> {
                title = "Trechos do Livro dos espíritos"

                txtListaCapitulos!!.text = "Lista de capítulos"
                idiomaDescricao = "BR"
            }
            2 -> {
                title = resources.getText(R.string.app_name_en)

                txtListaCapitulos!!.text = "Chapter List"
                idiomaDescricao = "EN"
            }
            3 -> {
                title = resources.getText(R.string.app_name_es)

                txtListaCapitulos!!.text = "Lista de Capítulo"
                idiomaDescricao = "ES"
            }
            4 -> {
                title = resources.getText(R.string.app_name_fr)

                txtListaCapitulos!!.text = "Liste des chapitres"
                idiomaDescricao = "FR"
            }
        }

    }
}
