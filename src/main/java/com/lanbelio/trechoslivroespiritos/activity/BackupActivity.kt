/*
 * Lets the user export the excerpts marked as read to a JSON backup file and import such a file
 * back. On creation it reads a language code from settings to fill the screen labels and message
 * fields, then attaches the save and restore click handlers. Saving asks AppFacade for the read
 * texts, wraps them in a TLE tagged "TLE", writes the Gson JSON to a private file and offers it
 * through a send chooser via FileProvider. Restoring opens a file picker; onActivityResult reads
 * the chosen content, parses it with Gson, checks the tag and hands the TLE to
 * AppFacade.restaurarBackup.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.gms.analytics.Tracker
import com.google.gson.Gson
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.analytics.AnalyticsApplication
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.model.TLE
import com.lanbelio.trechoslivroespiritos.model.TextoBackup
import com.lanbelio.trechoslivroespiritos.util.Constantes
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar

class BackupActivity : AppCompatActivity() {
    internal var application: AnalyticsApplication? = null
    /**
     * Localized messages assigned only by definirTextos; until it runs, or if the saved language
     * code is not 1 to 4, they stay null.
     */
    var textoEscolhaBackup: String? = null
    var tipoBackupIncorreto: String? = null
    var nenhumTrechoSalvo: String? = null
    var backupSucesso: String? = null
    var erroRestaurarBackup: String? = null

    private var mTracker: Tracker? = null
    /**
     * Overwritten on every saveFile call with the current list from AppFacade.
     */
    var listaTrechosLidos: List<TextoBackup>? = null

    var appFacade : AppFacade? = null

    var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    /**
     * Request code sent with the picker intent and checked in onActivityResult to recognize its
     * result.
     */
    val PICKFILE_RESULT_CODE = 1
    /**
     * Must equal the authority of a FileProvider declared by the app, otherwise getUriForFile
     * throws IllegalArgumentException.
     */
    private val AUTHORITY = "com.lanbelio.trechoslivroespiritos.fileprovider"

    /**
     * Built at construction, so the appFacade!! calls in the handlers never meet a null field.
     */
    init{
        appFacade = AppFacade(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.backup)
        init()
    }

    fun init(){

        application = getApplication() as AnalyticsApplication
        // A failure here is only printed, leaving mTracker null.
        try {
            mTracker = application!!.defaultTracker
        } catch (e: Exception) {
            e.printStackTrace()
        }
        settings = Constantes.getSettings(this)

        editor = settings !!.edit()
        // Runs after settings is assigned because definirTextos dereferences settings with !!.
        definirTextos()

        // Window.statusBarColor exists only from API 21 (Lollipop), so older devices keep the
        // theme color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        }

        // Both calls only attach listeners; no file work happens until a button is tapped.
        salvar()
        restaurar()

    }

    /**
     * Makes the toolbar up arrow behave exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun salvar(){
        val button = findViewById<Button>(R.id.btnSalvar)

        button.setOnClickListener {

            saveFile()

        }
    }

    fun saveFile(){
        listaTrechosLidos = appFacade!!.retornaTextosLidos()

        // With nothing marked as read, no file is written and no chooser opens.
        if(listaTrechosLidos!!.isEmpty()) {
            Toast.makeText(this,nenhumTrechoSalvo,Toast.LENGTH_SHORT).show()
            return
        }

        val tle = TLE("TLE",listaTrechosLidos!!)

        val tleToJson = Gson().toJson(tle)

        val path = filesDir
        val cal = Calendar.getInstance()
        val date = cal.time
        // The final SS is SimpleDateFormat's millisecond field, not seconds, so two saves in the
        // same second get different names.
        val dateFormat = SimpleDateFormat("ddMMyyyyHHmmSS")

        val filename = "TLE"+dateFormat.format(date)+".bkp"

        val file = File(path,filename)
        // openFileOutput writes under filesDir by bare name, so it lands at the same path as file,
        // which shareFile needs.
        val stream = openFileOutput(file.name, Context.MODE_PRIVATE)


        // The finally closes the stream even when write fails; the exception still leaves the
        // click listener unhandled.
        try {
            stream.write(tleToJson.toByteArray())
            stream.flush()
        } finally {
            stream.close()
        }

        shareFile(file)
    }

    /**
     * Files in filesDir are private to the app, so they are exposed to the receiving app as a
     * content URI instead of a file path.
     */
    private fun shareFile(file: File) {
        val fileUri = FileProvider.getUriForFile(
                applicationContext,
                AUTHORITY,
                file)

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/*"
        intent.putExtra(Intent.EXTRA_STREAM, fileUri)
        startActivity(Intent.createChooser(intent, textoEscolhaBackup))
    }

    fun restaurar(){
        val button = findViewById<Button>(R.id.btnRestaurar)

        button.setOnClickListener {

            var chooseFile = Intent(Intent.ACTION_GET_CONTENT)
            // Any MIME type is accepted; the content is only validated later by parsing and the
            // tipo check.
            chooseFile.type = "*/*"
            chooseFile = Intent.createChooser(chooseFile, "")
            startActivityForResult(chooseFile, PICKFILE_RESULT_CODE)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes and cancelled picks (resultCode not RESULT_OK) are ignored without
        // any message.
        if (requestCode == PICKFILE_RESULT_CODE) {

            if (resultCode == RESULT_OK) {
                var jsonText : String? = null
                // If the result carries no URI, jsonText stays null; Gson.fromJson returns null
                // for a null string, and reading tle.tipo then throws, which the outer catch turns
                // into the error toast.
                val uri = data?.data

                if (uri != null) {
                    jsonText = readTextFile(uri)
                }

                val gson = Gson()
                try {
                    val tle = gson.fromJson(jsonText, TLE::class.java)

                    // A JSON file that parses but carries another tag, for example tipo "XYZ", is
                    // rejected without touching stored data.
                    if(!tle.tipo.equals("TLE")){
                        Toast.makeText(this,tipoBackupIncorreto,Toast.LENGTH_LONG).show()
                    }else{
                        // Failures inside restaurarBackup get the same message as parse failures,
                        // but the success toast appears only when the call returns normally.
                        try {
                            appFacade?.restaurarBackup(tle,this)
                            Toast.makeText(this,backupSucesso,Toast.LENGTH_LONG).show()
                        } catch (e : Exception){
                            Toast.makeText(this,erroRestaurarBackup,Toast.LENGTH_LONG).show()
                        }
                    }
                }catch (e :Exception){
                    Toast.makeText(this,erroRestaurarBackup,Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Joins lines without separators, so "{\"a\":\n1}" becomes "{\"a\":1}"; JSON parsing is
     * unaffected because newlines there are only whitespace. On IOException it returns whatever
     * was read up to that point, possibly an empty string.
     */
    private fun readTextFile(uri: Uri): String {

        var reader: BufferedReader? = null
        val builder = StringBuilder()

        try {
            reader = BufferedReader(InputStreamReader(contentResolver.openInputStream(uri)))
            var line = reader!!.readLine()
            while (line != null) {
                builder.append(line)
                line = reader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {

            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return builder.toString()
    }



    fun definirTextos(){
        // -1 is returned when no language code was ever saved, and it matches no branch below.
        val idioma = settings !!.getInt("codigoIdioma",-1)

        // Each branch sets the title, the three view labels and all five message fields from the
        // resource set for that code: 2 the _en strings, 1 the unsuffixed strings with a literal
        // title, 3 _es, 4 _fr.
        when(idioma){
            2 -> {
                setTitle(resources.getText(R.string.app_name_en))

                findViewById<TextView>(R.id.txtInfoBackup).text = resources.getText(R.string.texto_backup_en)
                findViewById<Button>(R.id.btnSalvar).text = resources.getText(R.string.salvar_en)
                findViewById<Button>(R.id.btnRestaurar).text = resources.getText(R.string.restaurar_en)
                textoEscolhaBackup = resources.getText(R.string.texto_escolha_local_backup_en).toString()
                tipoBackupIncorreto = resources.getText(R.string.tipo_backup_incorreto_en).toString()
                nenhumTrechoSalvo = resources.getText(R.string.nenhum_trecho_salvo_en).toString()
                erroRestaurarBackup = resources.getText(R.string.erro_restaurar_backup_en).toString()
                backupSucesso = resources.getText(R.string.backup_sucesso_en).toString()
            }
            1 -> {
                setTitle("Trechos do Livro dos espíritos")

                findViewById<TextView>(R.id.txtInfoBackup).text = resources.getText(R.string.texto_backup)
                findViewById<Button>(R.id.btnSalvar).text = resources.getText(R.string.salvar)
                findViewById<Button>(R.id.btnRestaurar).text = resources.getText(R.string.restaurar)
                textoEscolhaBackup = resources.getText(R.string.texto_escolha_local_backup).toString()
                tipoBackupIncorreto = resources.getText(R.string.tipo_backup_incorreto).toString()
                nenhumTrechoSalvo = resources.getText(R.string.nenhum_trecho_salvo).toString()
                erroRestaurarBackup = resources.getText(R.string.erro_restaurar_backup).toString()
                backupSucesso = resources.getText(R.string.backup_sucesso).toString()
            }
            3 -> {
                setTitle(resources.getText(R.string.app_name_es))

                findViewById<TextView>(R.id.txtInfoBackup).text = resources.getText(R.string.texto_backup_es)
                findViewById<Button>(R.id.btnSalvar).text = resources.getText(R.string.salvar_es)
                findViewById<Button>(R.id.btnRestaurar).text = resources.getText(R.string.restaurar_es)
                textoEscolhaBackup = resources.getText(R.string.texto_escolha_local_backup_es).toString()
                tipoBackupIncorreto = resources.getText(R.string.tipo_backup_incorreto_es).toString()
                nenhumTrechoSalvo = resources.getText(R.string.nenhum_trecho_salvo_es).toString()
                erroRestaurarBackup = resources.getText(R.string.erro_restaurar_backup_es).toString()
                backupSucesso = resources.getText(R.string.backup_sucesso_es).toString()
            }

            4 -> {

                setTitle( resources.getText(R.string.app_name_fr))

                findViewById<TextView>(R.id.txtInfoBackup).text = resources.getText(R.string.texto_backup_fr)
                findViewById<Button>(R.id.btnSalvar).text = resources.getText(R.string.salvar_fr)
                findViewById<Button>(R.id.btnRestaurar).text = resources.getText(R.string.restaurar_fr)
                textoEscolhaBackup = resources.getText(R.string.texto_escolha_local_backup_fr).toString()
                tipoBackupIncorreto = resources.getText(R.string.tipo_backup_incorreto_fr).toString()
                nenhumTrechoSalvo = resources.getText(R.string.nenhum_trecho_salvo_fr).toString()
                erroRestaurarBackup = resources.getText(R.string.erro_restaurar_backup_fr).toString()
                backupSucesso = resources.getText(R.string.backup_sucesso_fr).toString()
            }

        }



    }
}
