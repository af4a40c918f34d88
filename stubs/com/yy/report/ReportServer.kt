// Stand-in for the report server: prints the form field data of each POST on a line, answers {"code":0}.
package com.yy.report

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

fun main(args: Array<String>) {
    val server = HttpServer.create(InetSocketAddress("localhost", args[0].toInt()), 0)
    server.createContext("/") { exchange ->
        val form = String(exchange.requestBody.readBytes()).split('&').map { it.split('=', limit = 2) }
        form.find { it[0] == "data" }?.let { println(URLDecoder.decode(it[1], "UTF-8")) }
        val answer = "{\"code\":0}".toByteArray()
        exchange.sendResponseHeaders(200, answer.size.toLong())
        exchange.responseBody.use { it.write(answer) }
    }
    server.start()
}
