/*
 * Builds a feedback form URL from user and source details, with a helper that fills in a default
 * form address when formUrl is omitted.
 */
package solvomex.features.settings.feedback;

public interface FeedbackUrlFactory {
    
    @org.jetbrains.annotations.NotNull
    public java.lang.String createUrl(
    java.lang.String email,
    java.lang.String id,
    java.util.List<java.lang.String> name,
    java.lang.String source, @org.jetbrains.annotations.NotNull
    java.lang.String formUrl);
    
    public final class FeedbackUrlDefaults {
        
        // Bit 0x10 of the mask marks formUrl as omitted, so the default form is used
        public static java.lang.String createUrl$default(solvomex.features.settings.feedback.FeedbackUrlFactory $this, java.lang.String email, java.lang.String id, java.util.List name, java.lang.String source, java.lang.String formUrl, int i, java.lang.Object obj) {
            // A non-null last argument marks a super call, which this helper cannot dispatch.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createUrl");
            }
            // For i = 0x10 the fixed default replaces formUrl; for i = 0 the caller's formUrl
            // passes through.
            return $this.createUrl(email, id, name, source, (i & 0x10) != 0 ? "https://feedback.example/to/FORM_ID#" : formUrl);
        }
    }
}
