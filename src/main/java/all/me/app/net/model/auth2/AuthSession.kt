package all.me.app.net.model.auth2

class AuthSession(
    val jwtToken : String,
    val profileId : String,
    val remember : Boolean
)
