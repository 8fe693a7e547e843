/*
 * Shows four buttons, one per TemaEnum entry in declaration order, each painted in that theme's
 * colors and labelled with the localized word plus its number. A tap stores codigoTema as the
 * 1-based position, commits and closes the screen.
 */
package com.lanbelio.trechoslivroespiritos.activity

import android.graphics.Color
import com.lanbelio.trechoslivroespiritos.R
import com.lanbelio.trechoslivroespiritos.model.gui.TemaEnum
import kotlinx.android.synthetic.main.temas.*

class TemasActivity : BaseActivity(R.layout.temas) {

    override fun init() {
        super.init()
        val tema = txt(R.string.telas_tema, R.string.telas_tema_en, R.string.telas_tema_es, R.string.telas_tema_fr)
        // For example, btnTema3 has index 2, shows TEMA3's colors and saves 3.
        listOf(btnTema1, btnTema2, btnTema3, btnTema4).forEachIndexed { i, botao ->
            val temaEnum = TemaEnum.values()[i]
            botao.text = tema + " " + (i + 1)
            botao.setBackgroundColor(Color.parseColor(temaEnum.backgroundColor))
            botao.setTextColor(Color.parseColor(temaEnum.textColor))
            botao.setOnClickListener {
                editor!!.putInt("codigoTema", i + 1)
                editor!!.commit()
                finish()
            }
        }
    }
}
