/*
 * Builds a Koin application from the network and core modules, kept apart from the global Koin
 * context, so dependencies are resolved through koin here.
 */
package unnamed

import androidx.annotation.Keep
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

@Keep
object IsolatedKoinContext {
    @Keep
    private val koinApp: KoinApplication = koinApplication {
        modules(
            NetworkModule.networkModule,
            CoreModule.coreModule
        )
    }

    @Keep
    val koin: Koin = koinApp.koin
}
