/*
 * Lists passages by text; a tap asks an AppFacade built from the row's context to show that
 * passage id.
 */
package com.lanbelio.trechoslivroespiritos.adapter

import android.view.View
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.model.gui.CellTrechosLidosModel

class TrechosLidosAdapter(cells: List<CellTrechosLidosModel>) : CelulaAdapter<CellTrechosLidosModel>(cells) {

    override fun texto(cell: CellTrechosLidosModel) = cell.texto

    override fun clique(view: View, cell: CellTrechosLidosModel) {
        AppFacade(view.context).mostrarTexto(cell.id)
    }
}
