/*
 * Declares the companion-extension accessors through which RepoInUse and RepoPrepare instances are
 * obtained.
 */
package kt.repo

interface RepoFactory {
    fun RepoInUse.Companion.instance(): RepoInUse
    fun RepoPrepare.Companion.instance(): RepoPrepare
}
