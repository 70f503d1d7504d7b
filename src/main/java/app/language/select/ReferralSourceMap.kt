/*
 * Map starting with one source entry, sent with auto friend requests after a referral.
 */
package app.language.select

class ReferralSourceMap: HashMap<String, String>() {
    init {
        put("source", "auto_friend_req_settings_referral")
    }
}
