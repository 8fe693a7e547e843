/*
 * Schedules, cancels and delivers the daily reminder. setAlarm and cancelAlarm build the same
 * broadcast PendingIntent aimed at this receiver, so a new schedule replaces the old one and
 * cancel removes it. When the alarm fires, onReceive picks the title and text by the saved
 * codigoIdioma. It creates the notification channel on Android 8 and later, then posts a
 * notification that opens MainActivity.
 */
package com.lanbelio.trechoslivroespiritos.receiver

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.activity.MainActivity
import com.lanbelio.trechoslivroespiritos.util.Constantes
import java.util.Calendar

/**
 * Lembrete diario: agenda/cancela o alarme e, quando ele dispara, mostra a notificacao no idioma salvo.
 */
class SampleAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Code 3 gives Spanish; -1, 1 or any unknown code give Portuguese.
        val (titulo, texto) = when (Constantes.getSettings(context)!!.getInt("codigoIdioma", -1)) {
            2 -> Pair(R.string.app_name_en, R.string.telas_notificacao_en)
            3 -> Pair(R.string.app_name_es, R.string.telas_notificacao_es)
            4 -> Pair(R.string.app_name_fr, R.string.telas_notificacao_fr)
            else -> Pair(R.string.app_name, R.string.telas_notificacao)
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not duplicate it; its name follows the
            // current language.
            manager.createNotificationChannel(NotificationChannel(CANAL, context.getString(titulo), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val abrir = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val notificacao = NotificationCompat.Builder(context, CANAL)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(titulo))
                .setContentText(context.getString(texto))
                .setContentIntent(PendingIntent.getActivity(context, 0, abrir, flags()))
                .setAutoCancel(true)
                .build()
        // The fixed id means a new reminder replaces one still showing.
        manager.notify(ID_NOTIFICACAO, notificacao)
    }

    /** Alarme diario na hora dada, a partir da proxima ocorrencia; substitui o anterior. */
    fun setAlarm(context: Context, hora: Int, minuto: Int) {
        // Traced: at 08:00, asking for 07:45 gives a time already past, so it moves to tomorrow at
        // 07:45, while asking for 09:00 stays today.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hora)
        calendar.set(Calendar.MINUTE, minuto)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        // RTC_WAKEUP fires on wall-clock time and wakes the device; the alarm then repeats every
        // INTERVAL_DAY.
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, alarmIntent(context))
    }

    fun cancelAlarm(context: Context) {
        alarmManager(context).cancel(alarmIntent(context))
    }

    private fun alarmManager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Request code 0 and an extra-free intent make every call yield the same PendingIntent.
     */
    private fun alarmIntent(context: Context) =
            PendingIntent.getBroadcast(context, 0, Intent(context, SampleAlarmReceiver::class.java), flags())

    /**
     * Android 12 and later require a mutability flag; FLAG_IMMUTABLE exists from API 23.
     */
    private fun flags() = PendingIntent.FLAG_UPDATE_CURRENT or
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

    companion object {
        const val CANAL = "lembrete_diario"
        const val ID_NOTIFICACAO = 1
    }
}
