/*
 * Builds a middleware that keeps a model and a list of running effects. Each action given to
 * input, and each product an effect emits, passes through its subject into pipeline. There the
 * matching reducer turns the current model and effects into new ones. pipeline then starts effects
 * that are newly listed, cancels running ones that are no longer listed, and stores the results.
 * Products are observed on the Android main thread and pushed back into productSubject, so effects
 * can drive further reductions.
 */
package kt.lib.redux

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kt.lib.rx.disposed

fun <Action, Effect, Product, Model, Interactor>
    StatefulMiddleware.Companion.create(
        initialModel: Model,
        actionReducer: (Action, Model, List<Effect>) -> Pair<Model, List<Effect>>,
        productReducer: (Product, Model, List<Effect>) -> Pair<Model, List<Effect>>,
        effectCreator: (Effect, Interactor) -> Observable<Product>,
        interactor: Interactor,
        bag: CompositeDisposable = CompositeDisposable()
    ): StatefulMiddleware<Action> {

    val actionSubject = PublishSubject.create<Action>()
    val productSubject = PublishSubject.create<Product>()
    val middleware = StatefulMiddlewareImpl(
        bag,
        initialModel,
        effectCreator,
        interactor,
        actionSubject,
        productSubject
    )

    // Each action becomes a reducer call bound to that action, so actions and products share the
    // one pipeline method.
    val actionObserver = actionSubject.subscribe { action ->
        middleware.pipeline({ model, effects -> actionReducer.invoke(action, model, effects) })
    }
    actionObserver.disposed(bag)


    val productObserver = productSubject.subscribe { product ->
        middleware.pipeline({ model, effects -> productReducer.invoke(product, model, effects) })
    }
    productObserver.disposed(bag)

    return middleware
}

private class StatefulMiddlewareImpl<Action, Effect, Product, Model, Interactor>(
    private val bag: CompositeDisposable,
    initialModel: Model,
    private val effectCreator: (Effect, Interactor) -> Observable<Product>,
    private val interactor: Interactor,
    private val actionSubject: PublishSubject<Action>,
    private val productSubject: PublishSubject<Product>
) : StatefulMiddleware<Action>, Disposable by bag {

    private var model = initialModel

    // 현재 수행중인 이펙트를 리스트에 나열하는 역할 (같은 이펙트가 두번 쌓일 수 있다)
    // 이펙트가 제거될 때 취소할 수 있도록 이펙트별 bag을 같이 저장한다
    private var runningEffects: List<Pair<Effect, CompositeDisposable>> = listOf()

    override fun input(action: Action) {
        actionSubject.onNext(action)
    }

    fun pipeline(reducer: (Model, List<Effect>) -> Pair<Model, List<Effect>>) {
        // Reducers receive and return the whole effect list, not a change set; the returned list
        // is compared against this one below.
        val currentEffects = runningEffects.map { it.first }
        val (newModel, newEffects) = reducer.invoke(model, currentEffects)

        // 이미 실행중인 이펙트를 제외한, 새로 추가된 이펙트만 남긴다
        val extraEffects = newEffects.minus(currentEffects)

        // Example: running [A] and returned [A, B, B] gives extraEffects [B, B], so B starts
        // twice, each copy with its own bag.
        val extraInfoEffect = extraEffects.map {
            val extraDB = CompositeDisposable()

            val effectObserver = effectCreator.invoke(it, interactor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { product ->
                    productSubject.onNext(product)
                }

            effectObserver.disposed(extraDB)
            // The effect's bag is also in the middleware's bag, so disposing the middleware stops it.
            extraDB.disposed(bag)

            return@map Pair(it, extraDB)
        }

        // 불필요한 이펙트 취소
        val removeExtraEffects = runningEffects.filter { !newEffects.contains(it.first) }
        // Effects are matched by equals, so every running entry equal to an effect absent from
        // newEffects is cancelled.
        for (effectDBPair in removeExtraEffects) {
            // remove also disposes it
            bag.remove(effectDBPair.second)
        }

        // Kept entries keep their existing subscriptions; only the extra effects were started
        // above.
        val rightEffects = runningEffects.filter { newEffects.contains(it.first) }
        val totalEffects = rightEffects.plus(extraInfoEffect)

        runningEffects = totalEffects
        model = newModel
    }
}
