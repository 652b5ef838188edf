package unnamed;

/**
 * Which side of its anchor a popup is placed on.
 */
public enum PopupSide {
    ABOVE,
    BELOW
}
