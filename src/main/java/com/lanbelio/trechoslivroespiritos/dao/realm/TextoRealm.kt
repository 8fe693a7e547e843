/*
 * Single access point to the Texto objects in the default Realm. getInstance configures the
 * default Realm the first time it is needed. Queries start from consulta and are sorted by id.
 * Every write goes through atualizar inside one transaction. A status of 1 means read and 0 means
 * unread.
 */
package com.lanbelio.trechoslivroespiritos.dao.realm

import android.content.Context
import com.lanbelio.trechoslivroespiritos.model.Texto
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmQuery
import java.util.Date

/**
 * Acesso aos trechos guardados no Realm padrao.
 */
class TextoRealm private constructor() {

    private fun consulta(): RealmQuery<Texto> = Realm.getDefaultInstance().where(Texto::class.java)

    fun recuperarTodos(): List<Texto> = consulta().sort("id").findAll()

    /**
     * Matches the id_capitulo field against the chapter number.
     */
    fun recuperarPorCapitulo(capitulo: Int): List<Texto> = consulta().equalTo("id_capitulo", capitulo).sort("id").findAll()

    fun retornaSorteado(id: Int): Texto? = consulta().equalTo("id", id).findFirst()

    fun retornaLidos(): List<Texto> = consulta().equalTo("status", 1).sort("id").findAll()

    /**
     * Returns only the ids of unread passages.
     */
    fun retornaDisponiveis(): List<Int> = consulta().equalTo("status", 0).sort("id").findAll().map { it.id }

    fun verificarNovos(): Boolean = consulta().equalTo("status", 0).count() > 0

    /**
     * Two counts in fixed order, read then unread, for example [40, 123].
     */
    fun retornaLidosENaoLidos(): List<Int> =
            listOf(consulta().equalTo("status", 1).count().toInt(), consulta().equalTo("status", 0).count().toInt())

    /**
     * Marking a passage read records the given date; marking it unread clears the date.
     */
    fun atualizarStatusLido(id: Int, data: Date) = atualizar(id, 1, data)

    fun atualizarStatusNaoLido(id: Int) = atualizar(id, 0, null)

    /**
     * Returns every passage to unread with no date.
     */
    fun resetarStatus() = atualizar(null, 0, null)

    /**
     * Muda status e data do trecho id, ou de todos com id null.
     */
    private fun atualizar(id: Int?, status: Int, data: Date?) {
        // use closes this instance afterwards; executeTransaction commits at the end or rolls back
        // if the block throws.
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                val query = realm.where(Texto::class.java)
                // A null id selects every passage; an id with no match changes nothing.
                for (texto in (if (id == null) query else query.equalTo("id", id)).findAll()) {
                    texto.status = status
                    texto.dataAcesso = data
                }
            }
        }
    }

    companion object {
        private var instancia: TextoRealm? = null

        @Synchronized
        fun getInstance(context: Context): TextoRealm {
            // Runs when no default configuration exists, such as on the first call or after it was
            // set to null.
            if (Realm.getDefaultConfiguration() == null) {
                Realm.init(context)
                Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
            }
            // The single instance is created lazily, under the lock from @Synchronized.
            return instancia ?: TextoRealm().also { instancia = it }
        }
    }
}
