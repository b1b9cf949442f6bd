/*
 * Holds one video link: YouTubeUrl with Title and Title2, plus a UrlId that only toString reads.
 * It implements Serializable but not IModel, unlike most models in this package.
 */
package com.rennonex.android.model;

import java.io.Serializable;

/**
 * Video URL model for parsed global records.
 */
public class NewParserGlobal_VideoURLs implements Serializable {
	
	private String Title2;
	
	private String YouTubeUrl;
	
	private String UrlId;
	
	private String Title;

    public String getTitle2() {
        return Title2;
    }

    public String getYouTubeUrl() {
        return YouTubeUrl;
    }

    public String getTitle() {
        return Title;
    }

    @Override
	public String toString(){
		return "ClassPojo [YouTubeUrl = "+YouTubeUrl+", UrlId = "+UrlId+", Title = "+Title+", Title2 = "+Title2+"]";
	}
}
