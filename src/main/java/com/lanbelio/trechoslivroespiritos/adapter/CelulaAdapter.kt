/*
 * Base adapter in which subclasses supply only texto and clique. Each row is the celula layout,
 * inflated without being attached to the parent. Binding sets the row's text and a click listener
 * tied to that row's item.
 */
package com.lanbelio.trechoslivroespiritos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbelio.trechoslivroespiritos.R

/**
 * Base dos adapters de lista: uma linha (layout celula) por item, com o texto e a acao do toque.
 */
abstract class CelulaAdapter<T>(private val cells: List<T>) : RecyclerView.Adapter<CelulaAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The celula layout must contain txtCelula; that TextView is the view clique receives.
         */
        val txtCelula: TextView = view.findViewById<TextView>(R.id.txtCelula)!!
    }

    abstract fun texto(cell: T): CharSequence

    abstract fun clique(view: View, cell: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.celula, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val cell = cells[position]
        holder.txtCelula.text = texto(cell)
        // The listener is reset at every bind, so a recycled holder acts on the item it currently
        // shows.
        holder.txtCelula.setOnClickListener { clique(it, cell) }
    }

    override fun getItemCount() = cells.size
}
