/*
 * Chapter page: TelaWebActivity with this layout and WebView id.
 */
package com.lanbelio.trechoslivroespiritos.activity

import com.lanbelio.trechoslivroespiritos.R

class TelaCapituloActivity : TelaWebActivity(R.layout.tela_capitulo, R.id.webViewCapitulo)
