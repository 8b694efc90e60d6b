/*
 * Fetches JSON asynchronously: request configures a Request from the caller's block, sends a GET
 * on one shared client, and passes a 2xx body to the success callback.
 */
package foo.starred.snowbird.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import foo.starred.snowbird.Snowbird
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.CompletableFuture

object WebUtils {
    val gson = Gson()
    private val client = HttpClient.newHttpClient()

    /** GETs [url] off the game thread and hands its JSON body to the `onSuccess` block; a failure is logged. */
    fun request(url: String, block: Request.() -> Unit): CompletableFuture<*> {
        val request = Request().apply(block)
        return client.sendAsync(HttpRequest.newBuilder(URI(url)).build(), HttpResponse.BodyHandlers.ofString())
            .thenAccept {
                // Other statuses throw here, and so do errors inside success; exceptionally logs
                // either one and completes with null.
                check(it.statusCode() in 200..299) { "status ${it.statusCode()}" }
                request.success(it.body())
            }
            .exceptionally { Snowbird.LOGGER.error("Request to $url failed: $it"); null }
    }

    class Request {
        var success: (String) -> Unit = {}

        inline fun <reified T> onSuccess(crossinline block: (T) -> Unit) {
            // The reified TypeToken keeps generic arguments, so List<Foo> parses into Foo items.
            success = { block(gson.fromJson(it, object : TypeToken<T>() {}.type)) }
        }
    }
}
