// Stand-in for the host app's base library: the report address comes from the setting tjg.report.url.
package com.yy.appbase.envsetting.uriprovider

object UriProvider {
    val TJG_REPORT: String
        get() = System.getProperty("tjg.report.url", "http://localhost:8080/report")
}
