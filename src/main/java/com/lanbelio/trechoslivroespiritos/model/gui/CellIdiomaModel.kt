/*
 * Language list row: the codigoIdioma value and its label.
 */
package com.lanbelio.trechoslivroespiritos.model.gui

data class CellIdiomaModel(val id: Int, val descricao: String)
