package com.lanbelio.trechoslivroespiritos.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Trecho guardado no Realm; status 0 nao lido, 1 lido, com a data da leitura em dataAcesso.
 */
open class Texto(
        @PrimaryKey var id: Int = 0,
        var id_capitulo: Int = 0,
        var parte: Int = 0,
        var status: Int = 0,
        var dataAcesso: Date? = null
) : RealmObject()
