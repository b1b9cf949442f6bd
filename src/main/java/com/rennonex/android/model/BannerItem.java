/*
 * Describes one banner by id, code and file name, together with several target ids and an external
 * URL. Getters expose the file name and six targets, while BannerCode, BannerId and ProfileId are
 * reached only through toString.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class BannerItem  implements IModel,Serializable { 
    /**
     * Nothing here marks which target is set, so a reader has to check each getter for null.
     */
    private String CategoryId;

    private String PAlbumId;

    private String VAlbumId;

    private String ExternalURL;

    private String ArticleId;

    private String BannerFileName;

    private String ProfileId;

    private String MenuId;

    private String BannerCode;

    private String BannerId;

    public String getCategoryId(){
        return CategoryId;
        } 

    public String getExternalURL(){
        return ExternalURL;
        } 

    public String getArticleId(){
        return ArticleId;
        } 

    public String getBannerFileName(){
        return BannerFileName;
        } 

    public String getMenuId(){
        return MenuId;
        } 

    public String getPAlbumId(){
        return PAlbumId;
        } 

    public String getVAlbumId(){
        return VAlbumId;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [CategoryId = "+CategoryId+", PAlbumId = "+PAlbumId+", VAlbumId = "+VAlbumId+", ExternalURL = "+ExternalURL+", ArticleId = "+ArticleId+", BannerFileName = "+BannerFileName+", ProfileId = "+ProfileId+", MenuId = "+MenuId+", BannerCode = "+BannerCode+", BannerId = "+BannerId+"]";
    }
}
