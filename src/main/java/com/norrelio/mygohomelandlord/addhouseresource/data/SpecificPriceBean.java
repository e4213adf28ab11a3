/*
 * Pairs one date string with one price string; both start as empty strings, so the getters return
 * "" rather than null until a setter stores something else.
 */
package com.norrelio.mygohomelandlord.addhouseresource.data;

public class SpecificPriceBean
{
    private String specificDate = "";
    private String price        = "";

    public String getSpecificDate()
    {
        return specificDate;
    }

    public void setSpecificDate(String specificDate)
    {
        this.specificDate = specificDate;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }
}
