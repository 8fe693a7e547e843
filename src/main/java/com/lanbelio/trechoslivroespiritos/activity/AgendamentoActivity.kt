/*
 * Lets the user pick a daily reminder time and switch it on or off, keeping the choice in the
 * shared preferences and then scheduling or cancelling the alarm through SampleAlarmReceiver. init
 * fills the picker from the saved hour and minute, or from the Constantes defaults. It sets the
 * switch from statusAlarme, where an empty or missing value means on. salvar writes all three keys
 * back before it touches the alarm.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.Manifest
import android.os.Build
import android.widget.Toast
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.receiver.SampleAlarmReceiver
import com.lanbelio.trechoslivroespiritos.util.Constantes
import kotlinx.android.synthetic.main.agendamento.*

/**
 * Lembrete diario: hora, ligado ("statusAlarme" vazio) ou "desativado".
 */
class AgendamentoActivity : BaseActivity(R.layout.agendamento) {

    // super.init must run first, because it creates settings and editor, which the lines below
    // dereference with !!.
    override fun init() {
        super.init()
        timePicker.setIs24HourView(true)
        timePicker.currentHour = settings!!.getInt("horaAgendamento", Constantes.HORA_PADRAO)
        timePicker.currentMinute = settings!!.getInt("minutoAgendamento", Constantes.MINUTO_PADRAO)
        // A missing key reads as "", so a fresh install shows the reminder as switched on.
        switchAlarme.isChecked = settings!!.getString("statusAlarme", "") == ""
        btnSalvarAgendamento.setOnClickListener { salvar() }
    }

    override fun definirTextos() {
        super.definirTextos()
        switchAlarme.text = txt(R.string.telas_lembrete, R.string.telas_lembrete_en, R.string.telas_lembrete_es, R.string.telas_lembrete_fr)
        btnSalvarAgendamento.text = txt(R.string.telas_salvar, R.string.telas_salvar_en, R.string.telas_salvar_es, R.string.telas_salvar_fr)
    }

    fun salvar() {
        // Clearing focus makes the picker take in a value still being edited in its field before
        // hour and minute are read.
        timePicker.clearFocus()
        val hora = timePicker.currentHour
        val minuto = timePicker.currentMinute
        val ativo = switchAlarme.isChecked
        editor!!.putInt("horaAgendamento", hora)
        editor!!.putInt("minutoAgendamento", minuto)
        editor!!.putString("statusAlarme", if (ativo) "" else "desativado")
        // commit writes synchronously, so the keys are stored before the alarm is scheduled.
        editor!!.commit()
        if (ativo) {
            // setAlarm builds the same PendingIntent on every call, so this replaces any reminder
            // set earlier.
            SampleAlarmReceiver().setAlarm(this, hora, minuto)
            // From Android 13, posting the notification needs the POST_NOTIFICATIONS runtime
            // permission; 1 is the request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            }
            Toast.makeText(this, txt(R.string.telas_lembrete_salvo, R.string.telas_lembrete_salvo_en, R.string.telas_lembrete_salvo_es, R.string.telas_lembrete_salvo_fr), Toast.LENGTH_SHORT).show()
        } else {
            SampleAlarmReceiver().cancelAlarm(this)
            Toast.makeText(this, txt(R.string.telas_lembrete_desativado, R.string.telas_lembrete_desativado_en, R.string.telas_lembrete_desativado_es, R.string.telas_lembrete_desativado_fr), Toast.LENGTH_SHORT).show()
        }
    }
}
