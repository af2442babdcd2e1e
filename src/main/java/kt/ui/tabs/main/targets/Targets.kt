/*
 * Package-level cap of five targets, declared as a top-level val.
 */
package kt.ui.tabs.main.targets

val maxTargetCount = 5
