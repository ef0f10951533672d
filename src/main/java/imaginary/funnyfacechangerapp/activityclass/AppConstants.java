/*
 * Holds the one shared constant, the folder name for saved images.
 */
package imaginary.funnyfacechangerapp.activityclass;

public class AppConstants {
    /** The folder under external storage where the edited images are saved. */
    public static final String appName = "FaceEditor";
}
