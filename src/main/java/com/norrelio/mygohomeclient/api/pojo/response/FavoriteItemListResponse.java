/*
 * Pairs one FavoriteSourceResponse.Favorite with a boolean flag, and unlike the other response
 * types it carries no Gson annotations.
 */
package com.norrelio.mygohomeclient.api.pojo.response;

public class FavoriteItemListResponse {
    private FavoriteSourceResponse.Favorite favoriteData;
    /**
     * Defaults to true until setFavrites(false) is called.
     */
    private boolean isFavrites = true;

    public boolean isFavrites() {
        return isFavrites;
    }

    public void setFavrites(boolean favrites) {
        isFavrites = favrites;
    }

    public FavoriteSourceResponse.Favorite getFavoriteData() {
        return favoriteData;
    }

    public void setFavoriteData(FavoriteSourceResponse.Favorite favoriteData) {
        this.favoriteData = favoriteData;
    }
}
