/*
 * Builds the feedback form URL by appending os, u and v parameters, plus l when serials exist,
 * directly onto baseUrl.
 */
package solvomex.features.settings.feedback

internal class DefaultFeedbackUrlBuilder : FeedbackUrlFactory {
    override fun createUrl(
        operatingSystem: String,
        userId: String,
        lockSerialNumberList: List<String>,
        appVersion: String,
        baseUrl: String
    ): String {
        val operatingSystemParam = "os=$operatingSystem&"
        val userIdParam = "u=$userId&"
        val appVersionParam = "v=$appVersion"
        // An empty list drops l entirely, while ["A","B"] gives "&l=A,B".
        val serialNumberParam = if (lockSerialNumberList.isEmpty()) {
            ""
        } else {
            "&l=${lockSerialNumberList.joinToString(",")}"
        }

        // Nothing is escaped, and baseUrl is used as-is, so it must end where the query starts.
        return "$baseUrl$operatingSystemParam$userIdParam$appVersionParam$serialNumberParam"
    }
}
