package mxhd.ad.mi;

/** The layouts a dialog ad can take. */
public enum NativeDialogStyle {
    /**
     * Names as they stand; renaming them changes what name and valueOf give.
     */
    leftStyle,
    TitleStyle,
    NoTitleStyle
}
