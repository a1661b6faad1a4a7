package app;

/** The layouts the screens show, as aapt makes them in R. */
public class ResIds {
    public static final int accountsetting = R.layout.accountsetting;
    public static final int bindaccount = R.layout.bindaccount;
    public static final int switchaccount = R.layout.switchaccount;
}
