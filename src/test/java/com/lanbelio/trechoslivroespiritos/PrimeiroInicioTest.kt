/*
 * Checks the settings and data written on the first start, and that later starts leave them alone.
 * A device language found in IDIOMAS sets codigoIdioma to its position plus one, and any other
 * language falls back to 1. Theme 2, tracking on, 163 passages and an evaluation counter of 0 are
 * set too, and a reminder is scheduled for 21:30. A stored hour keeps the app in Portuguese.
 */
package com.lanbelio.trechoslivroespiritos

import android.app.AlarmManager
import android.content.Context
import com.google.android.material.navigation.NavigationView
import com.lanbelio.trechoslivroespiritos.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PrimeiroInicioTest {

    /**
     * Indexed by codigoIdioma minus 1; Portuguese and Spanish share the same title.
     */
    private val titulosMenu = listOf("Lista de capítulos", "Chapter list", "Lista de capítulos", "Liste des chapitres")

    @Test
    fun primeiroInicioSegueOIdiomaDoAparelho() {
        // German is appended as a language outside the four, so at i 4 the expected code is 1.
        for ((i, idioma) in (IDIOMAS + "de").withIndex()) {
            val main = iniciar(idioma)
            val codigo = if (i < 4) i + 1 else 1
            assertEquals(codigo, settings.getInt("codigoIdioma", -1))
            assertEquals(2, settings.getInt("codigoTema", -1))
            assertEquals(1, settings.getInt("codigoAtivarTrechosLidos", -1))
            assertEquals(0, settings.getInt("textoAvaliacao", -1))
            assertEquals(163, textoRealm.recuperarTodos().size)
            // Passage 98 must end up in chapter 18 after the first start.
            assertEquals(18, textoRealm.retornaSorteado(98)!!.id_capitulo)
            val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
            assertEquals(11, menu.size())
            assertEquals(titulosMenu[codigo - 1], menu.findItem(R.id.nav_lista_capitulos).title)
        }
    }

    @Test
    fun lembreteDas21e30AgendadoNoPrimeiroInicio() {
        iniciar()
        assertEquals(21, settings.getInt("horaAgendamento", -1))
        assertEquals(30, settings.getInt("minutoAgendamento", -1))
        val alarme = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        assertNotNull(alarme)
        val hora = Calendar.getInstance().apply { timeInMillis = alarme!!.triggerAtTime }
        assertEquals(21, hora.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, hora.get(Calendar.MINUTE))
    }

    @Test
    fun instalacaoComHoraGuardadaFicaEmPortugues() {
        // A stored horaAgendamento makes this count as an existing install, so the English device
        // still gets 1.
        iniciar("en") { putInt("horaAgendamento", 8) }
        assertEquals(1, settings.getInt("codigoIdioma", -1))
    }

    @Test
    fun proximosIniciosNaoRecarregamNemCorrigemDeNovo() {
        iniciar("fr")
        textoRealm.atualizarStatusLido(5, Calendar.getInstance().time)
        // Both changes are written straight to the store, so any reload or correction on a later
        // start would undo them visibly.
        textoRealm.retornaSorteado(98)!!.id_capitulo = 17
        // Four more starts, five in all.
        repeat(4) { Robolectric.buildActivity(MainActivity::class.java).setup() }
        assertEquals(1, textoRealm.retornaSorteado(5)!!.status)
        assertEquals(17, textoRealm.retornaSorteado(98)!!.id_capitulo)
        // After five starts the counter reads 3.
        assertEquals(3, settings.getInt("textoAvaliacao", -1))
        // French, the fourth language, keeps code 4.
        assertEquals(4, settings.getInt("codigoIdioma", -1))
    }
}
