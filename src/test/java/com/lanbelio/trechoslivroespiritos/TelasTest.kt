/*
 * Runs each test once per language in IDIOMAS, starting the app in that language while the test
 * instance is built. It checks the translated introduction and conclusion, the zoom step they
 * share through fontZoom, and the theme 2 bar color. It also checks the partner banner, shown and
 * logged only in Portuguese, and the store buttons for other books, five in Portuguese and one
 * otherwise, each opening a different store page. The donation texts are covered, as is the rule
 * that every resource name built from a passage's ids resolves.
 */
package com.lanbelio.trechoslivroespiritos

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanbelio.trechoslivroespiritos.activity.ConclusaoActivity
import com.lanbelio.trechoslivroespiritos.activity.DoacaoActivity
import com.lanbelio.trechoslivroespiritos.activity.IntroducaoActivity
import com.lanbelio.trechoslivroespiritos.activity.OutrosLivrosActivity
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Introdução, conclusão, banner do parceiro, outros livros e doação em cada idioma, e os nomes de
 * recurso montados em tempo de execução.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class TelasTest(private val idioma: String) {

    /**
     * Each IDIOMAS entry becomes one parameter set, and the run names it after the language.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun idiomas() = IDIOMAS.map { arrayOf<Any>(it) }
    }

    /**
     * Position plus one, the same numbering as codigoIdioma; for example, the second language
     * gives 2.
     */
    private val codigo = IDIOMAS.indexOf(idioma) + 1
    /**
     * Suffix used in resource names; for example, codigo 3 gives ES.
     */
    private val sufixo = listOf("BR", "EN", "ES", "FR")[codigo - 1]
    /**
     * Built with each test instance, so every test gets a freshly started app in its language.
     */
    private val main = iniciar(idioma)

    private fun recurso(nome: String) = AppFacade.getResourceString(nome, app)

    /**
     * Picks the string id for the current language; 0 is passed only for a slot that is never
     * chosen.
     */
    private fun texto(pt: Int, en: Int, es: Int, fr: Int) = app.getString(listOf(pt, en, es, fr)[codigo - 1])

    /**
     * The Portuguese title is a literal; the others come from their app_name strings, which is why
     * the Portuguese slot of texto gets 0.
     */
    private val titulo get() = if (codigo == 1) "Trechos do Livro dos espíritos"
        else texto(0, R.string.app_name_en, R.string.app_name_es, R.string.app_name_fr)

    @Test
    fun introducaoEConclusaoComZoomGuardado() {
        assertEquals(texto(R.string.ler_trecho, R.string.ler_trecho_en, R.string.ler_trecho_es, R.string.ler_trecho_fr),
            main.findViewById<Button>(R.id.btnTrecho).text.toString())
        main.findViewById<Button>(R.id.btnIntroducao).performClick()
        val introducao = proxima<IntroducaoActivity>(main)
        assertEquals(titulo, introducao.title.toString())
        val paginaIntroducao = introducao.pagina(R.id.webViewIntroducao)
        // Six introduction parts: introducao_XX, then introducao2_XX through introducao6_XX.
        listOf("", "2", "3", "4", "5", "6").forEach { assertTrue(paginaIntroducao.contains(recurso("introducao${it}_$sufixo"))) }
        introducao.findViewById<View>(R.id.imageAumenta).performClick()
        // One step up from 100 stores 115, and the step down on the conclusion brings it back to
        // 100.
        assertEquals(115, settings.getInt("fontZoom", -1))

        main.findViewById<Button>(R.id.btnConclusao).performClick()
        val conclusao = proxima<ConclusaoActivity>(main)
        val paginaConclusao = conclusao.pagina(R.id.webViewConclusao)
        assertTrue(paginaConclusao.contains(recurso("conclusao_$sufixo")) && paginaConclusao.contains(recurso("conclusao2_$sufixo")))
        // The conclusion opens with the zoom the introduction stored.
        assertEquals(115, conclusao.findViewById<WebView>(R.id.webViewConclusao).settings.textZoom)
        conclusao.findViewById<View>(R.id.imageReduz).performClick()
        assertEquals(100, settings.getInt("fontZoom", -1))
        // With theme 2, the status bar and the bottom bar both use tema2_barra.
        val barra = ContextCompat.getColor(app, R.color.tema2_barra)
        assertEquals(barra, conclusao.window.statusBarColor)
        assertEquals(barra, (conclusao.findViewById<View>(R.id.rl_bottom).background as ColorDrawable).color)
    }

    @Test
    fun bannerDoParceiroSoEmPortugues() {
        val banner = main.findViewById<View>(R.id.btnIntermedium)
        assertEquals(if (codigo == 1) View.VISIBLE else View.GONE, banner.visibility)
        // For other languages, the only check is that the banner is gone.
        if (codigo != 1) return
        banner.performClick()
        // The banner click must be the last analytics event recorded, as select_content.
        val (evento, dados) = FirebaseAnalytics.eventos.last()
        assertEquals("select_content", evento)
        assertEquals("intermedium", dados!!.getString("item_name"))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://www.app-parceiro.example", intent.dataString)
    }

    @Test
    fun outrosLivrosAbremALoja() {
        main.menu(R.id.nav_livro_evangelho)
        val tela = proxima<OutrosLivrosActivity>(main)
        assertEquals(titulo.replace("espíritos", "Espíritos"), tela.title.toString())
        // Hidden buttons are filtered out, so only the buttons visible in this language are
        // counted.
        val botoes = listOf(R.id.btnTrechosEvangelho, R.id.btnTrechosCeuInferno, R.id.btnLivroMediuns, R.id.btnAGenese, R.id.btnOqueEspiritismo)
            .map { tela.findViewById<Button>(it) }.filter { it.visibility == View.VISIBLE }
        assertEquals(if (codigo == 1) 5 else 1, botoes.size)
        val lojas = botoes.map {
            it.performClick()
            shadowOf(tela).nextStartedActivity.dataString
        }
        // The first visible button must open one exact store page.
        assertEquals("market://details?id=br.com.evangelhoespiritismo", lojas[0])
        // Every button opens a store details page, and no two buttons open the same one.
        assertEquals(botoes.size, lojas.filter { it.startsWith("market://details?id=") }.toSet().size)
        // Sem app de loja no aparelho, o toque não derruba a tela.
        shadowOf(app).checkActivities(true)
        // Clicks every button again with activity checking on; the test passes only if no click
        // throws.
        botoes.forEach { it.performClick() }
    }

    @Test
    fun doacaoNoIdioma() {
        main.menu(R.id.nav_doacao)
        val tela = proxima<DoacaoActivity>(main)
        assertEquals(texto(R.string.doacao, R.string.doacao_en, R.string.doacao_es, R.string.doacao_fr),
            tela.findViewById<TextView>(R.id.txtInfoSobre).text.toString())
        val sites = listOf(texto(R.string.doacao_site, R.string.doacao_site_en, R.string.doacao_site_es, R.string.doacao_site_fr),
            texto(R.string.doacao_site_2, R.string.doacao_site_2_en, R.string.doacao_site_2_es, R.string.doacao_site_2_fr))
        // The second donation line may be either of two site strings.
        assertTrue(tela.findViewById<TextView>(R.id.txtInfoSobre2).text.toString() in sites)
    }

    @Test
    fun todoNomeMontadoEmTempoDeExecucaoExiste() {
        // Uses the facade held by the main screen started for this language.
        val facade = main.appFacade!!
        assertEquals(163, facade.retornaTodosTextos().size)
        for (t in textoRealm.recuperarTodos()) {
            // Results are ignored; the calls must not fail for any stored passage's id, chapter
            // and part.
            facade.retornaConteudoTexto(t.id, t.id_capitulo, t.parte, 1)
            facade.retornaConteudoCapitulo(t.id_capitulo, t.parte, "")
        }
        // The 163 passages span 29 distinct chapters.
        assertEquals(29, textoRealm.recuperarTodos().map { it.id_capitulo }.toSet().size)
    }
}
