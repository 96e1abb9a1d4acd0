package media;

/** URL of the clip the TV plays when the trial has expired; a setting the app or a test sets. */
public class MediaUris {
    public static String trialExpiredUri = "";

    public static String getTrialExpiredUri() {
        return trialExpiredUri;
    }
}
