package com.lanbelio.trechoslivroespiritos.util

/**
 * An empty list throws in random() instead of falling back to the full range.
 */
object Sorteio {

    /**
     * Sorteia um dos ids da lista; com null, qualquer um dos 163 trechos.
     */
    fun sorteia(lista: List<Int>?): Int = lista?.random() ?: (1..163).random()
}
