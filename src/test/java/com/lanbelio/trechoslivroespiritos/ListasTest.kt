/*
 * Checks the list screens. The read list is sorted by most recent read date, and its switch both
 * stores the tracking setting and hides the rows, which also holds for a freshly opened list; a
 * row tap opens that passage. In English, the parts list leads to the chapters of the chosen part,
 * and then to a chapter page holding exactly that chapter's passages in store order.
 */
package com.lanbelio.trechoslivroespiritos

import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.lanbelio.trechoslivroespiritos.activity.ListaCapitulosActivity
import com.lanbelio.trechoslivroespiritos.activity.ListaPartesActivity
import com.lanbelio.trechoslivroespiritos.activity.ListaTrechosLidosActivity
import com.lanbelio.trechoslivroespiritos.activity.TelaCapituloActivity
import com.lanbelio.trechoslivroespiritos.activity.TelaTextoActivity
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.model.ParteModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ListasTest {

    @Test
    fun trechosLidosDoMaisRecenteComChaveQueEsconde() {
        val main = iniciar()
        // Dates of 1,000,000, 2,000,000 and 1,500,000 ms put id 12 first, then 7, then 40.
        textoRealm.atualizarStatusLido(40, Date(1_000_000))
        textoRealm.atualizarStatusLido(12, Date(2_000_000))
        textoRealm.atualizarStatusLido(7, Date(1_500_000))
        main.menu(R.id.nav_listar_trechos_lidos)
        val lista = proxima<ListaTrechosLidosActivity>(main)
        val linhas = lista.findViewById<RecyclerView>(R.id.recycler_trechos_lidos)
        val chave = lista.findViewById<Switch>(R.id.switch_trechos)
        assertEquals(listOf(12, 7, 40).map { titulo(it) }, linhas.linhas())
        assertTrue(chave.isChecked)
        // Turning the switch off stores 0 and hides the rows with INVISIBLE, not GONE.
        chave.performClick()
        assertEquals(0, settings.getInt("codigoAtivarTrechosLidos", -1))
        assertEquals(View.INVISIBLE, linhas.visibility)
        // A new list screen reads the stored 0, so it opens unchecked and hidden.
        main.menu(R.id.nav_listar_trechos_lidos)
        val outra = proxima<ListaTrechosLidosActivity>(main)
        assertFalse(outra.findViewById<Switch>(R.id.switch_trechos).isChecked)
        assertEquals(View.INVISIBLE, outra.findViewById<View>(R.id.recycler_trechos_lidos).visibility)
        // Clicks the first screen's switch again, which restores 1 and makes its rows visible.
        chave.performClick()
        assertEquals(1, settings.getInt("codigoAtivarTrechosLidos", -1))
        assertEquals(View.VISIBLE, linhas.visibility)
        // Row 2 is the oldest read passage, id 40.
        linhas.tocar(2)
        assertEquals(40, proxima<TelaTextoActivity>(lista).intent.getIntExtra("numeroTexto", -1))
    }

    @Test
    fun partesCapitulosETextosDoCapitulo() {
        val main = iniciar("en")
        main.menu(R.id.nav_lista_capitulos)
        val partes = proxima<ListaPartesActivity>(main)
        val linhas = partes.findViewById<RecyclerView>(R.id.recycler_partes)
        assertEquals(listOf("First part", "Second part", "Third part", "Fourth part"), linhas.linhas())
        // Row 1 is the second part, which the parteModel extra confirms with numero 2.
        linhas.tocar(1)
        val capitulos = proxima<ListaCapitulosActivity>(partes)
        assertEquals(2, (capitulos.intent.getSerializableExtra("parteModel") as ParteModel).numero)
        val lista = capitulos.findViewById<RecyclerView>(R.id.recycler_capitulos)
        // The second part's rows are chapters 5 through 15, eleven in all.
        assertEquals((5..15).map { AppFacade.getResourceString("cap${it}EN", app) }, lista.linhas())
        // Row 3 of this list is chapter 8 (5, 6, 7, 8).
        lista.tocar(3)
        val pagina = proxima<TelaCapituloActivity>(capitulos).pagina(R.id.webViewCapitulo)
        val ids = textoRealm.recuperarPorCapitulo(8).map { it.id }
        assertTrue(ids.isNotEmpty())
        // The page holds the same ids, in the same order, as the store returns for chapter 8.
        assertEquals(ids, trechosNaPagina(pagina, "EN"))
        ids.forEach { assertTrue(pagina.contains(AppFacade.getResourceString("a${it}EN", app))) }
    }
}
