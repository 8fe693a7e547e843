/*
 * The book's four parts with number, localized title and chapter numbers. The companion builds one
 * set per language and exposes each part as a constant.
 */
package com.lanbelio.trechoslivroespiritos.model

import java.io.Serializable

class ParteModel(val numero: Int, val titulo: String, val capitulos: List<Int>?) : Serializable {

    companion object {
        /**
         * Chapters per part: 1–4, 5–15, 16–27 and 28–29.
         */
        private val CAPITULOS = listOf(1..4, 5..15, 16..27, 28..29)

        private fun partes(vararg titulos: String) =
                titulos.mapIndexed { i, titulo -> ParteModel(i + 1, titulo, ArrayList(CAPITULOS[i].toList())) }

        private val PT = partes("Primeira parte", "Segunda parte", "Terceira parte", "Quarta parte")
        private val EN = partes("First part", "Second part", "Third part", "Fourth part")
        private val ES = partes("Primera parte", "Segunda parte", "Tercera parte", "Cuarta parte")
        private val FR = partes("Première partie", "Deuxième partie", "Troisième partie", "Quatrième partie")

        /**
         * All four languages share the same numbers and chapter lists; only titles differ.
         */
        val PARTE1 = PT[0]
        val PARTE2 = PT[1]
        val PARTE3 = PT[2]
        val PARTE4 = PT[3]
        val PARTE1_EN = EN[0]
        val PARTE2_EN = EN[1]
        val PARTE3_EN = EN[2]
        val PARTE4_EN = EN[3]
        val PARTE1_ES = ES[0]
        val PARTE2_ES = ES[1]
        val PARTE3_ES = ES[2]
        val PARTE4_ES = ES[3]
        val PARTE1_FR = FR[0]
        val PARTE2_FR = FR[1]
        val PARTE3_FR = FR[2]
        val PARTE4_FR = FR[3]
    }
}
