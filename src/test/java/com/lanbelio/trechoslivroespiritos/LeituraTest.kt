/*
 * Covers drawing a passage with the main screen's button. With read tracking on, the drawn id is
 * marked read with a date, and its page shows the progress line out of 163. Only unread passages
 * are drawn; with none left, the app warns, resets all of them to unread and opens nothing. With
 * the tracking setting at 0, nothing is marked. Clearing from the menu asks for confirmation in
 * Spanish, and only the positive button empties the read list.
 */
package com.lanbelio.trechoslivroespiritos

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import com.lanbelio.trechoslivroespiritos.activity.MainActivity
import com.lanbelio.trechoslivroespiritos.activity.TelaTextoActivity
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** Sortear um trecho com e sem o controle de lidos, e limpar os lidos. */
@RunWith(RobolectricTestRunner::class)
class LeituraTest {

    /**
     * Every draw in these tests starts from this click on the main screen.
     */
    private fun lerTrecho(main: MainActivity) = main.findViewById<Button>(R.id.btnTrecho).performClick()

    /**
     * Builds the progress text as it should appear in the page in the current locale; for example,
     * 1 gives "1", the de string, "163" and the trechos_lidos string, joined by spaces, where 163
     * is the total number of passages.
     */
    private fun progresso(lidos: Int) = "$lidos ${app.getString(R.string.de)} 163 ${app.getString(R.string.trechos_lidos)}"

    @Test
    fun trechoSorteadoFicaLidoEMostraOProgresso() {
        val main = iniciar()
        lerTrecho(main)
        val tela = proxima<TelaTextoActivity>(main)
        // The drawn id travels in the numeroTexto extra; 0 is only the fallback when the extra is
        // absent.
        val id = tela.intent.getIntExtra("numeroTexto", 0)
        val texto = textoRealm.retornaSorteado(id)!!
        assertEquals(1, texto.status)
        assertNotNull(texto.dataAcesso)
        val pagina = tela.pagina(R.id.webViewTexto)
        assertTrue(pagina.contains(progresso(1)))
        assertTrue(pagina.contains(AppFacade.getResourceString("a${id}TituloBR", app)))
    }

    @Test
    fun soOsNaoLidosSaoSorteados() {
        val main = iniciar()
        (1..163).filter { it != 77 }.forEach { textoRealm.atualizarStatusLido(it, Date()) }
        lerTrecho(main)
        val tela = proxima<TelaTextoActivity>(main)
        assertEquals(77, tela.intent.getIntExtra("numeroTexto", 0))
        // Drawing 77 brings the count to 163 of 163.
        assertTrue(tela.pagina(R.id.webViewTexto).contains(progresso(163)))
    }

    @Test
    fun semNaoLidosAvisaReiniciaENaoAbreTela() {
        val main = iniciar()
        (1..163).forEach { textoRealm.atualizarStatusLido(it, Date()) }
        lerTrecho(main)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(app.getString(R.string.informacao_limpeza), ShadowToast.getTextOfLatestToast())
        // Read count first, then unread: all 163 are back to unread.
        assertEquals(listOf(0, 163), textoRealm.retornaLidosENaoLidos())
    }

    @Test
    fun controleDesligadoNaoMarcaLido() {
        // The block stores codigoAtivarTrechosLidos as 0 before the start, which turns read
        // tracking off.
        val main = iniciar { putInt("codigoAtivarTrechosLidos", 0) }
        lerTrecho(main)
        val tela = proxima<TelaTextoActivity>(main)
        assertTrue(tela.intent.getIntExtra("numeroTexto", 0) in 1..163)
        assertTrue(textoRealm.retornaLidos().isEmpty())
        // Without tracking, the page carries no progress text at all.
        assertFalse(tela.pagina(R.id.webViewTexto).contains(app.getString(R.string.trechos_lidos)))
    }

    @Test
    fun limparPedeConfirmacaoNoIdioma() {
        val main = iniciar("es")
        textoRealm.atualizarStatusLido(3, Date())
        textoRealm.atualizarStatusLido(9, Date())
        // Negative comes first and keeps both marks (2), then positive clears them (0); the order
        // matters because the second pass needs the data the first one left.
        for ((botao, lidos) in listOf(DialogInterface.BUTTON_NEGATIVE to 2, DialogInterface.BUTTON_POSITIVE to 0)) {
            main.menu(R.id.nav_limpar)
            val dialogo = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals(app.getString(R.string.confirma_limpeza_es), shadowOf(dialogo).message)
            dialogo.getButton(botao).performClick()
            // Runs the work posted on the main looper, so the clearing finishes before the count
            // is taken.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(lidos, textoRealm.retornaLidos().size)
        }
        // The success toast also uses the Spanish string, matching the es start.
        assertEquals(app.getString(R.string.limpeza_sucesso_es), ShadowToast.getTextOfLatestToast())
    }
}
