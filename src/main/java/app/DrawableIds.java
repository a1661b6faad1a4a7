package app;

/** The sign-in logos the bind screen shows, as aapt makes them in R. */
public class DrawableIds {
    public static final int logo_google = R.drawable.logo_google;
    public static final int logo_google_gray = R.drawable.logo_google_gray;
    public static final int logo_fb = R.drawable.logo_fb;
    public static final int logo_fb_gray = R.drawable.logo_fb_gray;
}
