/*
 * Declares a component that is started with a value of type PARAMS.
 */
package aam.allabout.me.util.launcher

interface Launcher<PARAMS, EVENT> {
    fun launch(params: PARAMS)
}
