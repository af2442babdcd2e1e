@file:JvmName("ZonesInteractorKt")

package kt.ui.tabs.zones.zones

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kt.api.client.ApiException
import kt.api.model.Targets
import kt.api.model.Zones
import kt.lib.either.Either
import kt.lib.either.flatMap
import kt.lib.either.map
import kt.repo.RepoInUse

/**
 * Zones and targets are fetched together, because a zone card names the targets it follows. A
 * zones failure wins over a targets failure.
 */
fun provideInteractor(repo: RepoInUse): Interactor =
    Interactor(
        getZones = {
            Observable.combineLatest(
                repo.getZones(), repo.getTargets(),
                BiFunction { zones: Either<ApiException, Zones>, targets: Either<ApiException, Targets> ->
                    zones.flatMap { zonesValue -> targets.map { targetsValue -> zonesValue to targetsValue } }
                }
            )
        }
    )
