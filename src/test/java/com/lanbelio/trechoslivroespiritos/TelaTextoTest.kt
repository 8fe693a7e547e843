/*
 * Covers the passage screen opened by a draw from main. The zoom buttons change the text zoom by
 * 15 per click and store it in fontZoom, which the next passage screen applies. The menu shares
 * the plain text, with the title and no HTML tags, through a chooser. It also opens the passage's
 * chapter page, and marks the passage unread again without closing the screen.
 */
package com.lanbelio.trechoslivroespiritos

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.lanbelio.trechoslivroespiritos.activity.MainActivity
import com.lanbelio.trechoslivroespiritos.activity.TelaCapituloActivity
import com.lanbelio.trechoslivroespiritos.activity.TelaTextoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TelaTextoTest {

    /**
     * Returns the passage screen started by the draw button.
     */
    private fun abrirTexto(main: MainActivity): TelaTextoActivity {
        main.findViewById<View>(R.id.btnTrecho).performClick()
        return proxima(main)
    }

    @Test
    fun zoomGuardadoEAplicadoAoProximoTexto() {
        val main = iniciar()
        val tela = abrirTexto(main)
        val web = tela.findViewById<WebView>(R.id.webViewTexto)
        val inicial = web.settings.textZoom
        tela.findViewById<View>(R.id.imageAumenta).performClick()
        assertEquals(inicial + 15, settings.getInt("fontZoom", -1))
        assertEquals(inicial + 15, web.settings.textZoom)
        // Two decreases after one increase leave the zoom 15 below where it started.
        repeat(2) { tela.findViewById<View>(R.id.imageReduz).performClick() }
        assertEquals(inicial - 15, settings.getInt("fontZoom", -1))
        // A passage opened afterwards starts at the stored zoom.
        assertEquals(inicial - 15, abrirTexto(main).findViewById<WebView>(R.id.webViewTexto).settings.textZoom)
    }

    @Test
    fun compartilharVerCapituloEMarcarNaoLido() {
        val main = iniciar()
        val tela = abrirTexto(main)
        val id = tela.intent.getIntExtra("numeroTexto", -1)
        shadowOf(tela).clickMenuItem(TelaTextoActivity.COMPARTILHAR)
        val escolha = shadowOf(tela).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, escolha.action)
        val envio = escolha.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        assertEquals("text/plain", envio.type)
        val texto = envio.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text equals the msgSemHtml extra the screen was opened with.
        assertEquals(tela.intent.getStringExtra("msgSemHtml"), texto)
        assertTrue(texto.contains(titulo(id)) && !texto.contains("<"))

        shadowOf(tela).clickMenuItem(TelaTextoActivity.CAPITULO)
        val capitulo = textoRealm.retornaSorteado(id)!!.id_capitulo
        // The chapter page lists the passages of the drawn passage's chapter, in store order.
        assertEquals(textoRealm.recuperarPorCapitulo(capitulo).map { it.id },
                trechosNaPagina(proxima<TelaCapituloActivity>(tela).pagina(R.id.webViewCapitulo)))

        assertEquals(1, textoRealm.retornaSorteado(id)!!.status)
        shadowOf(tela).clickMenuItem(TelaTextoActivity.NAO_LIDO)
        assertEquals(0, textoRealm.retornaSorteado(id)!!.status)
        // Marking it unread puts the id back among the passages that can be drawn.
        assertTrue(id in textoRealm.retornaDisponiveis())
        assertFalse(tela.isFinishing)
    }
}
