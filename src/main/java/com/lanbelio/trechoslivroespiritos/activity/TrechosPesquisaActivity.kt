/*
 * Searches every passage returned by the facade and keeps those that contain all the typed words.
 * The matches are listed with TrechosLidosAdapter, whose rows open the passage. A result line
 * reports empty input, no match, or the match count.
 */
package com.lanbelio.trechoslivroespiritos.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.adapter.TrechosLidosAdapter
import com.lanbelio.trechoslivroespiritos.model.gui.CellTrechosLidosModel
import kotlinx.android.synthetic.main.trechos_pesquisa.*

class TrechosPesquisaActivity : BaseActivity(R.layout.trechos_pesquisa) {

    override fun init() {
        super.init()
        recycler_pesquisa.layoutManager = LinearLayoutManager(this)
        btnPesquisar.setOnClickListener { pesquisar() }
    }

    override fun definirTextos() {
        super.definirTextos()
        editPesquisa.hint = txt(R.string.telas_dica_pesquisa, R.string.telas_dica_pesquisa_en, R.string.telas_dica_pesquisa_es, R.string.telas_dica_pesquisa_fr)
        btnPesquisar.text = txt(R.string.telas_pesquisar, R.string.telas_pesquisar_en, R.string.telas_pesquisar_es, R.string.telas_pesquisar_fr)
    }

    /** Textos cujo titulo ou conteudo contem todas as palavras digitadas, sem diferenciar maiusculas. */
    fun pesquisar() {
        // Splits on runs of whitespace and drops empty pieces, so "  amor  caridade " gives [amor,
        // caridade] and blank input gives an empty list.
        val palavras = editPesquisa.text.toString().split(Regex("\\s+")).filter { it.isNotEmpty() }
        // Blank input skips the query. Each word must occur, ignoring case, somewhere in title
        // plus content. The literal two-character sequence backslash-n becomes a space there, so
        // "a\nb" still matches "b", and it is removed from the shown title.
        val cells = if (palavras.isEmpty()) emptyList() else appFacade!!.retornaTodosTextos()
                .filter { t -> palavras.all { (t.titulo + " " + t.conteudo).replace("\\n", " ").contains(it, true) } }
                .map { CellTrechosLidosModel(it.id, it.titulo.replace("\\n", "")) }
        // The adapter is replaced on every search.
        recycler_pesquisa.adapter = TrechosLidosAdapter(cells)
        // The results string is a format that receives the count, for example 5.
        txtResultado.text = when {
            palavras.isEmpty() -> txt(R.string.telas_campo_vazio, R.string.telas_campo_vazio_en, R.string.telas_campo_vazio_es, R.string.telas_campo_vazio_fr)
            cells.isEmpty() -> txt(R.string.telas_nenhum_resultado, R.string.telas_nenhum_resultado_en, R.string.telas_nenhum_resultado_es, R.string.telas_nenhum_resultado_fr)
            else -> txt(R.string.telas_resultados, R.string.telas_resultados_en, R.string.telas_resultados_es, R.string.telas_resultados_fr).format(cells.size)
        }
    }
}
