/*
 * Robolectric tests that drive the real screens. They check that the reminder screen schedules and
 * cancels the daily alarm, and that the receiver's notification uses the stored language. They
 * also check that a chosen theme colors the next passage screen. Each test begins with iniciar,
 * which clears preferences, the Realm configuration and analytics events and sets the device
 * locale. Screens are then followed through their started intents with proxima.
 */
package com.lanbelio.trechoslivroespiritos

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Switch
import android.widget.TimePicker
import androidx.core.content.ContextCompat
import com.lanbelio.trechoslivroespiritos.activity.AgendamentoActivity
import com.lanbelio.trechoslivroespiritos.activity.MainActivity
import com.lanbelio.trechoslivroespiritos.activity.TelaTextoActivity
import com.lanbelio.trechoslivroespiritos.activity.TemasActivity
import com.lanbelio.trechoslivroespiritos.model.gui.TemaEnum
import com.lanbelio.trechoslivroespiritos.receiver.SampleAlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AgendamentoTemaTest {

    /**
     * The shadowed system AlarmManager is fetched anew on each access; scheduledAlarms lists what
     * is currently set.
     */
    private val alarmes get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun salvarLembreteAgendaOuDesliga() {
        // Opens the reminder screen from the side menu and follows the intent it started.
        val main = iniciar()
        main.menu(R.id.nav_agendamento)
        val tela = proxima<AgendamentoActivity>(main)
        val relogio = tela.findViewById<TimePicker>(R.id.timePicker)
        val chave = tela.findViewById<Switch>(R.id.switchAlarme)
        relogio.hour = 7
        relogio.minute = 45
        // Checked, so salvar takes the branch that stores "" and schedules the alarm.
        chave.isChecked = true
        tela.findViewById<View>(R.id.btnSalvarAgendamento).performClick()
        assertEquals(7, settings.getInt("horaAgendamento", -1))
        assertEquals(45, settings.getInt("minutoAgendamento", -1))
        assertEquals("", settings.getString("statusAlarme", null))
        // single fails unless exactly one alarm is scheduled.
        val alarme = alarmes.scheduledAlarms.single()
        // The trigger time is read back as hour and minute; 7:45 must hold whether it falls today
        // or tomorrow.
        val hora = Calendar.getInstance().apply { timeInMillis = alarme.triggerAtTime }
        assertEquals(listOf(7, 45), listOf(hora.get(Calendar.HOUR_OF_DAY), hora.get(Calendar.MINUTE)))
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.interval)
        // The click toggles the switch off, so the next save stores a non-empty status and
        // cancels.
        chave.performClick()
        tela.findViewById<View>(R.id.btnSalvarAgendamento).performClick()
        assertNotEquals("", settings.getString("statusAlarme", ""))
        // Even after a new MainActivity is set up, no alarm may remain scheduled.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(0, alarmes.scheduledAlarms.size)
    }

    @Test
    fun notificacaoNoIdiomaGuardadoAbreAInicial() {
        // Device locale Spanish; the test expects the first start to store Spanish, which the
        // receiver then reads.
        iniciar("es")
        // Called directly; onReceive does not read the intent, so an empty one is enough.
        SampleAlarmReceiver().onReceive(app, Intent())
        val gerente = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val aviso = gerente.allNotifications.single()
        assertEquals(app.getString(R.string.app_name_es), aviso.extras.getString(Notification.EXTRA_TITLE))
        // The notification's content intent must target MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(aviso.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun temaEscolhidoColoreOProximoTexto() {
        val main = iniciar()
        main.menu(R.id.nav_tema)
        val temas = proxima<TemasActivity>(main)
        // The third button must store 3 and close the themes screen.
        temas.findViewById<View>(R.id.btnTema3).performClick()
        assertEquals(3, settings.getInt("codigoTema", -1))
        assertTrue(temas.isFinishing)
        main.findViewById<View>(R.id.btnTrecho).performClick()
        val texto = proxima<TelaTextoActivity>(main)
        // pagina decodes the base64 data the WebView received.
        val pagina = texto.pagina(R.id.webViewTexto)
        // The page must carry TEMA3's background and text colors.
        assertTrue(pagina.contains("bgcolor=\"${TemaEnum.TEMA3.backgroundColor}\""))
        assertTrue(pagina.contains("color: ${TemaEnum.TEMA3.textColor}"))
        // rl_bottom must have been painted by changeColor with the theme's bar color.
        assertEquals(ContextCompat.getColor(app, R.color.tema3_barra),
                (texto.findViewById<View>(R.id.rl_bottom).background as ColorDrawable).color)
    }
}
