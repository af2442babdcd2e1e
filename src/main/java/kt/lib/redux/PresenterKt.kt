/*
 * Builds a Presenter as a closed loop in which actions and effect products both go through one
 * pipeline. That pipeline reduces the model together with the list of running effects. It then
 * starts each effect that is newly requested and disposes each one no longer listed. Finally it
 * pushes the mapped view model into the subject that attach returns. Products from effects arrive
 * on the main thread and feed back through productReducer. The presenter's own subscriptions live
 * in bag, and each effect has a separate CompositeDisposable.
 */
@file:JvmName("PresenterKt")

package kt.lib.redux

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest

fun <Action : Any, Model : Any, ViewModel, Effect, Product : Any, Interactor : Any, Router : Any> Presenter.Companion.create(
    initialModel: Model,
    modelToViewModel: (Model) -> ViewModel,
    actionReducer: (Action, Model, List<Effect>) -> Pair<Model, List<Effect>>,
    productReducer: (Product, Model, List<Effect>) -> Pair<Model, List<Effect>>,
    effectCreator: (Effect, Router, Interactor) -> Observable<Product>,
    interactor: Interactor,
    router: Router,
    bag: CompositeDisposable = CompositeDisposable()
): Presenter<Action, ViewModel> {
    return object : Presenter<Action, ViewModel>, Disposable by bag {
        private var model: Model = initialModel
        /**
         * A BehaviorSubject, so a view that subscribes after attach gets the current view model at
         * once.
         */
        private val output = BehaviorSubject.createDefault(modelToViewModel(initialModel))

        /**
         * Pairs each effect with its own bag, so dropping one effect cancels only that effect's
         * subscription.
         */
        private var runningEffects: List<Pair<Effect, CompositeDisposable>> = listOf()

        private val actionSubject = PublishSubject.create<Observable<Action>>()
        private val productSubject = PublishSubject.create<Product>()

        init {
            actionSubject.switchLatest().subscribe { action ->
                pipeline { model, effects ->
                    actionReducer(action, model, effects)
                }
            } disposed bag
            productSubject.subscribe { product ->
                pipeline { model, effects ->
                    productReducer(product, model, effects)
                }
            } disposed bag
        }

        private fun pipeline(reducer: (Model, List<Effect>) -> Pair<Model, List<Effect>>) {
            // The reducer sees the current model and the effects now running, and it returns the
            // next model and the full list of effects that should be running.
            val (model, effects) = reducer(model, runningEffects.map { (effect, _) -> effect })

            // Matching uses equals. Example: if A and B are running and the reducer returns B and
            // C, only C is started here, A is disposed below, and B keeps its subscription.
            val newEffects = effects.minus(
                runningEffects.map { (effect, _) ->
                    effect
                }
            ).map { effect ->
                val bag = CompositeDisposable()
                // Each product is delivered through the main-thread scheduler into productSubject,
                // so it reaches productReducer through the init subscription.
                effectCreator(effect, router, interactor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { product ->
                        productSubject.onNext(product)
                    } disposed bag
                effect to bag
            }

            runningEffects.filterNot { (effect, _) ->
                effects.contains(effect)
            }.forEach { (_, bag) ->
                bag.dispose()
            }

            // Survivors keep their original bags, and the new ones are appended.
            runningEffects = runningEffects.filter { (effect, _) ->
                effects.contains(effect)
            } + newEffects

            // The model is stored only after the effect bookkeeping, and the view model is emitted
            // last.
            this.model = model
            output.onNext(modelToViewModel(model))
        }

        override fun attach(actions: Observable<Action>): Observable<ViewModel> {
            // Every attach returns the same output subject.
            actionSubject.onNext(actions)
            return output
        }

        override fun detach() {
            // Pushes a stream that never emits, but the model, the output and the running effects
            // are left as they are.
            actionSubject.onNext(Observable.never())
        }

        /**
         * The effect bags are not in bag, so each one is disposed explicitly before bag itself.
         */
        override fun dispose() {
            runningEffects.forEach { (_, bag) ->
                bag.dispose()
            }
            bag.dispose()
        }

        /**
         * Reflects only bag, not the effect bags.
         */
        override fun isDisposed(): Boolean = bag.isDisposed
    }
}
