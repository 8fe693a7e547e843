package com.lanbelio.trechoslivroespiritos.model

import java.util.Date

/**
 * Sorting puts the most recent read first, as compareTo below defines.
 */
class TextoComparable(val id: Int, val titulo: String?, val dataAcesso: Date?) : Comparable<TextoComparable> {

    /**
     * O lido mais recentemente vem primeiro; sem data vem por ultimo.
     */
    override fun compareTo(other: TextoComparable): Int = compareValues(other.dataAcesso, dataAcesso)
}
