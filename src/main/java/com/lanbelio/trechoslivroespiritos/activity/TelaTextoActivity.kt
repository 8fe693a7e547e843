/*
 * Shows one passage as an HTML page and adds an options menu with three actions keyed by the
 * companion ids. The actions share the plain text from the msgSemHtml extra, open the passage's
 * whole chapter through AppFacade, or mark the passage unread. All passage data comes from params,
 * which TelaWebActivity.init fills from the launching intent's extras.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.lanbelio.trechoslivroespiritos.R

class TelaTextoActivity : TelaWebActivity(R.layout.tela_texto, R.id.webViewTexto) {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, COMPARTILHAR, 0, txt(R.string.telas_compartilhar, R.string.telas_compartilhar_en, R.string.telas_compartilhar_es, R.string.telas_compartilhar_fr))
        menu.add(0, CAPITULO, 0, txt(R.string.telas_ver_capitulo, R.string.telas_ver_capitulo_en, R.string.telas_ver_capitulo_es, R.string.telas_ver_capitulo_fr))
        menu.add(0, NAO_LIDO, 0, txt(R.string.telas_marcar_nao_lido, R.string.telas_marcar_nao_lido_en, R.string.telas_marcar_nao_lido_es, R.string.telas_marcar_nao_lido_fr))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            COMPARTILHAR -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                // With no extras the shared text is null; the chooser is titled with the menu
                // item's own label.
                intent.putExtra(Intent.EXTRA_TEXT, params?.getString("msgSemHtml"))
                startActivity(Intent.createChooser(intent, item.title))
            }
            CAPITULO -> {
                val bundle = Bundle()
                // The extras must be present; a missing capitulo key reads as 0 from the Bundle.
                bundle.putInt("capitulo", params!!.getInt("capitulo"))
                appFacade!!.mostrarCapitulo(bundle)
            }
            NAO_LIDO -> {
                // numeroTexto from the extras names the passage to mark; a missing key reads as 0.
                appFacade!!.atualizarStatusNaoLido(params!!.getInt("numeroTexto"))
                Toast.makeText(this, txt(R.string.telas_desmarcado, R.string.telas_desmarcado_en, R.string.telas_desmarcado_es, R.string.telas_desmarcado_fr), Toast.LENGTH_SHORT).show()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true tells the framework the item was handled here.
        return true
    }

    /**
     * Item ids within menu group 0; they only need to differ from each other.
     */
    companion object {
        const val COMPARTILHAR = 1
        const val CAPITULO = 2
        const val NAO_LIDO = 3
    }
}
