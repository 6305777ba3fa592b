package solvomex.features.settings.feedback

interface FeedbackUrlFactory {

    /**
     * Without a baseUrl the fixed beta feedback form is used.
     */
    fun createUrl(
        operatingSystem: String,
        userId: String,
        lockSerialNumberList: List<String>,
        appVersion: String,
        baseUrl: String = "https://feedback.example/to/FORM_ID#"
    ): String
}
