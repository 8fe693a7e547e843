/*
 * Language list; a tap commits the row's id as codigoIdioma and finishes the host screen when the
 * context is an Activity.
 */
package com.lanbelio.trechoslivroespiritos.adapter

import android.app.Activity
import android.view.View
import com.lanbelio.trechoslivroespiritos.model.gui.CellIdiomaModel
import com.lanbelio.trechoslivroespiritos.util.Constantes

class IdiomasAdapter(cells: List<CellIdiomaModel>) : CelulaAdapter<CellIdiomaModel>(cells) {

    override fun texto(cell: CellIdiomaModel) = cell.descricao

    override fun clique(view: View, cell: CellIdiomaModel) {
        Constantes.getSettings(view.context)!!.edit().putInt("codigoIdioma", cell.id).commit()
        (view.context as? Activity)?.finish()
    }
}
