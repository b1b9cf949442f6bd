/*
 * Exposes, read-only, a status flag, a total like count kept as a String and a LikedByYou flag; a
 * caller must parse TotalLikes itself before adding or comparing counts.
 */
package com.rennonex.android.model;

import java.io.Serializable;

public class ArticalLike  implements IModel,Serializable { 

    private boolean Status;

    private String TotalLikes;

    private boolean LikedByYou;

    public boolean getStatus(){
        return Status;
        } 

    public String getTotalLikes(){
        return TotalLikes;
        } 

    public boolean getLikedByYou(){
        return LikedByYou;
        } 

    @Override
    public String toString()
    {
        return "ClassPojo [Status = "+Status+", TotalLikes = "+TotalLikes+", LikedByYou = "+LikedByYou+"]";
    }
}
