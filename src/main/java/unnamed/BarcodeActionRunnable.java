package unnamed;

/**
 * Runnable that reports a barcode action together with its source.
 */
final class BarcodeActionRunnable implements Runnable {
    
    final OpenSource source;
    final String pageId;
    
    BarcodeActionRunnable(OpenSource source, String pageId) {
        this.source = source;
        this.pageId = pageId;
    }
    
    @Override
    public void run() {
        // Favorite maps to SpeedDial and HomeScreenShortcut to ShortCut; every other source, null
        // included, falls back to QRButton.
        QrSource qrSource;
        if (source == OpenSource.Favorite) {
            qrSource = QrSource.SpeedDial;
        } else if (source == OpenSource.HomeScreenShortcut) {
            qrSource = QrSource.ShortCut;
        } else {
            qrSource = QrSource.QRButton;
        }
        
        EventBus.post(new QrActionEvent(qrSource, pageId));
    }
}
