package elmelio.backgammon.dortalia;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
