package calroren.hsh97.samsung_style_assistive_light_wiget;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
