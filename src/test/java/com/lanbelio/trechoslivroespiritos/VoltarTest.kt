/*
 * Checks back navigation. With the side drawer open, back closes the drawer and keeps main open,
 * and a second back finishes main. Each screen reached from ten drawer items and three main-screen
 * buttons finishes on the up arrow.
 */
package com.lanbelio.trechoslivroespiritos

import android.app.Activity
import android.os.Looper
import android.widget.Button
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

/** Voltar fecha primeiro o menu lateral; a seta para cima sai de cada tela. */
@RunWith(RobolectricTestRunner::class)
class VoltarTest {

    @Test
    fun voltarFechaOMenuAntesDeSair() {
        val main = iniciar()
        val gaveta = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Passing false opens the drawer without animation, so it is open at once.
        gaveta.openDrawer(GravityCompat.START, false)
        main.onBackPressed()
        repeat(20) { // os quadros que a animação de fechar desenharia
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Each pass lets 50 ms elapse on the looper and then advances the drawer's scroll, one
            // second in all.
            gaveta.computeScroll()
        }
        assertFalse(gaveta.isDrawerOpen(GravityCompat.START))
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun setaParaCimaSaiDeCadaTela() {
        val main = iniciar()
        // Marks one passage as read before any screen is opened.
        textoRealm.atualizarStatusLido(1, Date())
        val itens = listOf(R.id.nav_lista_capitulos, R.id.nav_pesquisa_texto, R.id.nav_listar_trechos_lidos, R.id.nav_mudar_idioma,
            R.id.nav_tema, R.id.nav_agendamento, R.id.nav_backup, R.id.nav_livro_evangelho, R.id.nav_doacao, R.id.nav_sobre)
        // Ten menu items plus three buttons give thirteen openings, each wrapped as a lambda.
        val aberturas = itens.map { { main.menu(it) } } +
            listOf(R.id.btnTrecho, R.id.btnIntroducao, R.id.btnConclusao).map { { main.findViewById<Button>(it).performClick() } }
        for (abrir in aberturas) {
            abrir()
            val intent = shadowOf(main).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val tela = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            assertTrue(shadowOf(tela).clickMenuItem(android.R.id.home))
            // The class name serves as the failure message, naming the screen that did not finish.
            assertTrue(intent.component!!.className, tela.isFinishing)
        }
    }
}
