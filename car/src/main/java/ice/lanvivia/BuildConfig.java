package ice.lanvivia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
