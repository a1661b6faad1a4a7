package app;

/** The ids of the views the screens look up, as aapt makes them in R. */
public class ViewIds {
    public static final int bindaccount = R.id.bindaccount;
    public static final int switchaccount = R.id.switchaccount;
    public static final int accountsettingback = R.id.accountsettingback;
    public static final int bindGoogle = R.id.bindGoogle;
    public static final int bindGoogleIcon = R.id.bindGoogleIcon;
    public static final int bindGoogleText = R.id.bindGoogleText;
    public static final int bindGoogleBinded = R.id.bindGoogleBinded;
    public static final int bindFacebook = R.id.bindFacebook;
    public static final int bindFacebookIcon = R.id.bindFacebookIcon;
    public static final int bindFacebookText = R.id.bindFacebookText;
    public static final int bindFaceBookBinded = R.id.bindFaceBookBinded;
    public static final int bindaccountback = R.id.bindaccountback;
    public static final int switchGoogle = R.id.switchGoogle;
    public static final int switchFacebook = R.id.switchFacebook;
    public static final int switchacountback = R.id.switchacountback;
}
