/*
 * Actions a dispatcher sends to its web view: a script or a URL.
 */
package com.ralletia.sdk.util.web

internal sealed class WebAction {

    class ScriptAction(val script: String, val enabled: Boolean = false) : WebAction()

    class UrlAction(val url: String) : WebAction()

}
