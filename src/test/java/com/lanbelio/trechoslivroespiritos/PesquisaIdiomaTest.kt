/*
 * Covers search, language change and the about screen. Search matches titles without regard to
 * case, opens the tapped result, and reports both an empty result and an empty field through
 * txtResultado. Choosing English stores codigoIdioma 2 and closes the picker. When the old main
 * screen is restarted, it finishes and starts a new one with English texts. The about text follows
 * the device language.
 */
package com.lanbelio.trechoslivroespiritos

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.lanbelio.trechoslivroespiritos.activity.IdiomasActivity
import com.lanbelio.trechoslivroespiritos.activity.MainActivity
import com.lanbelio.trechoslivroespiritos.activity.SobreActivity
import com.lanbelio.trechoslivroespiritos.activity.TelaTextoActivity
import com.lanbelio.trechoslivroespiritos.activity.TrechosPesquisaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PesquisaIdiomaTest {

    @Test
    fun pesquisaPorTituloSemDiferenciarMaiusculas() {
        val main = iniciar()
        main.menu(R.id.nav_pesquisa_texto)
        val tela = proxima<TrechosPesquisaActivity>(main)
        val lista = tela.findViewById<RecyclerView>(R.id.recycler_pesquisa)
        val resultado = tela.findViewById<TextView>(R.id.txtResultado)
        // Local helper that types the text, presses search and returns the row texts, so each call
        // reflects only that query.
        fun pesquisar(texto: String): List<String> {
            tela.findViewById<EditText>(R.id.editPesquisa).setText(texto)
            tela.findViewById<Button>(R.id.btnPesquisar).performClick()
            return lista.linhas()
        }
        val titulo = app.getString(R.string.a12TituloBR)
        // The uppercased query must still find the title as written.
        val achados = pesquisar(titulo.uppercase())
        assertTrue(titulo in achados)
        // Taps the title's own row, because other titles may match too.
        lista.tocar(achados.indexOf(titulo))
        assertEquals(12, proxima<TelaTextoActivity>(tela).intent.getIntExtra("numeroTexto", -1))
        assertEquals(emptyList<String>(), pesquisar("xqzwykj"))
        assertEquals(app.getString(R.string.telas_nenhum_resultado), resultado.text.toString())
        // Whitespace alone counts as an empty field, not as a query with no hits.
        assertEquals(emptyList<String>(), pesquisar("  "))
        assertEquals(app.getString(R.string.telas_campo_vazio), resultado.text.toString())
    }

    @Test
    fun escolherInglesRefazAInicial() {
        // The first start sets up the install; this second main screen is built keeping its
        // controller, so it can be restarted later.
        iniciar()
        val controle = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controle.get()
        main.menu(R.id.nav_mudar_idioma)
        val idiomas = proxima<IdiomasActivity>(main)
        val linhas = idiomas.findViewById<RecyclerView>(R.id.recycler_idiomas)
        assertEquals(listOf("Português(Brasil)", "Inglês(U.S.A.)", "Espanhol(Espanha)", "Francês(França)"), linhas.linhas())
        // Row 1 is English, and language codes start at 1, so 2 is stored.
        linhas.tocar(1)
        assertEquals(2, settings.getInt("codigoIdioma", -1))
        assertTrue(idiomas.isFinishing)
        // The change applies on restart: the old main screen finishes and a new one is started
        // from it.
        controle.pause().stop().restart()
        assertTrue(main.isFinishing)
        val nova = proxima<MainActivity>(main)
        assertEquals(app.getString(R.string.app_name_en), nova.title.toString())
        assertEquals(app.getString(R.string.ler_trecho_en), nova.findViewById<Button>(R.id.btnTrecho).text.toString())
        assertEquals("Chapter list", nova.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_lista_capitulos).title)
    }

    @Test
    fun sobreNoIdiomaDoAparelho() {
        val textos = listOf(R.string.sobre, R.string.sobre_en, R.string.sobre_es, R.string.sobre_fr)
        // textos is listed in the same order as IDIOMAS.
        for ((i, idioma) in IDIOMAS.withIndex()) {
            val main = iniciar(idioma)
            main.menu(R.id.nav_sobre)
            assertEquals(app.getString(textos[i]), proxima<SobreActivity>(main).findViewById<TextView>(R.id.txtSobre).text.toString())
        }
    }
}
