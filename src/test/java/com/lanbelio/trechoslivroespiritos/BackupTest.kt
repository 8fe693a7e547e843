/*
 * Drives the backup screen end to end under Robolectric, with each test opening it from the main
 * screen's menu in abrir. Saving writes a .bkp file whose name starts with TLE into filesDir and
 * offers it through a share intent. Restoring answers the file picker with a chosen Uri. The save
 * test round-trips two read dates through the file, the shared Uri and a cleared store. The
 * failure test shows that a wrong tipo and unparsable JSON each give their own toast and leave
 * nothing marked read.
 */
package com.lanbelio.trechoslivroespiritos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import com.google.gson.Gson
import com.lanbelio.trechoslivroespiritos.activity.BackupActivity
import com.lanbelio.trechoslivroespiritos.model.TLE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Date

/** Salvar os lidos num arquivo TLE compartilhado e restaurá-lo. */
@RunWith(RobolectricTestRunner::class)
class BackupTest {

    /**
     * Set again before every test by abrir, so no test sees another test's screen.
     */
    private lateinit var backup: BackupActivity

    @Before
    fun abrir() {
        val main = iniciar()
        main.menu(R.id.nav_backup)
        backup = proxima(main)
    }

    /**
     * Clicks restore, takes the request the screen started for a result and answers it with
     * RESULT_OK and uri as data, the way a document picker would; the click must have started that
     * request, or pedido is null.
     */
    private fun restaurar(uri: Uri) {
        backup.findViewById<Button>(R.id.btnRestaurar).performClick()
        val pedido = shadowOf(backup).nextStartedActivityForResult
        shadowOf(backup).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Overwrites the same file on each call, so a second restore in one test reads only the new
     * content.
     */
    private fun arquivo(conteudo: String) = Uri.fromFile(File(backup.filesDir, "outro.bkp").apply { writeText(conteudo) })

    @Test
    fun salvaCompartilhaERestauraOsLidos() {
        // Two ids with two different instants, so the map comparison checks that each id keeps its
        // own date.
        val datas = mapOf(10 to Date(1_700_000_000_000), 20 to Date(1_710_000_000_000))
        datas.forEach { (id, data) -> textoRealm.atualizarStatusLido(id, data) }
        backup.findViewById<Button>(R.id.btnSalvar).performClick()

        // single fails if saving left no matching file, or more than one, with the TLE prefix and
        // the .bkp suffix.
        val arquivo = backup.filesDir.listFiles()!!.single { it.name.startsWith("TLE") && it.name.endsWith(".bkp") }
        val tle = Gson().fromJson(arquivo.readText(), TLE::class.java)
        assertEquals("TLE", tle.tipo)
        assertEquals(datas, tle.textosBackup.associate { it.id to it.dataAcesso })
        // The send intent is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
        val envio = shadowOf(backup).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        val uri = envio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.lanbelio.trechoslivroespiritos.fileprovider", uri.authority)

        // Clearing read status first means the equality after restore can only come from the file.
        textoRealm.resetarStatus()
        restaurar(uri)
        assertEquals(datas, textoRealm.retornaLidos().associate { it.id to it.dataAcesso })
        assertEquals(app.getString(R.string.backup_sucesso), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nadaLidoNaoSalva() {
        backup.findViewById<Button>(R.id.btnSalvar).performClick()
        assertEquals(app.getString(R.string.nenhum_trecho_salvo), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(backup).nextStartedActivity)
    }

    @Test
    fun arquivoDeOutroTipoOuQuebradoERecusado() {
        // Valid JSON whose tipo is not TLE, so it is refused by type rather than by parsing.
        restaurar(arquivo("{\"tipo\":\"XYZ\",\"textosBackup\":[{\"id\":5,\"dataAcesso\":\"Jan 1, 2024, 10:00:00 AM\"}]}"))
        assertEquals(app.getString(R.string.tipo_backup_incorreto), ShadowToast.getTextOfLatestToast())
        restaurar(arquivo("{quebrado"))
        assertEquals(app.getString(R.string.erro_restaurar_backup), ShadowToast.getTextOfLatestToast())
        // Neither refused file marked any passage as read.
        assertEquals(0, textoRealm.retornaLidos().size)
    }
}
