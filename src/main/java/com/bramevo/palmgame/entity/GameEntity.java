/*
 * Plain data holder for one game listing: text details, links, screenshot addresses and arrays of
 * gift and news items. Every value is kept as a String, including counts and times, so no parsing
 * or checking happens here. Each setter stores the passed value or array reference as is, and each
 * getter hands the same reference back, so callers share the arrays. toString joins all nineteen
 * fields into one line and prints arrays element by element.
 */
package com.bramevo.palmgame.entity;

import java.util.Arrays;

public class GameEntity extends BaseEntity
{
	   /**
	    * Fields without a modifier are visible to the whole package, so NewGameEntity and other
	    * classes there can read them directly; shortIntro alone is private.
	    */
	   String appId;
	   String appType;
	   String appName;
	   String appVer;
	   String iconUrl;
	   String downloadUrl;
	   String updateTime;
	   /**
	    * Kept as text, so any arithmetic needs parsing by the caller, and that parsing can fail on
	    * non-numeric content.
	    */
	   String downloadCount;
	   private String shortIntro;

	   String webUrl;
	   String appPlatform;
	   String summary;
	   String evaluationUrl;
	   String videoUrl;
	   
	   /**
	    * Array of image addresses; null until set, which toString prints as null.
	    */
	   String[] appImages;
	   
	   PresentEntity[] presents;
	   
	   /**
	    * news, activities and raiders share the NewsEntity type and differ only by which setter
	    * filled them.
	    */
	   NewsEntity[] news;
	   
	   NewsEntity[] activities;
	   
	   NewsEntity[] raiders;
	   
	   public String getWebUrl(){
	       return webUrl;
	   }
	   public void setWebUrl(String webUrl){
	       this.webUrl=webUrl;
	   }
	   
	   public String getAppPlatform(){
	       return appPlatform;
	   }
	   public void setAppPlatform(String plat){
	       this.appPlatform=plat;
	   }
	   public String getSummary(){
	       return summary;
	   } 
	   public void setSummary(String s){
	       this.summary=s;
	   }
	   public String getEvaluationUrl(){
	       return evaluationUrl;
	   } 
	   public void setEvaluationUrl(String s){
	       this.evaluationUrl=s;
	   }
	       
	   public String getVideoUrl(){
	       return videoUrl;
	   }
	   public void setVideoUrl(String v){
	       this.videoUrl=v;
	   }
	       
	   public String[] getAppImages(){
	       return appImages;
	   }
	   /**
	    * Keeps the caller's array itself, so later edits to that array show up here.
	    */
	   public void setAppImages(String[] appImages){
	       this.appImages=appImages;
	   }
	   
    public PresentEntity[] getPresents()
    {
        return presents;
    }
    public void setPresents(PresentEntity[] presents)
    {
        this.presents = presents;
    }
    
    
    public NewsEntity[] getNews()
    {
        return news;
    }
    public void setNews(NewsEntity[] news)
    {
        this.news = news;
    }
    
    
    public NewsEntity[] getActivities()
    {
        return activities;
    }
    public void setActivities(NewsEntity[] activities)
    {
        this.activities = activities;
    }
    
    
    public NewsEntity[] getRaiders()
    {
        return raiders;
    }
    public void setRaiders(NewsEntity[] raiders)
    {
        this.raiders = raiders;
    }
    
    public String getDownloadCount() {
		return downloadCount;
	}
	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}
	public String getAppType() {
		return appType;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppVer() {
		return appVer;
	}
	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getShortIntro() {
		return shortIntro;
	}
	public void setShortIntro(String shortIntro) {
		this.shortIntro = shortIntro;
	}
	/**
	 * Arrays go through Arrays.toString so their elements appear instead of an array identity; a
	 * null array or field prints as null rather than failing.
	 */
	@Override
	public String toString() {
		return "GameEntity [appType=" + appType + ", appName=" + appName
				+ ", iconUrl=" + iconUrl + ", appId=" + appId + ", appVer="
				+ appVer + ", downloadUrl=" + downloadUrl + ", updateTime="
				+ updateTime + ", downloadCount=" + downloadCount
				+ ", shortIntro=" + shortIntro + ", appPlatform=" + appPlatform
				+ ", summary=" + summary + ", webUrl=" + webUrl
				+ ", evaluationUrl=" + evaluationUrl + ", videoUrl=" + videoUrl
				+ ", appImages=" + Arrays.toString(appImages) + ", presents="
				+ Arrays.toString(presents) + ", news=" + Arrays.toString(news)
				+ ", activities=" + Arrays.toString(activities) + ", raiders="
				+ Arrays.toString(raiders) + "]";
	}
    
}
