// Stand-in for AndroidAutoSize's me.jessyan.autosize.AutoSizeConfig (library not served by any registry).
// It keeps the settings the app makes; no screen adaptation is done.
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean isCustomFragment;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        isCustomFragment = customFragment;
        return this;
    }
}
