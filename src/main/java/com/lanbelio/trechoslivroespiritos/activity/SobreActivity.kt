/*
 * Shows the about text in the saved language, picked by idIdioma among four string resources.
 */
package com.lanbelio.trechoslivroespiritos.activity

import com.lanbelio.trechoslivroespiritos.R
import kotlinx.android.synthetic.main.sobre.*

class SobreActivity : BaseActivity(R.layout.sobre) {

    override fun definirTextos() {
        super.definirTextos()
        txtSobre.setText(idIdioma(R.string.sobre, R.string.sobre_en, R.string.sobre_es, R.string.sobre_fr))
    }
}
