/*
 * Registers three Koin singletons, built on first request and then shared: a new
 * CoBrowseRepository, the HubConnections object itself, and one EventFlows.
 */
package unnamed

import app.data.CoBrowseRepository
import app.data.EventFlows
import app.data.HubConnections
import org.koin.dsl.module

object CoreModule {

    val coreModule = module {
        // Provide the repository
        single {
            CoBrowseRepository()
        }
        single {
            HubConnections
        }
        single {
            EventFlows()
        }
    }
}
