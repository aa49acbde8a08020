package mxhd.ad.mi;

/**
 * How an ad view is shown. Sizes and margins are in pixels.
 */
public class MINativeStyle {
    /** Milliseconds the dialog's close buttons stay hidden. */
    public int delayShowTime;
    /** Whether the CTA button pulses. */
    public boolean canBtnAni;
    /** Scale of the dialog's close button. */
    public double btnScale;
    /**
     * Left at 0, mTop lets the dialog centre instead of sitting at a top margin.
     */
    public int mTop;
    public int mWidth;
    public int mLeft;
}
