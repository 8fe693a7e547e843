// Stand-in for the Realm Java database (io.realm): a small in-memory store, one per configuration,
// holding the objects themselves, with only the members this app calls.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field

interface RealmModel

open class RealmObject : RealmModel

class RealmConfiguration private constructor() {
    /** Objects by class, then by primary key value, in insertion order. */
    internal val store = HashMap<Class<*>, LinkedHashMap<Any?, Any>>()

    class Builder {
        fun build(): RealmConfiguration = RealmConfiguration()
    }
}

class Realm private constructor(private val configuration: RealmConfiguration) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    /**
     * Writes made before an exception stay, unlike Realm, which cancels the transaction.
     */
    fun executeTransaction(transaction: Transaction) {
        synchronized(configuration) { transaction.execute(this) }
    }

    /**
     * Stores and returns the object passed in, not a managed copy as Realm does, so later changes
     * reach the store outside transactions.
     */
    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E {
        synchronized(configuration) {
            val campo = campos(obj.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
                    ?: throw IllegalArgumentException("${obj.javaClass.name} has no @PrimaryKey")
            configuration.store.getOrPut(obj.javaClass) { LinkedHashMap() }[campo.get(obj)] = obj
        }
        return obj
    }

    fun <E : RealmModel> copyToRealmOrUpdate(objects: Iterable<E>): List<E> = objects.map { copyToRealmOrUpdate(it) }

    /** Instances share their configuration's store and hold nothing of their own to release. */
    override fun close() {
    }

    /**
     * Copies the store's contents at call time, while Realm results stay live and reflect later
     * writes.
     */
    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> =
            synchronized(configuration) { RealmQuery(configuration.store[clazz]?.values?.map { clazz.cast(it) } ?: emptyList()) }

    companion object {
        private var padrao: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration?) {
            padrao = configuration
        }

        @JvmStatic
        fun getDefaultConfiguration(): RealmConfiguration? = padrao

        @JvmStatic
        fun getDefaultInstance(): Realm =
                Realm(padrao ?: throw IllegalStateException("Call Realm.init(Context) and setDefaultConfiguration first"))
    }
}

/** Declared fields of the class and its superclasses, made accessible. */
internal fun campos(clazz: Class<*>): List<Field> =
        generateSequence(clazz) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .onEach { it.isAccessible = true }.toList()

internal fun valor(obj: Any, fieldName: String): Any? =
        (campos(obj.javaClass).firstOrNull { it.name == fieldName }
                ?: throw IllegalArgumentException("No field $fieldName in ${obj.javaClass.name}")).get(obj)

class RealmQuery<E> internal constructor(private var itens: List<E>) {

    fun equalTo(fieldName: String, value: Int?): RealmQuery<E> = apply { itens = itens.filter { valor(it!!, fieldName) == value } }

    fun sort(fieldName: String): RealmQuery<E> = apply { itens = itens.sortedWith(compareBy { valor(it!!, fieldName) as Comparable<*>? }) }

    fun findAll(): RealmResults<E> = RealmResults(itens)

    fun findFirst(): E? = itens.firstOrNull()

    fun count(): Long = itens.size.toLong()
}

class RealmResults<E> internal constructor(private val itens: List<E>) : AbstractList<E>() {
    override val size: Int get() = itens.size

    override fun get(index: Int): E = itens[index]
}
