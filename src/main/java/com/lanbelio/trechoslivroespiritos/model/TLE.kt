package com.lanbelio.trechoslivroespiritos.model

/**
 * Conteudo do arquivo de backup (JSON pelo Gson); tipo e sempre "TLE".
 */
data class TLE(val tipo: String, val textosBackup: List<TextoBackup>)
