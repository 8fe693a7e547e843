/*
 * Builds the HTML pages for the reading screens from named string resources and opens those
 * screens with the page in Intent extras. It also keeps the app's language, theme and alarm
 * settings in SharedPreferences. The stored language code (1 to 4) drives definirTextos, which
 * fills the localized labels and the BR/EN/ES/FR suffix used to form resource names such as
 * "a7TituloFR". The builder methods read those fields, so definirTextos must run before them. Read
 * and unread status, and the access date of each text, live in TextoRealm, and getResourceString
 * throws when a formed name has no matching string.
 */
package com.lanbelio.trechoslivroespiritos.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.activity.ConclusaoActivity
import com.lanbelio.trechoslivroespiritos.activity.IntroducaoActivity
import com.lanbelio.trechoslivroespiritos.activity.TelaCapituloActivity
import com.lanbelio.trechoslivroespiritos.activity.TelaTextoActivity
import com.lanbelio.trechoslivroespiritos.dao.realm.TextoRealm
import com.lanbelio.trechoslivroespiritos.model.TLE
import com.lanbelio.trechoslivroespiritos.model.Texto
import com.lanbelio.trechoslivroespiritos.model.TextoBackup
import com.lanbelio.trechoslivroespiritos.model.TextoComparable
import com.lanbelio.trechoslivroespiritos.model.TextoPesquisa
import com.lanbelio.trechoslivroespiritos.model.gui.TemaEnum
import com.lanbelio.trechoslivroespiritos.receiver.SampleAlarmReceiver
import com.lanbelio.trechoslivroespiritos.util.Constantes
import com.lanbelio.trechoslivroespiritos.util.Sorteio
import java.util.Calendar
import java.util.Locale

/**
 * Agrupa as operacoes usadas pelas activities
 */
class AppFacade(private val context: Context) {

    /**
     * The !! makes construction throw a NullPointerException if Constantes.getSettings returns
     * null.
     */
    private val settings: SharedPreferences = Constantes.getSettings(context)!!
    /**
     * One editor is shared by every write in this class, and each batch is flushed with commit(),
     * which writes synchronously.
     */
    private val editor: SharedPreferences.Editor = settings.edit()
    /**
     * No instance is cached in this class; every access to textoRealm calls
     * TextoRealm.getInstance(context) again.
     */
    val textoRealm: TextoRealm
        get() = TextoRealm.getInstance(context)
    /**
     * textoPresente, de, trechosLidos and informacaoLimpeza stay null until definirTextos sets
     * them for the current language code.
     */
    private var textoPresente: String? = null
    private var de: String? = null
    private var trechosLidos: String? = null
    private var informacaoLimpeza: String? = null
    var alarm: SampleAlarmReceiver? = null
    /**
     * Set by definirTextos; montarTextoWebViewShare dereferences it with !!, so definirTextos must
     * run before that call.
     */
    internal var resources: Resources? = null
    var tituloApp: String? = null
    /**
     * Suffix ("BR", "EN", "ES" or "FR") appended to resource names; the !! uses in
     * mostrarIntroducao and mostrarConclusao throw while it is still null.
     */
    private var idiomaDescricao: String? = null
    /**
     * Alarm schedule loaded by verificaAlarme, with -1 read from preferences meaning never stored.
     */
    private var hora = 0
    private var minuto = 0
    private var statusAlarme: String? = null
    /**
     * 1 to 4 select the BR, EN, ES and FR strings in definirTextos; other values select none.
     */
    private var codigoIdioma = 0
    var temaEnum: TemaEnum? = null

    /**
     * verificarIdioma runs first so that a language code is stored before any screen is built.
     */
    init {
        codigoIdioma = verificarIdioma()
        setTemaEnum()
    }

    /**
     * A stored codigoTema of 1 to 4 selects TEMA1 to TEMA4, and a missing value (-1) or any other
     * number falls back to TEMA1. montarTextoWebView calls this again before each page, so a theme
     * change applies to the next page built.
     */
    fun setTemaEnum() {
        when (settings.getInt("codigoTema", -1)) {
            1 -> temaEnum = TemaEnum.TEMA1
            2 -> temaEnum = TemaEnum.TEMA2
            3 -> temaEnum = TemaEnum.TEMA3
            4 -> temaEnum = TemaEnum.TEMA4
            else -> temaEnum = TemaEnum.TEMA1
        }
    }

    /**
     * color is a color resource id, resolved through getColor. The listener runs on each global
     * layout pass until a view whose content description equals the overflow description exists.
     * It then tints the first match and unregisters itself. If no such view ever appears, the
     * listener stays registered.
     */
    fun setOverflowButtonColor(activity: Activity, color: Int) {
        val overflowDescription = activity.getString(R.string.abc_action_menu_overflow_description)
        val decorView = activity.window.decorView as ViewGroup
        val viewTreeObserver = decorView.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val outViews = ArrayList<View>()
                decorView.findViewsWithText(outViews, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
                if (outViews.isEmpty()) {
                    return
                }
                (outViews[0] as AppCompatImageView).setColorFilter(activity.resources.getColor(color))
                // Removing the listener inside its own callback applies the tint only once, not on
                // every later layout pass.
                removeOnGlobalLayoutListener(decorView, this)
            }
        })
    }

    fun removeOnGlobalLayoutListener(v: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        v.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    fun carregarDados() {
        BaseDeDados.carregarBaseDeDados(context)
    }

    /**
     * Loads the stored alarm time, writing the default time when none exists. It then schedules
     * the alarm only when statusAlarme is empty or absent (read with "" as default); any non-empty
     * stored status skips scheduling.
     */
    fun verificaAlarme() {
        alarm = SampleAlarmReceiver()
        hora = settings.getInt("horaAgendamento", -1)
        minuto = settings.getInt("minutoAgendamento", -1)
        // Only the hour is checked, because hour and minute are always written together here.
        if (hora == -1) {
            hora = Constantes.HORA_PADRAO
            minuto = Constantes.MINUTO_PADRAO
            editor.putInt("horaAgendamento", hora)
            editor.putInt("minutoAgendamento", minuto)
            editor.commit()
        }
        statusAlarme = settings.getString("statusAlarme", "")
        if (statusAlarme == "") {
            alarm!!.setAlarm(context, hora, minuto)
        }
    }

    /**
     * When no language code is stored, it picks one and commits it. If an alarm hour is already
     * stored, it stores 1 whatever the device locale is. Otherwise it maps the locale language:
     * "en" gives 2, "es" gives 3, "fr" gives 4 and anything else gives 1. For example, a first run
     * on a device with language "es" and no alarm hour stores and returns 3.
     */
    fun verificarIdioma(): Int {
        codigoIdioma = settings.getInt("codigoIdioma", -1)
        val locale = Locale.getDefault()
        val lang = locale.language
        val hora = settings.getInt("horaAgendamento", -1)
        Log.i("codigoidioma", lang.toString())
        if (codigoIdioma == -1) {
            if (hora != -1) {
                editor.putInt("codigoIdioma", 1)
            } else {
                if (lang.equals("en", ignoreCase = true)) {
                    editor.putInt("codigoIdioma", 2)
                } else {
                    if (lang.equals("es", ignoreCase = true)) {
                        editor.putInt("codigoIdioma", 3)
                    } else {
                        if (lang.equals("fr", ignoreCase = true)) {
                            editor.putInt("codigoIdioma", 4)
                        } else {
                            editor.putInt("codigoIdioma", 1)
                        }
                    }
                }
            }
        }
        // Commits even when nothing was put; the value is then read back so the returned code is
        // the stored one.
        editor.commit()
        codigoIdioma = settings.getInt("codigoIdioma", -1)
        return codigoIdioma
    }

    /**
     * The title lookup calls definirTextos before the content lookup, so both resources of each
     * text use the same language suffix.
     */
    fun retornaTodosTextos(): List<TextoPesquisa> {
        val textos: List<Texto> = textoRealm.recuperarTodos()
        val textosPesquisa: MutableList<TextoPesquisa> = ArrayList()
        for (t in textos) {
            textosPesquisa.add(TextoPesquisa(t.id, retornaTituloTextoPesquisa(t.id), retornaConteudoTextoPesquisa(t.id)))
        }
        return textosPesquisa
    }

    /**
     * Each backed-up text is marked read with its saved access date; a null dataAcesso throws at
     * the !!.
     */
    fun restaurarBackup(tle: TLE, context: Context?) {
        val textos = tle.textosBackup
        for (texto in textos) {
            textoRealm.atualizarStatusLido(texto.id, texto.dataAcesso!!)
        }
    }

    /**
     * A null numero means the number is chosen by Sorteio from the texts TextoRealm reports as
     * available, and that text is marked read with the current time. When verificarNovos is false,
     * it instead shows the cleanup message and resets every status without opening a screen. A
     * given numero is shown with its status left unchanged.
     */
    fun mostrarTexto(numero: Int?) {
        var numeroTexto = numero
        codigoIdioma = settings.getInt("codigoIdioma", -1)
        definirTextos()
        if (numeroTexto == null && !textoRealm.verificarNovos()) {
            Toast.makeText(context, informacaoLimpeza, Toast.LENGTH_SHORT).show()
            textoRealm.resetarStatus()
        } else {
            if (numeroTexto == null) {
                val disponiveis: List<Int> = textoRealm.retornaDisponiveis()
                numeroTexto = Sorteio.sorteia(disponiveis)
                val c = Calendar.getInstance()
                val data = c.time
                textoRealm.atualizarStatusLido(numeroTexto, data)
            }
            // Throws at the !! if TextoRealm has no text with this number.
            val texto: Texto = textoRealm.retornaSorteado(numeroTexto!!)!!
            // Read and unread counts used by retornaInfoTexto for the "X de Y" header.
            val lidos = textoRealm.retornaLidosENaoLidos()
            val intent = Intent(context, TelaTextoActivity::class.java)
            val bundle = Bundle()
            var textoCap = retornaTextoCapitulo(texto.id_capitulo, texto.parte)
            val textoInfo = retornaInfoTexto(lidos)
            var textoConteudo = retornaConteudoTexto(texto.id, texto.id_capitulo, texto.parte, 1)
            // The regex matches a literal backslash followed by n in the resource text, not a
            // newline character; "a\nb" written that way becomes "a<br>b".
            textoConteudo = textoConteudo.replace("\\\\n".toRegex(), "<br>")

            val textoConteudoSemHtml = retornaConteudoTextoSemHtml(texto.id, texto.id_capitulo, texto.parte, 1)
            // For the plain share text the same backslash-n pair is deleted, not turned into a
            // line break.
            val textoConteudoSemHtmlEditado = textoConteudoSemHtml.replace("\\\\n".toRegex(), "");

            // The page starts with the read-count header, then the chapter line, then the titled
            // content.
            val textoCompleto = textoInfo + textoCap + textoConteudo
            val textoAExibir = montarTextoWebView(textoCompleto)
            val textoAExibirShare = montarTextoWebViewShare(textoConteudoSemHtmlEditado)
            bundle.putString("msg", textoAExibir)
            bundle.putString("msgSemHtml", textoAExibirShare)
            bundle.putInt("capitulo", texto.id_capitulo)
            bundle.putInt("numeroTexto", numeroTexto)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    fun retornaTexto(valor: Int): Texto? {
        return textoRealm.retornaSorteado(valor)
    }

    //MOSTRAR TEXTO ALEATORIO FUNCAO
    fun mostrarTexto() {
        // Unlike the other overload, this one chooses with Sorteio.sorteia(null), changes no read
        // status and omits the read-count header.
        val numeroTexto: Int
        codigoIdioma = settings.getInt("codigoIdioma", -1)
        definirTextos()
        numeroTexto = Sorteio.sorteia(null)
        val texto: Texto = textoRealm.retornaSorteado(numeroTexto)!!
        val intent = Intent(context, TelaTextoActivity::class.java)
        val bundle = Bundle()
        var textoCap = retornaTextoCapitulo(texto.id_capitulo, texto.parte)
        var textoConteudo = retornaConteudoTexto(texto.id, texto.id_capitulo, texto.parte, 1)
        textoConteudo = textoConteudo.replace("\\\\n".toRegex(), "<br>")

        val textoConteudoSemHtml = retornaConteudoTextoSemHtml(texto.id, texto.id_capitulo, texto.parte, 1)
        val textoConteudoSemHtmlEditado = textoConteudoSemHtml.replace("\\\\n".toRegex(), "");

        // No retornaInfoTexto header is added here.
        val textoCompleto = textoCap + textoConteudo
        val textoAExibir = montarTextoWebView(textoCompleto)
        val textoAExibirShare = montarTextoWebViewShare(textoConteudoSemHtmlEditado)
        bundle.putString("msg", textoAExibir)
        bundle.putString("msgSemHtml", textoAExibirShare)
        bundle.putInt("capitulo", texto.id_capitulo)
        bundle.putInt("numeroTexto", numeroTexto)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Joins six resources named "introducao_", "introducao2_" up to "introducao6_" plus the
     * suffix, in that order. For example, code 2 gives "introducao_EN" first. Each is converted to
     * <br> breaks before wrapping.
     */
    fun mostrarIntroducao() {
        codigoIdioma = settings.getInt("codigoIdioma", -1)
        definirTextos()
        val textoIntroducao = getResourceString("introducao_" + idiomaDescricao!!, context).replace("\\\\n".toRegex(), "<br>")
        val textoIntroducao2 = getResourceString("introducao2_" + idiomaDescricao!!, context).replace("\\\\n".toRegex(), "<br>")
        val textoIntroducao3 = getResourceString("introducao3_" + idiomaDescricao!!, context).replace("\\\\n".toRegex(), "<br>")
        val textoIntroducao4 = getResourceString("introducao4_" + idiomaDescricao!!, context).replace("\\\\n".toRegex(), "<br>")
        val textoIntroducao5 = getResourceString("introducao5_" + idiomaDescricao!!, context).replace("\\\\n".toRegex(), "<br>")
        val textoIntroducao6 = getResourceString("introducao6_" + idiomaDescricao!!, context).replace("\\\\n".toRegex(), "<br>")
        val intent = Intent(context, IntroducaoActivity::class.java)
        val bundle = Bundle()
        val textoInt = textoIntroducao + textoIntroducao2 + textoIntroducao3 + textoIntroducao4 + textoIntroducao5 + textoIntroducao6
        val conteudo = retornaConteudoIntroducao(textoInt)
        val textoAExibir = montarTextoWebView(conteudo)
        bundle.putString("msg", textoAExibir)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Same flow as the introduction, with two resources, "conclusao_" and "conclusao2_", followed
     * by the suffix.
     */
    fun mostrarConclusao() {
        codigoIdioma = settings.getInt("codigoIdioma", -1)
        definirTextos()
        val textoConclusao = getResourceString("conclusao_" + idiomaDescricao!!, context).replace("\\\\n".toRegex(), "<br>")
        val textoConclusao2 = getResourceString("conclusao2_" + idiomaDescricao!!, context).replace("\\\\n".toRegex(), "<br>")
        val intent = Intent(context, ConclusaoActivity::class.java)
        val bundle = Bundle()
        val textoCon = textoConclusao + textoConclusao2
        val conteudo = retornaConteudoIntroducao(textoCon)
        val textoAExibir = montarTextoWebView(conteudo)
        bundle.putString("msg", textoAExibir)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Builds a page of every text in the chapter passed under "capitulo". The first call to
     * retornaConteudoTextoParaCapitulo runs definirTextos, which sets the suffix later used by
     * retornaConteudoCapitulo. The caller's bundle is reused and receives the "msg" page.
     */
    fun mostrarCapitulo(params: Bundle) {
        codigoIdioma = settings.getInt("codigoIdioma", -1)
        val idCapitulo = params.getInt("capitulo")
        val textos = textoRealm.recuperarPorCapitulo(idCapitulo)
        val sbConteudo = StringBuilder()
        sbConteudo.append("<br>")
        // The part is taken from the first text, so an empty chapter throws here, and every text
        // is labelled with that first text's part.
        val parte = textos[0].parte
        for (t in textos) {
            val conteudoTexto = retornaConteudoTextoParaCapitulo(
                    t.id,
                    1)
            sbConteudo.append(conteudoTexto.replace("\\\\n".toRegex(), "<br>"))
        }
        val conteudoCapitulo = retornaConteudoCapitulo(
                idCapitulo,
                parte,
                sbConteudo.toString())
        // A second pass converts backslash-n pairs coming from the chapter description resource,
        // which the loop did not touch.
        val conteudos = conteudoCapitulo.replace("\\\\n".toRegex(), "<br>")
        val textoAExibir = montarTextoWebView(conteudos)
        params.putString("msg", textoAExibir)
        params.putInt("capitulo", idCapitulo)
        val intent = Intent(context, TelaCapituloActivity::class.java)
        intent.putExtras(params)
        context.startActivity(intent)
    }

    /**
     * Titles are resolved in the current language and paired with each read text's id and access
     * date, in the order retornaLidos returns them.
     */
    fun retornaTextosComparableLidos(): List<TextoComparable> {
        definirTextos()
        val lidos = textoRealm.retornaLidos()
        val textosComparable: MutableList<TextoComparable> = ArrayList()
        for (texto in lidos) {
            val textoTitulo = getResourceString(
                "a" + texto.id + "Titulo" + idiomaDescricao, context)
            val comparable = TextoComparable(texto.id, textoTitulo, texto.dataAcesso)
            textosComparable.add(comparable)
        }
        return textosComparable
    }

    /**
     * retorna os textos lidos para backup
     */
    fun retornaTextosLidos(): List<TextoBackup> {
        // Only ids and access dates are kept, so the backup does not depend on the current
        // language.
        val texts = textoRealm.retornaLidos()
        val textosBackup: MutableList<TextoBackup> = ArrayList()
        for (t in texts) {
            textosBackup.add(TextoBackup(t.id, t.dataAcesso))
        }
        return textosBackup
    }

    fun atualizarStatusNaoLido(numeroTexto: Int) {
        textoRealm.atualizarStatusNaoLido(numeroTexto)
    }

    fun resetarStatus() {
        textoRealm.resetarStatus()
    }

    /**
     * Opens the given activity class with no extras.
     */
    fun <T> iniciarTela(c: Class<T>) {
        val intent = Intent(context, c)
        context.startActivity(intent)
    }

    /**
     * Loads the labels and suffix for codigoIdioma and caches the Resources object. For example,
     * code 3 loads the "_es" strings and the suffix "ES". Any code outside 1 to 4 matches no
     * branch and leaves earlier values, or null, in place.
     */
    private fun definirTextos() {
        val resources = context.resources
        this.resources = resources
        when (codigoIdioma) {
            1 -> {
                textoPresente = resources.getText(R.string.texto_presente).toString()
                de = resources.getText(R.string.de).toString()
                trechosLidos = resources.getText(R.string.trechos_lidos).toString()
                informacaoLimpeza = resources.getText(R.string.informacao_limpeza).toString()
                tituloApp = resources.getText(R.string.app_name).toString()
                idiomaDescricao = "BR"
            }
            2 -> {
                textoPresente = resources.getText(R.string.texto_presente_en).toString()
                de = resources.getText(R.string.de_en).toString()
                trechosLidos = resources.getText(R.string.trechos_lidos_en).toString()
                informacaoLimpeza = resources.getText(R.string.informacao_limpeza_en).toString()
                tituloApp = resources.getText(R.string.app_name_en).toString()
                idiomaDescricao = "EN"
            }
            3 -> {
                textoPresente = resources.getText(R.string.texto_presente_es).toString()
                de = resources.getText(R.string.de_es).toString()
                trechosLidos = resources.getText(R.string.trechos_lidos_es).toString()
                informacaoLimpeza = resources.getText(R.string.informacao_limpeza_es).toString()
                tituloApp = resources.getText(R.string.app_name_es).toString()
                idiomaDescricao = "ES"
            }
            4 -> {
                textoPresente = resources.getText(R.string.texto_presente_fr).toString()
                de = resources.getText(R.string.de_fr).toString()
                trechosLidos = resources.getText(R.string.trechos_lidos_fr).toString()
                informacaoLimpeza = resources.getText(R.string.informacao_limpeza_fr).toString()
                tituloApp = resources.getText(R.string.app_name_fr).toString()
                idiomaDescricao = "FR"
            }
        }
    }

    /**
     * Theme colors fill the format placeholders: the background color goes into
     * Constantes.HTML_SUP and the text color into Constantes.CSS, and the content sits between
     * these and Constantes.HTML_INF.
     */
    fun montarTextoWebView(conteudo: String): String {
        setTemaEnum()
        val htmlSup = String.format(Constantes.HTML_SUP, temaEnum!!.backgroundColor)
        val css = String.format(Constantes.CSS, temaEnum!!.textColor)
        return htmlSup + css + conteudo + Constantes.HTML_INF
    }

    /**
     * Names are formed without separators; for example, chapter 5, part 2 in English reads
     * "cap5EN" and "parte2EN".
     */
    fun retornaTextoCapitulo(capitulo: Int, parte: Int): String {
        definirTextos()
        val texParte = getResourceString("parte$parte$idiomaDescricao", context)
        val texCapitulo = getResourceString("cap$capitulo$idiomaDescricao", context)
        return "<p><b><small>$textoPresente $texCapitulo ($texParte)</small></b></p>"
    }

    fun retornaInfoTexto(lidosNaoLidos: List<Int>): String {
        // Position 0 is the read count and position 1 the unread count (TextoRealm.retornaLidosENaoLidos).
        // For example, [12, 151] renders "12 de 163", with the localized "de" word in the middle.
        val lidos = lidosNaoLidos.get(0)
        val naoLidos = lidosNaoLidos.get(1)
        // For example, 12 read and 151 unread give a total of 163.
        val totalTextos = lidos + naoLidos
        return "<h6><p>" + lidos + " " + de + " " + totalTextos + " " + trechosLidos + "</p></h6>"
    }

    /**
     * Uses the labels and suffix set by the last definirTextos call. Text 7 in French reads
     * "a7TituloFR" for the title and "a7FR" for the body, then adds a small bold footer with the
     * chapter and part names.
     */
    fun retornaConteudoTexto(texto: Int, capitulo: Int, parte: Int, idioma: Int): String {
        val txtTitulo = getResourceString("a" + texto + "Titulo" + idiomaDescricao, context)
        val txtConteudo = getResourceString("a" + texto + idiomaDescricao, context)
        val texCapitulo = getResourceString("cap$capitulo$idiomaDescricao", context)
        val texParte = getResourceString("parte$parte$idiomaDescricao", context)
        val breakLine = "<br><p align=\"justify\">"
        val str = txtTitulo +
                "<br><br>" +
                txtConteudo +
                "<br> <br> <b><small> " +
                textoPresente +
                " " +
                texCapitulo +
                " " +
                "(" + texParte + ")" + "</small></b></p>"
        // The justified paragraph opened here is closed by the </p> at the end of str.
        return breakLine + str
    }

    /**
     * Plain-text twin of retornaConteudoTexto for sharing, with blank lines where the HTML version
     * has tags.
     */
    fun retornaConteudoTextoSemHtml(texto: Int, capitulo: Int, parte: Int, idioma: Int): String {
        val txtTitulo = getResourceString("a" + texto + "Titulo" + idiomaDescricao, context)
        val txtConteudo = getResourceString("a" + texto + idiomaDescricao, context)
        val texCapitulo = getResourceString("cap$capitulo$idiomaDescricao", context)
        val texParte = getResourceString("parte$parte$idiomaDescricao", context)
        return txtTitulo + "\n\n" + txtConteudo + "\n\n" + textoPresente + " " + texCapitulo + " " +
                "(" + texParte + ")"
    }

    /**
     * Runs definirTextos itself and adds no chapter footer, because the chapter page shows the
     * chapter and part once in its own header.
     */
    fun retornaConteudoTextoParaCapitulo(texto: Int, idioma: Int): String {
        definirTextos()
        val txtTitulo = getResourceString("a" + texto + "Titulo" + idiomaDescricao, context)
        val txtConteudo = getResourceString("a" + texto + idiomaDescricao, context)
        val breakLine = "<br><p align=\"justify\">"
        return breakLine + txtTitulo +
                "<br><br>" +
                txtConteudo + "</p>"
    }

    /**
     * Closes the paragraph opened by breakLine; the extra </b> closes nothing opened in this
     * method.
     */
    fun retornaConteudoIntroducao(introducao: String): String {
        val breakLine = "<br><p align=\"justify\">"
        val str = introducao + "</b></p>"
        return breakLine + str
    }

    /**
     * Prefixes the app_name string itself rather than the localized tituloApp, whatever the
     * current language.
     */
    fun montarTextoWebViewShare(conteudo: String): String {
        return resources!!.getText(R.string.app_name).toString() + "\n\n" + conteudo
    }

    /**
     * Lays out the chapter and part header, then the description resource "descCap<n><suffix>",
     * then the joined text blocks given in texto.
     */
    fun retornaConteudoCapitulo(capitulo: Int, parte: Int, texto: String): String {
        val texCapitulo = getResourceString("cap$capitulo$idiomaDescricao", context)
        val texParte = getResourceString("parte$parte$idiomaDescricao", context)
        val descricaoCapitulo = getResourceString("descCap$capitulo$idiomaDescricao", context)
        return "<br><p><b><small>" + texCapitulo +
                " " + "(" + texParte + ")" +
                " " + "</small></b></p>" +
                "<br><br>" +
                "<p align=\"justify\">" +
                descricaoCapitulo +
                "<br><br>" +
                "<br><p align=\"justify\">" +
                texto +
                "</p>"
    }

    /**
     * Runs definirTextos so the suffix is set; retornaConteudoTextoPesquisa does not, and relies
     * on this being called first, as retornaTodosTextos does.
     */
    fun retornaTituloTextoPesquisa(texto: Int): String {
        definirTextos()
        return getResourceString("a" + texto + "Titulo" + idiomaDescricao, context)
    }

    fun retornaConteudoTextoPesquisa(texto: Int): String {
        return getResourceString("a" + texto + idiomaDescricao, context)
    }

    companion object {
        /**
         * getIdentifier returns 0 when no string with that name exists in the app package, so any
         * resource name formed above that lacks a string for the current suffix throws
         * IllegalArgumentException here.
         */
        fun getResourceString(name: String, context: Context): String {
            val nameResourceID = context.resources.getIdentifier(name, "string", context.applicationInfo.packageName)
            if (nameResourceID == 0) {
                throw IllegalArgumentException("No resource string found with name $name")
            } else {
                return context.getString(nameResourceID)
            }
        }
    }
}
