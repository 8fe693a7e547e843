package com.lanbelio.trechoslivroespiritos.model.gui

import com.lanbelio.trechoslivroespiritos.R

/**
 * temaBackground/textoTemaBackground: cores (R.color) das barras e dos icones;
 * textColor/backgroundColor: cores HTML da pagina e do titulo.
 */
enum class TemaEnum(val temaBackground: Int, val textoTemaBackground: Int, val textColor: String, val backgroundColor: String) {
    /**
     * Order matters: TemasActivity maps button i to entry i and saves i + 1 as codigoTema.
     */
    TEMA1(R.color.tema1_barra, R.color.tema1_icone, "#000000", "#FFFFFF"),
    TEMA2(R.color.tema2_barra, R.color.tema2_icone, "#3E2723", "#F5ECD7"),
    TEMA3(R.color.tema3_barra, R.color.tema3_icone, "#EEEEEE", "#121212"),
    TEMA4(R.color.tema4_barra, R.color.tema4_icone, "#0D47A1", "#E3F2FD")
}
