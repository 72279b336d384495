/*
 * Chooses the backend the app talks to: each nested object supplies one set of API, socket,
 * WebSocket and static-content addresses, and serverEndpoints picks one by the integer stored
 * under the "DEV_SERVER" preference. The choice happens inside a getter, so every access rereads
 * the preference instead of caching a result. LocalServer also reads its API address from
 * preferences and derives its socket addresses from it.
 */
package all.me.app.utils

import com.orhanobut.logger.Logger

object ServerSettings {

    /**
     * Every implementation here uses computed getters, so values are produced on each read;
     * webHost alone has a default, and no object here overrides it.
     */
    interface ServerEndpoints {
        val apiUrl: String
        val socketUrl: String
        val webSocketUrl: String
        val staticUrl: String
        val secureStaticUrl: String

        /** The web site (terms and policy pages, TermsFragment): served at the API address. */
        val webHost: String get() = apiUrl
    }

    /**
     * Values are identical to DefaultServer's, so preference 1 and an unset preference (0) resolve
     * to the same addresses.
     */
    object ProductionServer : ServerEndpoints {
        override val apiUrl: String get() = "https://main.example"
        override val socketUrl: String get() = "https://socket.main.example/"
        override val webSocketUrl: String get() = "wss://main.example/sock"
        override val staticUrl: String get() = "http://cdn.example"
        override val secureStaticUrl: String get() = "https://cdn.example"
    }

    object TestServer : ServerEndpoints {
        override val apiUrl: String get() = "https://qa.example"
        override val socketUrl: String get() = "https://socket.qa.example/"
        override val webSocketUrl: String get() = "wss://qa.example/sock"
        override val staticUrl: String get() = "http://cdn-dev.example"
        override val secureStaticUrl: String get() = "https://cdn-dev.example"
    }

    object StagingServer : ServerEndpoints {
        override val apiUrl: String get() = "https://preprod.example"
        override val socketUrl: String get() = "https://socket.preprod.example/"
        override val webSocketUrl: String get() = "wss://preprod.example/sock"
        override val staticUrl: String get() = "http://cdn-dev.example"
        override val secureStaticUrl: String get() = "https://cdn-dev.example"
    }

    object MobileServer : ServerEndpoints {
        override val apiUrl: String get() = "https://handset01.example"
        override val socketUrl: String get() = "https://socket.handset01.example/"
        override val webSocketUrl: String get() = "wss://handset01.example/sock"
        override val staticUrl: String get() = "http://cdn-dev.example"
        override val secureStaticUrl: String get() = "https://cdn-dev.example"
    }

    object VenusServer : ServerEndpoints {
        override val apiUrl: String get() = "https://planet.example"
        override val socketUrl: String get() = "https://socket.planet.example/"
        override val webSocketUrl: String get() = "wss://planet.example/sock"
        override val staticUrl: String get() = "http://cdn-dev.example"
        override val secureStaticUrl: String get() = "https://cdn-dev.example"
    }

    object FrontServer : ServerEndpoints {
        override val apiUrl: String get() = "https://web01.example"
        override val socketUrl: String get() = "https://socket.web01.example/"
        override val webSocketUrl: String get() = "wss://web01.example/sock"
        override val staticUrl: String get() = "http://cdn-dev.example"
        override val secureStaticUrl: String get() = "https://cdn-dev.example"
    }

    /**
     * The only set whose addresses depend on stored data; the socket and WebSocket getters call
     * apiUrl, so all three follow one preference value.
     */
    object LocalServer : ServerEndpoints {
        override val apiUrl: String get() = PrefUtils.getString("DEV_SERVER_LOCAL_ADDRESS", "http://127.0.0.1:3100")!!
        /**
         * Unlike the other sets, this is the bare API address with no trailing slash.
         */
        override val socketUrl: String get() = apiUrl
        override val webSocketUrl: String get() = apiUrl.replaceFirst("http", "ws") + "/sock"
        /**
         * Static addresses match ProductionServer's, not the cdn-dev host the other non-production
         * sets use.
         */
        override val staticUrl: String get() = "http://cdn.example"
        override val secureStaticUrl: String get() = "https://cdn.example"
    }

    object DevServer1 : ServerEndpoints {
        override val apiUrl: String get() = "https://sandbox1.example"
        override val socketUrl: String get() = "https://socket.sandbox1.example/"
        override val webSocketUrl: String get() = "wss://sandbox1.example/sock"
        override val staticUrl: String get() = "http://cdn-dev.example"
        override val secureStaticUrl: String get() = "https://cdn-dev.example"
    }

    object DevServer2 : ServerEndpoints {
        override val apiUrl: String get() = "https://sandbox2.example"
        override val socketUrl: String get() = "https://socket.sandbox2.example/"
        override val webSocketUrl: String get() = "wss://sandbox2.example/sock"
        override val staticUrl: String get() = "http://cdn-dev.example"
        override val secureStaticUrl: String get() = "https://cdn-dev.example"
    }

    object DevServer3 : ServerEndpoints {
        override val apiUrl: String get() = "https://sandbox3.example"
        override val socketUrl: String get() = "https://socket.sandbox3.example/"
        override val webSocketUrl: String get() = "wss://sandbox3.example/sock"
        override val staticUrl: String get() = "http://cdn-dev.example"
        override val secureStaticUrl: String get() = "https://cdn-dev.example"
    }

    object DefaultServer : ServerEndpoints {
        override val apiUrl: String get() = "https://main.example"
        override val socketUrl: String get() = "https://socket.main.example/"
        override val webSocketUrl: String get() = "wss://main.example/sock"
        override val staticUrl: String get() = "http://cdn.example"
        override val secureStaticUrl: String get() = "https://cdn.example"
    }

    @JvmStatic
    val serverEndpoints: ServerEndpoints
        get() {
            val serverType = devServerType
            Logger.d("ServerSettings.getSetting serverType=$serverType")
            // Values 1 to 10 pick a set; 0, 11, negatives and anything else fall through to
            // DefaultServer, while 6, for example, yields LocalServer.
            return when (serverType) {
                1 -> ProductionServer
                2 -> TestServer
                3 -> StagingServer
                4 -> MobileServer
                5 -> VenusServer
                6 -> LocalServer
                7 -> FrontServer
                8 -> DevServer1
                9 -> DevServer2
                10 -> DevServer3
                else -> DefaultServer
            }
        }

    /**
     * Passes 0 as the default to PrefUtils, which the mapping above sends to DefaultServer.
     */
    private val devServerType: Int
        get() = PrefUtils.getInt("DEV_SERVER", 0)

    /**
     * Hardcodes 6 separately from the when mapping, so renumbering LocalServer there means
     * changing this too.
     */
    fun isLocalServer(server: Int): Boolean {
        return server == 6
    }
}
