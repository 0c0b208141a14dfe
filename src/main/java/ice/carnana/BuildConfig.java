package ice.carnana;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
