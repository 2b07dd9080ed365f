package kr.co.weltalio.amasia.model;

/**
 * Another user's album as the open-album list shows it: the album, and the current user's
 * purchase of it, which is null when the user never bought it.
 */
public class OpenAlbumModel {
    private AlbumModel album;
    private PurchasedAlbumModel purchasedAlbum;

    public OpenAlbumModel(AlbumModel album, PurchasedAlbumModel purchasedAlbum) {
        this.album = album;
        this.purchasedAlbum = purchasedAlbum;
    }

    public AlbumModel getAlbum() {
        return album;
    }

    public PurchasedAlbumModel getPurchasedAlbum() {
        return purchasedAlbum;
    }

    /**
     * LOCK when not bought, EXPIRED once the purchase's viewing window has passed at currentTime
     * (server time in milliseconds), else PURCHASED.
     */
    public PurchasedAlbumModel.Status getStatus(long currentTime) {
        if (purchasedAlbum == null) {
            return PurchasedAlbumModel.Status.LOCK;
        }
        if (purchasedAlbum.isExpired(currentTime)) {
            return PurchasedAlbumModel.Status.EXPIRED;
        }
        return PurchasedAlbumModel.Status.PURCHASED;
    }

    /**
     * Takes over the album and purchase of model, e.g. after the album was bought.
     */
    public void update(OpenAlbumModel model) {
        this.album = model.album;
        this.purchasedAlbum = model.purchasedAlbum;
    }
}
