/*
 * Chapter list whose rows show descriptions; a tap puts the chapter number under capitulo and asks
 * a new AppFacade to show it.
 */
package com.lanbelio.trechoslivroespiritos.adapter

import android.os.Bundle
import android.view.View
import com.lanbelio.trechoslivroespiritos.business.AppFacade
import com.lanbelio.trechoslivroespiritos.model.gui.CellCapituloModel

class CapitulosAdapter(cells: List<CellCapituloModel>) : CelulaAdapter<CellCapituloModel>(cells) {

    override fun texto(cell: CellCapituloModel) = cell.descricao

    override fun clique(view: View, cell: CellCapituloModel) {
        val params = Bundle()
        params.putInt("capitulo", cell.capitulo)
        AppFacade(view.context).mostrarCapitulo(params)
    }
}
