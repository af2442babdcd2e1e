/*
 * Two-case result type: Failure holds an error and Success holds a value. fold picks a branch. map
 * and flatMap change only a Success and pass a Failure through as the same instance, which
 * covariance with Nothing allows.
 */
package kt.lib.either

sealed class Either<out L, out R>

data class Failure<out L>(val value: L) : Either<L, Nothing>()

data class Success<out R>(val value: R) : Either<Nothing, R>()

fun <L, R, T> Either<L, R>.fold(
    left: (L) -> T,
    right: (R) -> T
): T = when (this) {
    is Failure -> left(this.value)
    is Success -> right(this.value)
}

fun <L, R, T> Either<L, R>.flatMap(
    f: (R) -> Either<L, T>
): Either<L, T> = when (this) {
    is Failure -> this
    is Success -> f(this.value)
}

fun <L, R, T> Either<L, R>.map(
    f: (R) -> T
): Either<L, T> = when (this) {
    is Failure -> this
    is Success -> Success(f(this.value))
}
