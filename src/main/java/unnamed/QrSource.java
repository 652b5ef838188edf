package unnamed;

/**
 * Where a QR code scan was started from: a speed-dial entry, a home-screen shortcut or the QR
 * button.
 */
public enum QrSource {
    SpeedDial,
    ShortCut,
    QRButton
}
