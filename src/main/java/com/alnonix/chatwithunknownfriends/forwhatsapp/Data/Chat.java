/*
 * Holds one chat's name, phone number and image path, plus a favourite flag that the list screens
 * fill from FavoritesManager, which keys chat favourites by the number.
 */
package com.alnonix.chatwithunknownfriends.forwhatsapp.Data;

public class Chat {

    private String name, number, image;
    private boolean fav;

    public Chat(String name, String number, String image) {
        this.name = name;
        this.number = number;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImage() {
        return image;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
