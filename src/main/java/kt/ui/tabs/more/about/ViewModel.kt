/*
 * Stateless singleton that modelToViewModel returns for every model.
 */
package kt.ui.tabs.more.about

object ViewModel
