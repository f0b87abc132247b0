// Stand-in for jim.h.common.android.lib.zxing.config.ZXingLibConfig (the bundled QR scanner
// library, which no registry serves): the scanner options the app sets.
package jim.h.common.android.lib.zxing.config;

public class ZXingLibConfig {
    public boolean useFrontLight;
    public boolean playBeepOnDecoded;
    public boolean vibrateOnDecoded;
}
