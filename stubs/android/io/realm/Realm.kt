// Stand-in for the object database (io.realm): an in-memory store. Records live per realm name for the life
// of the process, keyed by the @PrimaryKey field; queries return the stored objects themselves (live, so
// changes made in a transaction stay), copyFromRealm and insertOrUpdate copy them field by field.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier

interface RealmModel

abstract class RealmObject : RealmModel

enum class Sort { ASCENDING }

class RealmConfiguration private constructor(val name: String) {
    class Builder {
        private var name = "default.realm"

        fun name(name: String) = apply { this.name = name }

        /** Records in memory have no schema to migrate. */
        fun deleteRealmIfMigrationNeeded() = apply {}

        fun build() = RealmConfiguration(name)
    }
}

class Realm private constructor(private val tables: MutableMap<Class<*>, MutableMap<Any, RealmModel>>) {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    /** Every instance reads the shared records directly, so there is nothing to catch up with. */
    fun refresh() {}

    fun close() {}

    fun executeTransaction(transaction: Transaction) = synchronized(tables) { transaction.execute(this) }

    fun insertOrUpdate(model: RealmModel) {
        synchronized(tables) { table(model.javaClass)[primaryKey(model)] = copy(model) }
    }

    fun <E : RealmModel> copyFromRealm(models: Iterable<E>): List<E> = models.map { copy(it) }

    fun <E : RealmModel> where(type: Class<E>) = RealmQuery(this, type)

    internal fun <E : RealmModel> all(type: Class<E>): List<E> = synchronized(tables) { table(type).values.map(type::cast) }

    internal fun delete(models: List<RealmModel>): Boolean =
        synchronized(tables) { models.count { table(it.javaClass).remove(primaryKey(it)) != null } > 0 }

    private fun table(type: Class<*>) = tables.getOrPut(type) { LinkedHashMap() }

    companion object {
        private val realms = HashMap<String, MutableMap<Class<*>, MutableMap<Any, RealmModel>>>()

        /** Nothing to open: the records are in memory. */
        @JvmStatic
        fun init(context: Context) {}

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm =
            synchronized(realms) { Realm(realms.getOrPut(configuration.name) { HashMap() }) }

        internal fun fields(type: Class<*>): List<Field> =
            generateSequence<Class<*>>(type) { it.superclass }
                .takeWhile { it != RealmObject::class.java && it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) }
                .onEach { it.isAccessible = true }
                .toList()

        /** A model without a @PrimaryKey value is its own key. */
        private fun primaryKey(model: RealmModel): Any =
            fields(model.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.get(model) ?: model

        private fun <E : RealmModel> copy(model: E): E =
            model.javaClass.getDeclaredConstructor().newInstance().also { copy -> fields(model.javaClass).forEach { it.set(copy, it.get(model)) } }
    }
}

class RealmQuery<E : RealmModel> internal constructor(private val realm: Realm, private val type: Class<E>) {
    private val conditions = mutableListOf<(E) -> Boolean>()
    private var order: Comparator<E>? = null

    fun lessThanOrEqualTo(fieldName: String, value: Long) = apply {
        val field = field(fieldName)
        conditions += { (field.get(it) as Number?)?.toLong()?.let { it <= value } == true }
    }

    /** Objects with a null value come first. */
    fun sort(fieldName: String, sortOrder: Sort) = apply {
        val field = field(fieldName)
        order = compareBy { field.get(it) as Comparable<*>? }
    }

    fun findAll(): RealmResults<E> =
        realm.all(type).filter { model -> conditions.all { it(model) } }
            .let { models -> order?.let(models::sortedWith) ?: models }
            .let { RealmResults(realm, it) }

    private fun field(name: String) = Realm.fields(type).first { it.name == name }
}

class RealmResults<E : RealmModel> internal constructor(private val realm: Realm, private val models: List<E>) : AbstractList<E>() {
    override val size get() = models.size

    override fun get(index: Int) = models[index]

    /** True when any of the objects was still stored. */
    fun deleteAllFromRealm(): Boolean = realm.delete(models)
}
