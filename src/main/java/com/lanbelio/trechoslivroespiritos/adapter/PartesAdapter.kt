/*
 * Lists book parts by title; a tap opens ListaCapitulosActivity with the Serializable ParteModel
 * as the parteModel extra.
 */
package com.lanbelio.trechoslivroespiritos.adapter

import android.content.Intent
import android.view.View
import com.lanbelio.trechoslivroespiritos.activity.ListaCapitulosActivity
import com.lanbelio.trechoslivroespiritos.model.ParteModel

class PartesAdapter(cells: List<ParteModel>) : CelulaAdapter<ParteModel>(cells) {

    override fun texto(cell: ParteModel) = cell.titulo

    override fun clique(view: View, cell: ParteModel) {
        view.context.startActivity(Intent(view.context, ListaCapitulosActivity::class.java).putExtra("parteModel", cell))
    }
}
