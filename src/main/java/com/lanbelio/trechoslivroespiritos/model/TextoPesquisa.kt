/*
 * Passage id, title and content used by the text search.
 */
package com.lanbelio.trechoslivroespiritos.model

data class TextoPesquisa(val id: Int, val titulo: String, val conteudo: String)
