/*
 * Chapter list row: chapter number and the description it shows.
 */
package com.lanbelio.trechoslivroespiritos.model.gui

data class CellCapituloModel(val capitulo: Int, val descricao: String)
