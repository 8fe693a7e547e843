/*
 * Passage list row: the passage id and the text shown.
 */
package com.lanbelio.trechoslivroespiritos.model.gui

data class CellTrechosLidosModel(val id: Int, val texto: String)
